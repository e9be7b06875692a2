/*
 * Shows a searchable, paged list of forms loaded through FormsPresenter, with edit and delete
 * actions on rows whose audit status, and in the "all" list also whose edit permission, allows
 * them. The type string from newInstance is kept under "type" and sent with every request. Search
 * text changes, pull-to-refresh and initData all request page 1, and the adapter's load-more
 * callback requests the next page with the current search text. qryFormsListSuccess then uses the
 * shared pageIndex to replace or append rows. A delete passes through a confirmation dialog to the
 * presenter, and deleteFormsSuccess removes the row from the adapter.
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

import cn.net.bhb.base.base.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.welvozo.rongreporter.bean.resp.FormsListResp;
import com.welvozo.rongreporter.custom.SimpleTextWatcher;
import com.welvozo.rongreporter.ui.work.activity.FormsDetailActivity;
import com.welvozo.rongreporter.ui.work.activity.FormsEditActivity;
import com.welvozo.rongreporter.ui.work.presenter.FormsPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.List;

public class FormsFragment extends BaseFragment<FormsFragment, FormsPresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.btn_status)
    QMUIRoundButton btn_status;

    private BaseQuickAdapter<FormsListResp.DataBean.ListBean, BaseViewHolder> formsAdapter;

    /**
     * List type from the "type" argument; "all" adds the is_edit check in convert.
     */
    private String fromType;
    /**
     * Page last requested; every search, refresh and initData sets it to 1, load-more increments
     * it, and the success callback reads it.
     */
    private int pageIndex = 1;

    /**
     * Only the destructive action passes the form id and row position to the presenter's
     * deleteForms; cancel only closes the dialog.
     */
    private void showDeleteDialog(String id, int position) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("确定要删除吗")
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    getPresenter().deleteForms(id, position);
                    dialog.dismiss();
                }).create(R.style.QMUI_Dialog)
                .show();
    }

    public static Fragment newInstance(String type) {
        Fragment fragment = new FormsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initListener() {
        et_search.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Each text change restarts at page 1 with the text as typed, so the success
                // callback replaces the list with the filtered results.
                getPresenter().qryFormsList(fromType, editable.toString(), pageIndex = 1);
            }
        });
        refresh.setOnRefreshListener(() -> {
            // Refresh and load-more reuse the current search text, trimmed, so paging stays within
            // the same filter.
            String searchText = et_search.getText().toString().trim();
            getPresenter().qryFormsList(fromType, searchText, pageIndex = 1);
        });
        // formsAdapter is created in initView, so initView must have run before this method or
        // these calls fail on null.
        formsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FormsListResp.DataBean.ListBean item = (FormsListResp.DataBean.ListBean) adapter.getData().get(position);
            String id = item.getId();
            // These ids are the two registered with addOnClickListener in convert: edit opens
            // FormsEditActivity with the form id, and delete asks for confirmation first.
            switch (view.getId()) {
                case R.id.tv_mine_edit:
                    startActivity(new Intent(getActivity(), FormsEditActivity.class).putExtra("id", id));
                    break;
                case R.id.tv_mine_delete:
                    showDeleteDialog(id, position);
                    break;
            }
        });
        formsAdapter.setOnItemClickListener((adapter, view, position) -> {
            FormsListResp.DataBean.ListBean item = (FormsListResp.DataBean.ListBean) adapter.getData().get(position);
            String id = item.getId();
            startActivity(new Intent(getActivity(), FormsDetailActivity.class).putExtra("id", id));
        });

        formsAdapter.setOnLoadMoreListener(() -> {
            String searchText = et_search.getText().toString().trim();
            getPresenter().qryFormsList(fromType, searchText, ++pageIndex);
        }, recyclerView);
    }

    @Override
    protected void initView() {
        fromType = getArguments().getString("type");
        // The btn_status view from the layout is hidden and gets no listener in this fragment.
        btn_status.setVisibility(View.GONE);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        formsAdapter = new BaseQuickAdapter<FormsListResp.DataBean.ListBean, BaseViewHolder>(R.layout.item_forms, null) {
            @Override
            protected void convert(BaseViewHolder helper, FormsListResp.DataBean.ListBean item) {
                helper.addOnClickListener(R.id.tv_mine_edit, R.id.tv_mine_delete);
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_date, item.getCreated_time())
                        .setText(R.id.tv_nickname, item.getUsername());
                String status = item.getAudit_status();
                // Audit status "1" (not submitted) and "3" (rejected) show edit and delete; "2"
                // (under review), "4" (approved) and any other value hide both, and an unknown
                // value also gets an empty label.
                switch (status) {
                    case "1":
                        helper.setText(R.id.tv_mine_status, "未提交");
                        helper.getView(R.id.tv_mine_edit).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_mine_delete).setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        helper.setText(R.id.tv_mine_status, "审核中");
                        helper.getView(R.id.tv_mine_edit).setVisibility(View.GONE);
                        helper.getView(R.id.tv_mine_delete).setVisibility(View.GONE);
                        break;
                    case "3":
                        helper.setText(R.id.tv_mine_status, "审核驳回");
                        helper.getView(R.id.tv_mine_edit).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_mine_delete).setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        helper.setText(R.id.tv_mine_status, "审核通过");
                        helper.getView(R.id.tv_mine_edit).setVisibility(View.GONE);
                        helper.getView(R.id.tv_mine_delete).setVisibility(View.GONE);
                        break;
                    default:
                        helper.setText(R.id.tv_mine_status, "");
                        helper.getView(R.id.tv_mine_edit).setVisibility(View.GONE);
                        helper.getView(R.id.tv_mine_delete).setVisibility(View.GONE);
                        break;
                }

                // In the "all" list, editing depends on the item's edit permission as well as its status.
                if (fromType.equals("all")) {
                    // This overrides the switch above: status "1" with is_edit "0" hides both
                    // actions, and status "2" with is_edit "1" still keeps them hidden.
                    if (item.getIs_edit().equals("1")) {
                        if (status.equals("1") || status.equals("3")) {
                            helper.getView(R.id.tv_mine_edit).setVisibility(View.VISIBLE);
                            helper.getView(R.id.tv_mine_delete).setVisibility(View.VISIBLE);
                        } else {
                            helper.getView(R.id.tv_mine_edit).setVisibility(View.GONE);
                            helper.getView(R.id.tv_mine_delete).setVisibility(View.GONE);
                        }
                    } else {
                        helper.getView(R.id.tv_mine_edit).setVisibility(View.GONE);
                        helper.getView(R.id.tv_mine_delete).setVisibility(View.GONE);
                    }
                }
            }
        };

        recyclerView.setAdapter(formsAdapter);
    }

    /**
     * Takes a row position, as passed to deleteForms; it tells the adapter that the row is removed
     * and that the rows from there on changed position, then drops the item from the adapter's
     * data list.
     */
    public void deleteFormsSuccess(int position){
        formsAdapter.notifyItemRemoved(position);
        formsAdapter.notifyItemRangeChanged(position,formsAdapter.getItemCount());
        formsAdapter.getData().remove(position);
    }

    @Override
    protected void initData() {
        // Assigns 1 to pageIndex and passes it with an empty search, so the first response
        // replaces the list.
        getPresenter().qryFormsList(fromType, "", pageIndex = 1);
    }

    // A page holds 20 items; a shorter page means there is nothing more to load.
    public void qryFormsListSuccess(List<FormsListResp.DataBean.ListBean> list) {
        // A first page replaces all rows: 7 items end loading, while 20 items leave it open; an
        // empty page falls to the else branch, and disableLoadMoreIfNotFullPage decides from what
        // fills the screen.
        if (pageIndex == 1) {
            refresh.setRefreshing(false);
            formsAdapter.setNewData(list);
            if (list.size() >= 1 && list.size() < 20) {
                formsAdapter.loadMoreEnd();
            } else {
                formsAdapter.loadMoreComplete();
            }
            formsAdapter.disableLoadMoreIfNotFullPage(recyclerView);
        } else {
            // Later pages append: fewer than 20 items are added and loading ends, exactly 20 are
            // added and the next page may load, and an empty page only ends loading.
            if (list.size() >= 1 && list.size() < 20) {
                formsAdapter.addData(list);
                formsAdapter.loadMoreEnd();
            } else if (list.size() == 20) {
                formsAdapter.addData(list);
                formsAdapter.loadMoreComplete();
            } else {
                formsAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public FormsPresenter createPresenter() {
        return new FormsPresenter();
    }

    @Override
    public int getLayoutId() {
        // This layout must hold the recyclerView, refresh, et_search and btn_status views that
        // FormsFragment_ViewBinding looks up.
        return R.layout.fragment_clue;
    }
}
