/*
 * Lists live sessions page by page, with pull-to-refresh and load-more, and opens
 * CameraPusherActivity with a session's src when its start button is tapped. The page field is
 * shared by all paths. initData and refresh reset it to 1, load-more increments it before
 * querying, and qryLiveSuccess reads it to choose between replacing and appending results. Full
 * pages are taken to hold 20 items.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.content.Intent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.net.bhb.base.base.BaseActivity;
import cn.net.bhb.base.log.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvozo.rongreporter.bean.resp.LiveResp;
import com.welvozo.rongreporter.custom.decor.GridDividerItemDecoration;
import com.welvozo.rongreporter.ui.work.presenter.LivePresenter;
import com.welvozo.rongreporter.ui.work.pusher.CameraPusherActivity;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.List;

public class LiveActivity extends BaseActivity<LiveActivity, LivePresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refresh)
    public SwipeRefreshLayout refresh;

    /**
     * One-based page number for the most recent query. The result handler trusts it to identify
     * which page the result belongs to.
     */
    private int page = 1;
    private BaseQuickAdapter<LiveResp.DataBean.ListBean, BaseViewHolder> adapter;

    @Override
    protected void initData() {
        page = 1;
        getPresenter().qryLive(page);
    }

    @Override
    protected void initListener() {
        refresh.setOnRefreshListener(() -> {
            page = 1;
            getPresenter().qryLive(page);
        });
    }

    @Override
    protected String initView() {

        GridDividerItemDecoration itemDecoration = new GridDividerItemDecoration(this);
        recyclerView.addItemDecoration(itemDecoration);

        // Each row shows a cover, title, creation time and username. btn_start is its only
        // clickable child.
        adapter = new BaseQuickAdapter<LiveResp.DataBean.ListBean, BaseViewHolder>(R.layout.item_live, null) {
            @Override
            protected void convert(BaseViewHolder helper, LiveResp.DataBean.ListBean item) {
                helper.addOnClickListener(R.id.btn_start);
                ImageView iv_img = helper.getView(R.id.iv_img);
                ImageLoader.loadImage0(LiveActivity.this, item.getCover(), iv_img);
                helper.setText(io.rong.imkit.R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_date, item.getCreate_time())
                        .setText(R.id.tv_nickname, item.getUsername());
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The only registered child is btn_start, so any child click starts the pusher for the
            // item at that position.
            LiveResp.DataBean.ListBean listBean = (LiveResp.DataBean.ListBean) adapter.getData().get(position);
            Intent intent = new Intent(LiveActivity.this, CameraPusherActivity.class);
            intent.putExtra("src", listBean.getSrc());
            startActivity(intent);
        });

        //加载更多监听
        adapter.setOnLoadMoreListener(() -> {
            // The page is advanced before querying, so the next result is treated as an append.
            page++;
            getPresenter().qryLive(page);
        }, recyclerView);
        return null;
    }

    @Override
    @NonNull
    public LivePresenter createPresenter() {
        return new LivePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * On page 1, refreshing stops and the list is replaced. 1 to 19 items end loading, while 0 or
     * 20 or more leave loading open. For example, 12 items end, and 20 allow another page. On
     * later pages, 1 to 19 items are appended and end loading, exactly 20 are appended and keep it
     * open, and 0 or more than 20 append nothing and end.
     */
    public void qryLiveSuccess(LiveResp.DataBean data) {
        List<LiveResp.DataBean.ListBean> list = data.getList();
        if (page == 1) {
            refresh.setRefreshing(false);
            adapter.setNewData(list);
            if (list.size() >= 1 && list.size() < 20) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
            //当item不满一个页面的时候，使上面关闭加载更多，让即使添加了header或者footer也不会因为显示loading或end而跳出来
            adapter.disableLoadMoreIfNotFullPage(recyclerView);
        } else {
            if (list.size() >= 1 && list.size() < 20) {
                adapter.addData(list);
                adapter.loadMoreEnd();
            } else if (list.size() == 20) {
                adapter.addData(list);
                adapter.loadMoreComplete();
            } else {
                //判定为没有更多数据啦！！！
                adapter.loadMoreEnd();
            }
        }

    }
}
