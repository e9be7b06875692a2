/*
 * Shows one task's details and offers actions that depend on the task's status code and on the
 * screen it was opened from. initView reads the "id" and "from" extras and sets up three empty
 * lists. onResume asks the presenter for the detail each time the screen comes forward, and the
 * presenter answers through qryTaskDetailSuccess, which fills the views, stores taskStatus and
 * coverUrl, and sets up the buttons. Button clicks call presenter post methods or open other
 * screens. Each post success callback shows a toast and queries again, so the buttons follow the
 * new status.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.net.bhb.base.log.ImageLoader;
import cn.net.bhb.base.base.BaseActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvozo.rongreporter.bean.resp.TaskDetailResp;
import com.welvozo.rongreporter.ui.mvp.MediaActivity;
import com.welvozo.rongreporter.ui.work.presenter.TaskDetailPresenter;
import com.welvozo.rongreporter.yingcheng.R;

public class TaskDetailActivity extends BaseActivity<TaskDetailActivity, TaskDetailPresenter> {


    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.web_content)
    WebView web_content;
    @BindView(R.id.tv_classify)
    TextView tvClassify;
    @BindView(R.id.tv_contact_user_name)
    TextView tvContactUserName;
    @BindView(R.id.tv_contact_user_phone)
    TextView tvContactUserPhone;
    @BindView(R.id.tv_contact_user_address)
    TextView tvContactUserAddress;
    @BindView(R.id.tv_task_status)
    TextView tv_task_status;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rv_turnToLog)
    RecyclerView rv_turnToLog;
    @BindView(R.id.rv_material)
    RecyclerView rv_material;
    @BindView(R.id.tv_myTask_singleBtn)
    TextView tv_myTask_singleBtn;
    @BindView(R.id.tv_applyTransferSend)
    TextView tv_applyTransferSend;
    @BindView(R.id.tv_materialUpload)
    TextView tv_materialUpload;
    @BindView(R.id.tv_completeTask)
    TextView tv_completeTask;
    @BindView(R.id.tv_mySend_singleBtn)
    TextView tv_mySend_singleBtn;
    @BindView(R.id.ll_mytask_multi_btn)
    LinearLayout ll_mytask_multi_btn;

    /**
     * Task id taken from the "id" extra; it is passed to every presenter call and forwarded to the
     * upload and transfer screens.
     */
    private String taskId;
    /**
     * Value of the "from" extra: "1" makes qryTaskDetailSuccess drive the my-task buttons, "2"
     * drives tv_mySend_singleBtn, and any other value changes no button.
     */
    private String source;
    /**
     * Status code from the latest detail response; it is set only in qryTaskDetailSuccess and read
     * by onViewClicked to gate two of the buttons.
     */
    private String taskStatus;
    /**
     * Cover URL from the latest detail response; it is kept so a cover tap can open it without
     * another query.
     */
    private String coverUrl;


    /**
     * All three adapters start with null data and are filled by setNewData in
     * qryTaskDetailSuccess.
     */
    private BaseQuickAdapter<String, BaseViewHolder> imageAdapter;
    private BaseQuickAdapter<TaskDetailResp.DataBean.TaskLogBean, BaseViewHolder> taskLogAdapter;
    private BaseQuickAdapter<String, BaseViewHolder> materialAdapter;

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // A cover tap opens MediaActivity with the URL stored by the last detail load under the
        // "url" extra.
        ivCover.setOnClickListener(v -> {
            startActivity(new Intent(this, MediaActivity.class)
                    .putExtra("url", coverUrl));
        });
    }

    @Override
    protected String initView() {
        // Both extras are read once here, so taskId and source stay fixed while the activity
        // lives.
        taskId = getIntent().getStringExtra("id");
        source = getIntent().getStringExtra("from");

        // List of the task's attached files: each item is a URL loaded into iv_img, with
        // ic_default_file as the default drawable.
        recyclerView.setAdapter(imageAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, null) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ImageLoader.loadImage(TaskDetailActivity.this, item, helper.getView(R.id.iv_img), R.drawable.ic_default_file);
            }
        });
        // A tap opens the URL at the tapped position in the adapter's current data, under the same
        // "url" extra the cover uses.
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(new Intent(TaskDetailActivity.this, MediaActivity.class)
                    .putExtra("url", imageAdapter.getData().get(position)));
        });

        // Row for each log entry: creator, assignee, time, and a type label chosen from the
        // entry's status.
        rv_turnToLog.setAdapter(taskLogAdapter = new BaseQuickAdapter<TaskDetailResp.DataBean.TaskLogBean, BaseViewHolder>(R.layout.item_turn_to_log, null) {

            @Override
            protected void convert(BaseViewHolder helper, TaskDetailResp.DataBean.TaskLogBean item) {
                helper.setText(R.id.tv_log_name, item.getCreator_name())
                        .setText(R.id.tv_log_perform_name, item.getDesignate_user_name())
                        .setText(R.id.tv_log_date, item.getCreate_time());
                // Only the statuses "1", "2" and "3" set a label; any other value leaves
                // tv_log_type unchanged.
                switch (item.getStatus()) {
                    case "1":
                        helper.setText(R.id.tv_log_type, "指派");
                        break;
                    case "2":
                        helper.setText(R.id.tv_log_type, "改派");
                        break;
                    case "3":
                        helper.setText(R.id.tv_log_type, "转派");
                        break;
                }
            }
        });
        // Material list that uses the same item layout and loader as the file list, but is fed
        // from body.getMedia().
        rv_material.setAdapter(materialAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, null) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ImageLoader.loadImage(TaskDetailActivity.this, item, helper.getView(R.id.iv_img), R.drawable.ic_default_file);
            }

        });
        materialAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(new Intent(TaskDetailActivity.this, MediaActivity.class)
                    .putExtra("url", materialAdapter.getData().get(position)));
        });

        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs on every resume, so the first display and every return from the upload or
        // transfer screens reload the detail; initData does nothing.
        getPresenter().qryTaskDetail(taskId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_detail;
    }

    @Override
    public TaskDetailPresenter createPresenter() {
        return new TaskDetailPresenter();
    }

    /**
     * The binding class routes clicks on these five buttons here; the cases branch on the clicked
     * view's id.
     */
    @OnClick({R.id.tv_myTask_singleBtn, R.id.tv_applyTransferSend, R.id.tv_materialUpload,
            R.id.tv_completeTask, R.id.tv_mySend_singleBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_myTask_singleBtn:
                // Receiving is requested only at status "1", the one state in which
                // qryTaskDetailSuccess enables this button with the receive label.
                if (taskStatus.equals("1")) {
                    getPresenter().postReceiveTask(taskId);
                }
                break;
            case R.id.tv_applyTransferSend:
                // No status check; this button lives in ll_mytask_multi_btn, which is made visible
                // only for source "1" at status "2".
                getPresenter().postApplyTransfer(taskId);
                break;
            case R.id.tv_materialUpload:
                // The upload screen gets the task id, and the onResume query shows any change when
                // it closes.
                startActivity(new Intent(this, TaskMaterialUploadActivity.class)
                        .putExtra("id", taskId));
                break;
            case R.id.tv_completeTask:
                getPresenter().postCompleteTask(taskId);
                break;
            case R.id.tv_mySend_singleBtn:
                // Same statuses for which the detail callback enables this button with a label; at
                // "4" and "5" it is disabled.
                if (taskStatus.equals("1") || taskStatus.equals("3")) {
                    startActivity(new Intent(this, TaskTransferActivity.class)
                            .putExtra("id", taskId));
                }
                break;
        }
    }

    /**
     * Presenter callback after a successful transfer request. It shows a short toast and queries
     * again so the status and buttons update.
     */
    public void postApplyTransferSuccess() {
        ToastUtils.showShort("申请成功");
        getPresenter().qryTaskDetail(taskId);
    }

    /**
     * Same pattern after completing the task: toast, then a fresh query.
     */
    public void postCompleteTaskSuccess() {
        ToastUtils.showShort("提交成功");
        getPresenter().qryTaskDetail(taskId);
    }

    /**
     * Same pattern after receiving the task: toast, then a fresh query.
     */
    public void postReceiveTaskSuccess() {
        ToastUtils.showShort("领取成功");
        getPresenter().qryTaskDetail(taskId);
    }

    /**
     * Presenter callback with the detail body. It fills the task fields, replaces the three lists,
     * then sets the buttons from the status and the source.
     */
    public void qryTaskDetailSuccess(TaskDetailResp.DataBean body) {
        TaskDetailResp.DataBean.TaskBean task = body.getTask();
        coverUrl = task.getCover();
        ImageLoader.loadImage0(this, task.getCover(), ivCover);
        tv_name.setText(task.getTitle());
        // The task content is rendered in the WebView through loadWebContent rather than set as
        // plain text.
        loadWebContent(web_content, task.getContent());
        tvClassify.setText(task.getType_name());
        tvContactUserName.setText(task.getContact_user_name());
        tvContactUserPhone.setText(task.getContact_user_phone());
        tvContactUserAddress.setText(task.getContact_user_address());
        // The visible status text comes from getFinish_status, while the buttons are driven by
        // getStatus below.
        tv_task_status.setText(task.getFinish_status());
        // setNewData replaces each list's contents with the lists from this response.
        imageAdapter.setNewData(task.getFiles());
        taskLogAdapter.setNewData(body.getTask_log());
        materialAdapter.setNewData(body.getMedia());

        // Stored after the views are filled; onViewClicked reads this value until the next
        // response.
        taskStatus = task.getStatus();

        // Example: source "1" with status "2" hides the single button and shows the multi-button
        // row with transfer, upload and complete. Status "1" shows an enabled single button that
        // receives the task. A status outside "1" to "5" changes no visibility.
        switch (source) {
            case "1":  // 从我的任务过来的
                if (taskStatus.equals("1")) {
                    tv_myTask_singleBtn.setVisibility(View.VISIBLE);
                    tv_myTask_singleBtn.setEnabled(true);
                    tv_myTask_singleBtn.setText("领取任务");
                    ll_mytask_multi_btn.setVisibility(View.GONE);
                } else if (taskStatus.equals("2")) {
                    tv_myTask_singleBtn.setVisibility(View.GONE);
                    ll_mytask_multi_btn.setVisibility(View.VISIBLE);
                } else if (taskStatus.equals("3")) {
                    tv_myTask_singleBtn.setVisibility(View.VISIBLE);
                    tv_myTask_singleBtn.setText("转派中");
                    tv_myTask_singleBtn.setEnabled(false);
                    ll_mytask_multi_btn.setVisibility(View.GONE);
                } else if (taskStatus.equals("4")) {
                    tv_myTask_singleBtn.setVisibility(View.VISIBLE);
                    tv_myTask_singleBtn.setText("审核中");
                    tv_myTask_singleBtn.setEnabled(false);
                    ll_mytask_multi_btn.setVisibility(View.GONE);
                } else if (taskStatus.equals("5")) {
                    tv_myTask_singleBtn.setVisibility(View.VISIBLE);
                    tv_myTask_singleBtn.setText("已完成");
                    tv_myTask_singleBtn.setEnabled(false);
                    ll_mytask_multi_btn.setVisibility(View.GONE);
                }
                break;

            // Only tv_mySend_singleBtn is set for this source. It is enabled at "1" and "3", which
            // are the statuses onViewClicked accepts, hidden at "2", and shown disabled at "4" and
            // "5".
            case "2":  //从我指派的任务过来的
                if (taskStatus.equals("1")) {
                    tv_mySend_singleBtn.setVisibility(View.VISIBLE);
                    tv_mySend_singleBtn.setEnabled(true);
                    tv_mySend_singleBtn.setText("改派");
                } else if (taskStatus.equals("2")) {
                    tv_mySend_singleBtn.setVisibility(View.GONE);
                } else if (taskStatus.equals("3")) {
                    tv_mySend_singleBtn.setVisibility(View.VISIBLE);
                    tv_mySend_singleBtn.setEnabled(true);
                    tv_mySend_singleBtn.setText("转派");
                } else if (taskStatus.equals("4")) {
                    tv_mySend_singleBtn.setVisibility(View.VISIBLE);
                    tv_mySend_singleBtn.setEnabled(false);
                    tv_mySend_singleBtn.setText("审核中");
                } else if (taskStatus.equals("5")) {
                    tv_mySend_singleBtn.setVisibility(View.VISIBLE);
                    tv_mySend_singleBtn.setEnabled(false);
                    tv_mySend_singleBtn.setText("已完成");
                }

                break;
        }

    }
}
