/*
 * Shows one paged list of notices, filtered by the "from" value that newInstance stores in the
 * fragment's arguments. initData and pull-to-refresh reset page to 1, and the adapter's load-more
 * listener advances page before asking NoticePresenter for the next chunk. The presenter calls
 * qryNoticeListSuccess with each chunk, and that method reads the shared page field to decide
 * whether to replace or append rows. Tapping a row marks it read on the server and opens a task or
 * examine screen depending on its type.
 */
package com.welvozo.rongreporter.ui.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.net.bhb.base.base.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvozo.rongreporter.bean.resp.NoticeListResp;
import com.welvozo.rongreporter.ui.notice.presenter.NoticePresenter;
import com.welvozo.rongreporter.ui.work.activity.ExamineActivity;
import com.welvozo.rongreporter.ui.work.activity.TaskActivity;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.List;

public class NoticeChildFragment extends BaseFragment<NoticeChildFragment, NoticePresenter> {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    /**
     * Number of the last page requested, starting at 1, shared between the request listeners and
     * qryNoticeListSuccess.
     */
    private int page = 1;

    /**
     * Filter value from the arguments, sent as the isRead query and used to decide whether rows
     * show a mark.
     */
    private String from;
    private BaseQuickAdapter<NoticeListResp.DataBean.ListBean, BaseViewHolder> adapter;

    public static Fragment newInstance(String from) {
        Fragment fragment = new NoticeChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notice_child;
    }

    @Override
    public NoticePresenter createPresenter() {
        return new NoticePresenter();
    }

    @Override
    protected void initListener() {
        // Assigning page = 1 inside the call resets the counter and requests the first page in one
        // step.
        refresh.setOnRefreshListener(() -> {
            getPresenter().qryNoticeList(from, page = 1);
        });

        // Uses the adapter assigned in initView, so initView must have run before this method.
        adapter.setOnLoadMoreListener(() -> {
            // The pre-increment moves page forward before the request, so the first load-more asks
            // for page 2.
            getPresenter().qryNoticeList(from, ++page);
        }, recyclerView);

        // The lambda's adapter parameter hides the field and is untyped, which is why the item
        // needs a cast.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            NoticeListResp.DataBean.ListBean listBean = (NoticeListResp.DataBean.ListBean) adapter.getData().get(position);
            // Every tap marks the notice read, whatever its type, and nothing here waits for or
            // checks that request.
            getPresenter().postSetNoticeRead(listBean.getId());
            String type = listBean.getType();
            // Type "1" opens TaskActivity and "2" opens ExamineActivity; any other type only marks
            // the notice read.
            switch (type) {
                case "1":
                    startActivity(new Intent(getActivity(), TaskActivity.class));
                    break;
                case "2":
                    startActivity(new Intent(getActivity(), ExamineActivity.class));
                    break;
            }
        });
    }

    @Override
    protected void initView() {
        // Reads the value stored by newInstance; a fragment created without that method would have
        // no arguments bundle.
        from = getArguments().getString("from");
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<NoticeListResp.DataBean.ListBean, BaseViewHolder>(R.layout.item_notice, null) {
            @Override
            protected void convert(BaseViewHolder helper, NoticeListResp.DataBean.ListBean item) {
                // Only the list created with "1" (the 未读 tab) shows the iv_mark icon on each row.
                if (from.equals("1")) {
                    helper.getView(R.id.iv_mark).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_mark).setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_desc, item.getContent())
                        .setText(R.id.tv_date, item.getCreate_time());
            }
        });

    }

    @Override
    protected void initData() {
        getPresenter().qryNoticeList(from, page = 1);
    }


    public void qryNoticeListSuccess(List<NoticeListResp.DataBean.ListBean> list) {

        // Page size is 20, matching the size NoticePresenter requests. On page 1, 7 rows replace
        // the data and end loading, while 20 rows leave loading open for more.
        if (page == 1) {
            refresh.setRefreshing(false);
            adapter.setNewData(list);
            if (list.size() >= 1 && list.size() < 20) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
            // With 0 rows, loadMoreComplete runs first and this call then turns load-more off
            // because the list can't fill the screen.
            adapter.disableLoadMoreIfNotFullPage(recyclerView);
        } else {
            // On later pages, 5 rows are appended and loading ends, while exactly 20 are appended
            // and loading stays open.
            if (list.size() >= 1 && list.size() < 20) {
                adapter.addData(list);
                adapter.loadMoreEnd();
            } else if (list.size() == 20) {
                adapter.addData(list);
                adapter.loadMoreComplete();
            } else {
                // Any other size, such as 0 or above 20, ends loading without adding any rows.
                adapter.loadMoreEnd();
            }
        }

    }
}
