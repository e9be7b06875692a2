/*
 * Drives the clue list screen against the test server: it posts 25 clues as one signed-in user,
 * then checks paging, refresh and the tap into the detail screen. Paging follows from the counts:
 * the reporters' list first shows 20 rows, scrolling to its last row brings in the other 5, and a
 * refresh drops it back to one page of 20. Every list and detail value is read back from real
 * views once the waits see the expected row counts.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.ui.work.WorkTestSupport;
import com.welvozo.rongreporter.yingcheng.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CluesActivityTest extends WorkTestSupport {

    /**
     * Posts through the same API service the app uses and blocks until the server answers, so the
     * clue exists before any screen loads.
     */
    private static void postClue(String title) {
        RetrofitProvider.getService().postClue(UserSession.getUserId(), UserSession.getToken(), "2", "", title,
                "<p>" + title + "内容</p>", "赵先生", "13900000000", "城西", "").blockingGet();
    }

    @Test
    public void listsCluesBySourceLoadsMorePastTwentyRefreshesAndOpensTheDetail() throws Exception {
        login("13800000001");
        // 25 clues is one more than a page of 20 plus five, so the second page load can be seen as
        // the count moving from 20 to 25.
        for (int i = 1; i <= 25; i++) {
            postClue("线索" + i);
        }
        CluesActivity activity = Robolectric.buildActivity(CluesActivity.class).setup().get();
        TabLayout tab = activity.findViewById(R.id.tab);
        assertEquals("百姓爆料", tab.getTabAt(1).getText().toString());
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        RecyclerView reporters = pages.get(0).getView().findViewById(R.id.recyclerView);
        RecyclerView public_ = pages.get(1).getView().findViewById(R.id.recyclerView);
        RecyclerView web = pages.get(2).getView().findViewById(R.id.recyclerView);
        // The public and web tabs get no clues from this test, yet each must show one row, so that
        // row is already on the server.
        waitFor(() -> reporters.getAdapter().getItemCount() == 20 && public_.getAdapter().getItemCount() == 1
                && web.getAdapter().getItemCount() == 1);
        layout(public_);
        assertEquals("老旧小区加装电梯进展缓慢", text(public_, 0, R.id.tv_title));
        assertEquals("刘女士", text(public_, 0, R.id.tv_nickname));
        assertEquals(View.GONE, pages.get(0).getView().findViewById(R.id.ll_search).getVisibility());

        layout(reporters);
        // Rows come newest first: 线索25 is at position 0 and 线索1 ends at position 24.
        assertEquals("线索25", text(reporters, 0, R.id.tv_title));
        // Showing the 20th row (position 19) is what triggers loading the next page.
        reporters.scrollToPosition(19);
        layout(reporters);
        waitFor(() -> reporters.getAdapter().getItemCount() == 25);
        reporters.scrollToPosition(24);
        layout(reporters);
        assertEquals("线索1", text(reporters, 24, R.id.tv_title));

        postClue("刚录入的线索");
        SwipeRefreshLayout refresh = pages.get(0).getView().findViewById(R.id.refresh);
        // SwipeRefreshLayout keeps its listener in a private field, so it is read by reflection
        // and called directly, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // After the refresh there are 26 clues, but only the first page of 20 is loaded again.
        waitFor(() -> reporters.getAdapter().getItemCount() == 20);
        reporters.scrollToPosition(0);
        layout(reporters);
        assertEquals("刚录入的线索", text(reporters, 0, R.id.tv_title));

        click(reporters.findViewHolderForAdapterPosition(0).itemView);
        ClueDetailActivity detail = next(activity, ClueDetailActivity.class);
        // The extra tells the detail screen which list opened it; rows from the reporters' tab
        // pass "1".
        assertEquals("1", detail.getIntent().getStringExtra("from"));
        waitFor(() -> text(detail, R.id.tv_name).equals("刚录入的线索"));
        assertEquals("社会", text(detail, R.id.tv_classify));
        assertEquals("赵先生", text(detail, R.id.tv_contact_user_name));
        WebView content = detail.findViewById(R.id.web_content);
        assertEquals("<p>刚录入的线索内容</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
    }
}
