/*
 * One grid is backed by two file lists. uploadedFiles holds URLs the server already has,
 * localFilePaths holds picks that still need uploading, and pickFiles mirrors both in the order
 * shown. Picks arrive in onActivityResult, keyed by request code. Saving is a chain of callbacks
 * in which each upload's success method starts the next upload, until the last one calls
 * updateClue. uploadRequest holds the most recent upload, so dismissing the progress dialog or
 * destroying the activity can cancel it.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.base.BaseActivity;
import cn.net.bhb.base.log.ImageLoader;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.ImageCompressor;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.welvozo.rongreporter.bean.other.PickFileBean;
import com.welvozo.rongreporter.bean.resp.ClueEditDetailResp;
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.common.ListUtils;
import com.welvozo.rongreporter.common.StatusBarHelper;
import com.welvozo.rongreporter.custom.MyToolbar;
import com.welvozo.rongreporter.ui.mvp.RichTextEditActivity;
import com.welvozo.rongreporter.ui.work.PickFileAdapter;
import com.welvozo.rongreporter.ui.work.presenter.CluesEditPresenter;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑线索: the publish form filled from clue/edit. Loading runs types, then the clue. Saving
 * uploads a newly picked cover, then each newly picked file, then sends clue/update with the
 * server's remaining files followed by the new ones.
 */
public class CluesEditActivity extends BaseActivity<CluesEditActivity, CluesEditPresenter> {

