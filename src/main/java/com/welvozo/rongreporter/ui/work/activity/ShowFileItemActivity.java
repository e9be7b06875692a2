/*
 * Lists files the user can pick and returns the chosen file's full path. After a storage-read
 * permission check, loadFiles gathers paths on a worker thread: from the media store's audio table
 * for type 0, or by walking external storage for document suffixes. showFiles then builds the list
 * on the UI thread. The displayed names and the paths list share indices, which is how a tap finds
 * its path.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.net.bhb.base.base.BaseActivity;

import com.welvozo.rongreporter.ui.work.presenter.ShowFileItemPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Picks a file on the device: with "type" 0 an audio file from the media store, with 1 a document
 * found under external storage. The chosen file's path comes back as "path".
 */
public class ShowFileItemActivity extends BaseActivity<ShowFileItemActivity, ShowFileItemPresenter> {

    /**
     * Matched against the lower-cased text after a file name's last dot.
     */
    private static final List<String> DOCUMENT_SUFFIXES = Arrays.asList("doc", "docx", "pdf", "xls", "xlsx", "ppt", "pptx", "txt");

    private int type;
    private ListView lvFiles;
    private TextView tvEmpty;

    @Override
    protected String initView() {
        // A missing extra counts as 0; any other value selects documents.
        type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(type == 0 ? "选择音频" : "选择文稿");
        lvFiles = findViewById(R.id.lv_files);
        tvEmpty = findViewById(R.id.tv_empty);
        return null;
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadFiles();
        } else {
            // Request code 1 is not checked; the result callback below loads either way.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads whatever the user answered, so the list is built, possibly empty, even after a
        // refusal.
        loadFiles();
    }

    private void loadFiles() {
        // Walking all of storage can take long, so it runs off the UI thread and only the finished
        // list is posted back.
        new Thread(() -> {
            List<String> paths = new ArrayList<>();
            if (type == 0) {
                findAudio(paths);
            } else {
                findDocuments(Environment.getExternalStorageDirectory(), paths);
            }
            runOnUiThread(() -> showFiles(paths));
        }).start();
    }

    private void findAudio(List<String> paths) {
        // Reads only the file path column, newest first. The try-with-resources closes the cursor,
        // and a null cursor just leaves the list empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
    }

    /**
     * Walks the tree depth-first. Names starting with a dot are skipped along with everything
     * under them, and a directory that cannot be listed gives null and is passed over. For
     * example, "Report.PDF" is lowered to "report.pdf", its suffix "pdf" matches, and the original
     * path is kept. A name with no dot is compared whole, because lastIndexOf returns -1 and
     * substring starts at 0.
     */
    private void findDocuments(File dir, List<String> paths) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName().toLowerCase(Locale.ROOT);
            if (name.startsWith(".")) {
                continue;
            }
            if (files[i].isDirectory()) {
                findDocuments(files[i], paths);
            } else if (DOCUMENT_SUFFIXES.contains(name.substring(name.lastIndexOf('.') + 1))) {
                paths.add(files[i].getPath());
            }
        }
    }

    private void showFiles(List<String> paths) {
        // The walk may end after the user has left; then nothing is built.
        if (isFinishing()) {
            return;
        }
        tvEmpty.setText("没有找到文件");
        tvEmpty.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        lvFiles.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvFiles.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes paths directly, because names was built from paths in the same
            // order.
            setResult(RESULT_OK, new Intent().putExtra("path", paths.get(position)));
            finish();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_file_item;
    }

    @NonNull
    @Override
    public ShowFileItemPresenter createPresenter() {
        return new ShowFileItemPresenter();
    }
}
