/*
 * Collects a topic submission (cover image, title, HTML body, department, type, contact fields and
 * attachments) and sends it through PublishTopicPresenter. initData asks the presenter for the
 * type and department lists, and their callbacks fill parallel name arrays that the checkable
 * pickers show; a picker choice stores the matching id. The cover, attachments and body arrive in
 * onActivityResult, keyed by request code. Publishing validates the form and uploads the cover,
 * then uploads each entry of localFilePaths one at a time, with each success callback starting the
 * next. It then calls postTopic with the collected URLs joined by commas, while pendingRequest
 * holds the latest upload so closing the progress dialog or the screen can cancel it.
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

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.ImageCompressor;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.welvozo.rongreporter.bean.other.PickFileBean;
import com.welvozo.rongreporter.bean.resp.DepartmentListResp;
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.common.ListUtils;
import com.welvozo.rongreporter.common.StatusBarHelper;
import com.welvozo.rongreporter.custom.MyToolbar;
import com.welvozo.rongreporter.ui.mvp.RichTextEditActivity;
import com.welvozo.rongreporter.ui.work.PickFileAdapter;
import com.welvozo.rongreporter.ui.work.presenter.PublishTopicPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

public class PublishTopicActivity extends BaseActivity<PublishTopicActivity, PublishTopicPresenter> {

    @BindView(R.id.toolbar)
    MyToolbar toolbar;
    @BindView(R.id.rv_pickFile)
    RecyclerView rv_pickFile;
    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.tv_classify)
    TextView tvClassify;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.web_content)
    WebView web_content;
    @BindView(R.id.et_contact_user_name)
    EditText etContactUserName;
    @BindView(R.id.et_contact_user_phone)
    EditText etContactUserPhone;
    @BindView(R.id.et_contact_user_address)
    EditText etContactUserAddress;
    public QMUITipDialog tipDialog;
    public ProgressDialog progressDialog;
    private PickFileAdapter fileAdapter;
    /**
     * Entries shown by fileAdapter. onActivityResult appends to this list and to localFilePaths
     * together, then hands the whole list to the adapter again through setData after each add.
     */
    List<PickFileBean> pickFiles = new ArrayList<>();
    private String coverPath;
    /**
     * Local paths of attachments in pick order. The publish chain uploads them in this order, with
     * uploadIndex as the cursor.
     */
    List<String> localFilePaths = new ArrayList<>();
    /**
     * Server URLs from postFileSuccess, in upload order, later joined with commas into the
     * attachment argument of postTopic.
     */
    List<String> uploadedFileUrls = new ArrayList<>();
    /**
     * Handle of the latest postFile call, replaced each time the chain starts an upload. The
     * progress dialog's dismiss listener and onDestroy cancel through it.
     */
    private UploadCallback pendingRequest;

    private int dialogStyle = R.style.QMUI_Dialog;

    /**
     * Labels for the pickers, built in the list callbacks so that index i here names element i of
     * departmentList or typeList. The picker's which index is used for both.
     */
    private String[] departmentNames;
    private String[] typeNames;

    private List<DepartmentListResp.DataBean.ListBean> departmentList;
    private List<TypeListResp.DataBean.TypesBean> typeList;

    private String departmentId;
    private String typeId;
    private String coverUrl;
    private String content = "";

    /**
     * -1 means nothing chosen yet. The value is passed as the picker's checked index, so a
     * reopened picker marks the earlier choice.
     */
    private int departmentIndex = -1;
    private int classifyIndex = -1;
    /**
     * Position in localFilePaths of the attachment being uploaded; reset to 0 in
     * postCoverFileSuccess and advanced in postFileSuccess.
     */
    private int uploadIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_topic;
    }

    @Override
    protected void initData() {
        // Both queries start together, and their replies arrive separately in qryTypeListSuccess
        // and qryDepartmentListSuccess, in whatever order they finish.
        getPresenter().qryTypeList();
        getPresenter().qryDepartmentList();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected String initView() {
        StatusBarHelper.assistActivity(this);
        initProgressDialog();
        fileAdapter = new PickFileAdapter(this);
        rv_pickFile.setAdapter(fileAdapter);

        fileAdapter.setOnItemClickListener(new PickFileAdapter.OnPickActionListener() {
            @Override
            public void onAddClick() {
                showFileTypeDialog();
            }

            // Drops the tapped entry, then removes the first string equal to its path from
            // uploadedFileUrls and from localFilePaths. Each loop stops after one match, so a path
            // picked twice keeps its other copy in the lists.
            @Override
            public void onItemRemoveClick(int position) {
                String path = pickFiles.get(position).getFilePath();
                pickFiles.remove(position);
                for (int i = 0; i < uploadedFileUrls.size(); i++) {
                    if (path.equals(uploadedFileUrls.get(i))) {
                        uploadedFileUrls.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < localFilePaths.size(); i++) {
                    if (path.equals(localFilePaths.get(i))) {
                        localFilePaths.remove(i);
                        break;
                    }
                }
            }
        });
        return null;
    }

    /**
     * Horizontal bar dialog shown for the whole publish chain. A null percent format leaves the
     * percentage text blank, and a tap outside does not close it.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("上传中");
        progressDialog.setProgressPercentFormat(null);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        // Runs on every dismiss, whether from the user or from postTopicSuccess, and cancels
        // whatever upload pendingRequest still refers to.
        progressDialog.setOnDismissListener(dialog -> {
            if (pendingRequest != null) {
                pendingRequest.cancelReq();
            }
        });
    }

    /**
     * 创建加载框
     */
    public void initTipDialog() {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中...")
                .create();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a choice can return a null Intent, which ends handling here
        // before any branch reads extras.
        if (data == null) return;
        // Request codes pair with their starters: 1000 is the cover and 2048 an image from the
        // Boxing image picker, 1024 is video, 3096 audio and 4000 a manuscript from
        // ShowFileItemActivity, and 5555 is the rich text editor.
        if (requestCode == 1000) {
            // Started in SINGLE_IMG mode, so the first result is the chosen image.
            BaseMedia media = Boxing.getResult(data).get(0);
            if (!(media instanceof ImageMedia)) return;
            ImageMedia imageMedia = (ImageMedia) media;
            // EXIF data is stripped only when compress reports success.
            if (imageMedia.compress(new ImageCompressor(this))) {
                imageMedia.removeExif();
            }
            // A later cover choice replaces the earlier one; only this path is uploaded at
            // publish.
            coverPath = imageMedia.getCompressPath();
            Glide.with(this).load(imageMedia.getCompressPath()).into(iv_cover);
        } else if (requestCode == 2048) {//选择图片
            BaseMedia media = Boxing.getResult(data).get(0);
            if (!(media instanceof ImageMedia)) return;
            ImageMedia imageMedia = (ImageMedia) media;
            if (imageMedia.compress(new ImageCompressor(this))) {
                imageMedia.removeExif();
            }
            // The same path goes into both lists, so removal by path in onItemRemoveClick can find
            // it in localFilePaths.
            localFilePaths.add(imageMedia.getCompressPath());

            pickFiles.add(new PickFileBean(imageMedia.getCompressPath()));
            fileAdapter.setData(pickFiles);
        } else if (requestCode == 1024) {//选择视频
            BaseMedia media = Boxing.getResult(data).get(0);
            // Video paths are kept as picked, with no compression.
            localFilePaths.add(media.getPath());

            pickFiles.add(new PickFileBean(media.getPath()));
            fileAdapter.setData(pickFiles);
        } else if (requestCode == 3096) {//选择音频
            // ShowFileItemActivity returns its chosen file under the "path" extra, for both audio
            // and manuscript.
            String path = data.getStringExtra("path");
            localFilePaths.add(path);

            pickFiles.add(new PickFileBean(path));
            fileAdapter.setData(pickFiles);
        } else if (requestCode == 4000) {//选择稿件
            String path = data.getStringExtra("path");
            localFilePaths.add(path);

            pickFiles.add(new PickFileBean(path));
            fileAdapter.setData(pickFiles);
        } else if (requestCode == 5555) {//编辑内容
            // Replaces the body with the editor's HTML. The same string is sent back to the editor
            // on the next web_mask tap.
            content = data.getStringExtra("HTML_RESULT_VALUE");
            loadWebContent(web_content, content);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels an upload still running when the screen goes away.
        if (pendingRequest != null) {
            pendingRequest.cancelReq();
        }
        super.onDestroy();
    }

    private void showFileTypeDialog() {
        // The menu position which selects the picker: 0 is video (1024), 1 image (2048), 2 audio
        // (3096, type 0) and 3 manuscript (4000, type 1).
        final String[] items = new String[]{"视频", "图片", "音频", "稿件"};
        new QMUIDialog.MenuDialogBuilder(this)
                .addItems(items, (dialog, which) -> {

                    switch (which) {
                        case 0:
                            Boxing.of(new BoxingConfig(BoxingConfig.Mode.VIDEO).needGif())
                                    .withIntent(PublishTopicActivity.this, BoxingActivity.class)
                                    .start(PublishTopicActivity.this, 1024);
                            break;
                        case 1:
                            Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_camera).needGif())
                                    .withIntent(PublishTopicActivity.this, BoxingActivity.class)
                                    .start(PublishTopicActivity.this, 2048);
                            break;
                        case 2:
                            startActivityForResult(new Intent(this, ShowFileItemActivity.class).putExtra("type", 0), 3096);
                            break;

                        case 3:
                            startActivityForResult(new Intent(this, ShowFileItemActivity.class).putExtra("type", 1), 4000);
                            break;
                    }
                    dialog.dismiss();
                })
                .create(dialogStyle).show();
    }

    /**
     * Scratch state for the picker being opened, overwritten on each call to showOptionDialog.
     */
    String[] selectItems;
    int selectedIndex = -1;

    private void showOptionDialog(View view) {
        // Both pickers stay closed until typeNames has loaded, so a tap before qryTypeListSuccess
        // does nothing; the department picker also waits for departmentNames.
        if (typeNames != null) {
            switch (view.getId()) {
                case R.id.tv_department:
                    selectedIndex = departmentIndex;
                    selectItems = departmentNames;
                    break;
                case R.id.tv_classify:
                    selectedIndex = classifyIndex;
                    selectItems = typeNames;
                    break;
            }
            if (selectItems == null) {
                return;
            }
            new QMUIDialog.CheckableDialogBuilder(this)
                    .setCheckedIndex(selectedIndex)
                    .addItems(selectItems, (dialog, which) -> {
                        // which indexes both the name array and the matching list, so the stored
                        // id belongs to the label shown.
                        switch (view.getId()) {
                            case R.id.tv_department:
                                departmentIndex = which;
                                departmentId = departmentList.get(which).getDepartment_id();
                                tv_department.setText(departmentNames[which]);
                                break;
                            case R.id.tv_classify:
                                classifyIndex = which;
                                typeId = typeList.get(which).getId();
                                tvClassify.setText(typeNames[which]);
                                break;
                        }
                        dialog.dismiss();
                    })
                    .create(dialogStyle).show();
        }
    }

    /**
     * Checks in this order and stops at the first gap with a toast: cover path, trimmed title,
     * HTML body, department id, type id. Contact fields and attachments may be empty.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(coverPath)) {
            ToastUtils.showShort("封面不能为空");
            return false;
        }
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            ToastUtils.showShort("标题不能为空");
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("内容不能为空");
            return false;
        }
        if (TextUtils.isEmpty(departmentId)) {
            ToastUtils.showShort("部门不能为空");
            return false;
        }
        if (TextUtils.isEmpty(typeId)) {
            ToastUtils.showShort("分类不能为空");
            return false;
        }
        return true;
    }

    @OnClick({R.id.web_mask, R.id.tv_classify, R.id.tv_department, R.id.iv_cover, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cover:
                Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_camera).needGif())
                        .withIntent(PublishTopicActivity.this, BoxingActivity.class)
                        .start(PublishTopicActivity.this, 1000);
                break;
            case R.id.web_mask:
                startActivityForResult(new Intent(this, RichTextEditActivity.class).putExtra("content", content), 5555);
                break;
            case R.id.tv_department:
            case R.id.tv_classify:
                showOptionDialog(view);
                break;
            case R.id.tv_publish:
                if (!validateInput()) {
                    return;
                }
                getPresenter().uploadCount = 1;
                // Starts each publish with no URLs, so a second attempt after a failed one does
                // not repeat attachments.
                uploadedFileUrls.clear();
                progressDialog.show();
                // The cover is uploaded first with flag 0. Its reply goes to postCoverFileSuccess,
                // which starts the attachment uploads.
                pendingRequest = getPresenter().postFile(coverPath, 0);
                break;
        }
    }

    /**
     * Example with two attachments a and b: the cover reply here posts a at uploadIndex 0.
     * postFileSuccess then adds urlA, moves to index 1 and posts b. It then adds urlB, and index 2
     * equals size 2, so postTopic gets attachment "urlA,urlB". With no attachments, postTopic is
     * called straight from here.
     */
    public void postCoverFileSuccess(String path) {
        this.coverUrl = path;
        if (!localFilePaths.isEmpty()) {
            uploadIndex = 0;
            pendingRequest = getPresenter().postFile(localFilePaths.get(uploadIndex), 1);
        } else {
            String title = etTitle.getText().toString().trim();
            String contactUserName = etContactUserName.getText().toString().trim();
            String contactUserPhone = etContactUserPhone.getText().toString().trim();
            String contactUserAddress = etContactUserAddress.getText().toString().trim();
            String attachment = ListUtils.listToString(uploadedFileUrls, ',');
            getPresenter().postTopic(departmentId, typeId, coverUrl, title, content,
                    contactUserName, contactUserPhone, contactUserAddress, attachment);
        }

    }

    /**
     * Stores the URL for the attachment just finished. It then either uploads the next path or,
     * after the last, reads the form fields again and posts the topic.
     */
    public void postFileSuccess(String path) {
        uploadedFileUrls.add(path);
        uploadIndex++;
        if (uploadIndex < localFilePaths.size()) {
            pendingRequest = getPresenter().postFile(localFilePaths.get(uploadIndex), 1);
        } else {
            String title = etTitle.getText().toString().trim();
            String contactUserName = etContactUserName.getText().toString().trim();
            String contactUserPhone = etContactUserPhone.getText().toString().trim();
            String contactUserAddress = etContactUserAddress.getText().toString().trim();
            String attachment = ListUtils.listToString(uploadedFileUrls, ',');
            getPresenter().postTopic(departmentId, typeId, coverUrl, title, content,
                    contactUserName, contactUserPhone, contactUserAddress, attachment);
        }
    }

    public void postTopicSuccess() {
        progressDialog.dismiss();
        ToastUtils.showShort("发布成功");
        finish();
    }

    /**
     * Rebuilds departmentNames to match data position for position. An empty list gives an empty
     * array, which still passes the null check in showOptionDialog.
     */
    public void qryDepartmentListSuccess(List<DepartmentListResp.DataBean.ListBean> data) {
        departmentList = data;
        departmentNames = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            departmentNames[i] = data.get(i).getName();
        }
    }

    /**
     * Same as qryDepartmentListSuccess for types; a non-null typeNames is what unlocks both
     * pickers.
     */
    public void qryTypeListSuccess(List<TypeListResp.DataBean.TypesBean> data) {
        typeList = data;
        typeNames = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            typeNames[i] = data.get(i).getName();
        }
    }

    @NonNull
    @Override
    public PublishTopicPresenter createPresenter() {
        return new PublishTopicPresenter();
    }
}
