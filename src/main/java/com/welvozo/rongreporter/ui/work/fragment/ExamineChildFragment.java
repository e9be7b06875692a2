/*
 * Shows one paged list of review items, loaded through ExamineChildPresenter and drawn with a
 * BaseQuickAdapter. The type string given to newInstance is kept in the arguments under "from" and
 * sent with every list request, and it also decides whether each row shows its review button. Page
 * 1 is requested by initData and by pull-to-refresh, and later pages by the adapter's load-more
 * callback. qryExamineListSuccess receives each result and uses the shared pageIndex to decide
 * whether to replace or append rows. Tapping a row opens a detail screen chosen by the item's
 * target_model, while tapping its review button opens ExamineDetailActivity.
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

import cn.net.bhb.base.base.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvozo.rongreporter.bean.resp.ExamineListResp;
import com.welvozo.rongreporter.ui.work.activity.DeviceDetailActivity;
import com.welvozo.rongreporter.ui.work.activity.ExamineDetailActivity;
import com.welvozo.rongreporter.ui.work.activity.FormsDetailActivity;
import com.welvozo.rongreporter.ui.work.activity.ManuscriptDetailActivity;
import com.welvozo.rongreporter.ui.work.activity.ReleaseDetailActivity;
import com.welvozo.rongreporter.ui.work.activity.ResourceMediaActivity;
import com.welvozo.rongreporter.ui.work.activity.TaskDetailActivity;
import com.welvozo.rongreporter.ui.work.activity.TopicDetailActivity;
import com.welvozo.rongreporter.ui.work.presenter.ExamineChildPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.List;

public class ExamineChildFragment extends BaseFragment<ExamineChildFragment, ExamineChildPresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    private BaseQuickAdapter<ExamineListResp.DataBean.ListBean, BaseViewHolder> examineAdapter;

    /**
     * Row type read from the "from" argument in initView; "1" is the only value that shows the
     * review button, and the value is passed unchanged to every list request.
     */
    private String fromType;
    /**
     * Page last requested, starting at 1; initData and refresh reset it to 1, load-more increments
     * it before its request, and qryExamineListSuccess reads it to choose between replacing and
     * appending rows.
     */
    private int pageIndex = 1;

    /**
     * Stores the type under "from", the key initView reads back; a fragment created without these
     * arguments would get null from getArguments() there.
     */
    public static Fragment newInstance(String type) {
        Fragment fragment = new ExamineChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initListener() {
        refresh.setOnRefreshListener(() -> {
            // Going back to page 1 makes the success callback replace the list and stop the
            // refresh spinner instead of appending.
            pageIndex=1;
            getPresenter().qryExamineList(fromType, pageIndex);
        });
    }

    @Override
    protected void initView() {
        fromType = getArguments().getString("from");

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Starts with no data; rows arrive only through setNewData and addData in
        // qryExamineListSuccess.
        examineAdapter = new BaseQuickAdapter<ExamineListResp.DataBean.ListBean, BaseViewHolder>(R.layout.item_examine, null) {
            @Override
            protected void convert(BaseViewHolder helper, ExamineListResp.DataBean.ListBean item) {
                // Registering the review button routes its taps to the item-child click listener
                // below instead of the row click listener.
                helper.addOnClickListener(R.id.btn_shenhe);

                // Rows are recycled, so both branches set the visibility explicitly; otherwise a
                // reused row could keep a button from an earlier bind.
                if (!fromType.equals("1")) {
                    helper.getView(R.id.btn_shenhe).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.btn_shenhe).setVisibility(View.VISIBLE);
                }

                helper.setText(R.id.tv_title, item.getModule_name())
                        .setText(R.id.tv_desc, "提交者：" + item.getAdmin_username())
                        .setText(R.id.tv_date, item.getCreate_time());
            }
        };

        recyclerView.setAdapter(examineAdapter);

        examineAdapter.setOnItemClickListener((adapter, view, position) -> {
            ExamineListResp.DataBean.ListBean item= (ExamineListResp.DataBean.ListBean) adapter.getData().get(position);
            Intent intent = null;
            // Each target_model opens its own detail screen; "file" passes file_dir_id and
            // "circulate_equipment" passes equipment_id instead of target_id. Any other model has
            // no detail screen, and the tap opens nothing.
            switch (item.getTarget_model()) {
                case "task":
                    intent = new Intent(getActivity(), TaskDetailActivity.class);
                    intent.putExtra("from", "3");
                    intent.putExtra("id", item.getTarget_id());
                    break;
                case "tandem_list":
                    intent = new Intent(getActivity(), FormsDetailActivity.class);
                    intent.putExtra("id", item.getTarget_id());
                    break;
                case "choose_subject":
                    intent = new Intent(getActivity(), TopicDetailActivity.class);
                    intent.putExtra("id", item.getTarget_id());
                    break;
                case "news":
                    intent = new Intent(getActivity(), ReleaseDetailActivity.class);
                    intent.putExtra("id", item.getTarget_id());
                    break;
                case "draft":
                    intent = new Intent(getActivity(), ManuscriptDetailActivity.class);
                    intent.putExtra("id", item.getTarget_id());
                    break;
                case "file":
                    intent = new Intent(getActivity(), ResourceMediaActivity.class);
                    intent.putExtra("file_dir_id",item.getFile_dir_id());
                    break;
                case "circulate_equipment":
                    intent = new Intent(getActivity(), DeviceDetailActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("id", item.getEquipment_id());
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }
        });
        examineAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ExamineListResp.DataBean.ListBean item= (ExamineListResp.DataBean.ListBean) adapter.getData().get(position);
            // The review screen gets the review item's own id, not the target_id used by the
            // detail screens above.
            startActivity(new Intent(getActivity(), ExamineDetailActivity.class).putExtra("id",item.getId()));
        });

        // The pre-increment sends the next page number, for example 2 after the first load, and
        // leaves pageIndex at that value so the success callback treats the result as a later
        // page.
        examineAdapter.setOnLoadMoreListener(() -> getPresenter().qryExamineList(fromType, ++pageIndex),recyclerView);
    }

    @Override
    protected void initData() {
        // Resetting the page makes the response count as a first page, so it replaces any rows
        // already shown.
        pageIndex=1;
        getPresenter().qryExamineList(fromType, pageIndex);
    }

    // A page holds 20 items; a shorter page means there is nothing more to load.
    public void qryExamineListSuccess(List<ExamineListResp.DataBean.ListBean> list) {
        // A first page replaces all rows: for example, 7 items end loading, while 20 items leave
        // loading open for page 2.
        if (pageIndex == 1) {
            refresh.setRefreshing(false);
            examineAdapter.setNewData(list);
            // An empty first page falls to the else branch; disableLoadMoreIfNotFullPage then
            // turns load-more off when the rows do not fill the screen.
            if (list.size() >= 1 && list.size() < 20) {
                examineAdapter.loadMoreEnd();
            } else {
                examineAdapter.loadMoreComplete();
            }
            examineAdapter.disableLoadMoreIfNotFullPage(recyclerView);
        } else {
            // Later pages append: 5 items are added and loading ends, 20 items are added and the
            // next page may load, and an empty page adds nothing and ends loading.
            if (list.size() >= 1 && list.size() < 20) {
                examineAdapter.addData(list);
                examineAdapter.loadMoreEnd();
            } else if (list.size() == 20) {
                examineAdapter.addData(list);
                examineAdapter.loadMoreComplete();
            } else {
                examineAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public ExamineChildPresenter createPresenter() {
        return new ExamineChildPresenter();
    }

    @Override
    public int getLayoutId() {
        // This layout must contain the recyclerView and refresh views that
        // ExamineChildFragment_ViewBinding looks up.
        return R.layout.fragment_notice_child;
    }
}
