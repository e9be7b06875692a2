/*
 * Walks one topic through its life against the test server. It covers the publish form's checks in
 * order, publishing, editing from the topic list, sending for review, approval, and assigning the
 * topic as a task. Each step asserts both the screen and what the server stored, read through the
 * service or through stored rows. At the end it fails the department list and checks that a new
 * publish form's department stays empty.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvozo.rongreporter.MediaStoreProvider;
import com.welvozo.rongreporter.bean.resp.ClueEditDetailResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.ui.work.WorkTestSupport;
import com.welvozo.rongreporter.yingcheng.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import newsroom.server.Outage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublishTopicActivityTest extends WorkTestSupport {

    /**
     * Taps publish and asserts the toast at once with no waiting, which suits validation messages
     * that appear immediately.
     */
    private static void publish(PublishTopicActivity form, String expectedToast) {
        click(form.findViewById(R.id.tv_publish));
        assertEquals(expectedToast, latestToast());
    }

    @Test
    public void checksTheFormInOrderThenPublishesEditsSendsForReviewAndAssignsATopic() throws Exception {
        login("13800000001");
        // A small image file under DCIM, registered in the media store, gives the picker a cover
        // to choose.
        File cover = new File(Environment.getExternalStorageDirectory(), "DCIM/topic.jpg");
        cover.getParentFile().mkdirs();
        Files.write(cover.toPath(), new byte[]{1, 2, 3});
        MediaStoreProvider.install("images", cover.getPath());
        PublishTopicActivity form = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
        // Each publish below fails on the next missing field, which pins the order: cover, title,
        // content, department, then category.
        publish(form, "封面不能为空");
        click(form.findViewById(R.id.iv_cover));
        pickMedia(form);
        publish(form, "标题不能为空");
        setText(form, R.id.et_title, "夏季用电高峰");
        publish(form, "内容不能为空");
        writeContent(form, "<p>电网负荷</p>");
        publish(form, "部门不能为空");
        // Both pickers need their lists loaded before they are tapped.
        waitForLoaded(form, "departmentNames");
        waitForLoaded(form, "typeNames");
        click(form.findViewById(R.id.tv_department));
        pick("编辑部");
        publish(form, "分类不能为空");
        click(form.findViewById(R.id.tv_classify));
        pick("民生");
        setText(form, R.id.et_contact_user_name, "周工");
        click(form.findViewById(R.id.tv_publish));
        waitFor(form::isFinishing);
        assertEquals("发布成功", latestToast());

        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class).setup().get();
        // The list lives in the activity's first fragment; waiting for exactly one item means the
        // new topic has loaded.
        RecyclerView mine = topics.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        layout(mine);
        // The first row's edit action opens the edit screen for that topic, whose id is then taken
        // from the screen's intent.
        click(mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_mine_edit));
        TopicEditActivity edit = next(topics, TopicEditActivity.class);
        String id = edit.getIntent().getStringExtra("id");
        waitFor(() -> text(edit, R.id.et_title).equals("夏季用电高峰"));
        assertEquals("编辑部", text(edit, R.id.tv_department));
        assertEquals("周工", text(edit, R.id.et_contact_user_name));
        setText(edit, R.id.et_title, "夏季用电高峰应对");
        click(edit.findViewById(R.id.tv_department));
        pick("新闻部");
        click(edit.findViewById(R.id.tv_save));
        waitFor(edit::isFinishing);
        assertEquals("更新成功", latestToast());
        // The edit is read back as stored ids; the content was not touched by the edit and must be
        // unchanged.
        ClueEditDetailResp.DataBean saved = RetrofitProvider.getService().qryTopicEditDetail(UserSession.getUserId(),
                UserSession.getToken(), id).blockingGet().getData();
        assertEquals("夏季用电高峰应对", saved.getTitle());
        assertEquals("1", saved.getDepartment_id());
        assertEquals("3", saved.getType_id());
        assertEquals("<p>电网负荷</p>", saved.getContent());

        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        TextView assign = detail.findViewById(R.id.tv_zhipai);
        View send = detail.findViewById(R.id.tv_sh);
        // Before review only the send action shows. After submitting, the assign action appears,
        // disabled and marked as under review.
        waitFor(() -> send.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, assign.getVisibility());
        click(send);
        waitFor(() -> "提交成功".equals(latestToast()));
        waitFor(() -> assign.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, send.getVisibility());
        assertFalse(assign.isEnabled());
        assertEquals("审核中", assign.getText().toString());
        // The server recorded a review whose target is this topic.
        Map<String, String> review = stored("reviews").get(0);
        assertEquals("choose_subject", review.get("target_model"));
        assertEquals(id, review.get("target_id"));

        // Approving the review enables the assign action on a freshly opened detail.
        decideLatestReview(true);
        TopicDetailActivity passed = Robolectric.buildActivity(TopicDetailActivity.class, new Intent().putExtra("id", id)).setup().get();
        waitFor(() -> passed.findViewById(R.id.tv_zhipai).getVisibility() == View.VISIBLE);
        assertTrue(passed.findViewById(R.id.tv_zhipai).isEnabled());
        click(passed.findViewById(R.id.tv_zhipai));
        TopicAssignedTaskActivity screen = next(passed, TopicAssignedTaskActivity.class);
        waitForLoaded(screen, "departmentNames");
        click(screen.findViewById(R.id.tv_department));
        pick("编辑部");
        waitForLoaded(screen, "designateUserNames");
        click(screen.findViewById(R.id.tv_select_man));
        pick("李编辑");
        // Changing the department after choosing a user clears the chosen user.
        click(screen.findViewById(R.id.tv_department));
        pick("新闻部");
        assertEquals("", text(screen, R.id.tv_select_man));
        // Gives the new department's user request time to finish; the toast it leaves is read and
        // discarded.
        Thread.sleep(500);
        latestToast();
        click(screen.findViewById(R.id.tv_select_man));
        pick("张记者");
        click(screen.findViewById(R.id.tv_publish));
        waitFor(screen::isFinishing);
        assertEquals("设置成功", latestToast());
        // The assignment saved a task that carries the edited title.
        List<Map<String, String>> tasks = stored("tasks");
        assertEquals("夏季用电高峰应对", tasks.get(0).get("title"));
        assertEquals("1", tasks.get(0).get("designate_user_id"));
        assertEquals("1", tasks.get(0).get("is_live"));

        // With the department list failing, the assign screen is opened and its department tapped.
        // A new publish form's department then stays empty after a tap.
        Outage.fail(server, "clue/departmentlist");
        click(passed.findViewById(R.id.tv_zhipai));
        TopicAssignedTaskActivity failed = next(passed, TopicAssignedTaskActivity.class);
        waitForLoaded(failed, "liveTitles");
        click(failed.findViewById(R.id.tv_department));
        PublishTopicActivity another = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
        waitForLoaded(another, "typeNames");
        click(another.findViewById(R.id.tv_department));
        assertEquals("", text(another, R.id.tv_department));
    }
}
