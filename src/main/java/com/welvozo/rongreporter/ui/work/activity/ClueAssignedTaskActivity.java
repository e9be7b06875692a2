/*
 * Lets the user hand a clue off as a task: pick a department, then a person in it, optionally a
 * live stream whose source becomes the push address, then publish. The presenter loads departments
 * and live streams at start, and a department's users after each department pick. It reports back
 * through the Success callbacks, which keep each list and build a parallel array of display names.
 * showSelectDialog serves all three pickers through shared scratch fields, and its handler maps
 * the chosen index back into the matching list. Publishing sends the clue id and source from the
 * intent, the chosen ids and a live flag.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.base.BaseActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.welvozo.rongreporter.bean.resp.DepartmentListResp;
import com.welvozo.rongreporter.bean.resp.DesignateUserListResp;
import com.welvozo.rongreporter.bean.resp.LiveListResp;
import com.welvozo.rongreporter.ui.work.presenter.ClueAssignedTaskPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.List;

/**
 * 线索-分配任务(创建任务)
 */

public class ClueAssignedTaskActivity extends BaseActivity<ClueAssignedTaskActivity, ClueAssignedTaskPresenter> {

    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_select_man)
    TextView tvSelectMan;
    @BindView(R.id.cb_live)
    CheckBox cbLive;
    @BindView(R.id.et_live_address)
    EditText etLiveAddress;

    /**
     * Kept index-for-index with the name arrays, so the index picked in the dialog reads the id or
     * source straight from here.
     */
    private List<DepartmentListResp.DataBean.ListBean> departments;
    private List<DesignateUserListResp.DataBean.ListBean> designateUsers;
    private List<LiveListResp.DataBean.ListBean> lives;
    private String[] departmentNames, userNames, liveTitles;
    private String[] currentItems;
    /**
     * Stays -1 until a pick is made; it is handed back as the checked item when that picker
     * reopens.
     */
    private int departmentIndex = -1;//已经选中的部门索引
    private int userIndex = -1;//已经选中的人员索引
    private int liveIndex = -1;//已经选中的直播索引
    /**
     * Scratch state that showSelectDialog fills from whichever field was tapped.
     */
    private int checkedIndex = -1;// 当前选中的列表的索引
    private String clueId;
    private String departmentId, userId;
    private String from;

    @Override
    public int getLayoutId() {
        return R.layout.activity_clue_assigned_task;
    }

    @Override
    protected void initData() {
        // Users are not requested here, because they depend on the department chosen later.
        getPresenter().qryDepartmentList();
        getPresenter().qryLiveList();
    }

    @Override
    protected void initListener() {
        // Unchecking forgets the chosen stream and empties the address field, so the next publish
        // sends an empty address. Checking only shows the field.
        cbLive.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                liveIndex = -1;
                etLiveAddress.setText("");
            }
            etLiveAddress.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected String initView() {
        // Both extras are passed unchanged to the publish request.
        clueId = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");
        return null;
    }

    @OnClick({R.id.tv_department, R.id.tv_select_man, R.id.et_live_address, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Falls through: both fields open the picker, which tells them apart by id.
            case R.id.tv_department://下发的部门
            case R.id.et_live_address://推流地址
                showSelectDialog(view);
                break;
            case R.id.tv_select_man://选择人员
                // Checks the department label, which only a department pick sets.
                if (TextUtils.isEmpty(tvDepartment.getText().toString())) {
                    ToastUtils.showShort("请先选择部门");
                    return;
                }
                showSelectDialog(view);
                break;
            case R.id.tv_publish:
                String liveAddress = etLiveAddress.getText().toString().trim();
                // An address is required only while the live box is checked.
                if (cbLive.isChecked() && TextUtils.isEmpty(liveAddress)) {
                    ToastUtils.showShort("请设置推流地址");
                    return;
                }
                // The live flag is "2" when the box is checked and "1" otherwise.
                getPresenter().postClueAssignedTask(clueId, from, departmentId, userId, cbLive.isChecked() ? "2" : "1", liveAddress);
                break;
            default:
                break;
        }
    }

    @Override
    @NonNull
    public ClueAssignedTaskPresenter createPresenter() {
        return new ClueAssignedTaskPresenter();
    }

    private void showSelectDialog(final View view) {
        switch (view.getId()) {
            case R.id.tv_department:
                // Each case copies that field's saved index and name array into the shared scratch
                // fields used to build the dialog.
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
            default:
                break;
        }
        // Nothing to pick until the tapped field's list has arrived.
        if (currentItems == null) {
            return;
        }

        final QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(this);
        // which indexes currentItems. Each name array is parallel to its list, so the same index
        // picks the matching department, user or stream.
        builder.setCheckedIndex(checkedIndex).addItems(currentItems, (dialog, which) -> {
            switch (view.getId()) {
                case R.id.tv_department:
                    departmentIndex = which;
                    departmentId = departments.get(which).getDepartment_id();
                    tvDepartment.setText(departmentNames[which]);
                    // A user of the previous department no longer applies.
                    userIndex = -1;
                    userId = null;
                    tvSelectMan.setText("");
                    getPresenter().qryDesignateUserList(departmentId);//获取该部门下的员工
                    break;
                case R.id.tv_select_man:
                    userIndex = which;
                    userId = designateUsers.get(which).getUser_id();
                    tvSelectMan.setText(userNames[which]);
                    break;
                case R.id.et_live_address:
                    liveIndex = which;
                    // The stream's source fills the address field, which the publish check then
                    // reads.
                    etLiveAddress.setText(lives.get(which).getSrc());
                    break;
                default:
                    break;
            }
            // The dialog closes after any pick, including picking the same item again.
            dialog.dismiss();
        });
        builder.create(R.style.QMUI_Dialog).show();
    }

    /**
     * Called once the task is posted; it shows the success toast and closes the screen.
     */
    public void postClueAssignedTaskSuccess() {
        ToastUtils.showShort("设置成功");
        finish();
    }

    /**
     * Rebuilds departmentNames so that entry i is the name of departments.get(i). With two
     * departments, picking index 1 selects the second one's id and name.
     */
    public void qryDepartmentListSuccess(List<DepartmentListResp.DataBean.ListBean> departments) {
        this.departments = departments;
        departmentNames = new String[departments.size()];
        for (int i = 0; i < departments.size(); i++) {
            departmentNames[i] = departments.get(i).getName();
        }
    }

    /**
     * Replaces the user list and names on each department pick, so the person picker lists only
     * that department's users.
     */
    public void qryDesignateUserListSuccess(List<DesignateUserListResp.DataBean.ListBean> designateUsers) {
        this.designateUsers = designateUsers;
        userNames = new String[designateUsers.size()];
        for (int i = 0; i < designateUsers.size(); i++) {
            userNames[i] = designateUsers.get(i).getUsername();
        }
    }

    /**
     * The titles label the picker, while the stream's source is what fills the address field.
     */
    public void qryLiveListSuccess(List<LiveListResp.DataBean.ListBean> lives) {
        this.lives = lives;
        liveTitles = new String[lives.size()];
        for (int i = 0; i < lives.size(); i++) {
            liveTitles[i] = lives.get(i).getTitle();
        }
    }
}
