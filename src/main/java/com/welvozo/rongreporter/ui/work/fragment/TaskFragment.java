/*
 * Shows a paged, searchable list of tasks whose row actions depend on the "type" argument. The
 * presenter loads a page through qryTaskList, and the results come back to qryTaskListSuccess.
 * Pull-to-refresh, a status choice and the first load all reset pageNumber to 1. Scrolling to the
 * end increments it. qryTaskListSuccess reads pageNumber to decide whether to replace the rows or
 * append to them, so the counter must stay in step with the request it answers. Deleting a row
 * goes through a confirm dialog, then the presenter, then deleteTaskSuccess.
 */
package com.welvozo.rongreporter.ui.work.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.net.bhb.base.log.ImageLoader;
import cn.net.bhb.base.base.BaseMvpFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.welvozo.rongreporter.bean.resp.TaskListResp;
import com.welvozo.rongreporter.ui.work.activity.TaskDetailActivity;
import com.welvozo.rongreporter.ui.work.activity.TaskEditActivity;
import com.welvozo.rongreporter.ui.work.presenter.TaskPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.List;

public class TaskFragment extends BaseMvpFragment<TaskFragment, TaskPresenter> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.btn_status)
    QMUIRoundButton btn_status;


    /**
     * Created in initView and used by initListener, so initView must run before initListener.
     */
    private BaseQuickAdapter<TaskListResp.DataBean.ListBean, BaseViewHolder> adapter;
    /**
     * Read from the fragment arguments in initView. It is passed to every query and decides which
     * row buttons convert shows.
     */
    private String type;
    /**
     * One-based page of the request in flight. It is reset to 1 by refresh, the status choice and
     * initData, and pre-incremented by load-more.
     */
    private int pageNumber = 1;
    /**
     * Stays "" until the status dialog sets a value from "0" to "4". initData also sends "" rather
     * than the "0" that "全部" maps to.
     */
    private String statusFilter = "";
    /**
     * -1 leaves nothing pre-checked the first time. After that, the dialog reopens with the last
     * chosen row checked.
     */
    int checkedIndex = -1;


    @Override
    public TaskPresenter createPresenter() {
        return new TaskPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clue;
    }

    /**
     * The adapter position travels with the id through deleteTask, so the row removed later is the
     * one the user confirmed.
     */
    private void showDeleteConfirm(final String id, final int position) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("确定要删除吗")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    getPresenter().deleteTask(id, position);
                    dialog.dismiss();
                })
                .create(R.style.QMUI_Dialog).show();
    }


    /**
     * The type is stored under "type" and read back with getArguments() in initView, so building
     * the fragment any other way leaves no arguments to read.
     */
    public static Fragment newInstance(String type) {
        Fragment fragment = new TaskFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void showStatusDialog() {
        String[] items = new String[]{"全部", "未提交", "审核中", "审核驳回", "审核通过"};
        new QMUIDialog.CheckableDialogBuilder(getActivity())
                .setCheckedIndex(checkedIndex)
                .addItems(items, (qmuiDialog, i) -> {
                    checkedIndex = i;
                    // Each index maps to its own digit as a string. For example, picking "审核中" at
                    // index 2 sets statusFilter to "2".
                    switch (i) {
                        case 0:
                            statusFilter = "0";
                            break;
                        case 1:
                            statusFilter = "1";
                            break;
                        case 2:
                            statusFilter = "2";
                            break;
                        case 3:
                            statusFilter = "3";
                            break;
                        case 4:
                            statusFilter = "4";
                            break;
                    }
                    btn_status.setText("状态：" + items[i]);
                    String keyword = et_search.getText().toString().trim();
                    // TaskPresenter takes the keyword before the status, which is the reverse of
                    // TopicListPresenter. Assigning pageNumber = 1 inline makes the reply replace
                    // the list instead of appending.
                    getPresenter().qryTaskList(type, keyword, statusFilter, pageNumber = 1);
                    qmuiDialog.dismiss();
                })
                .create(R.style.QMUI_Dialog).show();
    }

    @Override
    protected void initListener() {
        refresh.setOnRefreshListener(() -> {
            String keyword = et_search.getText().toString().trim();
            getPresenter().qryTaskList(type, keyword, statusFilter, pageNumber = 1);
        });
        btn_status.setOnClickListener(v -> showStatusDialog());
        // The page is incremented before the call. After page 1, the next request asks for page 2.
        adapter.setOnLoadMoreListener(() -> {
            String keyword = et_search.getText().toString().trim();
            getPresenter().qryTaskList(type, keyword, statusFilter, ++pageNumber);
        }, recyclerView);
        // Child clicks arrive only for the views registered with addOnClickListener in convert,
        // which are tv_mine_edit and tv_mine_delete.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            TaskListResp.DataBean.ListBean bean = (TaskListResp.DataBean.ListBean) adapter.getData().get(position);
            String id = bean.getId();
            switch (view.getId()) {
                case R.id.tv_mine_edit:
                    startActivity(new Intent(getActivity(), TaskEditActivity.class)
                            .putExtra("id", id));
                    break;
                case R.id.tv_mine_delete:
                    showDeleteConfirm(id, position);
                    break;
            }
        });
        // The list type goes along as "from" together with the row id.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            TaskListResp.DataBean.ListBean bean = (TaskListResp.DataBean.ListBean) adapter.getData().get(position);
            String id = bean.getId();
            startActivity(new Intent(getActivity(), TaskDetailActivity.class)
                    .putExtra("from", type)
                    .putExtra("id", id));
        });
    }

    @Override
    protected void initView() {
        type = getArguments().getString("type");
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter starts with null data and gets its rows from setNewData in
        // qryTaskListSuccess.
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<TaskListResp.DataBean.ListBean, BaseViewHolder>(R.layout.item_task, null) {
            @Override
            protected void convert(BaseViewHolder helper, TaskListResp.DataBean.ListBean item) {
                // This registration is needed so the child-click listener set in initListener
                // receives taps on these two views.
                helper.addOnClickListener(R.id.tv_mine_edit)
                        .addOnClickListener(R.id.tv_mine_delete);
                ImageLoader.loadImage0(getActivity(), item.getCover(), helper.getView(R.id.iv_img));
                helper.setText(io.rong.imkit.R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_date, item.getCreate_time())
                        .setText(R.id.tv_nickname, item.getCreator_name());
                String status = item.getStatus();
                // Only "1", "2" and "3" set a label here. Any other status leaves tv_mine_status
                // as this call found it.
                switch (status) {
                    case "1":
                        helper.setText(R.id.tv_mine_status, "未领取");
                        break;
                    case "2":
                        helper.setText(R.id.tv_mine_status, "已领取");
                        break;
                    case "3":
                        helper.setText(R.id.tv_mine_status, "已转派");
                        break;
                }
                // Every branch sets all three views, because recycled holders keep whatever
                // visibility the previous row gave them. Type "1" shows only the status. Type "2"
                // also shows edit and delete when the status is "1" or "3". Any other type hides
                // all three.
                if (type.equals("1")) {
                    helper.getView(R.id.tv_mine_delete).setVisibility(View.GONE);
                    helper.getView(R.id.tv_mine_edit).setVisibility(View.GONE);
                    helper.getView(R.id.tv_mine_status).setVisibility(View.VISIBLE);
                } else if (type.equals("2")) {
                    if (status.equals("1") || status.equals("3")) {
                        helper.getView(R.id.tv_mine_delete).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_mine_edit).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_mine_status).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.tv_mine_delete).setVisibility(View.GONE);
                        helper.getView(R.id.tv_mine_edit).setVisibility(View.GONE);
                        helper.getView(R.id.tv_mine_status).setVisibility(View.VISIBLE);
                    }
                } else {
                    helper.getView(R.id.tv_mine_delete).setVisibility(View.GONE);
                    helper.getView(R.id.tv_mine_edit).setVisibility(View.GONE);
                    helper.getView(R.id.tv_mine_status).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The notifications run first and the data removal runs last. The range change from position
     * onward makes the later rows rebind, so their click positions stay current.
     */
    public void deleteTaskSuccess(int position) {
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        adapter.getData().remove(position);

    }

    @Override
    protected void initData() {
        // The first load uses an empty keyword and an empty status.
        getPresenter().qryTaskList(type, "", "", pageNumber = 1);
    }


    /**
     * Pages are taken to hold 20 rows, and taskList must be non-null because its size is read. On
     * page 1, a result of 1 to 19 rows ends load-more, while 0 or 20 rows leaves it open. On later
     * pages, 1 to 19 rows are appended and end paging, exactly 20 are appended and keep it open,
     * and 0 rows ends paging without adding anything. For example, if page 3 returns 7 rows, all 7
     * are appended and loadMoreEnd is called.
     */
    public void qryTaskListSuccess(List<TaskListResp.DataBean.ListBean> taskList) {
        if (pageNumber == 1) {
            refresh.setRefreshing(false);
            adapter.setNewData(taskList);
            if (taskList.size() >= 1 && taskList.size() < 20) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
            // When the first page does not fill the screen, load-more is turned off so it cannot
            // fire at once on a short list.
            adapter.disableLoadMoreIfNotFullPage(recyclerView);
        } else {
            if (taskList.size() >= 1 && taskList.size() < 20) {
                adapter.addData(taskList);
                adapter.loadMoreEnd();
            } else if (taskList.size() == 20) {
                adapter.addData(taskList);
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        }
    }
}
