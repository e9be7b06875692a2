/*
 * Loads an existing task, lets the user edit its fields, cover, attachments and live settings,
 * then uploads new media and submits the edit through TaskEditPresenter. Loading is a chain:
 * initData asks for types, qryTypeListSuccess asks for live entries, qryLiveListSuccess asks for
 * the task detail, and qryTaskDetailSuccess fills the form. Because of that order, typeList and
 * liveList exist before the detail is matched against them. Publishing is a second chain that
 * uploads a new cover, then each local file, then calls updateTask with the collected server
 * paths. Pickers report back through onActivityResult, keyed by request code.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.log.ImageLoader;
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
import com.welvozo.rongreporter.bean.resp.LiveListResp;
import com.welvozo.rongreporter.bean.resp.TaskEditDetailResp;
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.custom.MyToolbar;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.common.StatusBarHelper;
import com.welvozo.rongreporter.common.ListUtils;
import com.welvozo.rongreporter.ui.mvp.RichTextEditActivity;
import com.welvozo.rongreporter.ui.work.PickFileAdapter;
import com.welvozo.rongreporter.ui.work.presenter.TaskEditPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

public class TaskEditActivity extends BaseActivity<TaskEditActivity, TaskEditPresenter> {

    @BindView(R.id.toolbar)
    MyToolbar toolbar;
    @BindView(R.id.rv_pickFile)
    RecyclerView rv_pickFile;
    /**
     * Renders pickFiles; its add and remove callbacks are wired in initView.
     */
    private PickFileAdapter pickFileAdapter;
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
    @BindView(R.id.cb_live)
    CheckBox cbLive;
    @BindView(R.id.et_live_address)
    EditText etLiveAddress;
    @BindView(R.id.ll_department)
    LinearLayout ll_department;
    @BindView(R.id.ll_selectman)
    LinearLayout ll_selectman;
    @BindView(com.yalantis.ucrop.R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Horizontal upload progress, shown for the whole publish run and dismissed in
     * updateTaskSuccess; dismissing it cancels uploadCall.
     */
    public ProgressDialog progressDialog;
    public QMUITipDialog tipDialog;
    /**
     * Every attachment shown in the list: the task's server files plus files picked on this
     * screen, each identified by its path string.
     */
    List<PickFileBean> pickFiles = new ArrayList<>();
    /**
     * Device paths picked here that have not been sent yet; each publish uploads all of them in
     * list order, indexed by uploadIndex.
     */
    List<String> localFilePaths = new ArrayList<>();
    /**
     * Server paths joined with commas into the files argument of updateTask; it starts as the
     * task's existing files and gains newlyUploadedPaths once every local file has uploaded.
     */
    List<String> uploadedFilePaths = new ArrayList<>();
    /**
     * Paths returned during the latest upload run; they stay here after the merge so the next
     * publish can strip them from uploadedFilePaths before uploading localFilePaths again.
     */
    List<String> newlyUploadedPaths = new ArrayList<>();

    /**
     * Items and pre-checked index (checkedIndex) for whichever list showOptionsDialog is showing;
     * an index of -1 means nothing is checked.
     */
    private String[] currentItems;

    private String taskId;
    private String coverPath;
    private String coverUrl;
    private int uploadIndex = 0;
    private int dialogStyle = R.style.QMUI_Dialog;
    private int checkedIndex = -1;
    private String[] typeNames;
    private String typeId;
    /**
     * Index into both typeNames and typeList, which qryTypeListSuccess builds in the same order;
     * -1 until a type is matched or picked.
     */
    private int selectedTypeIndex = -1;
    private List<LiveListResp.DataBean.ListBean> liveList;
    /**
     * Index into liveTitles and liveList, which share order; -1 when nothing is chosen or live is
     * unchecked.
     */
    private int selectedLiveIndex = -1;
    private String[] liveTitles;
    /**
     * HTML body of the task; it is empty until qryTaskDetailSuccess or the rich-text editor sets
     * it, and checkInputs refuses to publish while it is empty.
     */
    private String content = "";
    /**
     * Only assigned from the task detail in this class, and their rows are hidden in initView, so
     * publishing reuses the task's existing values and checkInputs blocks if the detail lacked
     * them.
     */
    private String departmentId, designateUserId;
    /**
     * Request currently uploading, replaced at each postFile call; cancelled when the progress
     * dialog is dismissed or the screen is destroyed.
     */
    private UploadCallback uploadCall;
    private List<TypeListResp.DataBean.TypesBean> typeList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_edit;
    }

    @NonNull
    @Override
    public TaskEditPresenter createPresenter() {
        return new TaskEditPresenter();
    }

    @Override
    protected void initData() {
        // First step of the load chain; each success handler starts the next query.
        getPresenter().qryTypeList();
    }

    @Override
    protected void initListener() {
        // Fires only when the checked state changes, including the setChecked call in
        // qryTaskDetailSuccess.
        cbLive.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Unchecking drops the chosen live entry and its address so a stale live address is
            // not submitted with live turned off.
            if (!isChecked) {
                selectedLiveIndex = -1;
                etLiveAddress.setText("");
            }
            etLiveAddress.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            // Posted so the scroll runs after the visibility change has been laid out; fullScroll
            // then brings the bottom of the form into view.
            scrollView.post(() -> {
                scrollView.fullScroll(View.FOCUS_DOWN);
            });
        });

    }

    @Override
    protected String initView() {
        StatusBarHelper.assistActivity(this);
        toolbar.setTitleName("编辑任务");
        // Id of the task being edited; passed to qryTaskDetail and updateTask.
        taskId = getIntent().getStringExtra("id");
        initTipDialog();
        initProgressDialog();
        ll_department.setVisibility(View.GONE);
        ll_selectman.setVisibility(View.GONE);
        pickFileAdapter = new PickFileAdapter(this);
        rv_pickFile.setAdapter(pickFileAdapter);
        pickFileAdapter.setOnItemClickListener(new PickFileAdapter.OnPickActionListener() {
            @Override
            public void onAddClick() {
                showMediaPicker();
            }

            @Override
            public void onItemRemoveClick(int pos) {
                // A path sits in uploadedFilePaths if it came from the server and in
                // localFilePaths if it was picked here; both lists are searched and the first
                // equal entry in each is removed, so only one copy goes when a path appears twice.
                String path = pickFiles.get(pos).getFilePath();
                pickFiles.remove(pos);
                for (int i = 0; i < uploadedFilePaths.size(); i++) {
                    if (path.equals(uploadedFilePaths.get(i))) {
                        uploadedFilePaths.remove(i);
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

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        // Max 100 with a null percent format keeps the bar without the percent text, and outside
        // taps cannot close the dialog, so they cannot cancel the upload through the dismiss
        // listener.
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("上传中");
        progressDialog.setProgressPercentFormat(null);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        // Any dismissal, including the one in updateTaskSuccess, cancels the last upload request
        // if one was made.
        progressDialog.setOnDismissListener(dialog -> {
            if (uploadCall != null) {
                uploadCall.cancelReq();
            }
        });
    }

    public void initTipDialog() {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中...")
                .create();
    }

    private void showMediaPicker() {
        // Menu position picks the request code: 0 opens the video picker (1024), 1 the
        // single-image picker with camera (2048), and 2 and 3 open ShowFileItemActivity with type
        // 0 (3096) or type 1 (4000); onActivityResult branches on these codes.
        String[] mediaNames = new String[]{"视频", "图片", "音频", "稿件"};
        new QMUIDialog.MenuDialogBuilder(TaskEditActivity.this)
                .addItems(mediaNames, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            BoxingConfig videoConfig = new BoxingConfig(BoxingConfig.Mode.VIDEO).needGif();
                            Boxing.of(videoConfig).withIntent(TaskEditActivity.this, BoxingActivity.class).start(TaskEditActivity.this, 1024);

                            break;
                        case 1:
                            BoxingConfig picConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_camera).needGif();
                            Boxing.of(picConfig).withIntent(TaskEditActivity.this, BoxingActivity.class).start(TaskEditActivity.this, 2048);

                            break;
                        case 2:
                            startActivityForResult(new Intent(TaskEditActivity.this, ShowFileItemActivity.class).putExtra("type", 0), 3096);
                            break;
                        case 3:
                            startActivityForResult(new Intent(TaskEditActivity.this, ShowFileItemActivity.class).putExtra("type", 1), 4000);
                            break;
                    }
                    dialog.dismiss();
                }).create(dialogStyle).show();
    }

    private void showOptionsDialog(View view) {
        // Does nothing until the type list has loaded, since typeNames is null before
        // qryTypeListSuccess.
        if (typeNames == null) {
            return;
        }
        // Chooses which list and prior selection to show from the tapped view; the same view id is
        // checked again in the item handler.
        switch (view.getId()) {
            case R.id.tv_classify:
                checkedIndex = selectedTypeIndex;
                currentItems = typeNames;
                break;
            case R.id.et_live_address:
                checkedIndex = selectedLiveIndex;
                currentItems = liveTitles;
                break;
        }
        new QMUIDialog.CheckableDialogBuilder(TaskEditActivity.this)
                .setCheckedIndex(checkedIndex)
                .addItems(currentItems, (dialog, which) -> {
                    switch (view.getId()) {
                        case R.id.tv_classify:
                            selectedTypeIndex = which;
                            // typeNames was built from typeList in order, so which indexes the
                            // same type in both.
                            typeId = typeList.get(which).getId();
                            tvClassify.setText(typeNames[which]);
                            break;
                        case R.id.et_live_address:
                            selectedLiveIndex = which;
                            // The field shows the chosen entry's src, which publishing sends as
                            // the live address.
                            etLiveAddress.setText(liveList.get(which).getSrc());
                            break;
                    }
                    dialog.dismiss();
                }).create(dialogStyle).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early when a picker comes back with no data.
        if (data == null) {
            return;
        }

        if (requestCode == 1000) {
            // Only the first returned media item is used; a result that is not an image leaves the
            // cover unchanged.
            final BaseMedia media = Boxing.getResult(data).get(0);
            if (!(media instanceof ImageMedia)) {
                return;
            }
            final ImageMedia img = (ImageMedia) media;
            // When compression succeeds the EXIF data is stripped; either way getCompressPath
            // supplies the path used below.
            if (img.compress(new ImageCompressor(TaskEditActivity.this))) {
                img.removeExif();
            }
            // The new cover is only held locally here; the publish click uploads it and replaces
            // coverUrl.
            coverPath = img.getCompressPath();
            Glide.with(TaskEditActivity.this).load(img.getCompressPath()).into(iv_cover);
        } else if (requestCode == 2048) {
            final BaseMedia media = Boxing.getResult(data).get(0);
            if (!(media instanceof ImageMedia)) {
                return;
            }
            final ImageMedia img = (ImageMedia) media;
            if (img.compress(new ImageCompressor(TaskEditActivity.this))) {
                img.removeExif();
            }
            // Picked images are tracked twice: localFilePaths for uploading and pickFiles for
            // display.
            localFilePaths.add(img.getCompressPath());
            pickFiles.add(new PickFileBean(img.getCompressPath()));
            pickFileAdapter.setData(pickFiles);
        } else if (requestCode == 1024) {
            // Videos are added by their original path, with no compression.
            final BaseMedia media = Boxing.getResult(data).get(0);
            String videoPath = media.getPath();
            localFilePaths.add(videoPath);
            pickFiles.add(new PickFileBean(videoPath));
            pickFileAdapter.setData(pickFiles);
        } else if (requestCode == 3096) {
            String path = data.getStringExtra("path");
            localFilePaths.add(path);
            pickFiles.add(new PickFileBean(path));
            pickFileAdapter.setData(pickFiles);
        } else if (requestCode == 4000) {
            String path = data.getStringExtra("path");
            localFilePaths.add(path);
            pickFiles.add(new PickFileBean(path));
            pickFileAdapter.setData(pickFiles);
        } else if (requestCode == 5555) {
            // The rich-text editor returns HTML that becomes content and is rendered into the
            // preview.
            content = data.getStringExtra("HTML_RESULT_VALUE");
            loadWebContent(web_content, content);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any upload still in flight before the activity is torn down.
        if (uploadCall != null) {
            uploadCall.cancelReq();
        }
        super.onDestroy();
    }

    @OnClick({R.id.web_mask, R.id.iv_cover, R.id.tv_publish, R.id.tv_classify, R.id.et_live_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.web_mask:
                // Opens the rich-text editor with the current HTML; the result comes back under
                // 5555.
                startActivityForResult(new Intent(TaskEditActivity.this, RichTextEditActivity.class).putExtra("content", content), 5555);
                break;
            case R.id.iv_cover:
                BoxingConfig picConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_camera).needGif();
                // Request code 1000 routes the result to the cover branch of onActivityResult.
                Boxing.of(picConfig).withIntent(TaskEditActivity.this, BoxingActivity.class).start(TaskEditActivity.this, 1000);
                break;
            case R.id.tv_classify:
            case R.id.et_live_address:
                showOptionsDialog(view);
                break;
            case R.id.tv_publish:
                if (!checkInputs()) {
                    return;
                }
                getPresenter().fileCounter = 1;
                // Drops paths uploaded by an earlier publish so this run does not list them twice.
                // For example, with server files [a] and local [x], a first run that uploaded x as
                // X leaves uploadedFilePaths [a, X]; if that run did not finish, the retry removes
                // X, uploads x again and ends with [a, X2].
                for (int i = 0; i < newlyUploadedPaths.size(); i++) {
                    if (uploadedFilePaths.contains(newlyUploadedPaths.get(i))) {
                        uploadedFilePaths.remove(newlyUploadedPaths.get(i));
                    }
                }
                newlyUploadedPaths.clear();
                progressDialog.show();
                // Upload order: cover first, then the picked files, then the task itself
                if (!TextUtils.isEmpty(coverPath)) {
                    // A new cover goes with second argument 0, local files with 1; the returned
                    // call is stored so it can be cancelled.
                    uploadCall = getPresenter().postFile(coverPath, 0);
                } else {
                    // With no new cover, coverUrl still holds the task's existing cover from
                    // qryTaskDetailSuccess.
                    if (!localFilePaths.isEmpty()) {
                        uploadIndex = 0;
                        uploadCall = getPresenter().postFile(localFilePaths.get(uploadIndex), 1);
                    } else {
                        String title = etTitle.getText().toString().trim();
                        String contactUserName = etContactUserName.getText().toString().trim();
                        String contactUserPhone = etContactUserPhone.getText().toString().trim();
                        String contactUserAddress = etContactUserAddress.getText().toString().trim();
                        String liveAddress = etLiveAddress.getText().toString().trim();
                        // With nothing to upload, the files value is just the current server
                        // paths, comma-joined.
                        String fileStr = ListUtils.listToString(uploadedFilePaths, ',');
                        // The live address is required only when live is checked; checkInputs has
                        // already tested it, before the progress dialog and any upload.
                        if (cbLive.isChecked() && TextUtils.isEmpty(liveAddress)) {
                            ToastUtils.showShort("请设置推流地址");
                            return;
                        }

                        // Live is sent as 2 when checked and 1 otherwise, the same mapping
                        // qryTaskDetailSuccess reads back from getIs_live.
                        getPresenter().updateTask(taskId, typeId, coverUrl, title, content, contactUserName, contactUserPhone, contactUserAddress, fileStr, cbLive.isChecked() ? "2" : "1", liveAddress, departmentId, designateUserId);
                    }
                }
                break;
        }
    }

    private boolean checkInputs() {
        // Checks run in a fixed order and only the first failure is toasted, so a form with
        // several gaps reports them one at a time.
        String title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort("标题不能为空");
            return false;
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("内容不能为空");
            return false;
        } else if (TextUtils.isEmpty(departmentId)) {
            ToastUtils.showShort("部门不能为空");
            return false;
        } else if (TextUtils.isEmpty(designateUserId)) {
            ToastUtils.showShort("指派人不能为空");
            return false;
        } else if (TextUtils.isEmpty(typeId)) {
            ToastUtils.showShort("分类不能为空");
            return false;
        } else if (cbLive.isChecked() && TextUtils.isEmpty(etLiveAddress.getText().toString().trim())) {
            ToastUtils.showShort("请设置推流地址");
            return false;
        }
        return true;
    }

    /**
     * Stores url as coverUrl, then continues as the publish click does after a cover: uploads
     * local files from index 0, or submits if there are none.
     */
    public void postCoverFileSuccess(String url) {
        this.coverUrl = url;
        if (!localFilePaths.isEmpty()) {
            uploadIndex = 0;
            uploadCall = getPresenter().postFile(localFilePaths.get(uploadIndex), 1);
        } else {
            String title = etTitle.getText().toString().trim();
            String contactUserName = etContactUserName.getText().toString().trim();
            String contactUserPhone = etContactUserPhone.getText().toString().trim();
            String contactUserAddress = etContactUserAddress.getText().toString().trim();
            String liveAddress = etLiveAddress.getText().toString().trim();
            String fileStr = ListUtils.listToString(uploadedFilePaths, ',');
            if (cbLive.isChecked() && TextUtils.isEmpty(liveAddress)) {
                ToastUtils.showShort("请设置推流地址");
                return;
            }

            getPresenter().updateTask(taskId, typeId, coverUrl, title, content, contactUserName, contactUserPhone, contactUserAddress, fileStr, cbLive.isChecked() ? "2" : "1", liveAddress, departmentId, designateUserId);
        }
    }

    /**
     * Records the returned path, then uploads the next local file or, after the last one, merges
     * and submits. With localFilePaths [x, y], the click uploads x at index 0. The first call
     * makes uploadIndex 1 and uploads y. The second makes it 2, equal to the size, so
     * newlyUploadedPaths is merged and updateTask runs.
     */
    public void postFileSuccess(String path) {
        newlyUploadedPaths.add(path);
        ++uploadIndex;
        if (uploadIndex < localFilePaths.size()) {
            uploadCall = getPresenter().postFile(localFilePaths.get(uploadIndex), 1);
        } else {
            uploadedFilePaths.addAll(newlyUploadedPaths);

            String title = etTitle.getText().toString().trim();
            String contactUserName = etContactUserName.getText().toString().trim();
            String contactUserPhone = etContactUserPhone.getText().toString().trim();
            String contactUserAddress = etContactUserAddress.getText().toString().trim();
            String liveAddress = etLiveAddress.getText().toString().trim();
            String fileStr = ListUtils.listToString(uploadedFilePaths, ',');
            if (cbLive.isChecked() && TextUtils.isEmpty(liveAddress)) {
                ToastUtils.showShort("请设置推流地址");
                return;
            }

            getPresenter().updateTask(taskId, typeId, coverUrl, title, content, contactUserName, contactUserPhone, contactUserAddress, fileStr, cbLive.isChecked() ? "2" : "1", liveAddress, departmentId, designateUserId);
        }
    }

    /**
     * Builds liveTitles in the same order as liveList so dialog positions index both, then asks
     * for the task detail, the last step of the load chain.
     */
    public void qryLiveListSuccess(List<LiveListResp.DataBean.ListBean> list) {
        this.liveList = list;
        liveTitles = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            liveTitles[i] = list.get(i).getTitle();
        }
        getPresenter().qryTaskDetail(taskId);
    }

    /**
     * Fills the form from the loaded task; it reads typeList, so it relies on qryTypeListSuccess
     * having run earlier in the chain.
     */
    public void qryTaskDetailSuccess(TaskEditDetailResp.DataBean dataBean) {
        content = dataBean.getContent();
        departmentId = dataBean.getDepartment_id();
        designateUserId = dataBean.getDesignate_user_id();
        // Finds the position of the task's type id; if none matches, typeId and selectedTypeIndex
        // keep their previous values while tvClassify still shows the returned type name.
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).getId().equals(dataBean.getType_id())) {
                typeId = typeList.get(i).getId();
                selectedTypeIndex = i;
                break;
            }
        }
        // Existing server files appear in the list but not in localFilePaths, so publishing does
        // not upload them again.
        for (int i = 0; i < dataBean.getFiles().size(); i++) {
            pickFiles.add(new PickFileBean(dataBean.getFiles().get(i)));
        }
        pickFileAdapter.setData(pickFiles);
        // uploadedFilePaths now refers to the detail's own file list, replacing the empty list
        // created with the field.
        uploadedFilePaths = dataBean.getFiles();
        coverUrl = dataBean.getCover();
        ImageLoader.loadImage0(this, dataBean.getCover(), iv_cover);

        etTitle.setText(dataBean.getTitle());
        loadWebContent(web_content, content);

        tvClassify.setText(dataBean.getType_name());
        etContactUserName.setText(dataBean.getContact_user_name());
        etContactUserPhone.setText(dataBean.getContact_user_phone());
        etContactUserAddress.setText(dataBean.getContact_user_address());

        // Live is on when is_live is 2; the checkbox listener fires only if the state changes, and
        // src is set afterwards so an unchecking call cannot clear it.
        cbLive.setChecked(dataBean.getIs_live().equals("2"));
        etLiveAddress.setText(dataBean.getSrc());
    }

    /**
     * Builds typeNames in typeList's order, then asks for the live list, the next step of the load
     * chain.
     */
    public void qryTypeListSuccess(List<TypeListResp.DataBean.TypesBean> list) {
        this.typeList = list;
        typeNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            typeNames[i] = list.get(i).getName();
        }
        getPresenter().qryLiveList();
    }

    /**
     * Last step of a publish; dismissing the dialog also runs its dismiss listener before the
     * screen finishes.
     */
    public void updateTaskSuccess() {
        progressDialog.dismiss();
        ToastUtils.showShort("编辑成功");
        finish();
    }
}
