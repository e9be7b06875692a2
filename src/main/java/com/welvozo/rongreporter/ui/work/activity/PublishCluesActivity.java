/*
 * Form for publishing a clue: the user picks a category loaded from the server, a cover image,
 * attachments (video, image, audio or document) and rich-text content, then publishes. Each picker
 * returns through onActivityResult, keyed by its request code. Publishing is a chain. The cover
 * goes first with postFile(...,0). postCoverFileSuccess then starts the attachments with
 * postFile(...,1), and postFileSuccess records each returned path and moves on to the next. After
 * the last attachment, postClue sends every field. uploadRequest always holds the current upload,
 * so dismissing the progress dialog or destroying the screen cancels it.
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
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.common.ListUtils;
import com.welvozo.rongreporter.common.StatusBarHelper;
import com.welvozo.rongreporter.ui.mvp.RichTextEditActivity;
import com.welvozo.rongreporter.ui.work.PickFileAdapter;
import com.welvozo.rongreporter.ui.work.presenter.PublishCluesPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布线索
 */
public class PublishCluesActivity extends BaseActivity<PublishCluesActivity, PublishCluesPresenter> {

    @BindView(R.id.rv_pickFile)
    RecyclerView rv_pickFile;
    @BindView(R.id.tv_classify)
    TextView tvClassify;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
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

    private PickFileAdapter pickFileAdapter;
    /**
     * The attachment list. It is shared with the adapter through setData, and the upload chain
     * reads it by fileIndex.
     */
    List<PickFileBean> pickFiles = new ArrayList<>();
    /**
     * Paths returned by the attachment uploads, in upload order; cleared at the start of each
     * publish.
     */
    List<String> filePaths = new ArrayList<>();

    /**
     * @return 布局layout
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_clues;
    }

    /**
     * initView serves as the setup hook: it creates the status-bar helper, both dialogs and the
     * attachment adapter.
     */
    @Override
    protected String initView() {
        StatusBarHelper.assistActivity(this);
        initTipDialog();
        initProgressDialog();
        // The adapter's add button opens the media-type menu.
        rv_pickFile.setAdapter(pickFileAdapter = new PickFileAdapter(this));
        pickFileAdapter.setOnItemClickListener(new PickFileAdapter.OnPickActionListener() {
            @Override
            public void onAddClick() {
                showPickMenu();
            }

            @Override
            public void onItemRemoveClick(int position) {
                // Removes the attachment at the adapter position from the list that the upload
                // chain reads.
                pickFiles.remove(position);
            }
        });
        return null;
    }

    public QMUITipDialog tipDialog;

    public void initTipDialog() {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中...")
                .create();
    }