    @BindView(R.id.toolbar)
    MyToolbar toolbar;
    @BindView(R.id.rv_pickFile)
    RecyclerView rv_pickFile;
    @BindView(R.id.tv_classify)
    TextView tvClassify;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_contact_user_name)
    EditText etContactUserName;
    @BindView(R.id.et_contact_user_phone)
    EditText etContactUserPhone;
    @BindView(R.id.et_contact_user_address)
    EditText etContactUserAddress;
    @BindView(R.id.web_content)
    WebView web_content;

    public ProgressDialog progressDialog;

    private PickFileAdapter fileAdapter;
    /** Rows: the server's files (by URL) and the local picks (by path). */
    List<PickFileBean> pickFiles = new ArrayList<>();
    /**
     * URLs of files already on the server. After loading it is a copy of the detail's file list,
     * and removing a row takes that row's URL out.
     */
    List<String> uploadedFiles = new ArrayList<>();
    /**
     * Local paths picked since the screen opened, in pick order. Each save uploads them one by one
     * and sends their URLs after uploadedFiles.
     */
    List<String> localFilePaths = new ArrayList<>();
    /** URLs of this save run's local files, in pick order. */
    List<String> batchUploaded = new ArrayList<>();
    /**
     * Position in localFilePaths of the file being uploaded now; reset to 0 after the cover step.
     */
    private int uploadIndex;
    private UploadCallback uploadRequest;

    private String clueId;
    /**
     * Compressed path of a newly picked cover; when it is non-empty, a save uploads it before
     * anything else.
     */
    private String coverPath;
    /**
     * URL of the current cover. An upload replaces it; otherwise the loaded value is sent again
     * unchanged.
     */
    private String coverUrl;
    /**
     * The HTML body. It starts empty, so checkInput rejects a save until the detail or an edit
     * fills it.
     */
    private String content = "";
    private List<TypeListResp.DataBean.TypesBean> typeList;
    private String[] typeNames;
    private String typeId;
    /**
     * -1 leaves no item checked in the type dialog until the clue's type is found.
     */
    private int typeIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_clues;
    }

    @Override
    @NonNull
    public CluesEditPresenter createPresenter() {
        return new CluesEditPresenter();
    }

    @Override
    protected String initView() {
        StatusBarHelper.assistActivity(this);
        // The clue to edit; it is used both to load the detail and as the id sent by updateClue.
        clueId = getIntent().getStringExtra("id");
        toolbar.setTitleName("编辑线索");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("上传中");
        progressDialog.setProgressPercentFormat(null);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        // Any dismissal, including the one after a successful update, calls cancelReq on the
        // stored upload request.
        progressDialog.setOnDismissListener(dialog -> {
            if (uploadRequest != null) {
                uploadRequest.cancelReq();
            }
        });
        rv_pickFile.setAdapter(fileAdapter = new PickFileAdapter(this));
        fileAdapter.setOnItemClickListener(new PickFileAdapter.OnPickActionListener() {
            @Override
            public void onAddClick() {
                showFileTypeDialog();
            }

            @Override
            public void onItemRemoveClick(int position) {
                // The row's path is looked for in uploadedFiles first; it is removed from
                // localFilePaths only when it is not one of the server's URLs.
                String path = pickFiles.remove(position).getFilePath();
                if (!uploadedFiles.remove(path)) {
                    localFilePaths.remove(path);
                }
            }
        });
        return null;
    }

    @Override
    protected void initData() {
        // The detail is not requested here: qryClueDetailSuccess looks up the clue's type in
        // typeList, so it has to wait for qryTypeListSuccess.
        getPresenter().qryTypeList();
    }

    public void qryTypeListSuccess(List<TypeListResp.DataBean.TypesBean> types) {
        typeList = types;
        // typeNames matches typeList index for index, so a dialog pick at which maps back to
        // typeList.get(which).
        typeNames = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
            typeNames[i] = types.get(i).getName();
        }
        getPresenter().qryClueDetail(clueId);
    }

    public void qryClueDetailSuccess(ClueEditDetailResp.DataBean bean) {
        // If no type's id matches, typeId stays unset and typeIndex stays -1, so checkInput
        // refuses to save until a type is picked.
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).getId().equals(bean.getType_id())) {
                typeId = bean.getType_id();
                typeIndex = i;
                break;
            }
        }
        coverUrl = bean.getCover();
        ImageLoader.loadImage0(this, coverUrl, ivCover);
        content = bean.getContent();
        loadWebContent(web_content, content);
        etTitle.setText(bean.getTitle());
        tvClassify.setText(bean.getType_name());
        etContactUserName.setText(bean.getContact_user_name());
        etContactUserPhone.setText(bean.getContact_user_phone());
        etContactUserAddress.setText(bean.getContact_user_address());
        // Copied so that later row removals change this list and not the one inside the detail
        // bean.
        uploadedFiles = new ArrayList<>(bean.getFiles());
        // Server files enter the grid before any local pick, the same order in which updateClue
        // sends them.
        for (String file : uploadedFiles) {
            pickFiles.add(new PickFileBean(file));
        }
        fileAdapter.setData(pickFiles);
    }

    private void showFileTypeDialog() {
        new QMUIDialog.MenuDialogBuilder(this)
                .addItems(new String[]{"视频", "图片", "音频", "稿件"}, (dialog, which) -> {
                    if (which == 0) {
                        Boxing.of(new BoxingConfig(BoxingConfig.Mode.VIDEO).needGif())
                                .withIntent(this, BoxingActivity.class).start(this, 1024);
                    } else if (which == 1) {
                        Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_camera).needGif())
                                .withIntent(this, BoxingActivity.class).start(this, 2048);
                    } else {
                        // Choices 2 and 3 open ShowFileItemActivity with type 0 and request code
                        // 3096 for 音频, or type 1 and request code 4000 for 稿件.
                        startActivityForResult(new Intent(this, ShowFileItemActivity.class).putExtra("type", which - 2), which == 2 ? 3096 : 4000);
                    }
                    dialog.dismiss();
                })
                .create(R.style.QMUI_Dialog).show();
    }

    //1000 封面, 1024 视频, 2048 图片, 3096 音频, 4000 稿件, 5555 富文本
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen closed without setResult returns no data, as RichTextEditActivity's back arrow
        // does, so nothing changes.
        if (data == null) {
            return;
        }
        String path = null;
        if (requestCode == 1000 || requestCode == 2048) {
            // Only the first picked item is used, and a result that is not an image is ignored.
            BaseMedia media = Boxing.getResult(data).get(0);
            if (!(media instanceof ImageMedia)) {
                return;
            }
            ImageMedia photo = (ImageMedia) media;
            // EXIF data is removed only when compress returns true; the path taken next comes from
            // getCompressPath either way.
            if (photo.compress(new ImageCompressor(this))) {
                photo.removeExif();
            }
            path = photo.getCompressPath();
            // A cover pick replaces only coverPath and the preview; it never enters the file grid.
            if (requestCode == 1000) {
                coverPath = path;
                Glide.with(this).load(path).into(ivCover);
                return;
            }
        } else if (requestCode == 1024) {
            path = Boxing.getResult(data).get(0).getPath();
        } else if (requestCode == 3096 || requestCode == 4000) {
            path = data.getStringExtra("path");
        } else if (requestCode == 5555) {
            // The edited HTML replaces content and is rendered again. It is not a file, so the
            // method returns before the grid code runs.
            content = data.getStringExtra("HTML_RESULT_VALUE");
            loadWebContent(web_content, content);
            return;
        }
        if (path != null) {
            localFilePaths.add(path);
            pickFiles.add(new PickFileBean(path));
            fileAdapter.setData(pickFiles);
        }
    }

    @OnClick({R.id.tv_classify, R.id.iv_cover, R.id.tv_publish, R.id.web_mask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_classify:
                // typeNames is null until the type list has loaded, so a tap before then does
                // nothing.
                if (typeNames != null) {
                    new QMUIDialog.CheckableDialogBuilder(this)
                            .setCheckedIndex(typeIndex)
                            .addItems(typeNames, (dialog, which) -> {
                                typeIndex = which;
                                typeId = typeList.get(which).getId();
                                tvClassify.setText(typeNames[which]);
                                dialog.dismiss();
                            })
                            .create(R.style.QMUI_Dialog).show();
                }
                break;
            case R.id.iv_cover:
                Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_camera).needGif())
                        .withIntent(this, BoxingActivity.class).start(this, 1000);
                break;
            case R.id.web_mask:
                startActivityForResult(new Intent(this, RichTextEditActivity.class).putExtra("content", content), 5555);
                break;
            case R.id.tv_publish:
                if (!checkInput()) {
                    return;
                }
                getPresenter().uploadCount = 1;
                // Cleared so that a save repeated after a failed or cancelled run does not send
                // the earlier run's URLs twice; all local files are uploaded again.
                batchUploaded.clear();
                progressDialog.show();
                // A new cover goes first; otherwise the clue keeps its cover URL.
                if (!TextUtils.isEmpty(coverPath)) {
                    // postFile's second argument is 0 for the cover here and 1 for each attached
                    // file.
                    uploadRequest = getPresenter().postFile(coverPath, 0);
                } else {
                    // Without a new cover, the chain starts directly with the loaded cover URL, as
                    // if an upload had returned it.
                    postCoverFileSuccess(coverUrl);
                }
                break;
        }
    }

    private boolean checkInput() {
        // The title is checked after trimming, so whitespace alone fails; content and typeId are
        // checked as stored.
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            ToastUtils.showShort("标题不能为空");
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("内容不能为空");
            return false;
        }
        if (TextUtils.isEmpty(typeId)) {
            ToastUtils.showShort("分类不能为空");
            return false;
        }
        return true;
    }

    /**
     * First step of the save chain: it records the cover URL, then starts the first local upload,
     * or updates the clue at once when there are none. With three local files the order is cover,
     * file 0, file 1, file 2, then updateClue.
     */
    public void postCoverFileSuccess(String keyurl) {
        coverUrl = keyurl;
        uploadIndex = 0;
        if (uploadIndex < localFilePaths.size()) {
            uploadRequest = getPresenter().postFile(localFilePaths.get(uploadIndex), 1);
        } else {
            updateClue();
        }
    }

    public void postFileSuccess(String keyurl) {
        // Each success stores its URL and advances uploadIndex, and an index past the last file
        // ends the loop. With two files, the success of file 0 moves the index to 1 and uploads
        // file 1; the success of file 1 moves it to 2 and calls updateClue.
        batchUploaded.add(keyurl);
        uploadIndex++;
        if (uploadIndex < localFilePaths.size()) {
            uploadRequest = getPresenter().postFile(localFilePaths.get(uploadIndex), 1);
        } else {
            updateClue();
        }
    }

    private void updateClue() {
        // Built as a new list so neither stored list changes: server files come first, then this
        // run's uploads in pick order, joined with commas.
        List<String> files = new ArrayList<>(uploadedFiles);
        files.addAll(batchUploaded);
        // updateClue's parameters go by position to id, type_id, cover, title, content, the
        // three contact fields and files.
        getPresenter().updateClue(clueId, typeId, coverUrl, etTitle.getText().toString().trim(), content,
                etContactUserName.getText().toString().trim(), etContactUserPhone.getText().toString().trim(),
                etContactUserAddress.getText().toString().trim(), ListUtils.listToString(files, ','));
    }

    public void updateClueSuccess() {
        progressDialog.dismiss();
        ToastUtils.showShort("更新成功");
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels the most recent upload request when the screen closes in the middle of a save.
        if (uploadRequest != null) {
            uploadRequest.cancelReq();
        }
        super.onDestroy();
    }
}
