/*
 * Collects a manuscript's cover, title, rich-text body, broadcast details, category, department
 * and attachment files, then publishes it through a chain of uploads. Category and department
 * lists arrive through qryTypeListSuccess and qryDepartmentListSuccess and fill parallel name
 * arrays that a checkable dialog shows. Picked files come back through onActivityResult into
 * pickFiles for display and into pendingFilePaths for upload. Tapping publish validates the input
 * and uploads the cover. postCoverFileSuccess then starts the pending files one at a time,
 * postFileSuccess advances uploadIndex, and once the queue is done the collected URLs are
 * submitted with postManuscript. uploadRequest holds the most recently started request, so
 * dismissing the progress dialog or destroying the activity can cancel it.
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
import com.welvozo.rongreporter.ui.mvp.RichTextEditActivity;
import com.welvozo.rongreporter.ui.work.PickFileAdapter;
import com.welvozo.rongreporter.ui.work.presenter.PublishManuscriptPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

public class PublishManuscriptActivity extends BaseActivity<PublishManuscriptActivity,PublishManuscriptPresenter> {

    @BindView(R.id.rv_pickFile)
    RecyclerView rv_pickFile;
    PickFileAdapter pickFileAdapter;
    @BindView(R.id.web_content)
    WebView web_content;

    List<PickFileBean> pickFiles = new ArrayList<>();//显示的资源
    /**
     * Kept in step with pickFiles: every pick adds the same path to both lists, and removal
     * deletes the first equal entry from each.
     */
    List<String> pendingFilePaths = new ArrayList<>();//上传的资源
    /**
     * Cleared at each publish tap, filled in upload order by postFileSuccess, and joined with ','
     * into the attachments value.
     */
    List<String> uploadedFilePaths = new ArrayList<>();//已经上传成功的资源地址
    /**
     * Reset to 0 before the first file upload and advanced by postFileSuccess until it reaches
     * pendingFilePaths.size().
     */
    private int uploadIndex=0;//当前上传的资源下标
    /**
     * Replaced by each postFile call; cancelled by the progress dialog's dismiss listener and in
     * onDestroy.
     */
    private UploadCallback uploadRequest;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_play_colomn)
    EditText et_play_colomn; // 播出栏目
    @BindView(R.id.et_play_time)
    EditText et_play_time; // 播出时间
    @BindView(R.id.et_play_talk_time)
    EditText et_play_talk_time; // 播出节目时长
    @BindView(R.id.et_talk_speed)
    EditText et_talk_speed; // 播音语速
    @BindView(R.id.et_participant)
    EditText et_participant; // 参与人员

    public QMUITipDialog tipDialog;
    public ProgressDialog uploadProgressDialog;
    private int dialogStyle = R.style.QMUI_Dialog;

    private List<TypeListResp.DataBean.TypesBean> typeList;
    private List<DepartmentListResp.DataBean.ListBean> departmentList;

    /**
     * -1 means nothing has been chosen yet, so the checkable dialog opens with no item checked;
     * otherwise it holds the position last picked in that list.
     */
    private int classifyIndex = -1;
    private int departmentIndex = -1;

    private String classifyId; //分类id
    private String departmentId; //部门id

    private String coverPath; //封面本地路径
    private String coverUrl;//封面上传返回地址

    private String[] typeNames;
    private String[] departmentNames;

    /**
     * Set by showOptionDialog to the name array of the tapped field and left in place between
     * calls.
     */
    private String[] currentItems;
    private int checkedIndex = -1;//选中项

    /**
     * Starts empty, so validateInput rejects publishing until the rich-text editor returns HTML.
     */
    private String htmlContent="";
    @BindView(R.id.tv_classify)
    TextView tvClassify;
    @BindView(R.id.tv_department)
    TextView tvDepartment;

    @Override
    protected void initData() {
        // Both queries start together; each option dialog stays unavailable until its own list has
        // arrived.
        getPresenter().qryTypeList();
        getPresenter().qryDepartmentList();
    }

    @Override
    protected String initView() {
        StatusBarHelper.assistActivity(this);
        initTipDialog();
        initUploadDialog();
        rv_pickFile.setAdapter(pickFileAdapter=new PickFileAdapter(this));
        pickFileAdapter.setOnItemClickListener(new PickFileAdapter.OnPickActionListener() {
            @Override
            public void onAddClick() {
                showPickTypeDialog();
            }

            @Override
            public void onItemRemoveClick(int position) {
                // The path is read before removal because the position indexes pickFiles; only the
                // first equal entry in each list is removed, so a path picked twice keeps its
                // other copy.
                String path = pickFiles.get(position).getFilePath();
                pickFiles.remove(position);
                for (int i = 0; i < uploadedFilePaths.size(); i++) {
                    if(path.equals(uploadedFilePaths.get(i))){
                        uploadedFilePaths.remove(i);
                        break;
                    }
                }
                for (int i = 0; i < pendingFilePaths.size(); i++) {
                    if(path.equals(pendingFilePaths.get(i))){
                        pendingFilePaths.remove(i);
                        break;
                    }
                }
            }
        });
        return null;
    }

    @Override
    protected void initListener() {

    }

    public void initTipDialog() {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中...")
                .create();
    }

    private void initUploadDialog() {
        uploadProgressDialog= new ProgressDialog(this);
        uploadProgressDialog.setMax(100);
        uploadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        uploadProgressDialog.setMessage("上传中");
        // A null format hides the percentage text beside the bar.
        uploadProgressDialog.setProgressPercentFormat(null);
        uploadProgressDialog.setCanceledOnTouchOutside(false);
        uploadProgressDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        uploadProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal, including the one in postManuscriptSuccess, asks the latest
                // request to cancel.
                if(uploadRequest!=null)
                    uploadRequest.cancelReq();
            }
        });
    }

    private void showPickTypeDialog() {
        // Menu positions map to the request codes read back in onActivityResult: 0 to 1024 (video
        // picker), 1 to 2048 (single image with camera), 2 to 3096 and 3 to 4000
        // (ShowFileItemActivity with type 0 and 1).
        String[] items = new String[]{"视频","图片","音频","稿件"};
        new QMUIDialog.MenuDialogBuilder(this)
                .addItems(items, (dialog, which) -> {
                    switch (which){
                        case 0:
                            Boxing.of(new BoxingConfig(BoxingConfig.Mode.VIDEO).needGif())
                                    .withIntent(this, BoxingActivity.class).start(this, 1024);
                            break;
                        case 1:
                            Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_camera).needGif())
                                    .withIntent(this, BoxingActivity.class).start(this, 2048);
                            break;
                        case 2:
                            startActivityForResult(new Intent(this,ShowFileItemActivity.class).putExtra("type",0),3096);
                            break;
                        case 3:
                            startActivityForResult(new Intent(this,ShowFileItemActivity.class).putExtra("type",1),4000);
                            break;
                    }
                    dialog.dismiss();
                })
                .create(dialogStyle).show();
    }

    private void showOptionDialog(View view) {
        // Returns without a dialog until qryTypeListSuccess has run, and until the tapped field's
        // own list has arrived.
        if(typeNames==null) return;
        // checkedIndex starts from the stored choice, so the dialog reopens with the earlier pick
        // checked.
        switch (view.getId()){
            case R.id.tv_classify:
                checkedIndex=classifyIndex;
                currentItems=typeNames;
                break;
            case R.id.tv_department:
                checkedIndex=departmentIndex;
                currentItems=departmentNames;
                break;
        }
        if(currentItems==null) return;
        new QMUIDialog.CheckableDialogBuilder(this)
                .setCheckedIndex(checkedIndex)
                .addItems(currentItems, (dialog, which) -> {
                    // which is a position in the name array, and the names were built from
                    // typeList and departmentList in order, so the same position gives the id; for
                    // example, which 2 reads typeList.get(2).getId().
                    switch (view.getId()){
                        case R.id.tv_classify:
                            classifyIndex=which;
                            classifyId=typeList.get(which).getId();
                            tvClassify.setText(typeNames[which]);
                            break;
                        case R.id.tv_department:
                            departmentIndex=which;
                            departmentId=departmentList.get(which).getDepartment_id();
                            tvDepartment.setText(departmentNames[which]);
                            break;
                    }
                    dialog.dismiss();
                })
                .create(dialogStyle).show();
    }

    @OnClick({R.id.iv_cover,R.id.web_mask,R.id.tv_classify,R.id.tv_department,R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cover:
                Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_camera).needGif())
                        .withIntent(this, BoxingActivity.class).start(this, 1000);
                break;
            case R.id.web_mask:
                Intent intent = new Intent(this, RichTextEditActivity.class);
                intent.putExtra("content",htmlContent);
                startActivityForResult(intent,5555);
                break;
            case R.id.tv_classify:
            case R.id.tv_department:
                showOptionDialog(view);
                break;
            case R.id.tv_publish:
                if(!validateInput()) return;
                // Presenter state is set to 1 before each publish attempt starts.
                getPresenter().fileCount=1;
                // Clearing drops URLs from an earlier attempt, so attachments hold only the
                // uploads made in this attempt.
                uploadedFilePaths.clear();
                uploadProgressDialog.show();
                // The cover goes first with flag 0, while files use flag 1; the next step happens
                // only when postCoverFileSuccess runs.
                uploadRequest=getPresenter().postFile(coverPath,0);
                break;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so only one toast shows; with
     * cover and title set but no HTML, only the content message appears. The broadcast fields are
     * not checked.
     */
    private boolean validateInput() {
        if(TextUtils.isEmpty(coverPath)){ ToastUtils.showShort("封面不能为空"); return false; }
        if(TextUtils.isEmpty(etTitle.getText().toString().trim())){ ToastUtils.showShort("标题不能为空"); return false; }
        if(TextUtils. isEmpty(htmlContent)) { ToastUtils.showShort("内容不能为空"); return false; }
        if(TextUtils.isEmpty(departmentId)){ ToastUtils.showShort("部门不能为空"); return false; }
        if(TextUtils.isEmpty(classifyId)){ ToastUtils.showShort("分类不能为空"); return false; }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent, as from a cancelled picker, leaves every list unchanged; resultCode is
        // not consulted.
        if(data!=null){
            if (requestCode == 1000) {
                // Only the first selected item is used, and the cover picker runs in single-image
                // mode.
                BaseMedia baseMedia = Boxing.getResult(data)
                        .get(0);
                if (baseMedia instanceof ImageMedia) {
                    ImageMedia imageMedia = (ImageMedia) baseMedia;
                    if (imageMedia.compress(new ImageCompressor(this))){//必须调用该方法压缩
                        //压缩成功后移除Exif信息
                        imageMedia.removeExif();
                    }
                    // The compressed path is used whether or not compression reported success;
                    // Exif data is removed only on success.
                    coverPath=imageMedia.getCompressPath();
                    Glide.with(this).load(imageMedia.getCompressPath()).into(iv_cover);
                }
            }
            else if(requestCode==2048){
                BaseMedia baseMedia = Boxing.getResult(data)
                        .get(0);
                if (baseMedia instanceof ImageMedia) {
                    ImageMedia imageMedia = (ImageMedia) baseMedia;
                    if (imageMedia.compress(new ImageCompressor(this))){//必须调用该方法压缩
                        //压缩成功后移除Exif信息
                        imageMedia.removeExif();
                    }
                    // The path goes into both lists, so the item shows in the adapter and joins
                    // the upload queue; the adapter receives the whole list again.
                    pendingFilePaths.add(imageMedia.getCompressPath());
                    pickFiles.add(new PickFileBean(imageMedia.getCompressPath()));
                    pickFileAdapter.setData(pickFiles);
                }
            }
            else if(requestCode==1024){
                // Videos skip compression and keep their original path, and the result's type is
                // not checked.
                BaseMedia baseMedia = Boxing.getResult(data)
                        .get(0);
                pendingFilePaths.add(baseMedia.getPath());
                pickFiles.add(new PickFileBean(baseMedia.getPath()));
                pickFileAdapter.setData(pickFiles);
            }
            else if(requestCode==3096){
                // ShowFileItemActivity returns the chosen file's path under the extra "path";
                // picks for 3096 and 4000 are handled alike.
                String filePath = data.getStringExtra("path");
                pendingFilePaths.add(filePath);
                pickFiles.add(new PickFileBean(filePath));
                pickFileAdapter.setData(pickFiles);
            }
            else if(requestCode==4000){
                String filePath = data.getStringExtra("path");
                pendingFilePaths.add(filePath);
                pickFiles.add(new PickFileBean(filePath));
                pickFileAdapter.setData(pickFiles);
            }else if(requestCode==5555){
                // The editor's HTML replaces the old body and is passed to loadWebContent with
                // web_content.
                htmlContent = data.getStringExtra("HTML_RESULT_VALUE");
                loadWebContent(web_content,htmlContent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops an upload from completing after the activity is gone.
        if(uploadRequest!=null)
            uploadRequest.cancelReq();
        super.onDestroy();
    }

    /**
     * Stores the cover URL, then either starts the file queue at index 0 or, with no pending
     * files, submits at once with attachments built from the empty uploadedFilePaths.
     */
    public void postCoverFileSuccess(String fileUrl) {
        coverUrl=fileUrl;
        if (!pendingFilePaths.isEmpty()){
            uploadIndex=0;
            uploadRequest=getPresenter().postFile(pendingFilePaths.get(uploadIndex),1);
        }else{
            String title = etTitle.getText().toString().trim();//标题
            String play_colomn = et_play_colomn.getText().toString().trim();//播出栏目
            String play_time = et_play_time.getText().toString().trim();//播出时间
            String play_talktime = et_play_talk_time.getText().toString().trim();//播出节目时长
            String talkspeed = et_talk_speed.getText().toString().trim();//播音语速
            String participant = et_participant.getText().toString().trim();//参与人员
            String attachments = ListUtils.listToString(uploadedFilePaths,  ',');//内容资源
            getPresenter().postManuscript(classifyId,departmentId,coverUrl,title,
                    htmlContent,play_colomn,play_time,play_talktime,talkspeed,participant,attachments);
        }
    }

    //资源上传成功
    public void postFileSuccess(String fileUrl) {
        // Worked example with three pending files: the cover's success posts file 0; each call
        // here appends its URL and moves uploadIndex to 1, then 2, posting those files; the third
        // call makes uploadIndex 3, equal to the size, so the three URLs are joined with ',' and
        // postManuscript is called.
        uploadedFilePaths.add(fileUrl);
        uploadIndex++;
        if(uploadIndex<pendingFilePaths.size()){
            uploadRequest=getPresenter().postFile(pendingFilePaths.get(uploadIndex),1);
        }else{
            String title = etTitle.getText().toString().trim();//标题
            String play_colomn = et_play_colomn.getText().toString().trim();//播出栏目
            String play_time = et_play_time.getText().toString().trim();//播出时间
            String play_talktime = et_play_talk_time.getText().toString().trim();//播出节目时长
            String talkspeed = et_talk_speed.getText().toString().trim();//播音语速
            String participant = et_participant.getText().toString().trim();//参与人员
            String attachments = ListUtils.listToString(uploadedFilePaths,  ',');//内容资源
            getPresenter().postManuscript(classifyId,departmentId,coverUrl,title,
                    htmlContent,play_colomn,play_time,play_talktime,talkspeed,participant,attachments);
        }
    }

    @NonNull
    @Override
    public PublishManuscriptPresenter createPresenter() {
        return new PublishManuscriptPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_manuscript;
    }

    /**
     * Builds typeNames in the same order as list, so a dialog position maps straight back to
     * typeList; an empty list gives an empty array, which still passes the null check in
     * showOptionDialog.
     */
    public void qryTypeListSuccess(List<TypeListResp.DataBean.TypesBean> list) {
        typeList=list;
        typeNames=new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            typeNames[i]=list.get(i).getName();
        }
    }

    public void qryDepartmentListSuccess(List<DepartmentListResp.DataBean.ListBean> list) {
        departmentList=list;
        departmentNames=new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            departmentNames[i]=list.get(i).getName();
        }
    }

    public void postManuscriptSuccess() {
        // Dismissing also fires the dismiss listener, which calls cancelReq on the last upload
        // request before the activity finishes.
        uploadProgressDialog.dismiss();
        ToastUtils.showShort("发布成功");
        finish();
    }
}
