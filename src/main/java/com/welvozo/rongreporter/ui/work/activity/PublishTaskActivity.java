/*
 * Screen for publishing a task: the user fills in title, rich-text content, cover, category,
 * department, assignee, optional contact and live-stream fields, and attaches files. The activity
 * then uploads everything and submits it through PublishTaskPresenter. initData asks the presenter
 * for the type, department and live lists, and their qry*Success callbacks fill the name arrays
 * used by the single-choice dialogs. Pickers return through onActivityResult, which appends local
 * paths to filePaths and pickFiles. Publishing is a strict sequence: checkInput, then the cover
 * upload, then postCoverFileSuccess and postFileSuccess upload each file one at a time, and after
 * the last URL the task is posted and postTaskSuccess closes the screen.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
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
import com.welvozo.rongreporter.bean.resp.DesignateUserListResp;
import com.welvozo.rongreporter.bean.resp.LiveListResp;
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.common.ListUtils;
import com.welvozo.rongreporter.common.StatusBarHelper;
import com.welvozo.rongreporter.custom.MyToolbar;
import com.welvozo.rongreporter.ui.mvp.RichTextEditActivity;
import com.welvozo.rongreporter.ui.work.PickFileAdapter;
import com.welvozo.rongreporter.ui.work.presenter.PublishTaskPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

public class PublishTaskActivity extends BaseActivity<PublishTaskActivity, PublishTaskPresenter> {
    @BindView(R.id.et_contact_user_address)
    EditText etContactUserAddress;
    @BindView(R.id.et_contact_user_name)
    EditText etContactUserName;
    @BindView(R.id.et_contact_user_phone)
    EditText etContactUserPhone;
    @BindView(R.id.et_live_address)
    EditText etLiveAddress;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.rv_pickFile)
    RecyclerView rv_pickFile;
    @BindView(R.id.tv_classify)
    TextView tvClassify;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_select_man)
    TextView tvSelectMan;
    @BindView(R.id.cb_live)
    CheckBox cbLive;
    @BindView(R.id.toolbar)
    MyToolbar toolbar;
    @BindView(com.yalantis.ucrop.R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.web_content)
    WebView web_content;
    private PickFileAdapter pickFileAdapter;

    /**
     * Entries shown in the attachment list; each pick appends to both this list and filePaths, so
     * the two stay in the same order.
     */
    List<PickFileBean> pickFiles = new ArrayList<>();
    /**
     * Upload order follows this list, and uploadIndex points into it while publishing.
     */
    List<String> filePaths = new ArrayList<>();//所要上传文件的集合
    /**
     * Filled in upload order by postFileSuccess and cleared at each publish tap, so a retry does
     * not repeat URLs.
     */
    List<String> uploadedPaths = new ArrayList<>();//已上传文件返回的地址集合

    /**
     * Horizontal progress dialog shown for the whole upload-and-post sequence; dismissing it
     * cancels the current upload request.
     */
    public ProgressDialog uploadDialog;
    private List<TypeListResp.DataBean.TypesBean> typeList;
    /**
     * typeNames[i] is the name of typeList.get(i); the department, user and live arrays follow the
     * same index rule.
     */
    private String[] typeNames;
    /**
     * Set only from the category dialog; if it is still empty, checkInput stops the publish.
     */
    private String typeId;
    private List<DepartmentListResp.DataBean.ListBean> departmentList;
    private String[] departmentNames;
    private String departmentId;
    private List<DesignateUserListResp.DataBean.ListBean> userList;//用户列表
    private String selectedUserId;//选择的用户ID
    private List<LiveListResp.DataBean.ListBean> liveList;
    private String[] liveTitles;
    /**
     * The array shown by the picker currently open, chosen per tapped view in showOptionDialog.
     */
    private String[] currentItems;
    private int dialogStyle = R.style.QMUI_Dialog;
    /**
     * Copied from the tapped field's own index each time a picker opens, so the last choice is
     * shown as checked.
     */
    private int checkedIndex = -1;
    private int uploadIndex = 0;//上传文件计数
    /**
     * Handle to the most recent upload request, replaced at each postFile call, so dismissing the
     * dialog or destroying the activity cancels the one in flight.
     */
    private UploadCallback uploadCall;
    /**
     * Local compressed path of the cover; checkInput requires it and it is uploaded before any
     * attachment.
     */
    private String coverPath;
    /**
     * Server URL returned for the cover, passed to postTask.
     */
    private String coverUrl;
    /**
     * Positions chosen in the live, type, department and user arrays; -1 means nothing has been
     * chosen in this activity yet.
     */
    private int liveIndex = -1;
    private int typeIndex = -1;
    private int departmentIndex = -1;
    private int userIndex = -1;
    public QMUITipDialog tipDialog;

    @Override
    protected void initData() {
        // The three lists load independently; the assignee list is not fetched here but per
        // department in showOptionDialog.
        getPresenter().qryTypeList();
        getPresenter().qryDepartmentList();
        getPresenter().qryLiveList();
    }

    @Override
    protected void initListener() {
        cbLive.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                // Unchecking forgets the chosen stream and clears the field, because the submit
                // code still reads etLiveAddress even when it is hidden.
                liveIndex = -1;
                etLiveAddress.setText("");
            }
            etLiveAddress.setVisibility(isChecked?View.VISIBLE:View.GONE);
            // Posted so the scroll runs after the visibility change has been laid out, bringing
            // the revealed field into view.
            scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));

        });
    }

    @Override
    protected String initView() {
        StatusBarHelper.assistActivity(this);
        toolbar.setTitleName("发布任务");
        initTipDialog();
        initUploadDialog();
        // The adapter is kept in a field because onActivityResult hands pickFiles to it after
        // every pick.
        rv_pickFile.setAdapter(pickFileAdapter = new PickFileAdapter(this));
        pickFileAdapter.setOnItemClickListener(new PickFileAdapter.OnPickActionListener() {
            @Override
            public void onAddClick() {
                showPickTypeDialog();
            }
            @Override
            public void onItemRemoveClick(int pos) {
                // The path is read before removal because pos no longer addresses it afterwards;
                // only the first equal entry in each list is dropped, so two picks of the same
                // path are removed one at a time.
                String filePath = pickFiles.get(pos).getFilePath();
                pickFiles.remove(pos);
                for (int i = 0; i < uploadedPaths.size(); i++) {
                    if(filePath.equals(uploadedPaths.get(i))){
                        uploadedPaths.remove(i);
                        break;
                    }
                }
                // Dropping the path from filePaths keeps the removed file out of the upload
                // sequence.
                for (int i = 0; i < filePaths.size(); i++) {
                    if(filePath.equals(filePaths.get(i))){
                        filePaths.remove(i);
                        break;
                    }
                }
            }
        });
        return null;
    }

    /**
     * 初始化加载提示弹窗
     */
    public void initTipDialog() {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中...")
                .create();
    }

    private void initUploadDialog() {
        uploadDialog = new ProgressDialog(this);
        // setMax(100) gives a 0 to 100 scale, and a null percent format hides the percent label.
        uploadDialog.setMax(100);
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadDialog.setMessage("上传中");
        uploadDialog.setProgressPercentFormat(null);
        // Touching outside must not dismiss it, because dismissal cancels the upload through the
        // listener below.
        uploadDialog.setCanceledOnTouchOutside(false);
        uploadDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        uploadDialog.setOnDismissListener(dialog -> {
            if(uploadCall!=null){
                uploadCall.cancelReq();
            }
        });
    }

    private void showPickTypeDialog() {
        // The chosen position maps to a request code that onActivityResult dispatches on: 0 video
        // 1024, 1 image 2048, 2 audio 3096, 3 document 4000; audio and documents both open
        // ShowFileItemActivity, told apart by the type extra 0 or 1.
        String [] items={"视频","图片","音频","稿件"};
        new QMUIDialog.MenuDialogBuilder(this)
                .addItems(items, (dialog, which) -> {
                    switch (which) {
                        case 3://稿件
                            Intent documentIntent = new Intent(PublishTaskActivity.this, ShowFileItemActivity.class);
                            documentIntent.putExtra("type", 1);
                            startActivityForResult(documentIntent, 4000);
                            break;
                        case 2://音频
                            Intent audioIntent = new Intent(PublishTaskActivity.this, ShowFileItemActivity.class);
                            audioIntent.putExtra("type", 0);
                            startActivityForResult(audioIntent, 3096);
                            break;
                        case 1://图片
                            BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_camera).needGif();
                            Boxing.of(singleImgConfig).withIntent(this, BoxingActivity.class).start(this, 2048);
                            break;
                        case 0://视频
                            BoxingConfig videoConfig = new BoxingConfig(BoxingConfig.Mode.VIDEO).needGif();
                            Boxing.of(videoConfig).withIntent(this, BoxingActivity.class).start(this, 1024);
                            break;
                    }
                    dialog.dismiss();
                })
                .create(dialogStyle).show();
    }


    /**
     * Single click handler for the form; the live address field opens a picker of streams instead
     * of taking typed input.
     */
    @OnClick({R.id.iv_cover, R.id.tv_classify, R.id.tv_department, R.id.tv_select_man, R.id.et_live_address, R.id.tv_publish,R.id.web_mask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_live_address:
            case R.id.tv_classify:
            case R.id.tv_department:
                showOptionDialog(view);
                break;
            case R.id.iv_cover:
                // The cover uses request code 1000, distinct from the attachment image picker's
                // 2048, so its result replaces the cover instead of adding an attachment.
                BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_camera).needGif();
                Boxing.of(singleImgConfig).withIntent(this, BoxingActivity.class).start(this, 1000);
                break;
            case R.id.tv_publish:
                if (!checkInput()) {
                    return;
                }
                // State is reset at each tap, so a retry after a failed attempt starts again from
                // the cover with no URLs left from before.
                getPresenter().uploadCount = 1;
                uploadedPaths.clear();
                uploadDialog.show();
                // The cover upload goes first with second argument 0, while attachments use 1; the
                // sequence continues in postCoverFileSuccess.
                uploadCall=getPresenter().postFile(coverPath,0);
                break;
            case R.id.tv_select_man:
                // The assignee list depends on the department, and the department text is set only
                // by choosing one, so the picker needs that choice first.
                if (TextUtils.isEmpty(tvDepartment.getText().toString())) {
                    ToastUtils.showShort("请先选择部门");
                    return;
                }
                showOptionDialog(view);
                break;
            case R.id.web_mask:
                // Opens the rich-text editor with the current HTML so edits build on it; the
                // result comes back under request code 5555.
                startActivityForResult(
                        new Intent(this,RichTextEditActivity.class)
                                .putExtra("content",content),
                        5555);

                break;
        }
    }


    private void showOptionDialog(View view) {
        // No picker opens until the type list, and the tapped field's own list, have loaded.
        if (typeNames == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_classify:
                checkedIndex = typeIndex;
                currentItems = typeNames;
                break;
            case R.id.tv_department:
                checkedIndex = departmentIndex;
                currentItems = departmentNames;
                break;
            case R.id.tv_select_man:
                checkedIndex = userIndex;
                currentItems = userNames;
                break;
            case R.id.et_live_address:
                checkedIndex = liveIndex;
                currentItems = liveTitles;
                break;
        }
        if (currentItems == null) {
            return;
        }

        // The callback reads view.getId() again to know which field the chosen index belongs to;
        // each index maps into the bean list behind the array, e.g. index 2 of typeNames is
        // typeList.get(2).
        new QMUIDialog.CheckableDialogBuilder(this)
                .setCheckedIndex(checkedIndex)
                .addItems(currentItems, (dialog, index) -> {
                    switch (view.getId()) {
                        case R.id.tv_classify:
                            typeIndex = index;
                            typeId = typeList.get(index).getId();
                            tvClassify.setText(typeNames[index]);
                            break;
                        case R.id.tv_department:
                            departmentIndex = index;
                            departmentId = departmentList.get(index).getDepartment_id();
                            tvDepartment.setText(departmentNames[index]);
                            // Picking a department reloads the assignees for it, and an assignee
                            // of the previous department no longer applies.
                            userIndex = -1;
                            selectedUserId = null;
                            tvSelectMan.setText("");
                            getPresenter().qryDesignateUserList(departmentId);

                            break;
                        case R.id.tv_select_man:
                            userIndex = index;
                            selectedUserId = userList.get(index).getUser_id();
                            tvSelectMan.setText(userNames[index]);
                            break;
                        case R.id.et_live_address:
                            liveIndex = index;
                            // The stream's src, not its title, goes into the address field, which
                            // postTask later sends as the live address.
                            etLiveAddress.setText(liveList.get(index).getSrc());
                            break;
                    }
                    dialog.dismiss();
                })
                .create(dialogStyle).show();
    }

    /**
     * 校验输入
     */
    private boolean checkInput() {

        // Checks run in this order and stop at the first missing field, so only one message shows
        // at a time. Contact fields are optional. A checked live box needs an address, before any
        // file is uploaded.
        if (TextUtils.isEmpty(coverPath)) {
            ToastUtils.showShort("封面不能为空");
            return false;
        }
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            ToastUtils.showShort("标题不能为空");
            return false;
        }

        // content is only set from the editor's result, so a form whose content was never edited
        // stops here.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("内容不能为空");
            return false;
        }
        if (TextUtils.isEmpty(departmentId)) {
            ToastUtils.showShort("部门不能为空");
            return false;
        }
        if (TextUtils.isEmpty(selectedUserId)) {
            ToastUtils.showShort("指派人不能为空");
            return false;
        }
        if (TextUtils.isEmpty(typeId)) {
            ToastUtils.showShort("分类不能为空");
            return false;
        }
        if (cbLive.isChecked() && TextUtils.isEmpty(etLiveAddress.getText().toString().trim())) {
            ToastUtils.showShort("请设置推流地址");
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result without an Intent is dropped; resultCode is not checked, so every branch
        // relies on data alone.
        if (data == null) return;
        if (requestCode == 1000) {//点击封面，选择图片
            // Only the first selected media is used; this picker is in single-image mode.
            BaseMedia baseMedia = Boxing.getResult(data).get(0);
            if (!(baseMedia instanceof ImageMedia)) return;
            ImageMedia imageMedia = (ImageMedia) baseMedia;
            // EXIF data is stripped only when compression succeeds; getCompressPath is used in
            // both cases.
            if (imageMedia.compress(new ImageCompressor(PublishTaskActivity.this))) {
                imageMedia.removeExif();
            }
            coverPath=imageMedia.getCompressPath();
            Glide.with(PublishTaskActivity.this).load(imageMedia.getCompressPath()).into(iv_cover);
        }else if (requestCode == 2048) {//点击获取图片按钮
            BaseMedia baseMedia = Boxing.getResult(data).get(0);
            if (!(baseMedia instanceof ImageMedia)) return;
            ImageMedia imageMedia = (ImageMedia) baseMedia;
            if (imageMedia.compress(new ImageCompressor(PublishTaskActivity.this))) {
                imageMedia.removeExif();
            }
            String compressPath = imageMedia.getCompressPath();
            filePaths.add(compressPath);
            pickFiles.add(new PickFileBean(compressPath));
            // The same pickFiles list is handed back to the adapter after each append.
            pickFileAdapter.setData(pickFiles);
        } else if (requestCode == 1024) {//选择视频
            BaseMedia baseMedia = Boxing.getResult(data).get(0);
            // Videos are added by their original path, without compression.
            String path = baseMedia.getPath();
            filePaths.add(path);
            pickFiles.add(new PickFileBean(path));
            pickFileAdapter.setData(pickFiles);
        }else if (requestCode == 3096) {
            // The audio and document pickers return their file as the "path" extra.
            String filePath = data.getStringExtra("path");
            filePaths.add(filePath);
            pickFiles.add(new PickFileBean(filePath));
            pickFileAdapter.setData(pickFiles);
        } else if (requestCode == 4000) {
            String filePath = data.getStringExtra("path");
            filePaths.add(filePath);
            pickFiles.add(new PickFileBean(filePath));
            pickFileAdapter.setData(pickFiles);
        }else if (requestCode == 5555) {
            // The editor returns HTML under HTML_RESULT_VALUE; it is rendered into web_content and
            // sent as the task content when publishing.
            content=data.getStringExtra("HTML_RESULT_VALUE");
            loadWebContent(web_content,content);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the last upload request before the activity is torn down.
        if(uploadCall !=null){
            uploadCall.cancelReq();
        }
        super.onDestroy();
    }

    /**
     * Continues publishing once the cover URL arrives: with attachments it starts uploading
     * filePaths from index 0, otherwise it posts the task at once with no uploaded URLs.
     */
    public void postCoverFileSuccess(String url) {
        coverUrl =url;
        if (!filePaths.isEmpty()) {
            uploadIndex = 0;
            uploadCall=getPresenter().postFile(filePaths.get(uploadIndex),1);
        }else{
            String title = etTitle.getText().toString().trim();
            String userName = etContactUserName.getText().toString().trim();
            String userPhone = etContactUserPhone.getText().toString().trim();
            String userAddress = etContactUserAddress.getText().toString().trim();
            String liveAddress = etLiveAddress.getText().toString().trim();
            String files =ListUtils.listToString(uploadedPaths, ',');
            // A checked live box needs an address; checkInput has already tested it.
            if (cbLive.isChecked() && TextUtils.isEmpty(liveAddress)) {
                ToastUtils.showShort("请设置推流地址");
                return;
            }
            // The live flag is "2" when streaming is on and "1" otherwise. files is built from
            // the uploaded URLs with ',' as separator.
            getPresenter().postTask(coverUrl,title,content,typeId,departmentId,selectedUserId,userName,userPhone,userAddress,files,cbLive.isChecked()?"2":"1",liveAddress);
        }
    }

    /**
     * Each call records one URL and starts the next upload, so files go up one at a time in
     * filePaths order. With two files, postCoverFileSuccess uploads file 0; this call adds url0,
     * uploadIndex becomes 1 < 2 and file 1 is uploaded; the next call adds url1, uploadIndex
     * becomes 2, equal to the size, so the task is posted with both URLs.
     */
    public void postFileSuccess(String url) {
        uploadedPaths.add(url);
        uploadIndex++;
        if (uploadIndex < filePaths.size()) {
            uploadCall=getPresenter().postFile(filePaths.get(uploadIndex),1);
        } else {
            String title = etTitle.getText().toString().trim();
            String userName = etContactUserName.getText().toString().trim();
            String userPhone = etContactUserPhone.getText().toString().trim();
            String userAddress = etContactUserAddress.getText().toString().trim();
            String liveAddress = etLiveAddress.getText().toString().trim();
            String files =ListUtils.listToString(uploadedPaths, ',');
            if (cbLive.isChecked() && TextUtils.isEmpty(liveAddress)) {
                ToastUtils.showShort("请设置推流地址");
                return;
            }
            // Same submission as in postCoverFileSuccess, now carrying every attachment URL.
            getPresenter().postTask(coverUrl,title,content,typeId,departmentId,selectedUserId,userName,userPhone,userAddress,files,cbLive.isChecked()?"2":"1",liveAddress);
        }

    }

    /**
     * Dismissing the dialog also runs its dismiss listener, which calls cancelReq on the last
     * request handle.
     */
    public void postTaskSuccess() {
        uploadDialog.dismiss();
        ToastUtils.showShort("发布成功");
        finish();
    }

    /**
     * Names are filled in list order so that a dialog index selects the matching bean.
     */
    public void qryDepartmentListSuccess(List<DepartmentListResp.DataBean.ListBean> data) {
        departmentList = data;
        departmentNames = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            departmentNames[i] = data.get(i).getName();
        }
    }
    /**
     * Replaced each time a department's assignee list loads; while it is still null the assignee
     * picker returns without opening.
     */
    private String[] userNames;
    /**
     * HTML from the rich-text editor; it starts empty and is sent as the task content.
     */
    private String content="";
    public void qryDesignateUserListSuccess(List<DesignateUserListResp.DataBean.ListBean> data) {
        userList = data;
        userNames = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            userNames[i] = data.get(i).getUsername();
        }
    }
    /**
     * The picker shows titles, but choosing one writes that entry's src into the address field.
     */
    public void qryLiveListSuccess(List<LiveListResp.DataBean.ListBean> data) {
        liveList = data;
        liveTitles = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            liveTitles[i] = data.get(i).getTitle();
        }

    }
    public void qryTypeListSuccess(List<TypeListResp.DataBean.TypesBean> data) {
        typeList = data;
        typeNames = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            typeNames[i] = data.get(i).getName();
        }
    }

    /**
     * The presenter created here is the one getPresenter returns for all the queries and uploads
     * above.
     */
    @NonNull
    @Override
    public PublishTaskPresenter createPresenter() {
        return new PublishTaskPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_publish;
    }
}
