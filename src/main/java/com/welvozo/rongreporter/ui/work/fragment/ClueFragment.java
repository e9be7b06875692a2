/*
 * Shows a paged list of clues that can be pulled to refresh and loads more rows as the user
 * scrolls, fetching each page through ClueListPresenter. initView reads the "from" argument and
 * builds the adapter, and initListener attaches the refresh, load-more and click handlers to it.
 * initData requests page 1, and the presenter hands each page back to qryClueListSuccess, which
 * decides whether to replace or append rows from the shared page counter. Tapping a row opens the
 * clue's detail screen, and tapping its edit button opens the editor.
 */
package com.welvozo.rongreporter.ui.work.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.net.bhb.base.base.BaseMvpFragment;
import cn.net.bhb.base.log.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvozo.rongreporter.bean.resp.ClueListResp;
import com.welvozo.rongreporter.ui.work.activity.ClueDetailActivity;
import com.welvozo.rongreporter.ui.work.activity.CluesEditActivity;
import com.welvozo.rongreporter.ui.work.presenter.ClueListPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.List;

/**
 * 线索页面
 */
public class ClueFragment extends BaseMvpFragment<ClueFragment, ClueListPresenter> {

    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    /**
     * Set in initView from the arguments. It goes with every list query and to the detail screen,
     * and the values "2" and "3" hide the edit button on every row.
     */
    private String from;

    private BaseQuickAdapter<ClueListResp.DataBean.ListBean, BaseViewHolder> adapter;
    /**
     * Page number of the request in flight. The value 1 means the result replaces the list and any
     * larger value means it is appended; refresh and initData set it back to 1.
     */
    private int page = 1;

    /**
     * initView reads the value back under the key "from". Creating the fragment any other way
     * leaves getArguments() null, and initView then throws.
     */
    public static Fragment newInstance(String from) {
        Fragment fragment = new ClueFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * adapter is only created in initView, so this must run after initView.
     */
    @Override
    protected void initListener() {
        // Pull to refresh resets the counter before asking again, so qryClueListSuccess treats the
        // result as a new first page.
        refresh.setOnRefreshListener(() -> {
            page = 1;
            getPresenter().qryClueList(from, page);
        });

        // The ++page runs before the call, so the first load-more after page 1 asks for page 2.
        adapter.setOnLoadMoreListener(() -> getPresenter().qryClueList(from, ++page), recyclerView);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            ClueListResp.DataBean.ListBean item = (ClueListResp.DataBean.ListBean) adapter.getData().get(position);
            startActivity(new Intent(getActivity(), ClueDetailActivity.class).putExtra("from", from).putExtra("id", item.getId()));
        });
        // This fires only for child views registered with addOnClickListener in convert, which is
        // just btn_edit here; the editor gets only the id, not from.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            ClueListResp.DataBean.ListBean item = (ClueListResp.DataBean.ListBean) adapter.getData().get(position);
            String id = item.getId();
            startActivity(new Intent(getActivity(), CluesEditActivity.class).putExtra("id", id));
        });
    }

    @Override
    protected void initView() {
        from = getArguments().getString("from");

        //隐藏搜索栏
        ll_search.setVisibility(View.GONE);


        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_divider));
        recyclerView.addItemDecoration(decoration);
        // The adapter starts with no data, and qryClueListSuccess fills it in.
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<ClueListResp.DataBean.ListBean, BaseViewHolder>(R.layout.item_clues, null) {

            @Override
            protected void convert(BaseViewHolder helper, ClueListResp.DataBean.ListBean item) {
                helper.addOnClickListener(R.id.btn_edit);
                ImageLoader.loadImage(getActivity(), item.getCover(), helper.getView(R.id.iv_img), R.drawable.ic_default);

                helper
                        .setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_date, item.getCreate_time())
                        .setText(R.id.tv_nickname, item.getUsername());

                // Both branches set the visibility explicitly, so a recycled row never keeps the
                // button state of an earlier item. For example, from "1" with is_edit "1" shows
                // the button, and from "2" hides it whatever is_edit holds.
                if (from.equals("2")||from.equals("3")){
                    helper.getView(R.id.btn_edit).setVisibility(View.GONE);
                }else {
                    if (item.getIs_edit().equals("1")){
                        helper.getView(R.id.btn_edit).setVisibility(View.VISIBLE);
                    }else {
                        helper.getView(R.id.btn_edit).setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        page = 1;
        getPresenter().qryClueList(from, 1);
    }

    @Override
    public ClueListPresenter createPresenter() {
        return new ClueListPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clue;
    }

    /**
     * Uses 20 as the page size. On page 1, 5 rows end loading more, while 20 rows, or 0, leave it
     * open before the full-page check. On later pages, 1 to 19 rows are appended and end it,
     * exactly 20 are appended and keep it open, and any other size ends it without adding rows.
     */
    public void qryClueListSuccess(List<ClueListResp.DataBean.ListBean> list) {
        if (page == 1) {
            refresh.setRefreshing(false);
            adapter.setNewData(list);
            if (list.size() >= 1 && list.size() < 20) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
            // This stops load-more from firing at once when the first page does not fill the
            // screen.
            adapter.disableLoadMoreIfNotFullPage(recyclerView);
        } else {
            if (list.size() >= 1 && list.size() < 20) {
                adapter.addData(list);
                adapter.loadMoreEnd();
            } else if (list.size() == 20) {
                adapter.addData(list);
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        }
    }
}
