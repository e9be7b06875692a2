/*
 * Shows a browsable resource store for one of three sources picked by the "from" argument: a
 * folder list sits as a header above a paged file list, with a breadcrumb of the folders entered.
 * Folder taps, the back arrow, pull-to-refresh, search text and type choice each reset page to 1
 * and query through the presenter, which answers through the public *Success methods that fill the
 * two adapters. currentDirId, page, selectedType and the hierarchy map are the shared state the
 * queries read; an empty currentDirId is the root, where the file list is cleared instead of
 * queried. The add popup starts pickers, onActivityResult uploads the chosen path, postFileSuccess
 * records the upload in the current folder, and postCreateFileSuccess reloads.
 */
package com.welvozo.rongreporter.ui.work.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.net.bhb.base.base.BaseMvpFragment;
import cn.net.bhb.base.common.CommonPopupWindow;
import cn.net.bhb.base.log.ImageLoader;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.ImageCompressor;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.welvozo.rongreporter.bean.other.ResourceTypeBean;
import com.welvozo.rongreporter.bean.resp.DirListResp;
import com.welvozo.rongreporter.bean.resp.FileListResp;
import com.welvozo.rongreporter.bean.resp.FileTypesResp;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.common.ClickUtils;
import com.welvozo.rongreporter.common.ListUtils;
import com.welvozo.rongreporter.common.MapUtils;
import com.welvozo.rongreporter.custom.SimpleTextWatcher;
import com.welvozo.rongreporter.ui.work.activity.ResourceMediaActivity;
import com.welvozo.rongreporter.ui.work.activity.ShowFileItemActivity;
import com.welvozo.rongreporter.ui.work.presenter.ResourcePresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResourceFragment extends BaseMvpFragment<ResourceFragment, ResourcePresenter> {
    @BindView(R.id.rv_file)
    RecyclerView rv_file;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_hierarchy)
    TextView tv_hierarchy;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.btn_status)
    QMUIRoundButton btn_status;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.iv_back_hierarchy)
    ImageView iv_back_hierarchy;
    private BaseQuickAdapter<FileListResp.DataBean.ListBean, BaseViewHolder> fileAdapter;
    private BaseQuickAdapter<DirListResp.DataBean.ListBean, BaseViewHolder> dirAdapter;
    private RecyclerView dirRecyclerView;

    /**
     * Source key from the arguments; "1", "2" and "3" choose which of the three presenter folder
     * queries runs, and any other value runs no folder query.
     */
    private String sourceType;
    /**
     * 1-based page of the file list; every fresh query resets it to 1 and only load-more
     * increments it, and qryFileListSuccess reads it to choose between replacing and appending
     * rows.
     */
    private int page = 1;

    private CommonPopupWindow popupWindow;
    private BaseQuickAdapter<ResourceTypeBean, BaseViewHolder> popupAdapter;
    public QMUITipDialog tipDialog;
    public ProgressDialog progressDialog;
    /**
     * Parallel to fileTypes, so index i names fileTypes.get(i); it is null until
     * qryFileTypesSuccess runs, and showTypeDialog does nothing before then.
     */
    String[] fileTypeNames;
    private List<FileTypesResp.DataBean.ListBean> fileTypes;
    /**
     * Empty means the root: no file query is sent and folder creation is refused.
     */
    private String currentDirId = "";
    // dir id -> dir name, in the order the user navigated into them
    LinkedHashMap<String,String> hierarchy = new LinkedHashMap<>();

    /**
     * Stays -1 and selectedType stays empty until a type is picked; the empty type is passed as
     * the filter on every file query.
     */
    int selectedTypeIndex = -1;
    /**
     * Handle of the latest upload from postFile; both the progress dialog's dismiss listener and
     * onDestroyView cancel it.
     */
    private UploadCallback pendingRequest;
    private String selectedType = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_resource;
    }

    @Override
    protected void initData() {
        // Loads the root folders (id "") for the chosen source and the file-type list; no file
        // query is sent because the root shows no files.
        switch (sourceType) {
            case "1":
                this.getPresenter().qrySelfDirList("");
                break;
            case "2":
                this.getPresenter().qryPublicDirList("");
                break;
            case "3":
                this.getPresenter().qryMutualDirList("");
                break;
        }
        this.getPresenter().qryFileTypes();
    }

    @Override
    protected void initView() {
        sourceType = getArguments().getString("from");
        initPopup();
        initTipDialog();
        initUploadDialog();
        initFileList();
        // Must run after initFileList, because it adds its header view to fileAdapter.
        initDirList();
        et_search.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // Search only applies inside a folder; each text change restarts at page 1 through
                // the assignment inside the argument list.
                if(!TextUtils.isEmpty(currentDirId)) {
                    getPresenter().qryFileList(currentDirId, s.toString().trim(), "", selectedType, page = 1);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        refresh.setOnRefreshListener(() -> {
            // Reloads both the current folder's subfolders and its files from page 1.
            page = 1;
            this.loadFiles(1);
        });
        iv_add.setOnClickListener(v -> {
            popupWindow.showAsDropDown(iv_add);
        });

        btn_status.setOnClickListener(v -> {
            showTypeDialog();
        });
        // Goes up one level: entering a folder appends it to the LinkedHashMap, so the tail is the
        // current folder. With A then B then C entered, removing C makes B current and the
        // breadcrumb reads "A / B".
        iv_back_hierarchy.setOnClickListener(view -> {
            if (hierarchy.isEmpty()) {
                tv_hierarchy.setText("");
                return;
            }
            Map.Entry<String, String> entry = MapUtils.getTail(hierarchy);
            hierarchy.remove( entry.getKey() );
            // Leaving the last folder returns to the root, so the cleared currentDirId makes
            // loadFiles empty the file list.
            if(hierarchy.isEmpty()){
                tv_hierarchy.setText("");
                currentDirId = "";
                page = 1;
                this.loadFiles(page);
            }else{
                entry = MapUtils.getTail(hierarchy);
                currentDirId = entry.getKey();
                page = 1;
                this.loadFiles(page);
                updateHierarchyText();
            }
        });
    }

    /**
     * Refetches the subfolders of currentDirId and, inside a folder, the given page of files with
     * the current search text and type; at the root it empties the file list. The parameter
     * shadows the field, and callers pass the field after resetting it.
     */
    private void loadFiles(int page) {
        switch (sourceType) {
            case "1":
                this.getPresenter().qrySelfDirList(currentDirId);
                break;
            case "2":
                this.getPresenter().qryPublicDirList(currentDirId);
                break;
            case "3":
                this.getPresenter().qryMutualDirList(currentDirId);
                break;
        }
        if(!TextUtils.isEmpty(currentDirId)){
            this.getPresenter().qryFileList(currentDirId, et_search.getText().toString().trim(), "", selectedType, page);
        }else{
            fileAdapter.setNewData(null);
        }
    }

    private void showCreateDirDialog() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
        builder.setTitle("创建文件夹")
                .setPlaceholder("在此输入文件夹名称")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    CharSequence text = builder.getEditText().getText();
                    // A name cannot be added at the root; the toast is shown and the dialog stays
                    // open.
                    if(TextUtils.isEmpty(currentDirId)){
                        ToastUtils.showShort("根目录无法创建");
                        return ;
                    }
                    // An empty name keeps the dialog open with a toast; a valid one is sent and
                    // the dialog closes, and postCreateDirSuccess reloads the lists.
                    if (!TextUtils.isEmpty(text)) {
                        getPresenter().postCreateDir(currentDirId, text.toString());
                        dialog.dismiss();
                    } else {
                        Toast.makeText(getActivity(), "请填入文件夹名称", Toast.LENGTH_SHORT).show();
                    }
                })
                .create(R.style.QMUI_Dialog).show();
    }

    private void showTypeDialog() {
        // Types arrive asynchronously from qryFileTypes, so the dialog cannot open before that
        // reply.
        if(fileTypeNames == null) {
            return;
        }
        new QMUIDialog.CheckableDialogBuilder(getActivity())
                .setCheckedIndex(selectedTypeIndex)
                .addItems(fileTypeNames, (dialog, which) -> {
                    selectedTypeIndex = which;
                    // The checked row index maps to the same index in fileTypes, whose type code
                    // becomes the filter.
                    selectedType = fileTypes.get(selectedTypeIndex).getType();
                    btn_status.setText("类型：" + fileTypeNames[selectedTypeIndex]);

                    // At the root the choice is only stored and applies to the next file query.
                    if(!TextUtils.isEmpty(currentDirId)){
                        this.getPresenter().qryFileList(currentDirId, et_search.getText().toString().trim(), "", selectedType, page = 1);
                    }

                    dialog.dismiss();
                })
                .create(R.style.QMUI_Dialog).show();
    }

    private void showAddDialog() {
        final String[] items = new String[]{
                "视频", "图片", "音频", "稿件"
        };
        QMUIDialog.MenuDialogBuilder builder = new QMUIDialog.MenuDialogBuilder(getActivity());
        builder.addItems(items, (dialog, position) -> {

            // request codes: 1024 video, 2048 image, 3096 audio, 4000 draft
            switch (position) {
                case 0:
                    Boxing.of(new BoxingConfig(BoxingConfig.Mode.VIDEO).needGif())
                            .withIntent(getActivity(), BoxingActivity.class).start(this, 1024);
                    break;
                case 1:
                    Boxing.of(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_camera).needGif())
                            .withIntent(getActivity(), BoxingActivity.class).start(this, 2048);
                    break;
                case 2:
                    // Positions 2 and 3 open the same activity with "type" 0 or 1, and
                    // onActivityResult reads a "path" extra from its result.
                    startActivityForResult(new Intent(getActivity(), ShowFileItemActivity.class).putExtra("type", 0),3096);
                    break;
                case 3:
                    startActivityForResult(new Intent(getActivity(), ShowFileItemActivity.class).putExtra("type", 1),4000);
                    break;
            }
            dialog.dismiss();
        });
        builder.create(R.style.QMUI_Dialog).show();
    }

    /**
     * Joins folder names in navigation order with " / "; for example {a:"Docs", b:"Photos"} shows
     * "Docs / Photos".
     */
    private void updateHierarchyText() {
        if(hierarchy.isEmpty()){
            tv_hierarchy.setText("");
        }else{
            List<String> hierList = new ArrayList<>();
            for (Map.Entry<String, String> entry : hierarchy.entrySet()) {
                hierList.add(entry.getValue());
            }
            String hierStr = ListUtils.listToString(hierList," / ");
            tv_hierarchy.setText(hierStr);
        }

    }

    private void initDirList() {
        // The folder list is the header of the file list, so both scroll in one RecyclerView.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_resource_header,null);
        dirRecyclerView = headerView.findViewById(R.id.rv_dir);
        dirRecyclerView.setAdapter(dirAdapter = new BaseQuickAdapter<DirListResp.DataBean.ListBean, BaseViewHolder>(R.layout.item_dir, null) {
            @Override
            protected void convert(BaseViewHolder helper, DirListResp.DataBean.ListBean item) {
                helper.setText(R.id.tv_name, item.getName());
            }
        });
        dirAdapter.setOnItemClickListener((adapter, view, position) -> {
            if(ClickUtils.isInvalidClick(view)){
                return ;
            }
            DirListResp.DataBean.ListBean item = (DirListResp.DataBean.ListBean) adapter.getData().get(position);
            currentDirId = item.getDir_id();
            // Putting an id that is already present keeps its old place in the map's order.
            hierarchy.put(currentDirId, item.getName());
            // Opening a folder restarts paging and refreshes both lists and the breadcrumb.
            page = 1;
            this.loadFiles(page);
            updateHierarchyText();
        });
        fileAdapter.addHeaderView(headerView);
    }

    private void initFileList() {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_divider));
        rv_file.addItemDecoration(dividerItemDecoration);
        rv_file.setAdapter(fileAdapter = new BaseQuickAdapter<FileListResp.DataBean.ListBean, BaseViewHolder>(R.layout.item_file, null) {
            @Override
            protected void convert(BaseViewHolder helper, FileListResp.DataBean.ListBean item) {
                // Each file row shows a thumbnail, with ic_default_file as the fallback, then the
                // file name and the name of its folder.
                ImageView iv = helper.getView(R.id.iv_img);
                ImageLoader.loadImage(getActivity(),item.getImage(),iv,R.drawable.ic_default_file);
                helper
                        .setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_path, item.getDir_name());
            }
        });
        fileAdapter.setOnItemClickListener((adapter, view, position) -> {
            FileListResp.DataBean.ListBean item = (FileListResp.DataBean.ListBean) adapter.getData().get(position);
            // The viewer gets the file's folder id, its file id and the source key.
            startActivity(new Intent(getActivity(), ResourceMediaActivity.class).putExtra("file_dir_id", item.getFile_dir_id()).putExtra("file_id", item.getFile_id()).putExtra("from", sourceType));
        });
        fileAdapter.setOnLoadMoreListener(() -> {
            // Increments the field before querying, so qryFileListSuccess sees page > 1 and
            // appends.
            getPresenter().qryFileList(currentDirId, et_search.getText().toString().trim(), "", selectedType, ++page);
        }, rv_file);
    }

    private void initPopup() {
        // Popup positions 0 and 1 map to the add-material menu and the create-folder dialog in the
        // click handler below.
        List<ResourceTypeBean> list = new ArrayList<>();
        list.add(new ResourceTypeBean(R.drawable.ic_sc, "添加素材"));
        list.add(new ResourceTypeBean(R.drawable.ic_folder, "添加文件夹"));

        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_resource_list, null);
        RecyclerView rv_list = popupView.findViewById(R.id.rv_list);

        View mask = popupView.findViewById(io.rong.callkit.R.id.mask);

        // A tap on the mask area outside the list closes the popup.
        mask.setOnClickListener(v -> {
            popupWindow.dissmiss();
        });
        rv_list.setAdapter(popupAdapter = new BaseQuickAdapter<ResourceTypeBean, BaseViewHolder>(R.layout.item_pop_resource_text, list) {
            @Override
            protected void convert(BaseViewHolder helper, ResourceTypeBean item) {
                helper.setText(R.id.tv_type, item.getName());
                TextView tvType = helper.getView(R.id.tv_type);
                tvType.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
            }
        });
        popupAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The popup closes before either dialog opens.
            popupWindow.dissmiss();
            switch (position) {
                case 0:
                    showAddDialog();
                    break;
                case 1:
                    showCreateDirDialog();
                    break;
            }
        });
        popupWindow = new CommonPopupWindow.Builder(getActivity())
                .setView(popupView)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .create();
        popupWindow.getWindow().setOnDismissListener(() -> {

        });
    }

    public void initTipDialog() {
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("上传中...")
                .create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null result data leads to an upload; resultCode is not checked.
        if(data!=null) {
            String localPath = "";
            // Request codes match those started in showAddDialog. Images are compressed and the
            // compressed path is uploaded; when compression fails the original is uploaded.
            if (requestCode == 2048) {
                List<BaseMedia> medias = Boxing.getResult(data);
                // Only the first picked item is used.
                BaseMedia baseMedia = medias.get(0);
                if(!(baseMedia instanceof ImageMedia)){
                    return;
                }
                ImageMedia imageMedia = (ImageMedia) baseMedia;
                boolean compress = imageMedia.compress(new ImageCompressor(getActivity()));
                // Exif data is removed only from the compressed copy.
                if(compress)
                    imageMedia.removeExif();
                localPath = compress ? imageMedia.getCompressPath() : imageMedia.getPath();
            }else if (requestCode == 1024){
                List<BaseMedia> medias = Boxing.getResult(data);
                BaseMedia baseMedia = medias.get(0);
                localPath = baseMedia.getPath();
            }else if(requestCode == 3096){
                localPath = data.getStringExtra("path");
            }else if(requestCode == 4000){
                localPath = data.getStringExtra("path");
            }
            // Resets the presenter's uploadCount, shows progress, and keeps the returned handle so
            // that dismissing the dialog or destroying the view can cancel it.
            getPresenter().uploadCount = 1;
            progressDialog.show();
            pendingRequest = getPresenter().postFile(localPath);
        }

    }

    @Override
    public void onDestroyView() {
        // Cancels an upload still running before the base class tears down the view.
        if(pendingRequest != null)
            pendingRequest.cancelReq();
        super.onDestroyView();
    }

    public void postCreateDirSuccess() {
        ToastUtils.showShort("创建成功");
        page = 1;
        this.loadFiles(page);
    }

    /**
     * Horizontal bar from 0 to 100 with no percent text, which an outside touch cannot dismiss.
     */
    private void initUploadDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("上传中");
        progressDialog.setProgressPercentFormat(null);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        // dismissing the dialog cancels the running upload
        progressDialog.setOnDismissListener((dialog) -> {
            UploadCallback request = pendingRequest;
            if(request!=null){
                request.cancelReq();
            }
        });
    }

    public void postCreateFileSuccess() {
        // Dismissing here also runs the dismiss listener, which calls cancelReq on the finished
        // request.
        progressDialog.dismiss();
        ToastUtils.showShort("上传成功");
        page = 1;
        this.loadFiles(page);
    }

    /**
     * Builds a name array parallel to fileTypes so a dialog index maps back to its type; an empty
     * list gives an empty array, not null.
     */
    public void qryFileTypesSuccess(List<FileTypesResp.DataBean.ListBean> fileTypes) {
        this.fileTypes = fileTypes;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < fileTypes.size(); i++) {
            list.add(fileTypes.get(i).getName());
        }
        fileTypeNames = list.toArray(new String[list.size()]);
    }

    public void qryDirListSuccess(List<DirListResp.DataBean.ListBean> list) {
        // Folder results replace the whole folder list and stop the refresh spinner.
        refresh.setRefreshing(false);
        dirAdapter.setNewData(list);
    }

    /**
     * A full page is 20 rows. On page 1, 1–19 rows end load-more while 0 or 20 and over leave it
     * open. On later pages, exactly 20 are appended and more may load, 1–19 are appended and
     * loading ends, and 0 or over 20 end loading without appending. For example, 45 files load as
     * 20, 20, then 5 and end.
     */
    public void qryFileListSuccess(List<FileListResp.DataBean.ListBean> list) {
        if (page == 1) {
            refresh.setRefreshing(false);
            int size = list.size();
            fileAdapter.setNewData(list);
            if (size < 1) {
                fileAdapter.loadMoreComplete();
            } else if (size < 20) {
                fileAdapter.loadMoreEnd();
            }else{
                fileAdapter.loadMoreComplete();
            }
            // Turns load-more off when the first page does not fill the RecyclerView.
            fileAdapter.disableLoadMoreIfNotFullPage(rv_file);
        } else {
            if (list.size() < 1) {
                fileAdapter.loadMoreEnd();
            } else if (list.size() < 20) {
                fileAdapter.addData(list);
                fileAdapter.loadMoreEnd();
            }else if(list.size()==20){
                fileAdapter.addData(list);
                fileAdapter.loadMoreComplete();
            } else {
                fileAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public ResourcePresenter createPresenter() {
        return new ResourcePresenter();
    }

    public void postFileSuccess(String keyurl,String fileName,String fileSize,String fileType,String resolution,String timelong) {
        // Records the upload in the folder that is current when this reply arrives, with the
        // metadata the presenter passes in.
        getPresenter().postCreateFile(currentDirId, fileName, fileSize, fileType, keyurl, resolution, timelong);
    }

    /**
     * Stores the source key that initView reads into sourceType.
     */
    public static Fragment newInstance(String from) {
        Fragment fragment = new ResourceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }
}
