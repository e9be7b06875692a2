/*
 * Tests the release management screen against the test server. Helpers publish releases and read
 * them back through the API. Each test seeds its data while logged in, and only then builds the
 * activity, so the first load already sees every seeded row. The tests then drive the two pager
 * pages, the user's own releases at position 0 and all releases at position 1, through paging,
 * pull-to-refresh and deletion.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.bean.resp.ManagePublishResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.yingcheng.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReleaseManageActivityTest extends ServerTestSupport {

    /**
     * Publishes as whichever account logged in last, and blocks until the server answers, so later
     * reads see the release.
     */
    static void publish(String title) {
        RetrofitProvider.getService().postManage(UserSession.getUserId(), UserSession.getToken(), "1",
                "", title, "1", "<p>" + title + "</p>").blockingGet();
    }

    /**
     * Asks for one page of up to 100 of the user's releases, wide enough that the deletion test
     * sees every row.
     */
    static List<ManagePublishResp.DataBean.ListBean> myReleases() {
        return RetrofitProvider.getService().qryManageList(UserSession.getUserId(), UserSession.getToken(),
                "1", "100", "my").blockingGet().getData().getList();
    }

    /**
     * Finds the page fragment by a tag built from the pager id and the position, then takes its
     * list. The fragment must already have a view.
     */
    private static RecyclerView page(ReleaseManageActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position)
                .getView().findViewById(R.id.recyclerView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Pulls the list's SwipeRefreshLayout down, as a swipe does. */
    static void pullToRefresh(RecyclerView list) throws Exception {
        // The listener field is private, so it is read by reflection. The list's direct parent
        // must be the SwipeRefreshLayout, or Field.get throws IllegalArgumentException; calling
        // onRefresh runs the reload without the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
    }

    /** Scrolls to the last row, so the adapter asks for the next page. */
    private static void scrollToEnd(RecyclerView list) {
        // The adapter must hold at least one row. Laying out afterwards binds the last row, and
        // that binding is what asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
    }

    /** Finds the view showing the text in a window and clicks it or its clickable parent. */
    static void clickText(View root, String text) {
        View view = withText(root, text);
        // The text may sit in a child that is not clickable, so the walk climbs to the first
        // clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }


    @Test
    public void listsMyAndAllReleasesPageByPageAndRefreshes() throws Exception {
        login("13800000002");
        publish("编辑部的发布");
        login("13800000001");
        // Twenty-one own releases against pages of 20: the first load shows 20 and the last
        // arrives after a scroll. The shared list holds 22, so it also needs a second page.
        for (int i = 1; i <= 21; i++) {
            publish("发布" + i);
        }
        ReleaseManageActivity activity = Robolectric.buildActivity(ReleaseManageActivity.class).setup().get();
        RecyclerView my = page(activity, 0);
        waitFor(() -> my.getAdapter().getItemCount() == 20);
        layout(my);
        // The list is newest first, so release 21 is the top row, showing the owner's edit and
        // delete controls and the unpublished status.
        View newest = my.getChildAt(0);
        assertEquals("发布21", text(newest, R.id.tv_title));
        assertEquals("张记者", text(newest, R.id.tv_nickname));
        assertEquals("未发布", text(newest, R.id.tv_mine_status));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_mine_edit).getVisibility());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_mine_delete).getVisibility());
        scrollToEnd(my);
        waitFor(() -> my.getAdapter().getItemCount() == 21);

        RecyclerView all = page(activity, 1);
        waitFor(() -> all.getAdapter().getItemCount() == 20);
        layout(all);
        scrollToEnd(all);
        waitFor(() -> all.getAdapter().getItemCount() == 22);
        // A second scroll after the next page arrives lays out row 21. That row is the oldest
        // release, posted by the other account, so the owner-only views are hidden.
        scrollToEnd(all);
        View others = all.findViewHolderForAdapterPosition(21).itemView;
        assertEquals("编辑部的发布", text(others, R.id.tv_title));
        assertEquals("李编辑", text(others, R.id.tv_nickname));
        assertEquals(View.GONE, others.findViewById(R.id.tv_mine_edit).getVisibility());
        assertEquals(View.GONE, others.findViewById(R.id.tv_mine_status).getVisibility());

        publish("刚写的发布");
        // Refreshing starts again from page one, so the count drops from 21 back to 20 and the new
        // release sits at position 0.
        pullToRefresh(my);
        waitFor(() -> my.getAdapter().getItemCount() == 20);
        my.scrollToPosition(0);
        layout(my);
        assertEquals("刚写的发布", text(my.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title));
    }

    @Test
    public void deletingARowAsksFirstThenRemovesTheRelease() throws Exception {
        login("13800000001");
        publish("留下");
        publish("删掉");
        ReleaseManageActivity activity = Robolectric.buildActivity(ReleaseManageActivity.class).setup().get();
        RecyclerView my = page(activity, 0);
        waitFor(() -> my.getAdapter().getItemCount() == 2);
        layout(my);
        // Row 0 is the newest release, the one to delete. Cancelling the confirmation must leave
        // both releases on the server.
        click(my.getChildAt(0).findViewById(R.id.tv_mine_delete));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        assertEquals(2, myReleases().size());

        click(my.getChildAt(0).findViewById(R.id.tv_mine_delete));
        // Confirming deletes the release on the server and drops its row, leaving one row and one
        // record.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        waitFor(() -> my.getAdapter().getItemCount() == 1);
        layout(my);
        assertEquals("留下", text(my.getChildAt(0), R.id.tv_title));
        assertEquals(1, myReleases().size());
        assertEquals("留下", myReleases().get(0).getTitle());
    }
}
