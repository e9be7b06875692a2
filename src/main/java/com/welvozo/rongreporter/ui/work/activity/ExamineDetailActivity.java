/*
 * Shows one review item, identified by the "id" intent extra, and lets the user pass or reject it
 * with a comment. initView stores the id, and initData asks the presenter for the details. The
 * presenter answers through qryExamineDetailSuccess, which fills the views and decides whether the
 * action buttons show. After a pass or reject, postExamineAuditSuccess reloads the details so the
 * screen reflects the new state.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.base.BaseActivity;

import com.welvozo.rongreporter.bean.resp.ExamineDetailResp;
import com.welvozo.rongreporter.ui.work.presenter.ExamineDetailPresenter;
import com.welvozo.rongreporter.yingcheng.R;

public class ExamineDetailActivity extends BaseActivity<ExamineDetailActivity, ExamineDetailPresenter> {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_pass)
    TextView tvPass;
    @BindView(R.id.tv_refuse)
    TextView tvRefuse;
    @BindView(R.id.et_suggestion)
    EditText et_suggestion;

    /**
     * Read from the intent in initView and used by initData and both actions, so it must be set
     * before initData runs.
     */
    private String examineId;

    @Override
    protected void initData() {
        getPresenter().qryExamineDetail(examineId);
    }

    @Override
    protected String initView() {
        examineId = getIntent().getStringExtra("id");
        return null;
    }

    @OnClick({R.id.tv_pass, R.id.tv_refuse})
    public void onViewClicked(View view) {
        // Both buttons send the same request and differ only in the status code: "2" for pass and
        // "3" for reject. The comment text is trimmed before it is sent.
        switch (view.getId()) {
            case R.id.tv_pass:
                getPresenter().postExamineAudit(examineId,"2",et_suggestion.getText().toString().trim());
                break;
            case R.id.tv_refuse:
                getPresenter().postExamineAudit(examineId,"3",et_suggestion.getText().toString().trim());
                break;
        }
    }

    public void postExamineAuditSuccess() {
        getPresenter().qryExamineDetail(examineId);
    }

    public void qryExamineDetailSuccess(ExamineDetailResp.DataBean bean) {
        tvName.setText(bean.getModule_name());
        tv_status.setText(bean.getStatus_name());
        tv_userName.setText(bean.getUser_name());
        tvDate.setText(bean.getCreate_time());
        // Each button label is built by putting the item's level in front of the fixed pass or
        // reject text.
        tvPass.setText(bean.getLevel()+"审通过");
        tvRefuse.setText(bean.getLevel()+"审驳回");
        et_suggestion.setText(bean.getRemark());
        // An empty or null remark is replaced with a single space rather than left blank.
        if(TextUtils.isEmpty(bean.getRemark())){
            et_suggestion.setText(" ");
        }

        // "1" shows both buttons and enables the comment field; "2" hides the buttons and locks
        // the field. Any other value leaves these views as they were.
        switch (bean.getIs_show_btn()){
            case "1":
                tvPass.setVisibility(View.VISIBLE);
                tvRefuse.setVisibility(View.VISIBLE);
                et_suggestion.setEnabled(true);
                break;
            case "2":
                tvPass.setVisibility(View.GONE);
                tvRefuse.setVisibility(View.GONE);
                et_suggestion.setEnabled(false);
                break;
        }

    }

    @NonNull
    @Override
    public ExamineDetailPresenter createPresenter() {
        return new ExamineDetailPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_examine_detail;
    }
}
