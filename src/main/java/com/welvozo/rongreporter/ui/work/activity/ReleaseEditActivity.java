/*
 * Edits an existing release whose id comes from the "id" intent extra. Loading is a fixed chain:
 * the type list is fetched first, its success callback fetches the department list, and that
 * callback fetches the release detail, so both lists already exist when the detail is matched
 * against them. The user then changes the classification and department through checkable dialogs,
 * picks a cover through the Boxing image picker (request 1000), and edits the HTML body in
 * RichTextEditActivity (request 5555). Publishing validates the fields and sends everything
 * through the presenter's updateRelease; its success callback shows a toast and closes the screen.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
import com.welvozo.rongreporter.bean.resp.DepartmentListResp;
import com.welvozo.rongreporter.bean.resp.ReleaseDetailResp;
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.common.StatusBarHelper;
import com.welvozo.rongreporter.ui.mvp.RichTextEditActivity;
import com.welvozo.rongreporter.ui.work.presenter.ReleaseEditPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

public class ReleaseEditActivity extends BaseActivity<ReleaseEditActivity, ReleaseEditPresenter> {

    @BindView(R.id.tv_classify)
    TextView tvClassify;
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.web_content)
    WebView web_content;

    /**
     * Parallel to typeNames: dialog position i maps to typeList.get(i); classifyIndex of -1 means
     * nothing is checked yet and is passed straight to the dialog.
     */
    private List<TypeListResp.DataBean.TypesBean> typeList;
    private String[] typeNames;
    private String typeId;
    private int classifyIndex = -1;

    private String releaseId, coverPath;

    /**
     * Scratch state for whichever picker is open, so both pickers can share one dialog builder.
     */
    private String[] pickerItems;
    private int checkedIndex = -1;
    private int dialogTheme = R.style.QMUI_Dialog;

    private List<DepartmentListResp.DataBean.ListBean> departments;
    /**
     * content starts as an empty string, so checkInput rejects publishing until the detail or the
     * editor supplies a body; the same value seeds the rich-text editor.
     */
    private String departmentId, content = "";

    private int departmentIndex = -1;

    private String[] departmentNames;

    @Override
    protected void initData() {
        // Starts the type → department → detail load chain; each later step is triggered only from
        // the previous success callback.
        getPresenter().qryTypeList();
    }

    @Override
    protected String initView() {
        StatusBarHelper.assistActivity(this);

        // Used later by qryReleaseDetail and by updateRelease, so the whole screen depends on this
        // extra.
        releaseId = getIntent().getStringExtra("id");
        return null;
    }

    @Override
    protected void initListener() {
    }

    @Override
    @NonNull
    public ReleaseEditPresenter createPresenter() {
        return new ReleaseEditPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_manage;
    }

    @OnClick({R.id.iv_cover, R.id.tv_department, R.id.tv_publish, R.id.web_mask, R.id.tv_classify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.web_mask:
                // The current content is passed so the editor opens on the existing body; 5555 is
                // matched again in onActivityResult.
                startActivityForResult(new Intent(this, RichTextEditActivity.class).putExtra("content", content), 5555);
                break;
            case R.id.tv_publish:
                // Stops at the first failing field, which has already shown its own toast.
                if (!checkInput()) return;
                String title = etTitle.getText().toString().trim();
                // coverPath is either the server cover URL from the detail or the local compressed
                // path of a newly picked image.
                getPresenter().updateRelease(releaseId, typeId, coverPath, title, content, departmentId);
                break;
            case R.id.tv_classify:
            case R.id.tv_department:
                // Both ids go to the same method, which switches on the id again to choose items
                // and the checked position.
                showPickerDialog(view);
                break;
            case R.id.iv_cover:
                BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
                singleImgConfig.needCamera(R.drawable.ic_camera).needGif();
                // Request code 1000 routes the picked media back to onActivityResult.
                Boxing.of(singleImgConfig).withIntent(this, BoxingActivity.class).start(this, 1000);
                break;
        }
    }

    private void showPickerDialog(View view) {
        // Neither picker opens until the type list, and the tapped field's own list, have arrived.
        if (typeNames == null) return;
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
        // The department names can still be null after the types arrive, and that picker then does
        // nothing.
        if (pickerItems == null) return;
        new QMUIDialog.CheckableDialogBuilder(this)
                .setCheckedIndex(checkedIndex)
                .addItems(pickerItems, (dialog, index) -> {
                    switch (view.getId()) {
                        case R.id.tv_classify:
                            classifyIndex = index;
                            typeId = typeList.get(index).getId();
                            tvClassify.setText(typeNames[index]);
                            break;
                        case R.id.tv_department:
                            departmentIndex = index;
                            departmentId = departments.get(index).getDepartment_id();
                            tvDepartment.setText(departmentNames[index]);
                            break;
                    }
                    dialog.dismiss();
                })
                .create(dialogTheme).show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; only a missing result intent skips both branches.
        if (data == null) return;
        if (requestCode == 1000) {
            final ArrayList<BaseMedia> medias = Boxing.getResult(data);
            // Single-image mode, so only the first media entry is used.
            BaseMedia media = medias.get(0);
            if (!(media instanceof ImageMedia)) return;
            ImageMedia imageMedia = (ImageMedia) media;
            // EXIF data is removed only when compression succeeds, but getCompressPath is used for
            // the cover either way.
            if (imageMedia.compress(new ImageCompressor(this))) {
                imageMedia.removeExif();
            }
            coverPath = imageMedia.getCompressPath();

            Glide.with(this)
                    .load(imageMedia.getCompressPath())
                    .into(iv_cover);
        } else if (requestCode == 5555) {
            // The key must match the one RichTextEditActivity puts on its result; the returned
            // HTML replaces content and is rendered again.
            content = data.getStringExtra("HTML_RESULT_VALUE");
            loadWebContent(web_content, content);
        }
    }

    /**
     * Checks title, content, department and type in that order, for example a filled title with
     * empty content fails on content and never reaches the department check.
     */
    private boolean checkInput() {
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

    public void qryTypeListSuccess(List<TypeListResp.DataBean.TypesBean> typeList) {
        this.typeList = typeList;
        // Builds display names in list order so dialog positions line up with typeList.
        typeNames = new String[typeList.size()];
        for (int i = 0; i < typeList.size(); i++) {
            typeNames[i] = typeList.get(i).getName();
        }
        // Next step of the load chain, reached only after the types are stored.
        getPresenter().qryDepartmentList();
    }

    public void qryDepartmentListSuccess(List<DepartmentListResp.DataBean.ListBean> departments) {
        this.departments = departments;
        departmentNames = new String[departments.size()];
        for (int i = 0; i < departments.size(); i++) {
            departmentNames[i] = departments.get(i).getName();
        }
        // Last step of the chain; releaseId comes from the intent.
        getPresenter().qryReleaseDetail(releaseId);
    }

    /**
     * departmentId and typeId are set only when an id in the loaded lists matches the detail;
     * without a match they keep their previous value (null at first) while the labels still show
     * the server names, so checkInput fails for that field until the user picks one.
     */
    public void qryReleaseDetailSuccess(ReleaseDetailResp.DataBean result) {
        content = result.getContent();
        for (int i = 0; i < departments.size(); i++) {
            if (departments.get(i).getDepartment_id().equals(result.getDepartment_id())) {
                departmentId = departments.get(i).getDepartment_id();
                departmentIndex = i;
                break;
            }
        }
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).getId().equals(result.getType_id())) {
                typeId = typeList.get(i).getId();
                classifyIndex = i;
                break;
            }
        }
        // Keeps the existing cover, so publishing without picking a new image resends the server
        // value.
        coverPath = result.getCover();
        ImageLoader.loadImage0(this, result.getCover(), iv_cover);
        etTitle.setText(result.getTitle());
        loadWebContent(web_content, content);
        tvClassify.setText(result.getType_name());
        tvDepartment.setText(result.getDepartment_name());
    }

    /**
     * Ends this screen once the presenter reports the update was saved.
     */
    public void updateReleaseSuccess() {
        ToastUtils.showShort("编辑成功");
        finish();
    }
}
