/*
 * Shows a paged, searchable list of manuscripts for one list type and lets each row be opened,
 * edited or deleted. initView reads the type and builds the adapter, initListener wires
 * pull-to-refresh, the search box, the status filter, load-more and row clicks, and initData
 * requests the first page. Every query goes to the presenter with type, status, keyword and
 * pageIndex. The presenter answers through qryManuscriptListSuccess or deleteManuscriptSuccess.
 * pageIndex is shared state: new queries reset it to 1, load-more raises it, and the success
 * callback reads it to decide whether to replace the list or append to it.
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
import cn.net.bhb.base.base.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.welvozo.rongreporter.bean.resp.ManuscriptListResp;
import com.welvozo.rongreporter.custom.SimpleTextWatcher;
import com.welvozo.rongreporter.ui.work.activity.ManuscriptDetailActivity;
import com.welvozo.rongreporter.ui.work.activity.ManuscriptEditActivity;
import com.welvozo.rongreporter.ui.work.presenter.ManuscriptListPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.List;

public class ManuscriptFragment extends BaseFragment<ManuscriptFragment, ManuscriptListPresenter> {

    /**
     * Filled in by ManuscriptFragment_ViewBinding from the inflated layout, and dereferenced by
     * the listeners set up in initListener.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.btn_status)
    QMUIRoundButton btn_status;
    /**
     * Created in initView; initListener dereferences it, so initView must have run first.
     */
    private BaseQuickAdapter<ManuscriptListResp.DataBean.ListBean, BaseViewHolder> adapter;
    /**
     * One-based page number of the last request. The success callback treats 1 as "replace the
     * list" and any other value as "append".
     */
    private int pageIndex = 1;
    /**
     * List type taken from the arguments; the value "all" changes which rows show the edit and
     * delete buttons.
     */
    private String type;
    /**
     * Audit-status filter code sent with list queries; it stays empty until a status is picked,
     * and initData always sends an empty status.
     */
    private String status = "";

    /**
     * Stores the type under the "type" key, which initView reads back, so the fragment must be
     * created here for getArguments() to be non-null.
     */
    public static Fragment newInstance(String type) {
        Fragment fragment = new ManuscriptFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Asks "Are you sure you want to delete?". Only the delete action calls the presenter, passing
     * the row position that deleteManuscriptSuccess later removes.
     */
    private void showDeleteDialog(String id, int position) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("确定要删除吗")
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    getPresenter().deleteManuscript(id, position);
                    dialog.dismiss();
                })
                .create(R.style.QMUI_Dialog).show();
    }

    /**
     * Remembers the last chosen status entry so that reopening the dialog marks it; -1 leaves
     * nothing checked on the first open.
     */
    int checkedIndex = -1;

    private void showStatusDialog() {
        // Entries are All, Not submitted, Under review, Rejected and Approved. Index n is sent as
        // status "n", so picking "审核中" (index 2) sends "2", the same code convert shows as "审核中".
        String[] items = new String[]{"全部", "未提交", "审核中", "审核驳回", "审核通过"};
        new QMUIDialog.CheckableDialogBuilder(getActivity())
                .setCheckedIndex(checkedIndex)
                .addItems(items, (dialog, index) -> {
                    checkedIndex = index;
                    switch (index) {
                        case 0:
                            status = "0";
                            break;
                        case 1:
                            status = "1";
                            break;
                        case 2:
                            status = "2";
                            break;
                        case 3:
                            status = "3";
                            break;
                        case 4:
                            status = "4";
                            break;
                    }
                    btn_status.setText("状态：" + items[index]);
                    String keyword = et_search.getText().toString().trim();
                    // A new filter starts again from page 1, so the result replaces the list
                    // rather than being appended.
                    pageIndex = 1;
                    getPresenter().qryManuscriptList(type, status, keyword, pageIndex);
                    dialog.dismiss();
                })
                .create(R.style.QMUI_Dialog).show();
    }


    @Override
    protected void initListener() {
        // Reloads page 1 with the current keyword and status; page 1 results stop the refresh
        // spinner in qryManuscriptListSuccess.
        refresh.setOnRefreshListener(() -> {
            String keyword = et_search.getText().toString().trim();
            pageIndex = 1;
            getPresenter().qryManuscriptList(type, status, keyword, pageIndex);
        });

        // Every edit of the search text re-queries from page 1 with the box's current content.
        et_search.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                pageIndex = 1;
                getPresenter().qryManuscriptList(type, status, s.toString(), pageIndex);
            }
        });

        btn_status.setOnClickListener(v -> {
            showStatusDialog();
        });

        // Pre-increments pageIndex before the request, so after page 1 is shown this asks for page
        // 2.
        adapter.setOnLoadMoreListener(() -> {
            String keyword = et_search.getText().toString().trim();
            getPresenter().qryManuscriptList(type, status, keyword, ++pageIndex);
        }, recyclerView);

        // Receives only the views registered with addOnClickListener in convert. i indexes the
        // adapter data, and the id is passed on to the delete dialog or to the edit screen.
        adapter.setOnItemChildClickListener((quickAdapter, v, i) -> {
            String id = adapter.getData().get(i).getId();
            switch (v.getId()) {
                case R.id.tv_mine_delete:
                    showDeleteDialog(id, i);
                    break;
                case R.id.tv_mine_edit:
                    startActivity(new Intent(getActivity(), ManuscriptEditActivity.class)
                            .putExtra("id", id));
                    break;
            }
        });

        // A tap on the row itself opens the detail screen for that manuscript id.
        adapter.setOnItemClickListener((quickAdapter, v, i) -> {
            String id = adapter.getData().get(i).getId();
            startActivity(new Intent(getActivity(), ManuscriptDetailActivity.class)
                    .putExtra("id", id));
        });
    }

    @Override
    protected void initView() {
        // Set by newInstance; convert later calls type.equals, so this must be non-null.
        type = getArguments().getString("type");
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Null initial data starts the adapter with an empty list.
        adapter = new BaseQuickAdapter<ManuscriptListResp.DataBean.ListBean, BaseViewHolder>(R.layout.item_manuscript, null) {
            @Override
            protected void convert(BaseViewHolder helper, ManuscriptListResp.DataBean.ListBean item) {
                // Without this registration, taps on edit and delete would not reach the
                // item-child listener.
                helper.addOnClickListener(R.id.tv_mine_edit, R.id.tv_mine_delete);

                // Falls back to ic_default as the placeholder image.
                ImageLoader.loadImage(getActivity(), item.getCover(), helper.getView(R.id.iv_img),R.drawable.ic_default);
                helper.setText(io.rong.imkit.R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_date, item.getCreate_time())
                        .setText(R.id.tv_version, item.getEdition())
                        .setText(R.id.tv_nickname, item.getUsername());

                // Status codes 1 to 4 match the filter codes. Any other value shows a blank status
                // and hides both buttons.
                String audit_status = item.getAudit_status();
                switch (audit_status) {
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

                // Runs after the switch, so it overrides the switch's button visibility. For
                // "all", the buttons show only when is_edit is "1" and the status is "1" or "3".
                // For example, is_edit "1" with status "2" hides both. For other types, delete
                // always shows and edit shows only when is_edit is "1".
                if (type.equals("all")) {
                    if (item.getIs_edit().equals("1")) {
                        if (audit_status.equals("1") || audit_status.equals("3")) {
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
                } else {
                    if (item.getIs_edit().equals("1")) {
                        helper.getView(R.id.tv_mine_edit).setVisibility(View.VISIBLE);
                        helper.getView(R.id.tv_mine_delete).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.tv_mine_edit).setVisibility(View.GONE);
                        helper.getView(R.id.tv_mine_delete).setVisibility(View.VISIBLE);
                    }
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
    public void deleteManuscriptSuccess(int position) {
        // Drops the row locally without refetching. The range notification redraws the following
        // rows so their positions match the indices later click callbacks receive.
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        adapter.getData().remove(position);
    }

    @Override
    protected void initData() {
        // The first load always uses an empty status and an empty keyword.
        pageIndex = 1;
        getPresenter().qryManuscriptList(type, "", "", pageIndex);
    }

    /**
     * Assumes pages of 20. On page 1 the data replaces the list: 1 to 19 rows end load-more, while
     * 0 or 20+ rows keep it open. disableLoadMoreIfNotFullPage then turns load-more off if the
     * rows do not fill the view. On later pages, 1–19 rows are appended and end paging, exactly 20
     * are appended and allow another page, and 0 or over 20 end paging without appending. For
     * example, 45 items arrive as 20, 20 and 5, and the third page ends paging.
     */
    public void qryManuscriptListSuccess(List<ManuscriptListResp.DataBean.ListBean> data) {
        if (pageIndex == 1) {
            // Stops the spinner for every page-1 result, including the initial load.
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
    public ManuscriptListPresenter createPresenter() {
        return new ManuscriptListPresenter();
    }

    @Override
    public int getLayoutId() {
        // This layout must contain all four ids bound above.
        return R.layout.fragment_clue;
    }
}
