/*
 * Reassigns a task to a department and a user chosen from two single-choice dialogs. initData
 * requests the departments, and qryDepartmentListSuccess stores them along with their names.
 * Choosing a department saves its id, clears any chosen user, and requests that department's
 * users, which qryDesignateUserListSuccess stores. tv_publish sends taskId, departmentId and
 * userId to postTaskTransfer, and postTaskTransferSuccess closes the screen.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.base.BaseActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.welvozo.rongreporter.bean.resp.DepartmentListResp;
import com.welvozo.rongreporter.bean.resp.DesignateUserListResp;
import com.welvozo.rongreporter.custom.MyToolbar;
import com.welvozo.rongreporter.ui.work.presenter.TaskTransferPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.List;

public class TaskTransferActivity extends BaseActivity<TaskTransferActivity, TaskTransferPresenter> {

    @BindView(R.id.toolbar)
    MyToolbar toolbar;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_select_man)
    TextView tvSelectMan;
    private String taskId;
    /**
     * departments and departmentNames are parallel, as are users and userNames: name i belongs to
     * list item i, so a dialog position maps straight back to an id.
     */
    private List<DepartmentListResp.DataBean.ListBean> departments;
    /**
     * -1 means nothing chosen yet. It is passed to setCheckedIndex so each dialog reopens with the
     * last choice marked.
     */
    private int departmentIndex = -1;
    private String[] departmentNames;
    private int userIndex = -1;
    private List<DesignateUserListResp.DataBean.ListBean> users;
    private String[] userNames;
    private String userId;
    /**
     * Scratch values that showPicker fills for whichever dialog is about to open.
     */
    private String[] checkedNames;
    private int checkedIndex = -1;
    private String departmentId;


    @Override
    public int getLayoutId() {
        return R.layout.activity_task_transfer;
    }

    @Override
    protected String initView() {
        taskId = getIntent().getStringExtra("id");
        return null;
    }


    @Override
    protected void initData() {
        getPresenter().qryDepartmentList();
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.tv_department, R.id.tv_select_man, R.id.tv_publish})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_department) {
            showPicker(view);
        } else if (viewId == R.id.tv_select_man) {
            // The user dialog needs a department first. The check reads the department label,
            // which is set only when a department is chosen.
            if (TextUtils.isEmpty(tvDepartment.getText().toString())) {
                ToastUtils.showShort("请先选择部门");
                return;
            }
            showPicker(view);
        } else if (viewId == R.id.tv_publish) {
            getPresenter().postTaskTransfer(taskId, departmentId, userId);
        }
    }

    /**
     * Picks the names array and checked index according to the tapped view, then shows a
     * single-choice list. The item listener switches on the same view id to store the choice.
     */
    private void showPicker(View view) {
        switch (view.getId()) {
            case R.id.tv_department:
                checkedIndex = departmentIndex;
                checkedNames = departmentNames;
                break;
            case R.id.tv_select_man:
                checkedIndex = userIndex;
                checkedNames = userNames;
                break;
        }
        // checkedNames stays null until the matching list has loaded, and nothing opens till then.
        if (checkedNames == null) {
            return;
        }
        new QMUIDialog.CheckableDialogBuilder(this).setCheckedIndex(checkedIndex)
                .addItems(checkedNames, (dialog, which) -> {
                    // which is the tapped position. It indexes departments or users directly
                    // because the names arrays were built from those lists in the same order.
                    switch (view.getId()) {
                        case R.id.tv_department:
                            departmentIndex = which;
                            departmentId = departments.get(which).getDepartment_id();
                            tvDepartment.setText(departmentNames[which]);
                            // Choosing a department refreshes userNames when the reply arrives;
                            // a user of the previous department no longer applies.
                            userIndex = -1;
                            userId = null;
                            tvSelectMan.setText("");
                            getPresenter().qryDesignateUserList(departmentId);
                            break;
                        case R.id.tv_select_man:
                            userIndex = which;
                            userId = users.get(which).getUser_id();
                            tvSelectMan.setText(userNames[which]);
                            break;
                    }

                    dialog.dismiss();
                })
                .create(R.style.QMUI_Dialog).show();
    }

    @NonNull
    @Override
    public TaskTransferPresenter createPresenter() {
        return new TaskTransferPresenter();
    }

    public void postTaskTransferSuccess() {
        ToastUtils.showShort("转派成功");
        finish();
    }

    public void qryDepartmentListSuccess(List<DepartmentListResp.DataBean.ListBean> list) {
        departments = list;
        // For example, two departments give an array of length 2. An empty list gives a non-null
        // empty array, so the dialog still opens, just with no items.
        departmentNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            departmentNames[i] = list.get(i).getName();
        }
    }

    public void qryDesignateUserListSuccess(List<DesignateUserListResp.DataBean.ListBean> list) {
        users = list;
        userNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            userNames[i] = list.get(i).getUsername();
        }
    }
}
