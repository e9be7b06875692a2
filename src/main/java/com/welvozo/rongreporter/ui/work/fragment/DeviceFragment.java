/*
 * Shows a paged, pull-to-refresh list of devices for one kind of listing given by the "type"
 * argument, which can be narrowed to one device category from a dialog. initView uses type to pick
 * the visible header row and the row layout, and convert fills each row by the same type. initData
 * asks DeviceFragmentPresenter for page 1 and for the category list. The results come back through
 * qryDeviceListSuccess and qryDeviceTypeListSuccess. Refresh, load-more and a category choice all
 * query through the same page counter and the current typeId.
 */
package com.welvozo.rongreporter.ui.work.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.net.bhb.base.base.BaseMvpFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.welvozo.rongreporter.bean.resp.DeviceListResp;
import com.welvozo.rongreporter.bean.resp.DeviceTypeListResp;
import com.welvozo.rongreporter.ui.work.activity.DeviceDetailActivity;
import com.welvozo.rongreporter.ui.work.presenter.DeviceFragmentPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备页面
 */
public class DeviceFragment extends BaseMvpFragment<DeviceFragment, DeviceFragmentPresenter> {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.ll_type_1_2)
    LinearLayout llType1_2;
    @BindView(R.id.ll_type_3)
    LinearLayout llType3;
    @BindView(R.id.ll_type_4)
    LinearLayout llType4;
    @BindView(R.id.ll_type_5)
    LinearLayout llType5;

    /**
     * Read from the arguments in initView. It chooses the header, the row layout and the fields
     * that convert fills, and it goes with every list query.
     */
    private String type;

    private BaseQuickAdapter<DeviceListResp.DataBean.ListBean, BaseViewHolder> adapter;
    /**
     * Page number of the request in flight. The value 1 means the result replaces the list;
     * refresh, initData and a category choice set it back to 1.
     */
    private int page = 1;

    /**
     * Stays null until the category list arrives, and showTypeDialog does nothing until then.
     */
    private String[] typeNames;
    /**
     * The value -1 means no entry is checked the first time the dialog opens. After a choice it
     * holds the index of that entry.
     */
    private int checkedIndex = -1;
    /**
     * The empty id is the one qryDeviceTypeListSuccess gives to the "all devices" entry, so the
     * first query is not limited to one category.
     */
    private String typeId = "";
    /**
     * Index i here must match typeNames[i], because the dialog callback uses the same index into
     * both.
     */
    private List<DeviceTypeListResp.DataBean.ListBean> typeList = new ArrayList<>();

    /**
     * initView reads the value back under the key "type". Creating the fragment another way leaves
     * getArguments() null.
     */
    public static Fragment newInstance(String type) {
        Fragment fragment = new DeviceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initListener() {
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeDialog();
            }
        });
        // A refresh keeps the chosen category filter and reloads from page 1.
        refresh.setOnRefreshListener(() -> {
            page = 1;
            getPresenter().qryDeviceList("", typeId, type, 1);
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            DeviceListResp.DataBean.ListBean item = (DeviceListResp.DataBean.ListBean) adapter.getData().get(position);
            // The whole item goes into the intent as well as its id. This needs the item type to
            // be Serializable or Parcelable for a putExtra overload to accept it.
            startActivity(new Intent(getActivity(), DeviceDetailActivity.class).putExtra("id",item.getId()).putExtra("data",item).putExtra("type", type));
        });

        // The ++page runs before the call, so the first load-more after page 1 asks for page 2.
        adapter.setOnLoadMoreListener(() -> getPresenter().qryDeviceList("", typeId, type, ++page), recyclerView);

    }

    @Override
    protected void initView() {
        type = getArguments().getString("type");

        //按类型显示对应的标题行并选择列表项布局
        int layout;
        // Exactly one header row is shown for each known type. Types "1" and "2" share both the
        // header and the row layout.
        switch (type) {
            case "1":
            case "2":
                llType1_2.setVisibility(View.VISIBLE);
                llType3.setVisibility(View.GONE);
                llType4.setVisibility(View.GONE);
                llType5.setVisibility(View.GONE);

                layout = R.layout.item_platform_type_1_2;
                break;
            case "3":
                llType1_2.setVisibility(View.GONE);
                llType3.setVisibility(View.VISIBLE);
                llType4.setVisibility(View.GONE);
                llType5.setVisibility(View.GONE);

                layout = R.layout.item_platform_type_3;
                break;
            case "4":
                llType1_2.setVisibility(View.GONE);
                llType3.setVisibility(View.GONE);
                llType4.setVisibility(View.VISIBLE);
                llType5.setVisibility(View.GONE);

                layout = R.layout.item_platform_type_4;
                break;
            case "5":
                llType1_2.setVisibility(View.GONE);
                llType3.setVisibility(View.GONE);
                llType4.setVisibility(View.GONE);
                llType5.setVisibility(View.VISIBLE);

                layout = R.layout.item_platform_type_5;
                break;
            default:
                // Any other type gets layout 0 and leaves the header rows as the layout set them.
                // convert also has no case for such a type, so it fills nothing.
                layout = 0;
                break;
        }

        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_divider));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<DeviceListResp.DataBean.ListBean, BaseViewHolder>(layout, null) {

            @Override
            protected void convert(BaseViewHolder helper, DeviceListResp.DataBean.ListBean item) {
                // These cases must match the layout chosen in initView, since each case only sets
                // views in its own layout. For example, type 5 has no tv_user_name.
                switch (type) {
                    case "1":
                    case "2":
                        helper.setText(R.id.tv_device_type,  item.getType_name())
                                .setText(R.id.tv_device_num, item.getType_number())
                                .setText(R.id.tv_user_name, item.getCreator_name());
                        // A borrow status of "1" or "2" gets its own label, and every other value
                        // falls through to the third label.
                        if (item.getIs_borrow().equals("1")){
                            helper.setText(R.id.tv_device_lend, "未借出");
                        }else if (item.getIs_borrow().equals("2")){
                            helper.setText(R.id.tv_device_lend, "借出中");
                        }else {
                            helper.setText(R.id.tv_device_lend, "已借出");
                        }
                        // Only "1" gets the first damage label, and any other value gets the
                        // second.
                        if (item.getIs_damage().equals("1")){
                            helper.setText(R.id.tv_device_damage, "正常");
                        }else {
                            helper.setText(R.id.tv_device_damage, "损坏");
                        }
                        break;
                    case "3" :
                        helper.setText(R.id.tv_device_type,  item.getType_name())
                                .setText(R.id.tv_device_num, item.getType_number())
                                .setText(R.id.tv_user_name, item.getCreator_name());
                        // Audit status "1" to "4" each get a label. Any other value leaves the
                        // text as it was.
                        if (item.getAudit_status().equals("1")){
                            helper.setText(R.id.tv_audit_status, "未提交");
                        }else if (item.getAudit_status().equals("2")){
                            helper.setText(R.id.tv_audit_status, "审核中");
                        }else if (item.getAudit_status().equals("3")){
                            helper.setText(R.id.tv_audit_status, "审核驳回");
                        }else if (item.getAudit_status().equals("4")){
                            helper.setText(R.id.tv_audit_status, "审核通过");
                        }
                        break;
                    case "4" :
                        helper.setText(R.id.tv_device_type,  item.getType_name())
                                .setText(R.id.tv_device_num, item.getType_number())
                                .setText(R.id.tv_user_name, item.getCreator_name());
                        switch (item.getAudit_status()) {
                            case "1":
                                helper.setText(R.id.tv_audit_status, "未提交");
                                break;
                            case "2":
                                helper.setText(R.id.tv_audit_status, "审核中");
                                break;
                            case "3":
                                helper.setText(R.id.tv_audit_status, "审核驳回");
                                break;
                            case "4":
                                helper.setText(R.id.tv_audit_status, "审核通过");
                                break;
                        }
                        // Return status "1" to "4" each get a label. Any other value sets nothing.
                        switch (item.getIs_return()) {
                            case "1":
                                helper.setText(R.id.tv_return_status, "未归还");
                                break;
                            case "2":
                                helper.setText(R.id.tv_return_status, "使用中");
                                break;
                            case "3":
                                helper.setText(R.id.tv_return_status, "已归还");
                                break;
                            case "4":
                                helper.setText(R.id.tv_return_status, "归还报损");
                                break;
                        }
                        break;
                    case "5" :
                        helper.setText(R.id.tv_device_type,  item.getType_name())
                                .setText(R.id.tv_device_num, item.getType_number());
                        switch (item.getAudit_status()) {
                            case "1":
                                helper.setText(R.id.tv_audit_status, "未提交");
                                break;
                            case "2":
                                helper.setText(R.id.tv_audit_status, "审核中");
                                break;
                            case "3":
                                helper.setText(R.id.tv_audit_status, "审核驳回");
                                break;
                            case "4":
                                helper.setText(R.id.tv_audit_status, "审核通过");
                                break;
                        }
                        switch (item.getIs_return()) {
                            case "1":
                                helper.setText(R.id.tv_return_status, "未归还");
                                break;
                            case "2":
                                helper.setText(R.id.tv_return_status, "使用中");
                                break;
                            case "3":
                                helper.setText(R.id.tv_return_status, "已归还");
                                break;
                            case "4":
                                helper.setText(R.id.tv_return_status, "归还报损");
                                break;
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        page = 1;
        // The category list is requested alongside the first page, so the type dialog stays
        // unavailable until qryDeviceTypeListSuccess runs.
        getPresenter().qryDeviceList("", typeId, type, 1);
        getPresenter().qryDeviceTypeList();
    }

    @Override
    public DeviceFragmentPresenter createPresenter() {
        return new DeviceFragmentPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device;
    }

    /**
     * Uses 20 as the page size. On page 1, 5 rows end loading more, while 20 rows, or 0, leave it
     * open before the full-page check. On later pages, 1 to 19 rows are appended and end it,
     * exactly 20 are appended and keep it open, and any other size ends it without adding rows.
     */
    public void qryDeviceListSuccess(List<DeviceListResp.DataBean.ListBean> list) {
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
    public void qryDeviceTypeListSuccess(List<DeviceTypeListResp.DataBean.ListBean> list) {
        // typeList refers to the same list object, so the entry inserted at index 0 below appears
        // in typeList as well. This keeps typeList aligned with typeNames.
        typeList = list;
        DeviceTypeListResp.DataBean.ListBean allBean = new DeviceTypeListResp.DataBean.ListBean();
        allBean.setName("全部设备");
        allBean.setId("");
        // Putting the "all devices" entry with an empty id first makes index 0 clear the filter.
        // For example, with 3 categories from the server, the dialog shows 4 names and picking
        // index 2 selects the second server category.
        list.add(0, allBean);

        typeNames = new String[list.size()];
        for (int i=0; i<list.size();i++){
            typeNames[i] = list.get(i).getName();
        }
    }

    private void showTypeDialog() {
        // A tap before the category list has loaded is ignored.
        if (typeNames!=null){
            new QMUIDialog.CheckableDialogBuilder(getActivity())
                    .setCheckedIndex(checkedIndex)
                    .addItems(typeNames, (dialog, which) -> {
                        // The index, the id and the label are updated together, so the next dialog
                        // opens with this entry checked. The query is then restarted at page 1
                        // with the new filter.
                        checkedIndex = which;
                        typeId = typeList.get(which).getId();
                        tv_type.setText(typeNames[which]);
                        page = 1;
                        getPresenter().qryDeviceList("", typeId, type, 1);
                        dialog.dismiss();
                    })
                    .create(R.style.QMUI_Dialog).show();
        }
    }
}
