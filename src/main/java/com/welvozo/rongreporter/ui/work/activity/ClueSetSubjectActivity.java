/*
 * Lets the user pick one department for a clue and submit it. initData asks
 * ClueSetSubjectPresenter for the department list, which arrives in qryDepartmentListSuccess as
 * names and beans at matching indices. The picker dialog lists those names and records the chosen
 * index and its department_id. Publishing sends clueId, departmentId and from to the presenter,
 * and postClueSetSubjectSuccess shows a toast and closes the screen.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.base.BaseActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.welvozo.rongreporter.bean.resp.DepartmentListResp;
import com.welvozo.rongreporter.ui.work.presenter.ClueSetSubjectPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.List;

public class ClueSetSubjectActivity extends BaseActivity<ClueSetSubjectActivity, ClueSetSubjectPresenter> {

    @BindView(R.id.tv_department)
    TextView tvDepartment;

    private String clueId;
    private String from;
    /**
     * departmentItems is what the dialog lists. departmentNames and departments are index-aligned,
     * so dialog index i maps to departments.get(i).
     */
    private String[] departmentItems;
    private String[] departmentNames;
    private List<DepartmentListResp.DataBean.ListBean> departments;
    /**
     * Stays null if publish is tapped before any department is picked.
     */
    private String departmentId;

    /**
     * -1 means nothing picked. selectedIndex is the committed choice and checkedIndex is what the
     * dialog marks on opening, so reopening shows the previous pick checked.
     */
    private int selectedIndex = -1;
    private int checkedIndex = -1;

    private void showDepartmentPicker(View view) {
        // Only the department view refreshes these; for any other view, departmentItems keeps its
        // earlier value.
        if (view.getId() == R.id.tv_department) {
            checkedIndex = selectedIndex;
            departmentItems = departmentNames;
        }
        // Nothing to pick until qryDepartmentListSuccess has stored the names.
        if (departmentItems == null) {
            return;
        }
        // Choosing an item stores its index and id, copies its name into tvDepartment, then
        // dismisses. Closing without choosing leaves the previous choice.
        new QMUIDialog.CheckableDialogBuilder(this)
                .setCheckedIndex(checkedIndex)
                .addItems(departmentItems, (dialog, index) -> {
                    if (view.getId() == R.id.tv_department) {
                        selectedIndex = index;
                        departmentId = departments.get(index).getDepartment_id();
                        tvDepartment.setText(departmentNames[index]);
                    }
                    dialog.dismiss();
                }).create(R.style.QMUI_Dialog).show();
    }

    @Override
    protected void initData() {
        getPresenter().qryDepartmentList();
    }

    @Override
    protected String initView() {
        this.clueId = getIntent().getStringExtra("id");
        this.from = getIntent().getStringExtra("from");
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_clue_set_subject;
    }

    @OnClick({R.id.tv_department, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_department:
                showDepartmentPicker(view);
                break;
            case R.id.tv_publish:
                getPresenter().postClueSetSubject(clueId,departmentId,from);
                break;
        }
    }

    @NonNull
    @Override
    public ClueSetSubjectPresenter createPresenter() {
        return new ClueSetSubjectPresenter();
    }

    public void postClueSetSubjectSuccess() {
        ToastUtils.showShort("设置成功");
        finish();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Replaces any earlier list. An empty list gives an empty names array, which still lets the
     * picker open with no items.
     */
    public void qryDepartmentListSuccess(List<DepartmentListResp.DataBean.ListBean> dataBeans) {
        departments = dataBeans;
        departmentNames = new String[dataBeans.size()];
        for (int i = 0; i < dataBeans.size(); i++) {
            departmentNames[i] = dataBeans.get(i).getName();
        }
    }
}
