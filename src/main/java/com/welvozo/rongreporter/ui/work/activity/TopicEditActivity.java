/*
 * Loads an existing topic and lets the user edit its title, rich-text content, category,
 * department, contact details, cover and attached files, then saves it. On start, three presenter
 * requests run in a chain: the department list, then the type list, then the topic detail, each
 * started from the previous success callback. Saving uploads the cover first if one was picked,
 * then each pending local file one at a time, then sends the update. The update carries the server
 * file names. pickFiles, localFilePaths, uploadedFiles and batchUploaded are shared by the picker
 * results, the remove action and the upload callbacks. Dismissing the progress dialog cancels the
 * current upload.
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
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.welvozo.rongreporter.bean.other.PickFileBean;
import com.welvozo.rongreporter.bean.resp.ClueEditDetailResp;
import com.welvozo.rongreporter.bean.resp.DepartmentListResp;
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.common.ListUtils;
import com.welvozo.rongreporter.common.StatusBarHelper;
import com.welvozo.rongreporter.ui.mvp.RichTextEditActivity;
import com.welvozo.rongreporter.ui.work.PickFileAdapter;
import com.welvozo.rongreporter.ui.work.presenter.TopicEditPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

public class TopicEditActivity extends BaseActivity<TopicEditActivity, TopicEditPresenter> {


    @BindView(R.id.rv_pickFile)
    RecyclerView rv_pickFile;


    private PickFileAdapter fileAdapter;

    /**
     * Backs the file grid. It holds both server file names from the detail and local paths picked
     * in this session, and removal is by index into this list.
     */
    List<PickFileBean> pickFiles = new ArrayList<>();
    List<String> localFilePaths = new ArrayList<>();//手机上待上传的文件地址
    /**
     * Replaced by the detail's file list in qryTopicDetailSuccess. It is joined with ',' as the
     * file field of the update request.
     */
    List<String> uploadedFiles = new ArrayList<>();//已在后台的文件名
    /**
     * Server names returned during the current save. They join uploadedFiles only after the last
     * file succeeds. At the next save, any of them already in uploadedFiles are dropped first, so
     * a save that re-uploads every path in localFilePaths does not keep the earlier batch's names
     * as well.
     */
    List<String> batchUploaded = new ArrayList<>();
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    /**
     * Compressed local path of a newly picked cover. When it is non-empty, saving uploads it
     * before any other file.
     */
    private String coverPath;

    @BindView(R.id.tv_department)
    TextView tv_department;

    public QMUITipDialog tipDialog;

    public ProgressDialog progressDialog;

    private int dialogStyle = R.style.QMUI_Dialog;
    /**
     * Row preselected in the checkable dialog, copied from typeIndex or departmentIndex. -1 means
     * no row is checked.
     */
    int checkedIndex = -1;
    private String[] typeNames;
    private String typeId;
    private int typeIndex = -1;
    private List<TypeListResp.DataBean.TypesBean> typeList;
    private String[] departmentNames;
    private List<DepartmentListResp.DataBean.ListBean> departmentList;
    private String departmentId;
    private int departmentIndex = -1;
    private String topicId;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.web_content)
    WebView web_content;
    @BindView(R.id.tv_classify)
    TextView tvClassify;
    @BindView(R.id.et_contact_user_name)
    EditText etContactUserName;
    @BindView(R.id.et_contact_user_phone)
    EditText etContactUserPhone;
    @BindView(R.id.et_contact_user_address)
    EditText etContactUserAddress;
    /**
     * Cover value sent in the update. It starts as the detail's cover and is replaced by the
     * server result in postCoverFileSuccess.
     */
    private String coverUrl;
    String[] options;
    /**
     * Position in localFilePaths of the file being uploaded now.
     */
    private int uploadIndex = 0;
    /**
     * Handle of the latest postFile call. It is cancelled when the progress dialog is dismissed or
     * the activity is destroyed.
     */
    private UploadCallback uploadRequest;
    private ClueEditDetailResp.DataBean topicDetail;
    /**
     * HTML body. It is empty until the detail loads or the editor returns, and checkInput rejects
     * it while it is empty.
     */
    private String content = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_edit;
    }

    @Override
    @NonNull
    public TopicEditPresenter createPresenter() {
        return new TopicEditPresenter();
    }

    @Override
    protected void initListener() {

    }


    @Override
    protected void initData() {
        // Starts the load chain. The detail is requested last because matching it needs both
        // departmentList and typeList.
        getPresenter().qryDepartmentList();
    }

    @Override
    protected String initView() {
        StatusBarHelper.assistActivity(this);
        // The topic id is read from the "id" extra and used for both the detail query and the
        // update.
        topicId = getIntent().getStringExtra("id");
        initTipDialog();
        initProgressDialog();
        rv_pickFile.setAdapter(fileAdapter = new PickFileAdapter(this));
        fileAdapter.setOnItemClickListener(new PickFileAdapter.OnPickActionListener() {
            @Override
            public void onAddClick() {
                showFileTypeDialog();
            }

            @Override
            public void onItemRemoveClick(int position) {
                //删除时读取对应的文件路径
                String filePath = pickFiles.get(position).getFilePath();
                pickFiles.remove(position);
                //遍历uploaded，判断文件路径是否在里面，在里面就删除
                for (int j = 0; j < uploadedFiles.size(); j++) {
                    // Matches by string equality and removes only the first match. A server name
                    // is found in uploadedFiles, and a path picked in this session is found in
                    // localFilePaths.
                    if (filePath.equals(uploadedFiles.get(j))) {
                        uploadedFiles.remove(j);
                        break;
                    }
                }
                //遍历本地待上传的文件路径，判断文件路径是否在里面，在里面就删除
                for (int i = 0; i < localFilePaths.size(); i++) {
                    if (filePath.equals(localFilePaths.get(i))) {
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
        // Horizontal bar scaled 0 to 100. Passing null as the percent format removes the percent
        // label.
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("上传中");
        progressDialog.setProgressPercentFormat(null);
        // Touches outside do not close it, so it closes through the back key or from code. Either
        // way the dismiss listener below runs.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        // Runs on every dismiss, including the one in updateTopicSuccess.
        progressDialog.setOnDismissListener(dialog -> {
            //关闭进度框时取消正在进行的上传
            if (uploadRequest != null) {
                uploadRequest.cancelReq();
            }
        });

    }

    public void initTipDialog() {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中...")
                .create();
    }

    private void showFileTypeDialog() {
        // Request codes are 1024 for video, 2048 for image, 3096 for audio (ShowFileItemActivity
        // type 0) and 4000 for manuscripts (type 1). onActivityResult handles each code.
        String[] options = new String[]{"视频", "图片", "音频", "稿件"};
        new QMUIDialog.MenuDialogBuilder(this)
                .addItems(options, (dialog, index) -> {
                    switch (index) {
                        case 0://视频
                            BoxingConfig videoConfig = new BoxingConfig(BoxingConfig.Mode.VIDEO)
                                    .needGif();
                            Boxing.of(videoConfig).withIntent(this, BoxingActivity.class).start(this, 1024);
                            break;
                        case 1://图片
                            BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                                    .needCamera(R.drawable.ic_camera)
                                    .needGif();
                            Boxing.of(singleImgConfig).withIntent(this, BoxingActivity.class).start(this, 2048);
                            break;
                        case 2://音频
                            startActivityForResult(new Intent(this, ShowFileItemActivity.class).putExtra("type", 0), 3096);
                            break;
                        case 3:
                            startActivityForResult(new Intent(this, ShowFileItemActivity.class).putExtra("type", 1), 4000);
                            break;
                        default:
                            break;
                    }
                    dialog.dismiss();
                })
                .create(dialogStyle)
                .show();
    }


    private void showOptionDialog(View view) {
        // departmentNames is built before typeNames, so a null typeNames means the lists have not
        // arrived yet. Tapping either field then does nothing.
        if (typeNames == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_classify:
                checkedIndex = typeIndex;
                options = typeNames;
                break;
            case R.id.tv_department:
                checkedIndex = departmentIndex;
                options = departmentNames;
                break;
            default:
                break;
        }

        new QMUIDialog.CheckableDialogBuilder(this).setCheckedIndex(checkedIndex)
                .addItems(options, (dialog, index) -> {
                    switch (view.getId()) {
                        case R.id.tv_classify:
                            typeIndex = index;
                            typeId = typeList.get(index).getId();
                            tvClassify.setText(typeNames[index]);
                            break;
                        case R.id.tv_department:
                            departmentIndex = index;
                            departmentId = departmentList.get(index).getDepartment_id();
                            tv_department.setText(departmentNames[index]);
                            break;
                        default:
                            break;
                    }
                    dialog.dismiss();
                })
                .create(dialogStyle).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an Intent are ignored.
        if (data == null) return;
        if (requestCode == 2048) {
            // Only the first picked item is used. A non-image result is dropped.
            BaseMedia baseMedia = Boxing.getResult(data).get(0);
            if (baseMedia instanceof ImageMedia) {
                ImageMedia imageMedia = (ImageMedia) baseMedia;
                // EXIF data is removed only when compression reports success.
                if (imageMedia.compress(new ImageCompressor(this))) {
                    // remove exif info
                    imageMedia.removeExif();
                }
            } else {
                return;
            }
            // The compressed path goes into both the pending uploads and the grid.
            localFilePaths.add(((ImageMedia) baseMedia).getCompressPath());


            pickFiles.add(new PickFileBean(((ImageMedia) baseMedia).getCompressPath()));
            fileAdapter.setData(pickFiles);
        } else if (requestCode == 1024) {
            // Videos are added by their original path with no compression.
            BaseMedia videoMedia = Boxing.getResult(data).get(0);

            localFilePaths.add(videoMedia.getPath());

            pickFiles.add(new PickFileBean(videoMedia.getPath()));
            fileAdapter.setData(pickFiles);
        } else if (requestCode == 1000) {
            // Cover pick with request code 1000. It only sets coverPath and the preview, and
            // touches neither file list.
            BaseMedia baseMedia = Boxing.getResult(data).get(0);
            if (baseMedia instanceof ImageMedia) {
                ImageMedia imageMedia = (ImageMedia) baseMedia;
                if (imageMedia.compress(new ImageCompressor(this))) {
                    // remove exif info
                    imageMedia.removeExif();
                }
            } else {
                return;
            }
            this.coverPath = ((ImageMedia) baseMedia).getCompressPath();
            Glide.with(this).load(((ImageMedia) baseMedia).getCompressPath()).into(ivCover);
        } else if (requestCode == 3096) {
            // Audio and manuscript pickers return the chosen file in the "path" extra.
            String filePath = data.getStringExtra("path");
            localFilePaths.add(filePath);
            pickFiles.add(new PickFileBean(filePath));
            fileAdapter.setData(pickFiles);
        } else if (requestCode == 4000) {
            String filePath = data.getStringExtra("path");
            localFilePaths.add(filePath);
            pickFiles.add(new PickFileBean(filePath));
            fileAdapter.setData(pickFiles);
        } else if (requestCode == 5555) {
            //调用html编辑返回值，向页面赋值
            content = data.getStringExtra("HTML_RESULT_VALUE");
            loadWebContent(web_content, content);
        }
    }

    @Override
    protected void onDestroy() {
        if (uploadRequest != null) {
            uploadRequest.cancelReq();
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_save, R.id.iv_cover, R.id.tv_department, R.id.tv_classify, R.id.web_mask,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cover:
                BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                        .needCamera(R.drawable.ic_camera)
                        .needGif();
                Boxing.of(singleImgConfig).withIntent(this, BoxingActivity.class).start(this, 1000);
                break;
            case R.id.tv_classify:
            case R.id.tv_department:
                showOptionDialog(view);
                break;
            case R.id.tv_save:
                // Stops before any upload if a required field is empty.
                if (!checkInput())return;
                getPresenter().uploadCount = 1;
                //删除已经上传过，现在删掉的文件
                for (int i = 0; i < batchUploaded.size(); i++) {
                    if (uploadedFiles.contains(batchUploaded.get(i))) {
                        uploadedFiles.remove(batchUploaded.get(i));
                    }
                }
                batchUploaded.clear();

                // Order of a save: postFile(cover, 0), then postCoverFileSuccess, then
                // postFile(local, 1) for each file through postFileSuccess, then updateTopic, then
                // updateTopicSuccess. For example, with a cover and two local files there are
                // three uploads, then one update. The second argument is 0 for the cover and 1 for
                // attachments.
                progressDialog.show();
                if (!TextUtils.isEmpty(coverPath)) {//先上传封面图片
                    uploadRequest = getPresenter().postFile(coverPath, 0);
                } else if (!localFilePaths.isEmpty()) {
                    uploadIndex = 0;
                    uploadRequest = getPresenter().postFile(localFilePaths.get(uploadIndex), 1);
                } else {
                    //更新选题内容
                    String title = etTitle.getText().toString().trim();
                    String contactName = etContactUserName.getText().toString().trim();
                    String contactPhone = etContactUserPhone.getText().toString().trim();
                    String contactAddress = etContactUserAddress.getText().toString().trim();
                    String filePaths = ListUtils.listToString(uploadedFiles, ',');
                    getPresenter().updateTopic(topicId, departmentId, typeId, coverUrl, title,
                            content, contactName, contactPhone, contactAddress, filePaths);
                }
                break;
            case R.id.web_mask:
                // The rich-text editor receives the current content and returns the edited HTML
                // under request code 5555.
                startActivityForResult(new Intent(TopicEditActivity.this, RichTextEditActivity.class)
                        .putExtra("content", content), 5555);
                break;
        }
    }

    /**
     * Checks title, content, department and type in that order. The first failure shows a toast
     * and returns false. The contact fields are optional.
     */
    private boolean checkInput() {
        String title = etTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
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

    /**
     * Stores the server's cover value, then continues with the local files, or sends the update
     * straight away when there are none.
     */
    public void postCoverFileSuccess(String filePath) {
        this.coverUrl = filePath;
        if (!localFilePaths.isEmpty()) {
            uploadIndex = 0;
            uploadRequest = getPresenter().postFile(localFilePaths.get(uploadIndex), 1);
        } else {
            //更新选题内容
            String title = etTitle.getText().toString().trim();
            String contactName = etContactUserName.getText().toString().trim();
            String contactPhone = etContactUserPhone.getText().toString().trim();
            String contactAddress = etContactUserAddress.getText().toString().trim();
            String filePaths = ListUtils.listToString(uploadedFiles, ',');
            getPresenter().updateTopic(topicId, departmentId, typeId, coverUrl, title,
                    content, contactName, contactPhone, contactAddress, filePaths);
        }
    }

    /**
     * Advances through localFilePaths. With two files, the first success sets uploadIndex to 1 and
     * uploads the second. The second success sets it to 2, which is not less than 2, so the batch
     * is merged and the update is sent. batchUploaded is cleared only when the next save starts.
     */
    public void postFileSuccess(String filePath) {
        batchUploaded.add(filePath);

        uploadIndex++;
        if (uploadIndex < localFilePaths.size()) {
            uploadRequest = getPresenter().postFile(localFilePaths.get(uploadIndex), 1);
        } else {
            uploadedFiles.addAll(batchUploaded);
            //更新选题内容
            String title = etTitle.getText().toString().trim();
            String contactName = etContactUserName.getText().toString().trim();
            String contactPhone = etContactUserPhone.getText().toString().trim();
            String contactAddress = etContactUserAddress.getText().toString().trim();
            String filePaths = ListUtils.listToString(uploadedFiles, ',');
            getPresenter().updateTopic(topicId, departmentId, typeId, coverUrl, title,
                    content, contactName, contactPhone, contactAddress, filePaths);
        }
    }

    public void qryDepartmentListSuccess(List<DepartmentListResp.DataBean.ListBean> list) {
        this.departmentList = list;


        // Builds a names array parallel to list. An empty list gives an empty array, so the dialog
        // shows no rows.
        departmentNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            departmentNames[i] = list.get(i).getName();
        }

        // The next step of the load chain.
        getPresenter().qryTypeList();
    }

    public void qryTopicDetailSuccess(ClueEditDetailResp.DataBean dataBean) {
        topicDetail = dataBean;
        content = topicDetail.getContent();

        // Both lists are already set when this runs, because the detail is requested only from
        // qryTypeListSuccess. If no entry matches, the id stays null and the index stays -1, so
        // checkInput blocks saving until the user picks one. The labels below still show the
        // detail's names.
        for (int i = 0; i < departmentList.size(); i++) {
            if (departmentList.get(i).getDepartment_id().equals(dataBean.getDepartment_id())) {
                departmentId = departmentList.get(i).getDepartment_id();
                departmentIndex = i;
                break;
            }
        }
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).getId().equals(dataBean.getType_id())) {
                typeId = typeList.get(i).getId();
                typeIndex = i;
                break;
            }
        }
        ImageLoader.loadImage0(this, dataBean.getCover(), ivCover);
        // Server files are added to the grid next to any local picks, and uploadedFiles takes the
        // list returned by getFiles().
        for (int i = 0; i < dataBean.getFiles().size(); i++) {
            pickFiles.add(new PickFileBean(dataBean.getFiles().get(i)));
        }
        fileAdapter.setData(pickFiles);
        uploadedFiles = dataBean.getFiles();
        coverUrl = dataBean.getCover();

        etTitle.setText(topicDetail.getTitle());
        loadWebContent(web_content, content);

        tvClassify.setText(dataBean.getType_name());
        tv_department.setText(dataBean.getDepartment_name());
        etContactUserName.setText(dataBean.getContact_user_name());
        etContactUserPhone.setText(dataBean.getContact_user_phone());
        etContactUserAddress.setText(dataBean.getContact_user_address());

    }

    public void qryTypeListSuccess(List<TypeListResp.DataBean.TypesBean> typesBeans) {
        this.typeList = typesBeans;
        // Built in list order so that a dialog row index maps back into typeList.
        typeNames = new String[typesBeans.size()];
        for (int i = 0; i < typesBeans.size(); i++) {
            typeNames[i] = typesBeans.get(i).getName();
        }
        // Last step of the load chain. The topic id comes from the launching Intent.
        getPresenter().qryTopicDetail(topicId);
    }

    public void updateTopicSuccess() {
        // This dismiss also triggers the listener, which calls cancelReq on the last upload handle
        // if one exists.
        progressDialog.dismiss();
        ToastUtils.showShort("更新成功");
        finish();
    }
}
