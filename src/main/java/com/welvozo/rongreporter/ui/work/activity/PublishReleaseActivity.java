/*
 * Collects a cover image, a title, an HTML body, a department and a type, then hands them to the
 * presenter to publish. initData asks the presenter for both pick lists, and its callbacks
 * qryDepartmentListSuccess and qryTypeListSuccess store the beans plus parallel name arrays that
 * the picker dialog shows and indexes into. Tapping the cover starts a single-image picker
 * (request 1000) whose compressed path becomes coverPath. Tapping the web mask opens
 * RichTextEditActivity with the current HTML (request 5555), and the returned HTML replaces
 * content and is passed to loadWebContent. Publish runs checkInput first and calls postManage only
 * when every field is set; postManageSuccess shows a toast and closes the screen.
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
import com.welvozo.rongreporter.bean.resp.TypeListResp;
import com.welvozo.rongreporter.common.StatusBarHelper;
import com.welvozo.rongreporter.ui.mvp.RichTextEditActivity;
import com.welvozo.rongreporter.ui.work.presenter.PublishReleasePresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.List;

/**
 * Form for publishing an item: a cover image, a title, HTML content, a department and a type. The
 * presenter fills both pick lists from initData.
 */
public class PublishReleaseActivity extends BaseActivity<PublishReleaseActivity, PublishReleasePresenter> {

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
     * types and typeNames are parallel: typeNames[i] is the name of types.get(i), so one dialog
     * index selects both the label shown and the id sent; the same holds for departments and
     * departmentNames.
     */
    private List<TypeListResp.DataBean.TypesBean> types;
    private String[] typeNames;
    private List<DepartmentListResp.DataBean.ListBean> departments;
    private String[] departmentNames;


    /**
     * Path of the compressed cover; stays null until an image comes back from the picker, and
     * checkInput rejects it while empty.
     */
    private String coverPath;

    /**
     * checkedIndex and pickerItems are scratch state for the dialog being built, overwritten from
     * the tapped field each time it opens.
     */
    private int checkedIndex = -1;
    private int dialogStyle = R.style.QMUI_Dialog;

    private String[] pickerItems;

    /**
     * Last chosen positions, -1 meaning nothing chosen; passed to setCheckedIndex so a reopened
     * dialog marks the previous choice.
     */
    private int typeIndex = -1;
    private int departmentIndex = -1;

    /**
     * Ids sent to postManage; null until picked in the dialog, which checkInput rejects.
     */
    private String departmentId;
    private String typeId;
    private String content = "";

    @Override
    protected String initView() {
        StatusBarHelper.assistActivity(this);
        return null;
    }


    /**
     * Single-choice dialog for whichever of the two fields was tapped. It does nothing until the
     * type list, and the tapped field's own list, have arrived.
     */
    private void showPickerDialog(View view) {
        if (typeNames == null) return;

        switch (view.getId()) {
            case R.id.tv_classify: {
                checkedIndex = typeIndex;
                pickerItems = typeNames;
                break;
            }
            case R.id.tv_department: {
                checkedIndex = departmentIndex;
                pickerItems = departmentNames;
                break;
            }
        }
        // A department tap before the department reply has arrived copies a null departmentNames
        // here, so no dialog opens.
        if (pickerItems == null) return;
        // The callback switches on the view id again to know which field to update; for example
        // picking the third department sets departmentIndex to 2, takes departments.get(2)'s
        // department id and shows departmentNames[2].
        new QMUIDialog.CheckableDialogBuilder(this).setCheckedIndex(checkedIndex).addItems(pickerItems, (dialog, which) -> {
            switch (view.getId()) {
                case R.id.tv_classify: {
                    typeIndex = which;
                    typeId = types.get(which).getId();
                    tvClassify.setText(typeNames[which]);
                    break;
                }
                case R.id.tv_department: {
                    departmentIndex = which;
                    departmentId = departments.get(which).getDepartment_id();
                    tvDepartment.setText(departmentNames[which]);
                    break;
                }
            }
            dialog.dismiss();
        }).create(dialogStyle).show();
    }

    /**
     * Checks fields in a fixed order (cover, title, content, department, type) and stops at the
     * first empty one with a short toast, so only one message shows per attempt.
     */
    private boolean checkInput() {
        String title;

        if (TextUtils.isEmpty(coverPath)) {
            ToastUtils.showShort("封面不能为空");
            return false;
        }
        // Trimmed, so a title of only spaces counts as empty.
        title = etTitle.getText().toString().trim();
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

    @Override
    protected void initData() {
        // The two queries are independent; each reply fills only its own list, in whatever order
        // they arrive.
        getPresenter().qryDepartmentList();
        getPresenter().qryTypeList();
    }

    @Override
    protected void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_manage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no result intent there is nothing to read for either request, so both branches are
        // skipped.
        if (data == null) return;
        if (requestCode == 1000) {
            List<BaseMedia> medias = Boxing.getResult(data);
            // Only the first result is used; the picker is opened in single-image mode.
            BaseMedia baseMedia = medias.get(0);
            if (baseMedia instanceof ImageMedia) {
                ImageMedia imageMedia = (ImageMedia) baseMedia;
                //压缩
                if (imageMedia.compress(new ImageCompressor(this))) {
                    //移除元数据
                    imageMedia.removeExif();
                }
                // The compressed path is stored as coverPath and also loaded into the cover
                // preview.
                coverPath = imageMedia.getCompressPath();
                Glide.with(this).load(imageMedia.getCompressPath()).into(iv_cover);
            }
        } else if (requestCode == 5555) {
            //富文本编辑结果
            content = data.getStringExtra("HTML_RESULT_VALUE");
            loadWebContent(web_content, content);
        }
    }

    @OnClick({R.id.tv_department, R.id.tv_classify, R.id.iv_cover, R.id.tv_publish, R.id.web_mask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_classify:
            case R.id.tv_department:
                showPickerDialog(view);
                break;
            case R.id.iv_cover:
                BoxingConfig boxingConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_camera).needGif();
                Boxing.of(boxingConfig)
                        .withIntent(this, BoxingActivity.class).start(this, 1000);
                break;
            case R.id.tv_publish:
                if (!checkInput()) return;
                // Read again here because checkInput keeps its trimmed title local.
                String title = etTitle.getText().toString().trim();
                getPresenter().postManage(typeId, departmentId, coverPath, title, content);
                break;
            case R.id.web_mask:
                // The current HTML goes out as the "content" extra so the editor starts from it;
                // the edited HTML returns under request 5555.
                startActivityForResult(new Intent(this, RichTextEditActivity.class).putExtra("content", content), 5555);
                break;
        }
    }

    public void postManageSuccess() {
        ToastUtils.showShort("发布成功");
        finish();
    }

    public void qryDepartmentListSuccess(List<DepartmentListResp.DataBean.ListBean> data) {
        departments = data;
        // The names array is rebuilt on each reply, in the same order as the list, so indexes stay
        // aligned with departments.
        departmentNames = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            departmentNames[i] = data.get(i).getName();
        }
    }

    public void qryTypeListSuccess(List<TypeListResp.DataBean.TypesBean> data) {
        types = data;
        typeNames = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            typeNames[i] = data.get(i).getName();
        }
    }

    @NonNull
    @Override
    public PublishReleasePresenter createPresenter() {
        return new PublishReleasePresenter();
    }

}
