/*
 * Edits an existing manuscript. On start it loads departments, then types, then the manuscript's
 * detail, and each request is issued from the previous success handler. It then fills the form and
 * file list from the detail. Files, a cover image and rich-text content are picked through other
 * activities, whose results arrive in onActivityResult keyed by request code. Saving validates the
 * form, then chains uploads through the presenter: the cover first, then each picked local file
 * one at a time, and finally updateManuscript with the comma-joined file references. pickFiles
 * drives the adapter, while pickedPaths, uploadedPaths and batchUploaded track which entries still
 * need upload and which are already server references.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.welvozo.rongreporter.bean.other.PickFileBean;
import com.welvozo.rongreporter.bean.resp.DepartmentListResp;
import com.welvozo.rongreporter.bean.resp.ManuscriptEditDetailResp;
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.custom.MyToolbar;
import com.welvozo.rongreporter.ui.mvp.RichTextEditActivity;
import com.welvozo.rongreporter.ui.work.PickFileAdapter;
import com.welvozo.rongreporter.ui.work.presenter.ManuscriptEditPresenter;
import com.welvozo.rongreporter.common.ListUtils;
import com.welvozo.rongreporter.common.StatusBarHelper;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

public class ManuscriptEditActivity extends BaseActivity<ManuscriptEditActivity, ManuscriptEditPresenter> {

    @BindView(R.id.toolbar)
    MyToolbar toolbar;
    @BindView(R.id.rv_pickFile)
    RecyclerView rv_pickFile;
    @BindView(R.id.tv_classify)
    TextView tvClassify;
    @BindView(R.id.tv_publish)
    TextView tv_publish;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.et_title)
    EditText etTitle;

    @BindView(R.id.web_content)
    WebView web_content;

    @BindView(R.id.tv_department)
    TextView tv_department;
    @BindView(R.id.et_play_colomn)
    EditText et_play_colomn;
    @BindView(R.id.et_play_time)
    EditText et_play_time;
    @BindView(R.id.et_play_talk_time)
    EditText et_play_talk_time;
    @BindView(R.id.et_talk_speed)
    EditText et_talk_speed;
    @BindView(R.id.et_participant)
    EditText et_participant;

    private PickFileAdapter adapter;
    /**
     * Mirrors what the adapter shows: server files and local picks together, in display order.
     */
    List<PickFileBean> pickFiles = new ArrayList<>();
    /**
     * Local paths picked in this session; only entries here are sent to postFile, in list order,
     * by the save chain.
     */
    List<String> pickedPaths = new ArrayList<>();
    /**
     * File references sent as files. At first it holds the server's list; uploads from the
     * latest save are added to it.
     */
    List<String> uploadedPaths = new ArrayList<>();
    /**
     * Server references returned by the current upload run. They are merged into uploadedPaths
     * only after the last file succeeds, and stripped again at the start of the next save.
     */
    List<String> batchUploaded = new ArrayList<>();
    /**
     * Compressed local path of a newly picked cover; when set, the save chain uploads it before
     * any file.
     */
    private String coverPath;
    /**
     * Cover reference sent to updateManuscript: the server's cover after loading, replaced by the
     * upload result in postCoverFileSuccess.
     */
    private String coverUrl;
    /**
     * Position in pickedPaths of the file currently being uploaded.
     */
    private int uploadIndex = 0;
    /**
     * Handle of the latest upload request, kept so dismissing the progress dialog or destroying
     * the activity can cancel it.
     */
    private UploadCallback uploadCall;
    private int dialogStyle = R.style.QMUI_Dialog;

    public ProgressDialog progressDialog;
    private String[] typeNames;
    private List<TypeListResp.DataBean.TypesBean> typeList;
    /**
     * Scratch values set on each showPicker call; -1 means no row is preselected.
     */
    int checkedIndex = -1;
    /**
     * Selected rows in typeList and departmentList, -1 until the user chooses one or one is
     * matched against the loaded detail.
     */
    private int classifyIndex = -1;
    private int departmentIndex = -1;
    private String typeId;
    private String departmentId;
    private String manuscriptId;
    public QMUITipDialog tipDialog;
    /**
     * HTML body; it starts empty, so validateInput rejects a save until the detail or the
     * rich-text editor supplies it.
     */
    private String content = "";
    String[] pickerItems;

    private String[] departmentNames;
    private List<DepartmentListResp.DataBean.ListBean> departmentList;

    /**
     * Builds a horizontal bar out of 100 with the percentage text hidden by the null format.
     * Touching outside can't dismiss it, so a stray tap doesn't trigger the dismiss listener and
     * cancel the upload.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("上传中");
        progressDialog.setProgressPercentFormat(null);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        // Any dismissal, including the one in updateManuscriptSuccess, cancels the current upload
        // request.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (uploadCall != null) {
                    uploadCall.cancelReq();
                }
            }
        });
    }

    /**
     * Menu position selects the picker and request code: 0 is the video picker (1024), 1 a single
     * image with camera (2048), and 2 and 3 open ShowFileItemActivity with type 0 (3096) or type 1
     * (4000). onActivityResult handles each code.
     */
    private void showPickMenu() {
        String[] items = new String[]{"视频", "图片", "音频", "稿件"};
        new QMUIDialog.MenuDialogBuilder(this)
                .addItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                BoxingConfig videoConfig = new BoxingConfig(BoxingConfig.Mode.VIDEO)
                                        .needGif();
                                Boxing.of(videoConfig)
                                        .withIntent(ManuscriptEditActivity.this, BoxingActivity.class)
                                        .start(ManuscriptEditActivity.this, 1024);
                                break;
                            case 1:
                                Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                                        .needCamera(R.drawable.ic_camera)
                                        .needGif())
                                        .withIntent(ManuscriptEditActivity.this, BoxingActivity.class).start(ManuscriptEditActivity.this, 2048);
                                break;
                            case 2:
                                startActivityForResult(new Intent(ManuscriptEditActivity.this, ShowFileItemActivity.class)
                                        .putExtra("type", 0), 3096);
                                break;
                            case 3:
                                startActivityForResult(new Intent(ManuscriptEditActivity.this, ShowFileItemActivity.class)
                                        .putExtra("type", 1), 4000);
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .create(dialogStyle)
                .show();
    }

    /**
     * Opens a single-choice list for the tapped field, preselecting its stored index. It does
     * nothing until qryTypeListSuccess sets typeNames; that also gates the department list, since
     * departments load before types.
     */
    private void showPicker(View view) {
        if (typeNames != null) {
            switch (view.getId()) {
                case R.id.tv_classify:
                    checkedIndex = classifyIndex;
                    pickerItems = typeNames;
                    break;
                case R.id.tv_department:
                    checkedIndex = departmentIndex;
                    pickerItems = departmentNames;
                    break;
            }
            new QMUIDialog.CheckableDialogBuilder(this)
                    .setCheckedIndex(checkedIndex)
                    .addItems(pickerItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The chosen row maps straight into typeList or departmentList because
                            // the name arrays were built in the same order; picking row 2, for
                            // example, stores typeList.get(2).getId().
                            switch (view.getId()) {
                                case R.id.tv_classify:
                                    classifyIndex = which;
                                    typeId = typeList.get(which).getId();
                                    tvClassify.setText(typeNames[which]);
                                    break;
                                case R.id.tv_department:
                                    departmentIndex = which;
                                    departmentId = departmentList.get(which).getDepartment_id();
                                    tv_department.setText(departmentNames[which]);
                                    break;
                            }
                            dialog.dismiss();
                        }
                    })
                    .create(dialogStyle)
                    .show();
        }
    }

    /**
     * Checks the trimmed title, then content, department and type, showing a toast for the first
     * empty one and stopping there.
     */
    private boolean validateInput() {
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_manuscript;
    }

    @NonNull
    @Override
    public ManuscriptEditPresenter createPresenter() {
        return new ManuscriptEditPresenter();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Starts the load chain: the departments' success handler requests types, and the types'
        // handler requests the detail.
        getPresenter().qryDepartmentList();
    }

    @Override
    protected String initView() {
        StatusBarHelper.assistActivity(this);
        toolbar.setTitleName("编辑文稿");
        tv_publish.setText("保存");

        // This id is used both for the detail query and for the update.
        manuscriptId = getIntent().getStringExtra("id");
        initTipDialog();
        initProgressDialog();
        rv_pickFile.setAdapter(adapter = new PickFileAdapter(this));
        adapter.setOnItemClickListener(new PickFileAdapter.OnPickActionListener() {
            @Override
            public void onAddClick() {
                showPickMenu();
            }

            @Override
            public void onItemRemoveClick(int position) {
                // Removes only the first match from each list. A server file dropped from
                // uploadedPaths leaves files. A local pick dropped from pickedPaths is no
                // longer uploaded.
                String filePath = pickFiles.get(position).getFilePath();
                pickFiles.remove(position);
                for (int i = 0; i < uploadedPaths.size(); i++) {
                    String path = uploadedPaths.get(i);
                    if (filePath.equals(path)) {
                        uploadedPaths.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < pickedPaths.size(); i++) {
                    String path = pickedPaths.get(i);
                    if (filePath.equals(path)) {
                        pickedPaths.remove(i);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on requestCode only and skips a null Intent, so a picker that returns no data
        // changes nothing; each branch uses the first returned item.
        if (data != null) {
            if (requestCode == 1000) {
                List<BaseMedia> medias = Boxing.getResult(data);
                BaseMedia baseMedia = medias.get(0);
                // Non-image results are dropped. compress returns true on success, and only then
                // is EXIF stripped; the compressed path is used in both cases.
                if (!(baseMedia instanceof ImageMedia)) {
                    return;
                }
                ImageMedia media = (ImageMedia) baseMedia;
                if (media.compress(new ImageCompressor(this))) {
                    media.removeExif();
                }
                // Only the local path is stored here; the upload happens when saving.
                this.coverPath = media.getCompressPath();
                Glide.with(ManuscriptEditActivity.this)
                        .load(media.getCompressPath())
                        .into(iv_cover);
            } else if (requestCode == 2048) {
                List<BaseMedia> medias = Boxing.getResult(data);
                BaseMedia baseMedia = medias.get(0);
                if (!(baseMedia instanceof ImageMedia)) {
                    return;
                }
                ImageMedia media = (ImageMedia) baseMedia;
                if (media.compress(new ImageCompressor(this))) {
                    media.removeExif();
                }
                // Each pick goes into two lists: pickedPaths for upload and pickFiles for display.
                this.pickedPaths.add(media.getCompressPath());
                this.pickFiles.add(new PickFileBean(media.getCompressPath()));
                this.adapter.setData(pickFiles);
            } else if (requestCode == 1024) {
                // Videos are not compressed; the original path is queued as picked.
                List<BaseMedia> medias = Boxing.getResult(data);
                BaseMedia media = medias.get(0);
                this.pickedPaths.add(media.getPath());
                this.pickFiles.add(new PickFileBean(media.getPath()));
                this.adapter.setData(pickFiles);
            } else if (requestCode == 3096) {
                // ShowFileItemActivity returns the chosen file in the "path" extra.
                String path = data.getStringExtra("path");
                this.pickedPaths.add(path);
                this.pickFiles.add(new PickFileBean(path));
                this.adapter.setData(pickFiles);
            } else if (requestCode == 4000) {
                String path = data.getStringExtra("path");
                this.pickedPaths.add(path);
                this.pickFiles.add(new PickFileBean(path));
                this.adapter.setData(pickFiles);
            } else if (requestCode == 5555) {
                // The rich-text editor's result replaces the whole content and re-renders the
                // preview.
                this.content = data.getStringExtra("HTML_RESULT_VALUE");
                loadWebContent(web_content, content);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending upload so it doesn't outlive the activity.
        if (uploadCall != null) {
            uploadCall.cancelReq();
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_publish, R.id.tv_classify, R.id.iv_cover, R.id.tv_department, R.id.web_mask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the rich-text editor seeded with the current HTML; the edited text comes back
            // under code 5555.
            case R.id.web_mask:
                startActivityForResult(new Intent(this, RichTextEditActivity.class)
                        .putExtra("content", content), 5555);
                break;
            case R.id.tv_classify:
            case R.id.tv_department:
                showPicker(view);
                break;
            case R.id.iv_cover:
                Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                        .needCamera(R.drawable.ic_camera)
                        .needGif())
                        .withIntent(this, BoxingActivity.class).start(ManuscriptEditActivity.this, 1000);
                break;
            case R.id.tv_publish:
                if (!validateInput()) {
                    return;
                }
                getPresenter().uploadCount = 1;
                // postFileSuccess merged the previous attempt's results into uploadedPaths.
                // pickedPaths is uploaded again, so those results are removed here to keep
                // files from listing them twice.
                for (int i = 0; i < batchUploaded.size(); i++) {
                    if (uploadedPaths.contains(batchUploaded.get(i))) {
                        uploadedPaths.remove(batchUploaded.get(i));
                    }
                }
                batchUploaded.clear();
                // The dialog stays up across the whole chain and is dismissed in
                // updateManuscriptSuccess.
                progressDialog.show();
                // Upload chain: cover first, then each picked file, then save the manuscript.
                if (!TextUtils.isEmpty(coverPath)) {
                    // With a new cover, it is uploaded first with 0 as the second argument, and
                    // the chain continues in postCoverFileSuccess.
                    uploadCall = getPresenter().postFile(coverPath, 0);
                } else if (!pickedPaths.isEmpty()) {
                    uploadIndex = 0;
                    uploadCall = getPresenter().postFile(pickedPaths.get(uploadIndex), 1);
                } else {
                    // Nothing new to upload, so it saves at once with the current coverUrl and
                    // uploadedPaths.
                    String title = etTitle.getText().toString().trim();
                    String column = et_play_colomn.getText().toString().trim();
                    String play_time = et_play_time.getText().toString().trim();
                    String play_talk_time = et_play_talk_time.getText().toString().trim();
                    String speed = et_talk_speed.getText().toString().trim();
                    String participant = et_participant.getText().toString().trim();
                    String files = ListUtils.listToString(uploadedPaths, ',');
                    getPresenter().updateManuscript(manuscriptId, departmentId, typeId, coverUrl, title, content, column, play_time, play_talk_time, speed, participant, files);
                }
                break;
        }
    }

    /**
     * Runs after the cover upload. It stores the returned reference as coverUrl, then uploads
     * pickedPaths from index 0, or saves directly if nothing was picked.
     */
    public void postCoverFileSuccess(String url) {
        this.coverUrl = url;
        if (!pickedPaths.isEmpty()) {
            uploadIndex = 0;
            uploadCall = getPresenter().postFile(pickedPaths.get(uploadIndex), 1);
        } else {
            String title = etTitle.getText().toString().trim();
            String column = et_play_colomn.getText().toString().trim();
            String play_time = et_play_time.getText().toString().trim();
            String play_talk_time = et_play_talk_time.getText().toString().trim();
            String speed = et_talk_speed.getText().toString().trim();
            String participant = et_participant.getText().toString().trim();
            String files = ListUtils.listToString(uploadedPaths, ',');

            getPresenter().updateManuscript(manuscriptId, departmentId, typeId, coverUrl, title, content, column, play_time, play_talk_time, speed, participant, files);
        }

    }

    /**
     * Records each file's server reference and advances uploadIndex. While files remain it uploads
     * the next one; otherwise it merges the batch into uploadedPaths and saves. Example: with
     * pickedPaths [a, b] and server files [s], uploading a then b gives batchUploaded [ua, ub],
     * and files is built from [s, ua, ub] with ',' as separator.
     */
    public void postFileSuccess(String path) {
        this.batchUploaded.add(path);
        this.uploadIndex++;
        if (this.uploadIndex < pickedPaths.size()) {
            uploadCall = getPresenter().postFile(pickedPaths.get(uploadIndex), 1);
        } else {
            uploadedPaths.addAll(batchUploaded);
            String title = etTitle.getText().toString().trim();
            String column = et_play_colomn.getText().toString().trim();
            String play_time = et_play_time.getText().toString().trim();
            String play_talk_time = et_play_talk_time.getText().toString().trim();
            String speed = et_talk_speed.getText().toString().trim();
            String participant = et_participant.getText().toString().trim();
            String files = ListUtils.listToString(uploadedPaths, ',');
            getPresenter().updateManuscript(manuscriptId, departmentId, typeId, coverUrl, title, content, column, play_time, play_talk_time, speed, participant, files);
        }
    }

    /**
     * Builds departmentNames in list order, so a picker row index is also an index into
     * departmentList, then requests the type list.
     */
    public void qryDepartmentListSuccess(List<DepartmentListResp.DataBean.ListBean> data) {
        departmentList = data;
        departmentNames = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            departmentNames[i] = data.get(i).getName();
        }
        getPresenter().qryTypeList();
    }

    /**
     * Needs departmentList and typeList already set, which the load chain ensures by requesting
     * the detail only from qryTypeListSuccess. Matching ids preselect the picker rows; with no
     * match the ids keep their earlier values, and if they are empty validateInput blocks the
     * save.
     */
    public void qryManuscriptDetailSuccess(ManuscriptEditDetailResp.DataBean data) {
        this.content = data.getContent();
        for (int i = 0; i < departmentList.size(); i++) {
            if (departmentList.get(i).getDepartment_id().equals(data.getDepartment_id())) {
                this.departmentId = departmentList.get(i).getDepartment_id();
                this.departmentIndex = i;
                break;
            }
        }
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).getId().equals(data.getType_id())) {
                this.typeId = typeList.get(i).getId();
                this.classifyIndex = i;
                break;
            }
        }
        ImageLoader.loadImage0(this, data.getCover(), this.iv_cover);
        for (int i = 0; i < data.getFiles().size(); i++) {
            pickFiles.add(new PickFileBean(data.getFiles().get(i)));
        }
        adapter.setData(pickFiles);
        // uploadedPaths now refers to the detail's file list, which the save sends as the files
        // field.
        uploadedPaths = data.getFiles();
        coverUrl = data.getCover();
        etTitle.setText(data.getTitle());
        loadWebContent(web_content, data.getContent());
        tvClassify.setText(data.getType_name());
        tv_department.setText(data.getDepartment_name());
        et_play_colomn.setText(data.getColumn());
        et_play_time.setText(data.getQuasi_sowing_time());
        et_play_talk_time.setText(data.getOral_seeding_time());
        et_talk_speed.setText(data.getSpeed_set());
        et_participant.setText(data.getPartake_u_ids());
    }

    /**
     * Building typeNames lets showPicker start responding; the detail is requested only after both
     * lists are stored.
     */
    public void qryTypeListSuccess(List<TypeListResp.DataBean.TypesBean> data) {
        typeList = data;
        typeNames = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            typeNames[i] = data.get(i).getName();
        }
        getPresenter().qryManuscriptDetail(manuscriptId);
    }

    /**
     * Dismissing runs the dismiss listener, which calls cancelReq on the last upload handle before
     * the activity finishes.
     */
    public void updateManuscriptSuccess() {
        progressDialog.dismiss();
        ToastUtils.showShort("编辑成功");
        finish();
    }
}
