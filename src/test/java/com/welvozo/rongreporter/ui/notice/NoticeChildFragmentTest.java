/*
 * Exercises the two notice lists that NoticeFragment hosts on MainActivity: unread (argument from
 * "1") and read (from "2"). The fixtures are 21 review notices plus one task assignment, and the
 * counts show 22 notices reaching the signed-in account. The unread list's first page holds 20
 * rows, and scrolling to its end loads the other 2. Tapping a row opens the screen for its type
 * and marks it read in a separate request, so the read list is refreshed until both taps show.
 * After that, unread falls back to 20.
 */
package com.welvozo.rongreporter.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvozo.rongreporter.MainActivity;
import com.welvozo.rongreporter.ui.work.TaskTestSupport;
import com.welvozo.rongreporter.ui.work.activity.ExamineActivity;
import com.welvozo.rongreporter.ui.work.activity.TaskActivity;
import com.welvozo.rongreporter.yingcheng.R;

import java.lang.reflect.Field;

import newsroom.server.ReviewDesk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeChildFragmentTest extends TaskTestSupport {

    /**
     * Walks every NoticeFragment's child fragments and returns the RecyclerView of the child whose
     * "from" argument matches. Each child is assumed to have arguments. It throws if none matches,
     * so a wrong key fails with a message instead of a later null.
     */
    private static RecyclerView list(MainActivity main, String from) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof NoticeFragment) {
                for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                    if (from.equals(child.getArguments().getString("from"))) {
                        return child.getView().findViewById(R.id.recyclerView);
                    }
                }
            }
        }
        throw new AssertionError("no notice list " + from);
    }

    /**
     * The row must already be laid out; otherwise findViewHolderForAdapterPosition returns null
     * and this throws.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title))
                .getText().toString();
    }

    /** Pulls to refresh, as the list's own refresh listener does. */
    private static void refresh(RecyclerView list) {
        try {
            // Assumes the list's direct parent is the SwipeRefreshLayout. Its private mListener is
            // looked up on the runtime class, so it must be declared there rather than in a
            // subclass.
            Object swipe = list.getParent();
            Field listener = swipe.getClass().getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void unreadAndReadTabsListPageAndOpenByType() throws Exception {
        for (int i = 0; i < 21; i++) {
            ReviewDesk.send(server, "draft", String.valueOf(i), "稿件" + i, "1");
        }
        assign(ZHANG, "突发火情", "3", "1");
        login(WANG);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView unread = list(main, "1");
        RecyclerView read = list(main, "2");
        // The first page stops at 20 of the 22 notices, and nothing has been read yet.
        waitFor(() -> unread.getAdapter().getItemCount() == 20);
        assertEquals(0, read.getAdapter().getItemCount());
        layout(unread);
        // Row 0 is the task notice, titled 新任务, and its unread mark is shown.
        assertEquals("新任务", title(unread, 0));
        assertEquals(View.VISIBLE, unread.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_mark).getVisibility());
        // Showing the last loaded row, index 19, makes the list fetch the next page with the 2
        // remaining notices: 20 + 2 = 22.
        unread.scrollToPosition(19);
        layout(unread);
        waitFor(() -> unread.getAdapter().getItemCount() == 22);

        unread.scrollToPosition(0);
        layout(unread);
        // Row 0 is the task notice and opens TaskActivity; row 1 is a review notice and opens
        // ExamineActivity.
        click(unread.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(TaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(unread.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(ExamineActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The taps mark the notices read in requests of their own: refresh until both have landed.
        waitFor(() -> {
            // Refreshes only while the count is short, so polling stops reloading once both
            // notices have arrived.
            if (read.getAdapter().getItemCount() < 2) {
                refresh(read);
            }
            return read.getAdapter().getItemCount() == 2;
        });
        layout(read);
        // Read rows hide the unread mark.
        assertEquals(View.GONE, read.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_mark).getVisibility());
        // Two of the 22 were read, so a reload must show 22 − 2 = 20 unread.
        refresh(unread);
        waitFor(() -> unread.getAdapter().getItemCount() == 20);
    }
}
