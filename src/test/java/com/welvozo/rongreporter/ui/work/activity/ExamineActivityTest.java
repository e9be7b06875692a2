/*
 * Tests the review desk, whose tabs list items waiting, approved and rejected. Items are topics
 * sent for review, or reviews placed directly on the server through ReviewDesk. tab finds a tab's
 * list through the tag that the view pager's fragment adapter gives its pages. decide goes from a
 * row's review button to the review detail, enters a remark and waits for the new status, so items
 * move between tabs only after a refresh. The second test checks that each kind of reviewed item
 * opens its own detail screen with the right extras.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.Map;

import newsroom.server.ReviewDesk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExamineActivityTest extends ServerTestSupport {

    private static RecyclerView tab(ExamineActivity desk, int position) {
        // The tag follows the android:switcher:<pager id>:<position> scheme of the view pager's
        // fragment adapter; position 0 is waiting, 1 approved, 2 rejected.
        return desk.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position)
                .getView().findViewById(R.id.recyclerView);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Sends a new topic of the signed-in user for review, as the topic screens do. */
    private static String sendTopic(String title) {
        // Posts the topic, finds its id by searching the user's own list for the title, then
        // submits it for review; the id is what later intents are checked against.
        RetrofitProvider.getService().postTopic(UserSession.getUserId(), UserSession.getToken(), "1", "1", "",
                title, "<p>" + title + "</p>", "", "", "", "").blockingGet();
        String id = RetrofitProvider.getService().qryTopicList(UserSession.getUserId(), UserSession.getToken(),
                "1", "20", "my", "", title).blockingGet().getData().getList().get(0).getId();
        RetrofitProvider.getService().postTopicAudit(UserSession.getUserId(), UserSession.getToken(), id).blockingGet();
        return id;
    }

    /** Taps a row and opens the screen it starts. */
    private static TopicDetailActivity openTopic(ExamineActivity desk, View row, String id) {
        click(row);
        Intent started = shadowOf(desk).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(id, started.getStringExtra("id"));
        return Robolectric.buildActivity(TopicDetailActivity.class, started).setup().get();
    }

    /** Taps a row's 审核 button and decides in the review detail, with a remark. */
    private static void decide(ExamineActivity desk, View row, int button, String remark, String status) throws Exception {
        click(row.findViewById(R.id.btn_shenhe));
        Intent started = shadowOf(desk).getNextStartedActivity();
        assertEquals(ExamineDetailActivity.class.getName(), started.getComponent().getClassName());
        ExamineDetailActivity review = Robolectric.buildActivity(ExamineDetailActivity.class, started).setup().get();
        // The remark is entered only once the review has loaded and shows 待审核; otherwise loading
        // could overwrite it.
        waitFor(() -> text(review.getWindow().getDecorView(), R.id.tv_status).equals("待审核"));
        ((EditText) review.findViewById(R.id.et_suggestion)).setText(remark);
        click(review.findViewById(button));
        // Waits for the status to change, which shows the decision reached the server.
        waitFor(() -> text(review.getWindow().getDecorView(), R.id.tv_status).equals(status));
    }

    @Test
    public void waitingItemsOpenTheirOwnDetailAndTheDecisionMovesThem() throws Exception {
        login("13800000001");
        String first = sendTopic("城市夜经济");
        String second = sendTopic("乡村振兴");
        login("13800000003");
        ExamineActivity desk = Robolectric.buildActivity(ExamineActivity.class).setup().get();
        RecyclerView waiting = tab(desk, 0);
        waitFor(() -> waiting.getAdapter().getItemCount() == 2);
        layout(waiting);
        View newest = waiting.getChildAt(0);
        // The later topic is the newest, so 乡村振兴 is at position 0.
        assertEquals("选题：乡村振兴", text(newest, R.id.tv_title));
        assertEquals("提交者：张记者", text(newest, R.id.tv_desc));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.btn_shenhe).getVisibility());
        TopicDetailActivity underReview = openTopic(desk, newest, second);
        // While under review, the topic detail shows 审核中 where the assign button would be.
        waitFor(() -> text(underReview.getWindow().getDecorView(), R.id.tv_zhipai).equals("审核中"));

        decide(desk, newest, R.id.tv_pass, "选题很好", "审核通过");
        // Without a refresh both rows are still on screen, so row 1 is the older topic, 城市夜经济.
        decide(desk, waiting.getChildAt(1), R.id.tv_refuse, "再想想", "审核驳回");
        // Only a refresh drops both decided items from the waiting tab.
        ReleaseManageActivityTest.pullToRefresh(waiting);
        waitFor(() -> waiting.getAdapter().getItemCount() == 0);

        RecyclerView passed = tab(desk, 1);
        ReleaseManageActivityTest.pullToRefresh(passed);
        waitFor(() -> passed.getAdapter().getItemCount() == 1);
        layout(passed);
        assertEquals("选题：乡村振兴", text(passed.getChildAt(0), R.id.tv_title));
        assertEquals(View.GONE, passed.getChildAt(0).findViewById(R.id.btn_shenhe).getVisibility());
        TopicDetailActivity passedTopic = openTopic(desk, passed.getChildAt(0), second);
        View assign = passedTopic.findViewById(R.id.tv_zhipai);
        // Approved topics offer an enabled 指派 button once their detail has loaded.
        waitFor(() -> assign.getVisibility() == View.VISIBLE);
        assertTrue(assign.isEnabled());
        assertEquals("指派", text(passedTopic.getWindow().getDecorView(), R.id.tv_zhipai));

        RecyclerView rejected = tab(desk, 2);
        ReleaseManageActivityTest.pullToRefresh(rejected);
        waitFor(() -> rejected.getAdapter().getItemCount() == 1);
        layout(rejected);
        TopicDetailActivity rejectedTopic = openTopic(desk, rejected.getChildAt(0), first);
        // The rejected topic shows its review result in tv_sh.
        waitFor(() -> rejectedTopic.findViewById(R.id.tv_sh).getVisibility() == View.VISIBLE);
    }

    @Test
    public void eachRowOpensTheDetailScreenOfItsArea() throws Exception {
        // target_model, the screen it opens, target_id, then the extras that screen gets.
        String[][] expected = {
                {"task", TaskDetailActivity.class.getName(), "1", "id", "1", "from", "3"},
                {"tandem_list", FormsDetailActivity.class.getName(), "2", "id", "2"},
                {"choose_subject", TopicDetailActivity.class.getName(), "3", "id", "3"},
                {"news", ReleaseDetailActivity.class.getName(), "4", "id", "4"},
                {"draft", ManuscriptDetailActivity.class.getName(), "5", "id", "5"},
                {"file", ResourceMediaActivity.class.getName(), "6", "file_dir_id", "60"},
                {"circulate_equipment", DeviceDetailActivity.class.getName(), "7", "id", "70", "type", "2"},
        };
        // The vote review is sent first, so it is the oldest row and ends up last in the list.
        ReviewDesk.send(server, "vote", "8", "投票", "1");
        for (String[] item : expected) {
            Map<String, String> review = ReviewDesk.send(server, item[0], item[2], item[0], "1");
            // The returned record is given a directory id and equipment id; the expected extras 60
            // and 70 rely on these values reaching the rows.
            review.put("file_dir_id", "60");
            review.put("equipment_id", "70");
        }
        login("13800000003");
        ExamineActivity desk = Robolectric.buildActivity(ExamineActivity.class).setup().get();
        RecyclerView waiting = tab(desk, 0);
        // Seven kinds of item plus the vote make eight rows.
        waitFor(() -> waiting.getAdapter().getItemCount() == expected.length + 1);
        layout(waiting);
        for (int i = 0; i < expected.length; i++) {
            // Rows are newest first, so row i matches the table read backwards: row 0 is
            // circulate_equipment and row 6 is task.
            String[] item = expected[expected.length - 1 - i];
            click(waiting.findViewHolderForAdapterPosition(i).itemView);
            Intent started = shadowOf(desk).getNextStartedActivity();
            // The model name is the assertion message, so a failure says which kind of row went
            // wrong.
            assertEquals(item[0], item[1], started.getComponent().getClassName());
            // Extras start at column 3 as name and value pairs, for example id 70 and then type 2
            // for circulate_equipment.
            for (int extra = 3; extra < item.length; extra += 2) {
                assertEquals(item[0], item[extra + 1], started.getStringExtra(item[extra]));
            }
        }
        // A model with no detail screen of its own opens nothing.
        click(waiting.findViewHolderForAdapterPosition(expected.length).itemView);
        assertEquals(null, shadowOf(desk).getNextStartedActivity());
    }
}
