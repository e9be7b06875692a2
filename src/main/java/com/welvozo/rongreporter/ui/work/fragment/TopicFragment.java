/*
 * Shows a paged, searchable list of topics. When the type is "my", each row also shows its audit
 * status and an edit action. The presenter loads pages through qryTopicList, and the results come
 * back to qryTopicListSuccess. Typing, refreshing, a status choice and the first load reset
 * pageNumber to 1. Load-more increments it. qryTopicListSuccess reads pageNumber to decide whether
 * to replace or append, so the counter must match the request being answered.
 */
package com.welvozo.rongreporter.ui.work.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.welvozo.rongreporter.bean.resp.TopicListResp;
import com.welvozo.rongreporter.custom.SimpleTextWatcher;
import com.welvozo.rongreporter.ui.work.activity.TopicDetailActivity;
import com.welvozo.rongreporter.ui.work.activity.TopicEditActivity;
import com.welvozo.rongreporter.ui.work.presenter.TopicListPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.List;

public class TopicFragment extends BaseMvpFragment<TopicFragment, TopicListPresenter> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.btn_status)
    QMUIRoundButton btn_status;

    /**
     * Created in initView. initListener also uses it, so it needs initView to have run first.
     */
    private BaseQuickAdapter<TopicListResp.DataBean.ListBean, BaseViewHolder> adapter;
    /**
     * -1 means no preselected row the first time. It then remembers the last choice for the next
     * opening of the dialog.
     */
    int checkedIndex = -1;
    /**
     * Read from the "type" argument set by newInstance. It is sent with every query and compared
     * with "my" in convert.
     */
    private String type;
    /**
     * One-based page of the request in flight, read by qryTopicListSuccess to choose between
     * replacing and appending.
     */
    private int pageNumber = 1;
    /**
     * Stays "" until a status is picked. Afterwards it holds "0" to "4", the index of the chosen
     * item.
     */
    private String statusFilter = "";

    @Override
    public TopicListPresenter createPresenter() {
        return new TopicListPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clue;
    }

    public static Fragment newInstance(String type) {
        Fragment fragment = new TopicFragment();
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
                    // The index becomes its digit as a string. For example, "审核通过" at index 4 sets
                    // statusFilter to "4".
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
                    // TopicListPresenter takes the status before the keyword, which is the reverse
                    // of TaskPresenter.qryTaskList. The inline pageNumber = 1 makes the reply
                    // replace the list.
                    getPresenter().qryTopicList(type, statusFilter, keyword, pageNumber = 1);
                    qmuiDialog.dismiss();
                })
                .create(R.style.QMUI_Dialog).show();
    }


    @Override
    protected void initListener() {
        // A query goes out on every edit, each one restarting at page 1. Unlike the other paths,
        // the text here is not trimmed.
        et_search.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                getPresenter().qryTopicList(type, statusFilter, editable.toString(), pageNumber = 1);
            }
        });
        btn_status.setOnClickListener(v -> showStatusDialog());
        refresh.setOnRefreshListener(() -> {
            String keyword = et_search.getText().toString().trim();
            getPresenter().qryTopicList(type, statusFilter, keyword, pageNumber = 1);
        });
        // initView sets another child-click listener on the same adapter. The adapter keeps a
        // single such listener, so the one registered last is the one in effect. Both open
        // TopicEditActivity with the row id.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            TopicListResp.DataBean.ListBean bean = (TopicListResp.DataBean.ListBean) adapter.getData().get(position);
            String id = bean.getId();
            startActivity(new Intent(getActivity(), TopicEditActivity.class)
                    .putExtra("id", id));
        });
    }

    @Override
    protected void initView() {
        type = getArguments().getString("type");
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter starts with no data. setNewData in qryTopicListSuccess fills it.
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<TopicListResp.DataBean.ListBean, BaseViewHolder>(R.layout.item_topic, null) {
            @Override
            protected void convert(BaseViewHolder helper, TopicListResp.DataBean.ListBean item) {
                // Only tv_mine_edit is registered for child clicks, so it is the only row view the
                // child-click listener can receive.
                helper.addOnClickListener(R.id.tv_mine_edit);
                // ll_mine is set in both branches because recycled holders keep the previous row's
                // visibility.
                if (type.equals("my")) {
                    helper.getView(R.id.ll_mine).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.ll_mine).setVisibility(View.GONE);
                }
                ImageLoader.loadImage(getActivity(), item.getCover(), helper.getView(R.id.iv_img),
                        R.drawable.ic_default);
                helper.setText(io.rong.imkit.R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_date, item.getCreate_time())
                        .setText(R.id.tv_nickname, item.getUsername());
                String audit_status = item.getAudit_status();
                // Each case sets both the label and the edit visibility. Edit is shown only for
                // "1" (not submitted) and "3" (rejected). Any other value clears the label and
                // hides edit.
                switch (audit_status) {
                    case "1":
                        helper.setText(R.id.tv_mine_status, "未提交");
                        helper.getView(R.id.tv_mine_edit).setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        helper.setText(R.id.tv_mine_status, "审核中");
                        helper.getView(R.id.tv_mine_edit).setVisibility(View.GONE);
                        break;
                    case "3":
                        helper.setText(R.id.tv_mine_status, "审核驳回");
                        helper.getView(R.id.tv_mine_edit).setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        helper.setText(R.id.tv_mine_status, "审核通过");
                        helper.getView(R.id.tv_mine_edit).setVisibility(View.GONE);
                        break;
                    default:
                        helper.setText(R.id.tv_mine_status, "");
                        helper.getView(R.id.tv_mine_edit).setVisibility(View.GONE);
                        break;
                }

            }
        });
        adapter.setOnLoadMoreListener(() -> {
            String keyword = et_search.getText().toString().trim();
            // The page is pre-incremented, so the first load-more asks for page 2.
            getPresenter().qryTopicList(type, statusFilter, keyword, ++pageNumber);
        }, recyclerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            TopicListResp.DataBean.ListBean bean = (TopicListResp.DataBean.ListBean) adapter.getData().get(position);
            String id = bean.getId();
            startActivity(new Intent(getActivity(), TopicDetailActivity.class)
                    .putExtra("id", id));
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            TopicListResp.DataBean.ListBean bean = (TopicListResp.DataBean.ListBean) adapter.getData().get(position);
            String id = bean.getId();
            switch (view.getId()) {
                case R.id.tv_mine_edit:
                    startActivity(new Intent(getActivity(), TopicEditActivity.class)
                            .putExtra("id", id));
                    break;
            }
        });
    }

    @Override
    protected void initData() {
        // The first load sends an empty status and an empty keyword.
        getPresenter().qryTopicList(type, "", "", pageNumber = 1);
    }

    /**
     * Pages are taken to be 20 rows, and topicList must be non-null because its size is read. On
     * page 1, 1 to 19 rows end load-more, while 0 or 20 rows leave it open. On later pages, 1 to
     * 19 rows are appended and end paging, exactly 20 are appended and stay open, and 0 rows end
     * paging with nothing added. For example, if page 2 returns 20 rows, they are appended and the
     * next scroll requests page 3.
     */
    public void qryTopicListSuccess(List<TopicListResp.DataBean.ListBean> topicList) {
        if (pageNumber == 1) {
            refresh.setRefreshing(false);
            adapter.setNewData(topicList);
            if (topicList.size() >= 1 && topicList.size() < 20) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
            // A first page that does not fill the screen turns load-more off, so it cannot trigger
            // straight away on a short list.
            adapter.disableLoadMoreIfNotFullPage(recyclerView);
        } else {
            if (topicList.size() >= 1 && topicList.size() < 20) {
                adapter.addData(topicList);
                adapter.loadMoreEnd();
            } else if (topicList.size() == 20) {
                adapter.addData(topicList);
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        }
    }
}
