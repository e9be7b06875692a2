package com.welvozo.rongreporter.ui.work.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.welvozo.rongreporter.ui.work.TaskTestSupport;
import com.welvozo.rongreporter.ui.work.activity.PublishTaskActivity;
import com.welvozo.rongreporter.ui.work.activity.TaskActivity;
import com.welvozo.rongreporter.ui.work.activity.TaskDetailActivity;
import com.welvozo.rongreporter.ui.work.activity.TaskEditActivity;
import com.welvozo.rongreporter.yingcheng.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest extends TaskTestSupport {

    private TaskActivity activity;

    private RecyclerView list(int tab) {
        return activity.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerView);
    }

    private String text(RecyclerView list, int row, int id) {
        layout(list);
        // findViewHolderForAdapterPosition returns null for rows not laid out, which would throw
        // here. The list is therefore laid out first, and only on-screen rows can be read.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private View rowView(RecyclerView list, int row, int id) {
        layout(list);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    @Test
    public void myTasksAndTasksIAssignedWithRefreshLoadMoreAndStatusFilter() throws Exception {
        // Seeds 21 tasks plus one more that ZHANG receives and completes: 22 in all, so the first
        // page holds 20.
        for (int i = 1; i <= 21; i++) {
            assign(LI, "采访" + i, "1", "1");
        }
        String done = assign(LI, "已交稿", "1", "1");
        login(ZHANG);
        act("receive", done);
        act("completetasks", done);
        assign(ZHANG, "张派的稿子", "2", "2");

        activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
        TabLayout tab = activity.findViewById(R.id.tab);
        assertEquals("我的任务", tab.getTabAt(0).getText().toString());
        assertEquals("我指派的", tab.getTabAt(1).getText().toString());
        RecyclerView mine = list(0);
        waitFor(() -> mine.getAdapter().getItemCount() == 20);
        // The completed task heads the list. The other rows read 未领取 and show no delete button.
        assertEquals("已交稿", text(mine, 0, R.id.tv_title));
        assertEquals("李编辑", text(mine, 1, R.id.tv_nickname));
        assertEquals("未领取", text(mine, 1, R.id.tv_mine_status));
        assertEquals(View.GONE, rowView(mine, 1, R.id.tv_mine_delete).getVisibility());

        mine.scrollToPosition(19);
        layout(mine);
        // Load-more brings the count to 20 + 2 = 22.
        waitFor(() -> mine.getAdapter().getItemCount() == 22);

        RecyclerView assigned = list(1);
        waitFor(() -> assigned.getAdapter().getItemCount() == 1);
        assertEquals("张派的稿子", text(assigned, 0, R.id.tv_title));
        assertEquals(View.VISIBLE, rowView(assigned, 0, R.id.tv_mine_edit).getVisibility());
        click(rowView(assigned, 0, R.id.tv_mine_edit));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskEditActivity.class.getName(), edit.getComponent().getClassName());
        click(assigned.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A row opened from this tab starts the detail screen with the from extra set to "2".
        assertEquals("2", detail.getStringExtra("from"));

        // A new task shows after a pull to refresh, which starts again from page 1.
        assign(LI, "新来的", "1", "1");
        // Logs in as ZHANG again before refreshing, so the reload runs as that account.
        login(ZHANG);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) mine.getParent();
        // Reads the private mListener field to call the refresh listener directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> mine.getAdapter().getItemCount() == 20);
        // Scrolls back to the top so row 0 has a view holder before it is read.
        mine.scrollToPosition(0);
        assertEquals("新来的", text(mine, 0, R.id.tv_title));
        assertFalse(refresh.isRefreshing());

        TextView status = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btn_status);
        click(status);
        clickInDialog("审核中");
        // With the 审核中 filter only the completed task is listed.
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals("已交稿", text(mine, 0, R.id.tv_title));
        assertEquals("状态：审核中", status.getText().toString());

        click(activity.findViewById(R.id.iv_add));
        assertEquals(PublishTaskActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingATaskIAssignedAsksFirstThenDropsItsRow() throws Exception {
        String taken = assign(ZHANG, "旧任务", "2", "2");
        login(LI);
        act("receive", taken);
        assign(ZHANG, "作废的任务", "2", "2");
        activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
        RecyclerView assigned = list(1);
        waitFor(() -> assigned.getAdapter().getItemCount() == 2);
        // Only a task not yet taken (or being handed on) can be edited or deleted.
        assertEquals("已领取", text(assigned, 1, R.id.tv_mine_status));
        assertEquals(View.GONE, rowView(assigned, 1, R.id.tv_mine_delete).getVisibility());
        assertEquals(View.GONE, rowView(assigned, 1, R.id.tv_mine_edit).getVisibility());

        click(rowView(assigned, 0, R.id.tv_mine_delete));
        clickInDialog("取消");
        // list("2", "", "") queries the server. After the cancel, both tasks are still there.
        assertEquals(2, list("2", "", "").size());
        click(rowView(assigned, 0, R.id.tv_mine_delete));
        // The second tap's dialog must carry the confirmation text before 删除 is chosen.
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定要删除吗") != null);
        clickInDialog("删除");
        waitFor(() -> assigned.getAdapter().getItemCount() == 1);
        assertEquals("旧任务", text(assigned, 0, R.id.tv_title));
        // Only the untaken task is deleted: the received 旧任务 stays both on the screen and on the
        // server.
        assertEquals(1, list("2", "", "").size());
        assertEquals("旧任务", list("2", "", "").get(0).getTitle());
    }
}