    public ProgressDialog progressDialog;

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        // Progress runs from 0 to 100; a null percent format hides the percentage text.
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("上传中");
        progressDialog.setProgressPercentFormat(null);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        // Dismissing the dialog cancels whichever upload uploadRequest currently holds.
        progressDialog.setOnDismissListener(dialog -> {
            if (uploadRequest != null) {
                uploadRequest.cancelReq();
            }
        });
    }

    @Override
    protected void initData() {
        // Until qryTypeListSuccess fills typeNames, tapping the category field does nothing.
        getPresenter().qryTypeList();
    }

    @Override
    protected void initListener() {

    }

    @Override
    @NonNull
    public PublishCluesPresenter createPresenter() {
        return new PublishCluesPresenter();
    }

    //1000  封面
    //1024  视频文件
    //2048  图片
    //3096  音频文件
    //4000  稿件文件
    //5555   富文本
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored for every request code.
        if (data == null) {
            return;
        }
        if (requestCode == 1000) {
            final List<BaseMedia> medias = Boxing.getResult(data);
            // Only the first chosen item is used.
            BaseMedia media = medias.get(0);
            if (media instanceof ImageMedia) {
                ImageMedia photo = (ImageMedia) media;
                // EXIF data is removed only when compress returns true; the compressed path is
                // read either way.
                if (photo.compress(new ImageCompressor(this))) {
                    photo.removeExif();
                }
                // validateInput requires this, and the publish chain uploads it first.
                coverPath = photo.getCompressPath();
                Glide.with(this).load(photo.getCompressPath()).into(iv_cover);
            }
        } else if (requestCode == 2048) {
            final List<BaseMedia> medias = Boxing.getResult(data);
            final BaseMedia media = medias.get(0);
            if (media instanceof ImageMedia) {
                ImageMedia photo = (ImageMedia) media;
                if (photo.compress(new ImageCompressor(this))) {
                    photo.removeExif();//移除照片的大多数 exif 信息
                }
                pickFiles.add(new PickFileBean(photo.getCompressPath()));
                pickFileAdapter.setData(pickFiles);
            }
        } else if (requestCode == 1024) {
            final List<BaseMedia> medias = Boxing.getResult(data);
            final BaseMedia media = medias.get(0);
            // Videos are added by their original path, without compression.
            pickFiles.add(new PickFileBean(media.getPath()));
            pickFileAdapter.setData(pickFiles);
        } else if (requestCode == 3096) {
            // Audio and document pickers return a single file path in the "path" extra.
            String filePath = data.getStringExtra("path");
            pickFiles.add(new PickFileBean(filePath));
            pickFileAdapter.setData(pickFiles);
        } else if (requestCode == 4000) {
            String filePath = data.getStringExtra("path");
            pickFiles.add(new PickFileBean(filePath));
            pickFileAdapter.setData(pickFiles);
        } else if (requestCode == 5555) {
            // The editor's HTML becomes the clue content and is shown in the preview WebView.
            content = data.getStringExtra("HTML_RESULT_VALUE");
            loadWebContent(web_content, content);
        }
    }

    private void showPickMenu() {
        // The index of the chosen item picks the request: 0 video (1024), 1 image (2048), 2 audio
        // (3096), 3 document (4000).
        final String[] items = new String[]{"视频", "图片", "音频", "稿件"};
        new QMUIDialog.MenuDialogBuilder(this)
                .addItems(items, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            Boxing.of(new BoxingConfig(BoxingConfig.Mode.VIDEO).needGif())
                                    .withIntent(PublishCluesActivity.this, BoxingActivity.class).start(PublishCluesActivity.this, 1024);
                            break;
                        case 1:
                            Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_camera).needGif())
                                    .withIntent(PublishCluesActivity.this, BoxingActivity.class).start(PublishCluesActivity.this, 2048);
                            break;
                        case 2:
                            //音频
                            startActivityForResult(new Intent(PublishCluesActivity.this, ShowFileItemActivity.class).putExtra("type", 0), 3096);
                            break;
                        case 3:
                            //稿件
                            startActivityForResult(new Intent(PublishCluesActivity.this, ShowFileItemActivity.class).putExtra("type", 1), 4000);
                            break;
                        default:
                            break;
                    }
                    // The menu closes after any choice.
                    dialog.dismiss();
                })
                .create(dialogStyle).show();
    }

    private String coverPath;
    private List<TypeListResp.DataBean.TypesBean> types;
    private String[] typeNames;
    private String typeId;

    private int dialogStyle = R.style.QMUI_Dialog;

    @Override
    protected void onDestroy() {
        if (uploadRequest != null) {
            uploadRequest.cancelReq();
        }
        super.onDestroy();
    }

    /**
     * Index of the attachment being uploaded; postCoverFileSuccess resets it to 0 for each
     * publish.
     */
    private int fileIndex = 0;
    private String content = "";

    @OnClick({R.id.tv_classify, R.id.iv_cover, R.id.tv_publish, R.id.web_mask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_classify:
                showClassifyDialog();
                break;
            case R.id.iv_cover:
                Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_camera).needGif())
                        .withIntent(PublishCluesActivity.this, BoxingActivity.class).start(PublishCluesActivity.this, 1000);
                break;
            case R.id.tv_publish:
                if (!validateInput()) {
                    return;
                }
                getPresenter().fileCount = 1;
                // Clearing here keeps paths from an earlier, interrupted publish out of the new
                // file list.
                filePaths.clear();
                progressDialog.show();
                // The chain always starts with the cover, and uploadRequest keeps it so it can be
                // cancelled.
                uploadRequest = getPresenter().postFile(coverPath, 0);
                break;
            case R.id.web_mask:
                // The current content goes to the editor so editing resumes from it; the result
                // returns under 5555.
                startActivityForResult(new Intent(this, RichTextEditActivity.class).putExtra("content", content), 5555);
                break;
        }
    }

    /**
     * Checks cover, title, content and category in that order; the first one that is missing shows
     * a toast and blocks publishing. Contact fields are optional.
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
        if (TextUtils.isEmpty(typeId)) {
            ToastUtils.showShort("分类不能为空");
            return false;
        }
        return true;
    }

    /**
     * -1 means no category is pre-checked the first time the dialog opens.
     */
    int checkedIndex = -1;

    private void showClassifyDialog() {
        if (typeNames != null) {
            new QMUIDialog.CheckableDialogBuilder(this)
                    .setCheckedIndex(checkedIndex)
                    .addItems(typeNames, (dialog, which) -> {
                        checkedIndex = which;
                        tvClassify.setText(typeNames[which]);
                        // typeNames was built from types in the same order, so the index chosen in
                        // the dialog also selects the matching id.
                        typeId = types.get(which).getId();
                        dialog.dismiss();
                    })
                    .create(dialogStyle).show();
        }
    }

    private String coverUrl;
    private UploadCallback uploadRequest;

    public void qryTypeListSuccess(List<TypeListResp.DataBean.TypesBean> types) {
        this.types = types;
        // For example, types [A, B] give typeNames ["A", "B"], and index 1 maps to B's id.
        typeNames = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
            typeNames[i] = types.get(i).getName();
        }
    }

    /**
     * Trace with two attachments: postCoverFileSuccess uploads index 0. Its success makes
     * fileIndex 1, which is less than 2, so index 1 is uploaded. That success makes fileIndex 2,
     * and postClue is called with both paths.
     */
    public void postFileSuccess(String filePath) {
        filePaths.add(filePath);
        fileIndex++;
        if (fileIndex < pickFiles.size()) {
            uploadRequest = getPresenter().postFile(pickFiles.get(fileIndex).getFilePath(), 1);
        } else {
            String title = etTitle.getText().toString().trim();
            String contactName = etContactUserName.getText().toString().trim();
            String contactPhone = etContactUserPhone.getText().toString().trim();
            String contactAddress = etContactUserAddress.getText().toString().trim();
            // Returned paths are joined with commas into one string.
            String files = ListUtils.listToString(filePaths, ',');
            getPresenter().postClue(typeId, coverUrl, title, content, contactName, contactPhone, contactAddress, files);
        }
    }

    public void postCoverFileSuccess(String filePath) {
        coverUrl = filePath;
        // With no attachments, the clue is posted right after the cover, and filePaths, cleared
        // before the upload, is what gets joined.
        if (!pickFiles.isEmpty()) {
            fileIndex = 0;
            uploadRequest = getPresenter().postFile(pickFiles.get(fileIndex).getFilePath(), 1);
        } else {
            String title = etTitle.getText().toString().trim();
            String contactName = etContactUserName.getText().toString().trim();
            String contactPhone = etContactUserPhone.getText().toString().trim();
            String contactAddress = etContactUserAddress.getText().toString().trim();
            String files = ListUtils.listToString(filePaths, ',');
            getPresenter().postClue(typeId, coverUrl, title, content, contactName, contactPhone, contactAddress, files);
        }
    }

    public void postClueSuccess() {
        // Closing the dialog here also runs its dismiss listener.
        progressDialog.dismiss();
        ToastUtils.showShort("发布成功");
        finish();
    }
}
