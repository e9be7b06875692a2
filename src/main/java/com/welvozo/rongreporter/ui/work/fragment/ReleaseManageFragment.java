/*
 * Shows a paged list of releases, chosen by a "from" argument, and lets a row be opened, edited or
 * deleted. initView reads from and builds the adapter, initListener wires refresh, load-more and
 * clicks, and initData requests page 1 from the presenter. Results come back through
 * qryManageListSuccess, and deletions through deleteReleaseSuccess. pageIndex decides whether a
 * result replaces the list or is appended.
 */
package com.welvozo.rongreporter.ui.work.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.net.bhb.base.log.ImageLoader;
import cn.net.bhb.base.base.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.welvozo.rongreporter.bean.resp.ManagePublishResp;
import com.welvozo.rongreporter.ui.work.activity.ReleaseDetailActivity;
import com.welvozo.rongreporter.ui.work.activity.ReleaseEditActivity;
import com.welvozo.rongreporter.ui.work.presenter.ReleaseManageFragmentPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.List;

public class ReleaseManageFragment extends BaseFragment<ReleaseManageFragment, ReleaseManageFragmentPresenter> {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    private BaseQuickAdapter<ManagePublishResp.DataBean.ListBean, BaseViewHolder> adapter;
    /**
     * One-based page of the last request: reset to 1 for refresh and the first load, and
     * pre-incremented by load-more.
     */
    private int pageIndex = 1;
    /**
     * Source argument; only "my" shows status and lets unpublished rows be edited or deleted.
     */
    private String from;

    /**
     * Only the delete action calls the presenter; its position is what deleteReleaseSuccess
     * removes from the adapter.
     */
    private void showDeleteDialog(String releaseId, int position) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("确定要删除吗")
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    getPresenter().deleteRelease(releaseId, position);
                    dialog.dismiss();
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * initView reads the "from" key, so the fragment must be built here for the arguments to
     * exist.
     */
    public static Fragment newInstance(String from) {
        Fragment fragment = new ReleaseManageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initListener() {
        // Reloads page 1; page 1 results stop the spinner.
        refresh.setOnRefreshListener(() -> {
            pageIndex = 1;
            getPresenter().qryManageList(from, pageIndex);
        });

        // Pre-increment, so the request asks for the page after the last one shown.
        adapter.setOnLoadMoreListener(() -> {
            getPresenter().qryManageList(from, ++pageIndex);
        }, recyclerView);

        adapter.setOnItemClickListener((quickAdapter, v, i) -> {
            String id = adapter.getData().get(i).getId();
            startActivity(new Intent(getActivity(), ReleaseDetailActivity.class).putExtra("id", id));
        });

        // Only edit and delete reach here, because convert registers them as child click views.
        adapter.setOnItemChildClickListener((quickAdapter, v, i) -> {
            String id = adapter.getData().get(i).getId();
            switch (v.getId()) {
                case R.id.tv_mine_delete:
                    showDeleteDialog(id, i);
                    break;
                case R.id.tv_mine_edit:
                    startActivity(new Intent(getActivity(), ReleaseEditActivity.class)
                            .putExtra("id", id));
                    break;
            }
        });
    }

    @Override
    protected void initView() {
        // convert calls from.equals, so this must be non-null.
        from = getArguments().getString("from");
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new BaseQuickAdapter<ManagePublishResp.DataBean.ListBean, BaseViewHolder>(R.layout.item_release, null) {
            @Override
            protected void convert(BaseViewHolder helper, ManagePublishResp.DataBean.ListBean item) {
                // Without this registration, taps on the two buttons would not reach the
                // item-child listener.
                helper.addOnClickListener(R.id.tv_mine_delete, R.id.tv_mine_edit);

                ImageLoader.loadImage0(getActivity(), item.getPic(), helper.getView(R.id.iv_img));
                helper.setText(io.rong.imkit.R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_date, item.getCreate_time())
                        .setText(R.id.tv_nickname, item.getUsername());

                // "1" shows "未发布" (not published) and "2" shows "已发布" (published). Other values
                // leave the status text as it is.
                String is_app = item.getIs_app();
                switch (is_app) {
                    case "1":
                        helper.setText(R.id.tv_mine_status, "未发布");
                        break;
                    case "2":
                        helper.setText(R.id.tv_mine_status, "已发布");
                        break;
                }

                // For "my", unpublished rows ("1") get delete and edit, while other rows show only
                // the status. Any other source hides all three views.
                if (from.equals("my")) {
                    if (is_app.equals("1")) {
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
        };
        recyclerView.setAdapter(adapter);
    }


    /**
     * 删除成功后移除item，不刷新数据
     *
     * @param position item index
     */
    public void deleteReleaseSuccess(int position) {
        // Removes the row locally without refetching. The range notification realigns the
        // positions of the rows below it.
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        adapter.getData().remove(position);
    }

    @Override
    protected void initData() {
        pageIndex = 1;
        getPresenter().qryManageList(from, pageIndex);
    }

    /**
     * Pages of 20. On page 1 the data replaces the list: 1–19 rows end load-more, while 0 or 20+
     * keep it open. On later pages, 1–19 rows are appended and end paging, exactly 20 are appended
     * and allow more, and anything else ends paging without appending.
     */
    public void qryManageListSuccess(List<ManagePublishResp.DataBean.ListBean> data) {
        if (pageIndex == 1) {
            refresh.setRefreshing(false);
            adapter.setNewData(data);
            if (data.size() >= 1 && data.size() < 20) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
            adapter.disableLoadMoreIfNotFullPage(recyclerView);
        } else {
            if (data.size() >= 1 && data.size() < 20) {
                adapter.addData(data);
                adapter.loadMoreEnd();
            } else if (data.size() == 20) {
                adapter.addData(data);
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public ReleaseManageFragmentPresenter createPresenter() {
        return new ReleaseManageFragmentPresenter();
    }

    @Override
    public int getLayoutId() {
        // The layout must provide the recyclerView and refresh ids.
        return R.layout.fragment_release_manage;
    }
}
