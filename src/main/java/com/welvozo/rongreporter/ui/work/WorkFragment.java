/*
 * Builds the workbench, a set of twelve labelled icon tiles, each of which opens one feature
 * screen when tapped. initView fills a WorkBean list and adds a grid divider decoration. It then
 * attaches a BaseQuickAdapter that draws each bean's name with its icon above and maps the tapped
 * position to an activity. The tile order in the list and the case numbers in the click switch
 * must stay in step, because the switch goes by position alone. The layout id and the presenter
 * come from the BaseFragment hooks, and initData and initListener do nothing here.
 */
package com.welvozo.rongreporter.ui.work;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.net.bhb.base.base.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welvozo.rongreporter.bean.other.WorkBean;
import com.welvozo.rongreporter.custom.decor.GridDividerItemDecoration;
import com.welvozo.rongreporter.ui.meeting.MeetingActivity;
import com.welvozo.rongreporter.ui.work.activity.CluesActivity;
import com.welvozo.rongreporter.ui.work.activity.DeviceActivity;
import com.welvozo.rongreporter.ui.work.activity.ExamineActivity;
import com.welvozo.rongreporter.ui.work.activity.FormsActivity;
import com.welvozo.rongreporter.ui.work.activity.LiveActivity;
import com.welvozo.rongreporter.ui.work.activity.ManuscriptActivity;
import com.welvozo.rongreporter.ui.work.activity.MapActivity;
import com.welvozo.rongreporter.ui.work.activity.ReleaseManageActivity;
import com.welvozo.rongreporter.ui.work.activity.ResourceActivity;
import com.welvozo.rongreporter.ui.work.activity.TaskActivity;
import com.welvozo.rongreporter.ui.work.activity.TopicActivity;
import com.welvozo.rongreporter.ui.work.presenter.WorkFragmentPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台(所有功能的入口页)
 */

public class WorkFragment extends BaseFragment<WorkFragment, WorkFragmentPresenter> {

    /**
     * Assigned by WorkFragment_ViewBinding from R.id.recycler and set back to null on unbind.
     */
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * Held so the click listener can be attached once setAdapter has run.
     */
    private BaseQuickAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_work;
    }

    /**
     * No data loading happens here; all tiles are built locally in initView.
     */
    @Override
    protected void initData() {

    }

    /**
     * Clicks are attached in initView, right after the adapter exists.
     */
    @Override
    protected void initListener() {

    }

    @Override
    protected void initView() {
        // A tile's index in this list is both its place on screen and the case number the click
        // switch uses. For example, index 4 is 资源地图 and opens MapActivity. Adding or moving a tile
        // means updating the switch as well.
        List<WorkBean> list = new ArrayList<>();
        list.add(new WorkBean("线索", R.drawable.ic_xs));//线索
        list.add(new WorkBean("选题", R.drawable.ic_xt));//选题
        list.add(new WorkBean("任务", R.drawable.ic_rw));//任务
        list.add(new WorkBean("直播", R.drawable.ic_zb));//直播
        list.add(new WorkBean("资源地图", R.drawable.ic_map));//资源地图
        list.add(new WorkBean("视频会议", R.drawable.ic_msg));//视频会议
        list.add(new WorkBean("文稿", R.drawable.ic_wg));//文稿
        list.add(new WorkBean("串联单", R.drawable.ic_cld));//串联单
        list.add(new WorkBean("资源平台", R.drawable.ic_platform));//资源平台
        list.add(new WorkBean("设备", R.drawable.ic_device));//设备
        list.add(new WorkBean("审核工作台", R.drawable.ic_gzt));//审核工作台
        list.add(new WorkBean("发布管理", R.drawable.ic_publish));//发布管理

        GridDividerItemDecoration decoration = new GridDividerItemDecoration(getActivity());
        recyclerView.addItemDecoration(decoration);
        // The assignment inside the call sets the field before setOnItemClickListener below uses
        // it.
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<WorkBean, BaseViewHolder>(R.layout.item_work, list) {
            @Override
            protected void convert(BaseViewHolder helper, WorkBean item) {
                TextView name = helper.getView(R.id.tv_name);
                name.setText(item.name);
                // The icon goes in the top slot so it sits above the name; 0 leaves the other
                // three sides empty.
                name.setCompoundDrawablesWithIntrinsicBounds(0, item.res, 0, 0);
            }
        });
        //点击监听
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Positions 0 to 11 match the twelve tiles; any other value falls to default and does
            // nothing.
            switch (position) {
                case 0://线索
                    startActivity(new Intent(getActivity(), CluesActivity.class));
                    break;
                case 1://选题
                    startActivity(new Intent(getActivity(), TopicActivity.class));
                    break;
                case 2://任务
                    startActivity(new Intent(getActivity(), TaskActivity.class));
                    break;
                case 3://直播
                    startActivity(new Intent(getActivity(), LiveActivity.class));
                    break;
                case 4://地图
                    startActivity(new Intent(getActivity(), MapActivity.class));
                    break;
                case 5://视频会议
                    startActivity(new Intent(getActivity(), MeetingActivity.class));
                    break;
                case 6://文稿
                    startActivity(new Intent(getActivity(), ManuscriptActivity.class));
                    break;
                case 7://串联单
                    startActivity(new Intent(getActivity(), FormsActivity.class));
                    break;
                case 8://资源平台
                    startActivity(new Intent(getActivity(), ResourceActivity.class));
                    break;
                case 9://设备
                    startActivity(new Intent(getActivity(), DeviceActivity.class));
                    break;
                case 10://审核工作台
                    startActivity(new Intent(getActivity(), ExamineActivity.class));
                    break;
                case 11://发布管理
                    startActivity(new Intent(getActivity(), ReleaseManageActivity.class));
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Each fragment instance gets a fresh presenter.
     */
    @Override
    public WorkFragmentPresenter createPresenter() {
        return new WorkFragmentPresenter();
    }
}
