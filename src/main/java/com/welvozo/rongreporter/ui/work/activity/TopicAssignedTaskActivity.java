/*
 * Runs the screen for assigning a topic. The user picks a department, then a person from that
 * department, and can tick the live option to choose a stream whose source fills the address field
 * before publishing. initData starts the department and live list queries. The three list
 * callbacks turn each list into a parallel array of display strings, and the index the user picks
 * maps back into the source list. onViewClicked loads the shared pickerItems and pickerIndex for
 * the tapped field before calling showPicker. Picking a department clears the chosen person and
 * requests that department's user list.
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
import com.welvozo.rongreporter.custom.MyToolbar;
import com.welvozo.rongreporter.ui.work.presenter.TopicAssignedTaskPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.List;

public class TopicAssignedTaskActivity extends BaseActivity<TopicAssignedTaskActivity, TopicAssignedTaskPresenter> {

    @BindView(R.id.toolbar)
    MyToolbar toolbar;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_select_man)
    TextView tvSelectMan;
    @BindView(R.id.cb_live)
    CheckBox cbLive;
    @BindView(R.id.et_live_address)
    EditText etLiveAddress;

    /**
     * Read from the "id" intent extra in initView and sent with the publish request.
     */
    private String topicId;
    /**
     * departmentNames[i] is always departments.get(i)'s name, so an index picked in the dialog
     * selects the matching list entry.
     */
    private List<DepartmentListResp.DataBean.ListBean> departments;
    private List<DesignateUserListResp.DataBean.ListBean> designateUsers;
    private List<LiveListResp.DataBean.ListBean> lives;
    private String[] departmentNames;
    private String[] designateUserNames;
    private String[] liveTitles;
    private String[] pickerItems;
    private String departmentId;
    private String designateUserId;
    /**
     * Each index is -1 until a choice is made in its field, and it becomes the checked row the
     * next time that field's picker opens.
     */
    private int departmentIndex=-1;
    private int designateUserIndex=-1;
    private int liveIndex=-1;
    /**
     * Scratch state that onViewClicked sets just before showPicker reads it, so the one dialog can
     * serve every field.
     */
    private int pickerIndex=-1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_clue_assigned_task;
    }

    @NonNull
    @Override
    public TopicAssignedTaskPresenter createPresenter() {
        return new TopicAssignedTaskPresenter();
    }

    @Override
    protected String initView() {
        topicId = getIntent().getStringExtra("id");
        toolbar.setTitleName("选题-指派任务");
        return null;
    }

    @Override
    protected void initListener() {
        // Unchecking clears the chosen stream and the address, so a later publish does not send a
        // stale address. The field is also hidden.
        cbLive.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!isChecked) {
                liveIndex = -1;
                etLiveAddress.setText("");
            }
            etLiveAddress.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void initData() {
        getPresenter().qryDepartmentList();
        getPresenter().qryLiveList();
    }

    @OnClick({R.id.tv_department, R.id.tv_select_man, R.id.et_live_address, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_department:
                pickerIndex = departmentIndex;
                pickerItems = departmentNames;
                showPicker(view);
                break;
            case R.id.tv_select_man:
                // The department text is only set once a department is picked, so this check makes
                // the user pick a department before a person.
                if (TextUtils.isEmpty(tvDepartment.getText().toString())) {
                    ToastUtils.showShort("请先选择部门");
                    return;
                }
                pickerIndex = designateUserIndex;
                pickerItems = designateUserNames;
                showPicker(view);
                break;
            case R.id.et_live_address:
                pickerIndex = liveIndex;
                pickerItems = liveTitles;
                showPicker(view);
                break;
            case R.id.tv_publish:
                String address = etLiveAddress.getText().toString().trim();
                // A checked live option needs an address. When it is unchecked the listener has
                // already emptied the field.
                if (cbLive.isChecked() && TextUtils.isEmpty(address)) {
                    ToastUtils.showShort("请设置推流地址");
                    return;
                }
                // The type is "2" with live and "1" without. departmentId and designateUserId are
                // sent as they stand, which is null for a field never picked.
                getPresenter().postTopicAssignedTask(topicId,departmentId,designateUserId,cbLive.isChecked()?"2":"1",address);
                break;
        }
    }

    private void showPicker(View view) {
        // Nothing to pick until the tapped field's list has arrived.
        if (pickerItems == null) {
            return;
        }
        new QMUIDialog.CheckableDialogBuilder(this)
                .setCheckedIndex(pickerIndex)

                .addItems(pickerItems, (dialog, index) -> {
                    // The callback switches on the tapped view rather than on pickerItems, so each
                    // pick updates only that field's index, id and text. For example, picking
                    // index 2 for departments stores departments.get(2).getDepartment_id().
                    switch (view.getId()) {
                        case R.id.tv_department:
                            departmentIndex = index;
                            departmentId = departments.get(index).getDepartment_id();
                            tvDepartment.setText(departmentNames[index]);
                            // A user of the previous department no longer applies.
                            designateUserIndex = -1;
                            designateUserId = null;
                            tvSelectMan.setText("");
                            //获取指定人列表
                            getPresenter().qryDesignateUserList(departmentId);

                            break;
                        case R.id.tv_select_man:
                            designateUserIndex = index;
                            designateUserId = designateUsers.get(index).getUser_id();
                            tvSelectMan.setText(designateUserNames[index]);
                            break;
                        case R.id.et_live_address:
                            liveIndex = index;
                            etLiveAddress.setText(lives.get(index).getSrc());
                            break;
                    }
                    // Dismisses after a pick; closing without picking leaves all state unchanged.
                    dialog.dismiss();
                })
                .create(R.style.QMUI_Dialog).show();
    }

    public void qryDepartmentListSuccess(List<DepartmentListResp.DataBean.ListBean> departments) {
        this.departments = departments;
        // The array is sized to the list and filled in the same order. A list of three gives names
        // at positions 0 to 2.
        departmentNames = new String[departments.size()];
        for (int i = 0; i < departments.size(); i++) {
            departmentNames[i] = departments.get(i).getName();
        }
    }

    public void qryDesignateUserListSuccess(List<DesignateUserListResp.DataBean.ListBean> designateUsers) {
        // This replaces the names and the users of any earlier department.
        this.designateUsers = designateUsers;
        designateUserNames = new String[designateUsers.size()];
        for (int i = 0; i < designateUsers.size(); i++) {
            designateUserNames[i] = designateUsers.get(i).getUsername();
        }
    }

    public void qryLiveListSuccess(List<LiveListResp.DataBean.ListBean> lives) {
        this.lives = lives;
        liveTitles = new String[lives.size()];
        for (int i = 0; i < lives.size(); i++) {
            liveTitles[i] = lives.get(i).getTitle();
        }
    }

    /**
     * finish() returns to the screen that opened this one once the server accepts the task.
     */
    public void postTopicAssignedTaskSuccess() {
        ToastUtils.showShort("设置成功");
        finish();
    }
}
