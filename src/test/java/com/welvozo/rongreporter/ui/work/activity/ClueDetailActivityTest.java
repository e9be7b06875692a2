/*
 * Covers clue handling from the detail screen, signed in as the seeded account with id 1. The
 * tests assign a clue to a department's person, with and without a live stream, and turn a clue
 * into a topic. detail creates a clue through the API and opens its detail. assignTo walks the
 * assignment screen through its rule that a department comes before a person. Results are checked
 * on the server's stored task list or through the topic API. Pausing and resuming the detail shows
 * it reloading and disabling the action already used.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.welvozo.rongreporter.bean.resp.TopicListResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.ui.work.WorkTestSupport;
import com.welvozo.rongreporter.yingcheng.R;

import java.util.List;
import java.util.Map;

import newsroom.server.Outage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ClueDetailActivityTest extends WorkTestSupport {

    /** The detail of a clue entered by the signed-in reporter, once it has loaded. */
    private ActivityController<ClueDetailActivity> detail(String title) throws Exception {
        // Creates the clue with an image on the test host and an empty set of optional fields. Row
        // 0 of page 1 of list "1" is then taken as the new clue.
        RetrofitProvider.getService().postClue(UserSession.getUserId(), UserSession.getToken(), "1", host + "c.jpg",
                title, "<p>内容</p>", "", "", "", "").blockingGet();
        String id = RetrofitProvider.getService().qryClueList(UserSession.getUserId(), UserSession.getToken(), "1", "20", "1")
                .blockingGet().getData().getList().get(0).getId();
        // Opens the detail for that id with from "1". Waiting for tv_name to show the title proves
        // the detail request has returned.
        ActivityController<ClueDetailActivity> controller = Robolectric.buildActivity(ClueDetailActivity.class,
                new Intent().putExtra("id", id).putExtra("from", "1")).setup();
        waitFor(() -> text(controller.get(), R.id.tv_name).equals(title));
        return controller;
    }

    /** Opens the assignment screen from the detail and picks the department and the person. */
    private ClueAssignedTaskActivity assignTo(ClueDetailActivity detail, String department, String person) throws Exception {
        click(detail.findViewById(R.id.tv_zhipai));
        ClueAssignedTaskActivity screen = next(detail, ClueAssignedTaskActivity.class);
        // Both lists load when the screen opens. The person button is tried before any department
        // to check that it is refused with a toast.
        waitForLoaded(screen, "liveTitles");
        waitForLoaded(screen, "departmentNames");
        click(screen.findViewById(R.id.tv_select_man));
        assertEquals("请先选择部门", latestToast());
        click(screen.findViewById(R.id.tv_department));
        pick(department);
        // Picking a department fills userNames with its people; only then can the person picker
        // open.
        waitForLoaded(screen, "userNames");
        click(screen.findViewById(R.id.tv_select_man));
        pick(person);
        return screen;
    }

    @Test
    public void assignsAClueToADepartmentsPersonWithAndWithoutLive() throws Exception {
        login("13800000001");
        ActivityController<ClueDetailActivity> first = detail("暴雨积水");
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.tv_zhipai).getVisibility());
        ClueAssignedTaskActivity plain = assignTo(first.get(), "新闻部", "王主任");
        click(plain.findViewById(R.id.tv_publish));
        waitFor(plain::isFinishing);
        assertEquals("设置成功", latestToast());
        // Pausing and resuming makes the detail reload. After an assignment, the assign action
        // must become disabled.
        first.pause().resume();
        waitFor(() -> !first.get().findViewById(R.id.tv_zhipai).isEnabled());

        ActivityController<ClueDetailActivity> second = detail("马拉松");
        ClueAssignedTaskActivity live = assignTo(second.get(), "编辑部", "李编辑");
        CheckBox cbLive = live.findViewById(R.id.cb_live);
        View address = live.findViewById(R.id.et_live_address);
        // Checking live shows the address field, and publishing with it empty is refused.
        cbLive.setChecked(true);
        assertEquals(View.VISIBLE, address.getVisibility());
        click(live.findViewById(R.id.tv_publish));
        assertEquals("请设置推流地址", latestToast());
        click(address);
        pick("早间新闻直播");
        // Unchecking live clears the picked address and hides the field, so checking it again
        // needs a fresh pick.
        cbLive.setChecked(false);
        assertEquals("", text(live, R.id.et_live_address));
        assertEquals(View.GONE, address.getVisibility());
        cbLive.setChecked(true);
        click(address);
        pick("市民热线现场");
        // Picking a live title fills the field with that stream's address.
        assertEquals("rtmp://127.0.0.1:1935/live/hotline", text(live, R.id.et_live_address));
        click(live.findViewById(R.id.tv_publish));
        waitFor(live::isFinishing);

        List<Map<String, String>> tasks = stored("tasks");
        // Two tasks, stored in publish order.
        assertEquals(2, tasks.size());
        assertEquals("暴雨积水", tasks.get(0).get("title"));
        assertEquals("3", tasks.get(0).get("designate_user_id"));
        // is_live is "1" for the plain assignment and "2" for the live one. Department and
        // assignee ids match the picks, and src holds the stream address.
        assertEquals("1", tasks.get(0).get("is_live"));
        assertEquals("马拉松", tasks.get(1).get("title"));
        assertEquals("2", tasks.get(1).get("department_id"));
        assertEquals("2", tasks.get(1).get("designate_user_id"));
        assertEquals("2", tasks.get(1).get("is_live"));
        assertEquals("rtmp://127.0.0.1:1935/live/hotline", tasks.get(1).get("src"));
    }

    @Test
    public void setsAClueAsATopicOfTheChosenDepartment() throws Exception {
        login("13800000001");
        ActivityController<ClueDetailActivity> detail = detail("菜价上涨");
        // tv_sxt opens the set-subject screen, which only needs a department.
        click(detail.get().findViewById(R.id.tv_sxt));
        ClueSetSubjectActivity screen = next(detail.get(), ClueSetSubjectActivity.class);
        waitForLoaded(screen, "departmentNames");
        click(screen.findViewById(R.id.tv_department));
        pick("编辑部");
        click(screen.findViewById(R.id.tv_publish));
        waitFor(screen::isFinishing);
        assertEquals("设置成功", latestToast());
        detail.pause().resume();
        waitFor(() -> !detail.get().findViewById(R.id.tv_sxt).isEnabled());

        // The new topic is row 0 of the user's own topics, awaiting audit with status "1", and its
        // detail names the chosen department.
        TopicListResp.DataBean.ListBean topic = RetrofitProvider.getService().qryTopicList(UserSession.getUserId(),
                UserSession.getToken(), "1", "20", "my", "", "").blockingGet().getData().getList().get(0);
        assertEquals("菜价上涨", topic.getTitle());
        assertEquals("1", topic.getAudit_status());
        assertEquals("编辑部", RetrofitProvider.getService().qryTopicDetail(UserSession.getUserId(), UserSession.getToken(),
                topic.getId()).blockingGet().getData().getDepartment_name());
    }

    @Test
    public void anotherDepartmentDropsThePickedPersonAndAFailedListOpensNoPicker() throws Exception {
        login("13800000001");
        ActivityController<ClueDetailActivity> detail = detail("路面塌陷");
        ClueAssignedTaskActivity screen = assignTo(detail.get(), "新闻部", "王主任");
        click(screen.findViewById(R.id.tv_department));
        pick("编辑部");
        // Choosing another department clears the picked person, so the following publish must be
        // refused.
        assertEquals("", text(screen, R.id.tv_select_man));
        click(screen.findViewById(R.id.tv_publish));
        latestToast();
        // The toasts are read and cleared, and the sleep gives any publish request time to land
        // before the store is checked for zero tasks.
        Thread.sleep(500);
        latestToast();
        assertEquals(0, stored("tasks").size());

        // From here on, the server fails the clue/departmentlist request, so the set-subject
        // screen gets no departments.
        Outage.fail(server, "clue/departmentlist");
        click(detail.get().findViewById(R.id.tv_sxt));
        ClueSetSubjectActivity subject = next(detail.get(), ClueSetSubjectActivity.class);
        // Waits for the failed request, then clears its toast. Tapping department with no list
        // must not crash or open a picker.
        Thread.sleep(500);
        latestToast();
        click(subject.findViewById(R.id.tv_department));
        click(detail.get().findViewById(R.id.tv_zhipai));
        ClueAssignedTaskActivity again = next(detail.get(), ClueAssignedTaskActivity.class);
        // The live list still loads, but department stays empty because no department list
        // arrived.
        waitForLoaded(again, "liveTitles");
        click(again.findViewById(R.id.tv_department));
        assertEquals("", text(again, R.id.tv_department));
    }
}
