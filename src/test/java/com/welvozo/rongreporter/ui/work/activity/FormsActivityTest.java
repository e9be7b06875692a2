/*
 * Robolectric tests that drive the rundown screens against the test server set up by
 * ServerTestSupport. They cover publishing a rundown from picked manuscripts, editing one by
 * dragging, removing and renaming its rows, and sending one for review and deleting one. Each test
 * logs in and seeds data through Drafts. It then opens FormsActivity through tab(), which waits
 * until the chosen tab's list has the expected number of rows. From there it follows each started
 * intent into the publish, edit or detail activity, and checks toasts, row text and what the
 * server stored.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.ui.work.Drafts;
import com.welvozo.rongreporter.yingcheng.R;

import java.time.Duration;

import newsroom.server.ReviewDesk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FormsActivityTest extends ServerTestSupport {

    /**
     * Replaced on every tab() call; the tests read getNextStartedActivity from it, so calling
     * tab() between a click and reading its intent would lose that intent.
     */
    private FormsActivity forms;

    /** The "my" (0) or "all" (1) tab of a newly opened rundown screen, once it shows that many rows. */
    private RecyclerView tab(int index, int rows) throws Exception {
        // A fresh activity is built each time, so its lists load again from the server; this is
        // how later steps see what was published, deleted or reviewed in between.
        forms = Robolectric.buildActivity(FormsActivity.class).setup().get();
        View tab = forms.getSupportFragmentManager().getFragments().get(index).getView();
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // The test checks both the adapter count and the laid-out child count, because callers
        // index getChildAt right away and rows can be in the adapter before views exist; layout is
        // repeated on every poll.
        waitFor(() -> {
            layout(tab);
            return list.getAdapter().getItemCount() == rows && list.getChildCount() == rows;
        });
        return list;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The titles the list shows, in order, e.g. "稿B 稿A". */
    private static String titles(RecyclerView list) {
        // Lays out first so the children follow the adapter's current order after a move or
        // delete; only attached children are read, so the result is the rows on screen.
        layout(list);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A space goes before every title except the first, so three rows give "稿A 稿B 稿C".
            titles.append(i == 0 ? "" : " ").append(text(list.getChildAt(i), R.id.tv_title));
        }
        return titles.toString();
    }

    /**
     * Each event is sent at x 100, with its down time equal to its event time, straight to the
     * list; idling the main looper afterwards runs the callbacks the gesture posted before the
     * next event arrives.
     */
    private static void touch(RecyclerView list, int action, float y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A long press on the first row, then a drag down by one and a half rows, then letting go. */
    private static void dragFirstRowDownOne(RecyclerView list) {
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, y);
        // Idling a full second after ACTION_DOWN lets the long-press delay pass, so the following
        // moves drag the row instead of scrolling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The moves go 0.25, 0.5 … 1.5 row heights below the start, and the release lands at 1.5,
        // past the middle of the second row, so the first row ends up second.
        for (int step = 1; step <= 6; step++) {
            touch(list, MotionEvent.ACTION_MOVE, y + row.getHeight() * step / 4f);
        }
        touch(list, MotionEvent.ACTION_UP, y + row.getHeight() * 1.5f);
        // A second idle lets the drop settle before the caller reads the order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void publishesARundownFromPickedManuscriptsAndListsAndShowsIt() throws Exception {
        login("13800000001");
        Drafts.save("稿A");
        Drafts.save("稿B");
        Drafts.save("稿C");
        // One existing rundown and three manuscripts, so the "my" tab starts with one row.
        Drafts.rundown("早间串联单");
        tab(0, 1);
        assertEquals("串联单", text(forms.getWindow().getDecorView(), R.id.tv_title));
        click(forms.findViewById(R.id.iv_add));
        // The publish screen is built from the intent that the add button started.
        PublishFormsActivity publish = Robolectric.buildActivity(PublishFormsActivity.class,
                shadowOf(forms).getNextStartedActivity()).setup().get();
        ((EditText) publish.findViewById(R.id.et_title)).setText("晚间串联单");
        // The click repeats inside waitFor until a dialog appears, so the test does not depend on
        // when the screen becomes able to show it.
        waitFor(() -> {
            click(publish.findViewById(R.id.tv_classify));
            return ShadowDialog.getLatestDialog() != null;
        });
        // Tap order is pick order: C, then A. It shows as "稿C,稿A" here, and later as the row order
        // in the detail screen.
        Drafts.tapInDialog("稿C");
        Drafts.tapInDialog("稿A");
        Drafts.tapInDialog("确定");
        assertEquals("稿C,稿A", text(publish.findViewById(android.R.id.content), R.id.tv_classify));
        click(publish.findViewById(R.id.tv_publish));
        waitFor(publish::isFinishing);
        assertEquals("发布成功", latestToast());

        // The rundown just published comes first, so it is row 0.
        RecyclerView mine = tab(0, 2);
        View row = mine.getChildAt(0);
        assertEquals("晚间串联单", text(row, R.id.tv_title));
        assertEquals("张记者", text(row, R.id.tv_nickname));
        assertEquals("未提交", text(row, R.id.tv_mine_status));
        // The date depends on when the rundown was published, so only its presence is checked.
        assertFalse(text(row, R.id.tv_date).isEmpty());
        ((EditText) forms.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.et_search)).setText("早间");
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals("早间串联单", titles(mine));
        ((EditText) forms.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.et_search)).setText("");
        waitFor(() -> mine.getAdapter().getItemCount() == 2);

        click(mine.getChildAt(0));
        FormsDetailActivity detail = Robolectric.buildActivity(FormsDetailActivity.class,
                shadowOf(forms).getNextStartedActivity()).setup().get();
        RecyclerView drafts = detail.findViewById(R.id.recyclerView);
        waitFor(() -> drafts.getAdapter().getItemCount() == 2);
        assertEquals("稿C 稿A", titles(drafts));
        // The delete icon is hidden in the detail list, which only shows the rundown.
        assertEquals(View.GONE, drafts.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
        assertEquals("晚间串联单", text(detail.findViewById(android.R.id.content), R.id.et_title));
        // The submit button is enabled because this rundown is still "未提交".
        assertTrue(detail.findViewById(R.id.tv_confirm).isEnabled());
    }

    @Test
    public void editsARundownByDraggingRemovingAndRenaming() throws Exception {
        login("13800000001");
        // The rundown is created with three manuscript ids, and its own id is kept so the stored
        // result can be read back at the end.
        String id = Drafts.rundown("午间", Drafts.save("稿A"), Drafts.save("稿B"), Drafts.save("稿C"));
        RecyclerView mine = tab(0, 1);
        click(mine.getChildAt(0).findViewById(R.id.tv_mine_edit));
        FormsEditActivity edit = Robolectric.buildActivity(FormsEditActivity.class,
                shadowOf(forms).getNextStartedActivity()).setup().get();
        RecyclerView drafts = edit.findViewById(R.id.recyclerView);
        waitFor(() -> drafts.getAdapter().getItemCount() == 3);
        assertEquals("稿A 稿B 稿C", titles(drafts));

        dragFirstRowDownOne(drafts);
        assertEquals("稿B 稿A 稿C", titles(drafts));
        // The first delete is cancelled and must keep three rows; the second is confirmed and
        // removes 稿C at index 2.
        click(drafts.getChildAt(2).findViewById(R.id.iv_delete));
        Drafts.tapInDialog("取消");
        click(drafts.getChildAt(2).findViewById(R.id.iv_delete));
        Drafts.tapInDialog("删除");
        assertEquals("稿B 稿A", titles(drafts));
        ((EditText) edit.findViewById(R.id.et_title)).setText(" 午间新闻 ");
        click(edit.findViewById(R.id.tv_publish));
        waitFor(edit::isFinishing);
        assertEquals("编辑成功", latestToast());
        assertEquals("午间新闻: 稿B 稿A", Drafts.rundownContent(id));
    }

    @Test
    public void sendsARundownForReviewAndDeletesOne() throws Exception {
        // Another user's rundown is created first, so the "all" tab holds a row the current user
        // does not own.
        login("13800000002");
        Drafts.rundown("别人的串联单");
        login("13800000001");
        String id = Drafts.rundown("待审串联单", Drafts.save("稿A"));
        Drafts.rundown("作废串联单");
        // Opens the detail directly with an "id" extra instead of going through the list.
        FormsDetailActivity detail = Robolectric.buildActivity(FormsDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        View confirm = detail.findViewById(R.id.tv_confirm);
        waitFor(() -> confirm.getVisibility() == View.VISIBLE);
        click(confirm);
        // After a successful submit the button is disabled, and the server shows the rundown
        // waiting under "tandem_list".
        waitFor(() -> !confirm.isEnabled());
        assertEquals("提交成功", latestToast());
        assertTrue(ReviewDesk.waiting(server, "tandem_list", id));

        RecyclerView all = tab(1, 3);
        // The "all" tab lists every user's rundowns, newest first.
        assertEquals("作废串联单 待审串联单 别人的串联单", titles(all));
        // The user's own unsubmitted row offers delete, the row under review hides edit, and the
        // other user's row hides delete.
        assertEquals(View.VISIBLE, all.getChildAt(0).findViewById(R.id.tv_mine_delete).getVisibility());
        assertEquals("审核中", text(all.getChildAt(1), R.id.tv_mine_status));
        assertEquals(View.GONE, all.getChildAt(1).findViewById(R.id.tv_mine_edit).getVisibility());
        assertEquals(View.GONE, all.getChildAt(2).findViewById(R.id.tv_mine_delete).getVisibility());

        RecyclerView mine = tab(0, 2);
        click(mine.getChildAt(0).findViewById(R.id.tv_mine_delete));
        Drafts.tapInDialog("删除");
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals("待审串联单", titles(mine));
        // Asks the server directly for "作废" on page 1 of size 20 in "my", proving the delete
        // reached the server and not only the adapter.
        assertTrue(RetrofitProvider.getService().qryFormsList(UserSession.getUserId(), UserSession.getToken(),
                "1", "20", "my", "作废").blockingGet().getData().getList().isEmpty());

        // A rejection (false) is shown as "审核驳回" after reopening the list, and it makes the edit
        // button visible again.
        ReviewDesk.decide(server, "tandem_list", id, false);
        RecyclerView again = tab(0, 1);
        assertEquals("审核驳回", text(again.getChildAt(0), R.id.tv_mine_status));
        assertEquals(View.VISIBLE, again.getChildAt(0).findViewById(R.id.tv_mine_edit).getVisibility());
    }
}
