/*
 * Uses two accounts: one publishes a release and sends it for review from its detail screen, the
 * other decides it on the review detail screen. sendForReview publishes through
 * ReleaseManageActivityTest, opens the detail, and submits. The tests then follow the review
 * through the status lists, where reviews("1") holds waiting entries, reviews("2") passed ones and
 * reviews("3") rejected ones. They end back at the release's is_app value and its detail screen.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.bean.resp.ExamineListResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A release's detail, sending it for review, and the review desk's decision on it. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseDetailActivityTest extends ServerTestSupport {

    /**
     * The screen loads its data after setup, so callers wait on a field before asserting.
     */
    private static ReleaseDetailActivity openDetail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(ReleaseDetailActivity.class, intent).setup().get();
    }

    /**
     * Takes a review id, not the release id that the review points at.
     */
    private static ExamineDetailActivity openReview(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamineDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(ExamineDetailActivity.class, intent).setup().get();
    }

    /**
     * Reads reviews in one status straight from the service, as the signed-in account sees them.
     */
    private static List<ExamineListResp.DataBean.ListBean> reviews(String status) {
        return RetrofitProvider.getService().qryExamineList(UserSession.getUserId(), UserSession.getToken(),
                "1", "20", status).blockingGet().getData().getList();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The author sends their release for review; the detail then says it is waiting. */
    private String sendForReview(String title) throws Exception {
        login("13800000001");
        ReleaseManageActivityTest.publish(title);
        String id = ReleaseManageActivityTest.myReleases().get(0).getId();
        ReleaseDetailActivity detail = openDetail(id);
        View confirm = detail.findViewById(R.id.tv_confirm);
        // Waiting for the title means the detail has loaded before the department and the button
        // are checked.
        waitFor(() -> text(detail, R.id.tv_name).equals(title));
        assertEquals("新闻部", text(detail, R.id.tv_department));
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertTrue(confirm.isEnabled());
        click(confirm);
        // Submitting disables the button, so its disabled state marks the request as done.
        waitFor(() -> !confirm.isEnabled());
        assertEquals("提交成功", latestToast());
        return id;
    }

    @Test
    public void passingTheReviewPublishesTheRelease() throws Exception {
        String id = sendForReview("春节特别报道");

        // Switches to the reviewer account; the first waiting entry points at this release by
        // model and id.
        login("13800000003");
        ExamineListResp.DataBean.ListBean waiting = reviews("1").get(0);
        assertEquals("news", waiting.getTarget_model());
        assertEquals(id, waiting.getTarget_id());
        assertEquals("张记者", waiting.getAdmin_username());
        ExamineDetailActivity review = openReview(waiting.getId());
        waitFor(() -> text(review, R.id.tv_status).equals("待审核"));
        assertEquals("发布：春节特别报道", text(review, R.id.tv_name));
        assertEquals("张记者", text(review, R.id.tv_userName));
        assertEquals("1审通过", text(review, R.id.tv_pass));
        assertEquals(View.VISIBLE, review.findViewById(R.id.tv_refuse).getVisibility());
        EditText suggestion = review.findViewById(R.id.et_suggestion);
        // The padded suggestion is stored trimmed and shown read-only afterwards, and the pass
        // button disappears.
        suggestion.setText("  可以发布 ");
        click(review.findViewById(R.id.tv_pass));
        waitFor(() -> text(review, R.id.tv_status).equals("审核通过"));
        assertEquals("可以发布", suggestion.getText().toString());
        assertFalse(suggestion.isEnabled());
        assertEquals(View.GONE, review.findViewById(R.id.tv_pass).getVisibility());
        // Passing moves the entry from the waiting list to the passed list.
        assertEquals(0, reviews("1").size());
        assertEquals(waiting.getId(), reviews("2").get(0).getId());

        login("13800000001");
        // After passing, the release's is_app reads "2" and the author no longer sees the send
        // button.
        assertEquals("2", ReleaseManageActivityTest.myReleases().get(0).getIs_app());
        ReleaseDetailActivity detail = openDetail(id);
        waitFor(() -> text(detail, R.id.tv_name).equals("春节特别报道"));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_confirm).getVisibility());
    }

    @Test
    public void aRejectedReleaseCanBeSentAgainAndOnlyReviewersDecide() throws Exception {
        String id = sendForReview("初稿");
        String reviewId = reviews("1").get(0).getId();
        // The author can open the review but gets no pass button, and the empty suggestion shows
        // as a single space.
        ExamineDetailActivity own = openReview(reviewId);
        waitFor(() -> text(own, R.id.tv_status).equals("待审核"));
        assertEquals(View.GONE, own.findViewById(R.id.tv_pass).getVisibility());
        assertEquals(" ", ((EditText) own.findViewById(R.id.et_suggestion)).getText().toString());

        login("13800000003");
        ExamineDetailActivity review = openReview(reviewId);
        waitFor(() -> text(review, R.id.tv_status).equals("待审核"));
        ((EditText) review.findViewById(R.id.et_suggestion)).setText("标题要改");
        // Rejecting moves the entry to the rejected list and never to the passed one.
        click(review.findViewById(R.id.tv_refuse));
        waitFor(() -> text(review, R.id.tv_status).equals("审核驳回"));
        assertEquals(reviewId, reviews("3").get(0).getId());
        assertEquals(0, reviews("2").size());

        login("13800000001");
        // A rejected release reads is_app "1" again, and its send button is back and enabled.
        assertEquals("1", ReleaseManageActivityTest.myReleases().get(0).getIs_app());
        ReleaseDetailActivity detail = openDetail(id);
        View confirm = detail.findViewById(R.id.tv_confirm);
        waitFor(() -> confirm.getVisibility() == View.VISIBLE);
        assertTrue(confirm.isEnabled());
        click(confirm);
        waitFor(() -> !confirm.isEnabled());
        // Resending leaves exactly one entry in the waiting list.
        assertEquals(1, reviews("1").size());
    }
}
