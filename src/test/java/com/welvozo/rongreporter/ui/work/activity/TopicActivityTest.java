/*
 * Tests the topic screen's two list pages, the user's own topics and all topics, against data
 * created through the API. Topics are posted, sent for review and decided so that each review
 * status appears once. The test checks row order, status labels and owner-only controls, then the
 * search box and the status filter. It also checks that tapping a row opens the topic's detail.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.ui.work.WorkTestSupport;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest extends WorkTestSupport {

    /** Saves a topic of the signed-in user and returns its id. */
    static String postTopic(String title) {
        // Saves the topic, then reads the user's first page and returns the top row's id, which is
        // the new topic while the list is newest first.
        RetrofitProvider.getService().postTopic(UserSession.getUserId(), UserSession.getToken(), "1", "2", "",
                title, "<p>" + title + "</p>", "", "", "", "").blockingGet();
        return RetrofitProvider.getService().qryTopicList(UserSession.getUserId(), UserSession.getToken(), "1", "20",
                "my", "", "").blockingGet().getData().getList().get(0).getId();
    }

    static void sendForReview(String id) {
        RetrofitProvider.getService().postTopicAudit(UserSession.getUserId(), UserSession.getToken(), id).blockingGet();
    }

    @Test
    public void listsMyAndAllTopicsWithSearchAndStatusFilter() throws Exception {
        login("13800000002");
        postTopic("编辑部的选题");
        login("13800000001");
        // The four own topics end in four states: passed, rejected, in review and never submitted.
        // With one topic from the other account, the own list holds 4 and the shared list holds 5.
        String passed = postTopic("防汛准备");
        sendForReview(passed);
        decideLatestReview(true);
        String rejected = postTopic("城市更新");
        sendForReview(rejected);
        decideLatestReview(false);
        sendForReview(postTopic("防汛物资"));
        postTopic("开学季");

        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class).setup().get();
        TabLayout tab = activity.findViewById(R.id.tab);
        assertEquals("全部选题", tab.getTabAt(1).getText().toString());
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        RecyclerView mine = pages.get(0).getView().findViewById(R.id.recyclerView);
        RecyclerView all = pages.get(1).getView().findViewById(R.id.recyclerView);
        waitFor(() -> mine.getAdapter().getItemCount() == 4 && all.getAdapter().getItemCount() == 5);
        layout(mine);
        layout(all);
        // Newest first gives the order never submitted, in review, rejected, passed. Edit shows at
        // positions 0 and 2, so only unsubmitted and rejected topics are editable.
        String[] statuses = {"未提交", "审核中", "审核驳回", "审核通过"};
        for (int i = 0; i < 4; i++) {
            assertEquals(statuses[i], text(mine, i, R.id.tv_mine_status));
            assertEquals(i % 2 == 0 ? View.VISIBLE : View.GONE,
                    mine.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_mine_edit).getVisibility());
        }
        assertEquals("张记者", text(mine, 0, R.id.tv_nickname));
        // The other account's topic is the oldest, so it sits last at position 4. Shared rows hide
        // the owner block.
        assertEquals("编辑部的选题", text(all, 4, R.id.tv_title));
        assertEquals(View.GONE, all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_mine).getVisibility());

        EditText search = pages.get(0).getView().findViewById(R.id.et_search);
        // The search alone keeps the two titles containing the word. Adding the passed filter
        // narrows them to the one that was approved.
        search.setText("防汛");
        waitFor(() -> mine.getAdapter().getItemCount() == 2);
        click(pages.get(0).getView().findViewById(R.id.btn_status));
        pick("审核通过");
        assertEquals("状态：审核通过", text(activity, R.id.btn_status));
        waitFor(() -> mine.getAdapter().getItemCount() == 1);
        layout(mine);
        assertEquals("防汛准备", text(mine, 0, R.id.tv_title));
        click(mine.findViewHolderForAdapterPosition(0).itemView);
        TopicDetailActivity detail = next(activity, TopicDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_name).equals("防汛准备"));
        assertEquals("新闻部", text(detail, R.id.tv_department));
        assertEquals("社会", text(detail, R.id.tv_classify));

        // Resetting the filter to all restores 2, because the search still applies. Clearing the
        // search brings back all 4.
        click(pages.get(0).getView().findViewById(R.id.btn_status));
        pick("全部");
        waitFor(() -> mine.getAdapter().getItemCount() == 2);
        search.setText("");
        waitFor(() -> mine.getAdapter().getItemCount() == 4);
    }
}
