/*
 * Lets the user assemble a list of material files for a task and submit it. The presenter's
 * qryMaterial loads the files already attached, and qryMaterialSuccess shows them and keeps them
 * as remotePaths. Files picked from the type menu are added to both localPaths and pickFiles.
 * Saving uploads localPaths one at a time through postFile, with each postFileSuccess starting the
 * next. After the last one, remotePaths plus the uploaded paths are joined with commas and sent to
 * postUploadMaterial, and postUploadMaterialSuccess closes the screen.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.base.BaseActivity;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.ImageCompressor;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.welvozo.rongreporter.bean.other.PickFileBean;
import com.welvozo.rongreporter.bean.resp.TaskMaterialResp;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.common.ListUtils;
import com.welvozo.rongreporter.common.StatusBarHelper;
import com.welvozo.rongreporter.ui.work.PickFileAdapter;
import com.welvozo.rongreporter.ui.work.presenter.TaskMaterialUploadPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

public class TaskMaterialUploadActivity extends BaseActivity<TaskMaterialUploadActivity, TaskMaterialUploadPresenter> {

    @BindView(R.id.rv_pickFile)
    RecyclerView rv_pickFile;

    private PickFileAdapter pickFileAdapter;
    /**
     * Every entry shown by the adapter, both loaded and newly picked, in display order.
     */
    List<PickFileBean> pickFiles = new ArrayList<>();
    /**
     * Paths picked on this device during this screen; each save re-uploads all of them.
     */
    List<String> localPaths = new ArrayList<>();
    /**
     * Server-side paths that a save submits, with paths uploaded in the current save appended at
     * the end.
     */
    List<String> remotePaths = new ArrayList<>();
    /**
     * Paths returned by postFile during the most recent save, kept so a later save can take them
     * back out of remotePaths.
     */
    List<String> uploadedPaths = new ArrayList<>();
    public QMUITipDialog tipDialog;
    private String taskId;
    private int dialogStyle = R.style.QMUI_Dialog;
    /**
     * Position in localPaths of the file being posted; reset to 0 on each save and advanced by
     * postFileSuccess.
     */
    private int uploadIndex = 0;
    public ProgressDialog progressDialog;
    /**
     * Upload in flight, kept so that dismissing the progress dialog or destroying the activity can
     * call cancelReq on it; it stays null until the first upload starts.
     */
    private UploadCallback uploadCall;


    @Override
    protected void initData() {
        // Asks for the files already attached to taskId; the reply comes back through
        // qryMaterialSuccess.
        getPresenter().qryMaterial(taskId);
    }

    /**
     * 初始化进度条
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);  //最大100
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("下载中");
        progressDialog.setProgressPercentFormat(null);  //不显示进度百分比
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);

        // Any dismissal cancels the current upload request if one was started, including the
        // dismissal made in postUploadMaterialSuccess. Touches outside the dialog do not dismiss
        // it.
        progressDialog.setOnDismissListener(dialog -> {
            if (null != uploadCall) {
                uploadCall.cancelReq();
            }
        });
    }

    private void showFileTypeDialog() {
        // An item's position is the which value below, and each branch starts a picker under its
        // own request code. onActivityResult uses that code to decide how to read the result.
        String[] items = new String[]{"视频", "图片", "音频", "稿件"};

        new QMUIDialog.MenuDialogBuilder(this)
                .addItems(items, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            Boxing.of(new BoxingConfig(BoxingConfig.Mode.VIDEO).needGif())
                                    .withIntent(this, BoxingActivity.class).start(this, 1024);
                            break;
                        case 1:
                            Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_camera).needGif())
                                    .withIntent(this, BoxingActivity.class).start(this, 2048);
                            break;
                        case 2:
                            // The last two choices both open ShowFileItemActivity, told apart by
                            // the type extra 0 or 1; the chosen file comes back in the path extra.
                            Intent audioIntent = new Intent(TaskMaterialUploadActivity.this, ShowFileItemActivity.class);
                            audioIntent.putExtra("type", 0);
                            startActivityForResult(audioIntent, 3096);
                            break;
                        case 3:
                            Intent manuscriptIntent = new Intent(TaskMaterialUploadActivity.this, ShowFileItemActivity.class);
                            manuscriptIntent.putExtra("type", 1);
                            startActivityForResult(manuscriptIntent, 4000);
                            break;
                    }
                    dialog.dismiss();
                })
                .create(dialogStyle).show();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_task_material_upload;
    }


    @Override
    protected String initView() {
        StatusBarHelper.assistActivity(this);
        // The same taskId is used by qryMaterial and postUploadMaterial, so a missing id extra
        // reaches both as null.
        taskId = getIntent().getStringExtra("id");
        initTipDialog();
        initProgressDialog();


        rv_pickFile.setAdapter(pickFileAdapter = new PickFileAdapter(this));
        pickFileAdapter.setOnItemClickListener(new PickFileAdapter.OnPickActionListener() {
            @Override
            public void onAddClick() {
                showFileTypeDialog();
            }

            @Override
            public void onItemRemoveClick(int position) {
                // The path is read before the entry is removed from pickFiles. It is then dropped
                // from remotePaths and localPaths, so neither list sends it on save; a path found
                // in neither list leaves both unchanged.
                String path = pickFiles.get(position).getFilePath();
                pickFiles.remove(position);
                // Only the first match is removed, and the loop stops there because indexes shift
                // after a removal.
                for (int i = 0; i < remotePaths.size(); i++) {
                    if (path.equals(remotePaths.get(i))) {
                        remotePaths.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < localPaths.size(); i++) {
                    if (path.equals(localPaths.get(i))) {
                        localPaths.remove(i);
                        break;
                    }
                }
            }
        });
        return null;
    }

    public void initTipDialog() {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中...")
                .create();
    }


    @Override
    protected void initListener() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are read only when data is non-null; resultCode is not checked.
        if (null != data) {
            if (requestCode == 2048) {
                // Only the first selected media is read, as the picker runs in single-image mode,
                // and results that are not ImageMedia are ignored.
                BaseMedia media = Boxing.getResult(data).get(0);
                if (!(media instanceof ImageMedia)) {
                    return;
                }
                //通过上下文对本案图片进行压缩并移除exif信息
                ImageMedia imageMedia = (ImageMedia) media;
                // EXIF data is stripped only when compression succeeds. The compressed path, not
                // the original, is what gets listed and later uploaded.
                if (imageMedia.compress(new ImageCompressor(TaskMaterialUploadActivity.this))) {
                    imageMedia.removeExif();
                }
                localPaths.add(imageMedia.getCompressPath());
                pickFiles.add(new PickFileBean(imageMedia.getCompressPath()));
                pickFileAdapter.setData(pickFiles);
            } else if (requestCode == 1024) {
                BaseMedia baseMedia = Boxing.getResult(data).get(0);
                // Video results are listed by their original path, without compression.
                localPaths.add(baseMedia.getPath());
                pickFiles.add(new PickFileBean(baseMedia.getPath()));
                pickFileAdapter.setData(pickFiles);
            } else if (requestCode == 3096) {
                String filePath = data.getStringExtra("path");
                localPaths.add(filePath);
                pickFiles.add(new PickFileBean(filePath));
                pickFileAdapter.setData(pickFiles);
            } else if (requestCode == 4000) {
                String filePath = data.getStringExtra("path");
                localPaths.add(filePath);
                pickFiles.add(new PickFileBean(filePath));
                pickFileAdapter.setData(pickFiles);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Stops any upload still running before the activity is torn down.
        if (null != uploadCall) {
            uploadCall.cancelReq();
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_save})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_save) {
            // Resets the presenter's fileCounter to 1 at the start of every save.
            getPresenter().fileCounter = 1;
            // Paths uploaded in an earlier save were appended to remotePaths, so they are removed
            // here before the files are uploaded again. For example, remotePaths [a, x] with
            // uploadedPaths [x] becomes [a], and the new upload then adds its fresh path.
            for (int i = 0; i < uploadedPaths.size(); i++) {
                if (remotePaths.contains(uploadedPaths.get(i))) {
                    remotePaths.remove(uploadedPaths.get(i));
                }
            }
            uploadedPaths.clear();
            progressDialog.show();
            // With no local files nothing is uploaded, and remotePaths is joined with ',' and
            // submitted directly.
            if (!localPaths.isEmpty()) {
                uploadIndex = 0;
                uploadCall = getPresenter().postFile(localPaths.get(uploadIndex));
            } else {
                String remoteStringPaths = ListUtils.listToString(remotePaths, ',');
                getPresenter().postUploadMaterial(taskId, remoteStringPaths);
            }
        }
    }

    @NonNull
    @Override
    public TaskMaterialUploadPresenter createPresenter() {
        return new TaskMaterialUploadPresenter();
    }

    /**
     * Called after each finished upload with its server path, and chains the next postFile while
     * uploadIndex is below localPaths.size(). With three local files, the third success sets
     * uploadIndex to 3, so all three paths are added to remotePaths and submitted.
     */
    public void postFileSuccess(String filePath) {
        uploadedPaths.add(filePath);
        uploadIndex++;
        if (uploadIndex < localPaths.size()) {
            uploadCall = getPresenter().postFile(localPaths.get(uploadIndex));
        } else {
            remotePaths.addAll(uploadedPaths);
            String remoteStringPaths = ListUtils.listToString(remotePaths, ',');
            getPresenter().postUploadMaterial(taskId, remoteStringPaths);
        }
    }

    public void postUploadMaterialSuccess() {
        // Dismissing the dialog here also fires its dismiss listener.
        progressDialog.dismiss();
        ToastUtils.showShort("上传成功");
        finish();
    }

    public void qryMaterialSuccess(TaskMaterialResp.DataBean data) {
        // Each loaded file is appended to pickFiles for display. remotePaths is then replaced by
        // the list that getFiles returns.
        for (int i = 0; i < data.getFiles().size(); i++) {
            pickFiles.add(new PickFileBean(data.getFiles().get(i)));
        }
        pickFileAdapter.setData(pickFiles);
        remotePaths = data.getFiles();
    }
}
