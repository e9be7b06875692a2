/*
 * Exercises the manuscript screen's "my" and "all" tabs against the test server, with drafts
 * seeded through Drafts under two logged-in accounts. Helpers read the state back from the views.
 * titles takes every row from the adapter's data, row finds a bound row by its title, and buttons
 * folds a row's status text and edit/delete visibility into one string. Tests cover paging by 20
 * with load-more, search, the status filter, pull to refresh, delete confirmation, and which
 * buttons each writer and status gets.
 */
package com.welvozo.rongreporter.ui.work.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.bean.resp.ManuscriptListResp;
import com.welvozo.rongreporter.ui.work.Drafts;
import com.welvozo.rongreporter.ui.work.activity.ManuscriptActivity;
import com.welvozo.rongreporter.yingcheng.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import newsroom.server.ReviewDesk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManuscriptFragmentTest extends ServerTestSupport {

    /**
     * Built by each test before tab, row or buttons are used.
     */
    private ManuscriptActivity screen;

    /** The "my" (0) or "all" (1) tab's fragment, laid out. */
    private View tab(int index) {
        // The index follows the fragment manager's order, which the tests take to be tab order: 0
        // is "my" and 1 is "all".
        View view = screen.getSupportFragmentManager().getFragments().get(index).getView();
        layout(view);
        return view;
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(View tab) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // Reads the adapter's data rather than its laid-out children, so rows scrolled off screen
        // still count.
        for (ManuscriptListResp.DataBean.ListBean row : ((BaseQuickAdapter<ManuscriptListResp.DataBean.ListBean, ?>) list.getAdapter()).getData()) {
            titles.add(row.getTitle());
        }
        return titles;
    }

    /** The row showing that title (the list must have bound it). */
    private static View row(View tab, String title) {
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // Lays out first so the children are bound. Only on-screen rows are searched, and null
        // means no bound row has that title.
        layout(tab);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = list.getChildAt(i).findViewById(R.id.tv_title);
            if (titleView.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** "status edit delete" of a row, e.g. "审核中 GONE VISIBLE". */
    private static String buttons(View row) {
        return ((TextView) row.findViewById(R.id.tv_mine_status)).getText() + " "
                + (row.findViewById(R.id.tv_mine_edit).getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE") + " "
                + (row.findViewById(R.id.tv_mine_delete).getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE");
    }

    /**
     * Where pulling the list down ends: the refresh listener (the spinner animation that calls it
     * does not run under Robolectric).
     */
    private static void pullToRefresh(SwipeRefreshLayout refresh) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener. If that field is
        // renamed, this reflection fails with NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is turned on first, so the test can assert it is switched off once the reload
        // completes.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void listsMineAndAllWithSearchStatusFilterRefreshAndLoadMore() throws Exception {
        login("13800000001");
        // Saves 22 drafts, two more than a page. The list is newest first, so 稿件22 heads page 1
        // and 稿件1 comes last after load-more.
        for (int i = 1; i <= 22; i++) {
            Drafts.save("稿件" + i);
        }
        // 稿件3 is the only draft under review, which the status filter below relies on.
        Drafts.sendForReview(Drafts.mine("稿件3").getId());
        login("13800000002");
        Drafts.save("编辑部稿件");
        login("13800000001");

        screen = Robolectric.buildActivity(ManuscriptActivity.class).setup().get();
        assertEquals("文稿", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        View mine = tab(0);
        waitFor(() -> titles(mine).size() == 20);
        assertEquals("稿件22", titles(mine).get(0));
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        // Scrolling to the 20th row and laying out triggers load-more for the last two drafts: 20
        // + 2 = 22.
        list.scrollToPosition(19);
        layout(list);
        waitFor(() -> titles(mine).size() == 22);
        assertEquals("稿件1", titles(mine).get(21));
        View all = tab(1);
        waitFor(() -> titles(all).size() == 20);
        // The other account's draft tops the "all" tab, because it was saved last.
        assertEquals("编辑部稿件", titles(all).get(0));

        ((EditText) mine.findViewById(R.id.et_search)).setText("稿件2");
        // The search "稿件2" matches 稿件22, 稿件21, 稿件20 and 稿件2, giving 4 rows. 稿件12 is left out, so
        // the match behaves like a prefix match.
        waitFor(() -> titles(mine).size() == 4);
        assertEquals(List.of("稿件22", "稿件21", "稿件20", "稿件2"), titles(mine));

        ((EditText) mine.findViewById(R.id.et_search)).setText("");
        waitFor(() -> titles(mine).size() == 20);
        click(mine.findViewById(R.id.btn_status));
        Drafts.tapInDialog("审核中");
        // With the filter set to 审核中, only 稿件3 is listed.
        waitFor(() -> titles(mine).size() == 1);
        assertEquals("稿件3", titles(mine).get(0));
        assertEquals("状态：审核中", ((TextView) mine.findViewById(R.id.btn_status)).getText().toString());

        Drafts.sendForReview(Drafts.mine("稿件5").getId());
        SwipeRefreshLayout refresh = mine.findViewById(R.id.refresh);
        // 稿件5 was sent after the filter was set. The refresh keeps the filter and shows both
        // drafts under review, 稿件5 first.
        pullToRefresh(refresh);
        waitFor(() -> titles(mine).size() == 2);
        assertFalse(refresh.isRefreshing());
        assertEquals(List.of("稿件5", "稿件3"), titles(mine));
    }

    @Test
    public void deletesFromTheListAfterConfirming() throws Exception {
        login("13800000001");
        Drafts.save("旧稿");
        Drafts.save("新稿");
        screen = Robolectric.buildActivity(ManuscriptActivity.class).setup().get();
        View mine = tab(0);
        waitFor(() -> titles(mine).size() == 2);

        // The first tap is cancelled, and the row is looked up again before the second tap because
        // the list may have rebound.
        click(row(mine, "新稿").findViewById(R.id.tv_mine_delete));
        Drafts.tapInDialog("取消");
        click(row(mine, "新稿").findViewById(R.id.tv_mine_delete));
        Drafts.tapInDialog("删除");
        waitFor(() -> titles(mine).size() == 1);
        assertEquals(List.of("旧稿"), titles(mine));
        // The draft is gone both from the screen and from the server, while the other draft is
        // untouched.
        assertNull(row(mine, "新稿"));
        assertNull(Drafts.mine("新稿"));
        assertNotNull(Drafts.mine("旧稿"));
    }

    @Test
    public void rowButtonsFollowTheWriterAndTheStatus() throws Exception {
        login("13800000002");
        Drafts.save("别人的稿");
        login("13800000001");
        Drafts.save("未交");
        Drafts.sendForReview(Drafts.save("审核中的稿"));
        String rejected = Drafts.save("驳回的稿");
        Drafts.sendForReview(rejected);
        // decide with false rejects the draft and with true passes it.
        ReviewDesk.decide(server, "draft", rejected, false);
        String passed = Drafts.save("通过的稿");
        Drafts.sendForReview(passed);
        ReviewDesk.decide(server, "draft", passed, true);

        screen = Robolectric.buildActivity(ManuscriptActivity.class).setup().get();
        View mine = tab(0);
        waitFor(() -> titles(mine).size() == 4);
        // On the "my" tab, delete shows on every own row, and edit shows only for drafts not
        // submitted or rejected.
        assertEquals("未提交 VISIBLE VISIBLE", buttons(row(mine, "未交")));
        assertEquals("审核中 GONE VISIBLE", buttons(row(mine, "审核中的稿")));
        assertEquals("审核驳回 VISIBLE VISIBLE", buttons(row(mine, "驳回的稿")));
        assertEquals("审核通过 GONE VISIBLE", buttons(row(mine, "通过的稿")));
        View all = tab(1);
        // The "all" tab holds five rows: the four own drafts plus the other account's draft.
        waitFor(() -> titles(all).size() == 5);
        // Another writer's draft gets neither button. The own draft under review loses delete
        // here, although the "my" tab shows it.
        assertEquals("未提交 GONE GONE", buttons(row(all, "别人的稿")));
        assertEquals("未提交 VISIBLE VISIBLE", buttons(row(all, "未交")));
        assertEquals("审核中 GONE GONE", buttons(row(all, "审核中的稿")));
        assertEquals("审核驳回 VISIBLE VISIBLE", buttons(row(all, "驳回的稿")));
    }
}
