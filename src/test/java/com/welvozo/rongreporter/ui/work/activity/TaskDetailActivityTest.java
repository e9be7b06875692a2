/*
 * Drives the task detail screen through three views chosen by the from extra: the assignee ("1"),
 * the assigner ("2") and the review desk ("3"). Tasks are created and advanced with the inherited
 * API helpers. Each step checks which controls show: the single button, the button row or the
 * assigner button. The new state is then confirmed through the server. The transfer test also runs
 * the transfer screen, including a failing department user list.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvozo.rongreporter.ui.work.TaskTestSupport;
import com.welvozo.rongreporter.yingcheng.R;

import newsroom.server.Outage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskDetailActivityTest extends TaskTestSupport {

    private TaskDetailActivity open(String from, String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class)
                .putExtra("from", from).putExtra("id", id);
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        // The name field fills only when the detail request returns, so a non-empty name means the
        // fields are bound.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_name)).length() > 0);
        return detail;
    }

    private static TextView view(TaskDetailActivity detail, int id) {
        return detail.findViewById(id);
    }

    @Test
    public void assigneeReceivesUploadsAndCompletesWithTheButtonsFollowingTheStatus() throws Exception {
        // The fresh task opens for the assignee as not submitted. It has one log row for the
        // assignment, and only the claim button shows.
        String id = assign(LI, "两会采访", "1", "1");
        login(ZHANG);
        TaskDetailActivity detail = open("1", id);
        TextView single = view(detail, R.id.tv_myTask_singleBtn);
        assertEquals("两会采访", view(detail, R.id.tv_name).getText().toString());
        assertEquals("时政", view(detail, R.id.tv_classify).getText().toString());
        assertEquals("未提交", view(detail, R.id.tv_task_status).getText().toString());
        assertEquals("老周", view(detail, R.id.tv_contact_user_name).getText().toString());
        RecyclerView log = detail.findViewById(R.id.rv_turnToLog);
        layout(log);
        assertEquals("指派", ((TextView) log.getChildAt(0).findViewById(R.id.tv_log_type)).getText().toString());
        assertEquals("张记者", ((TextView) log.getChildAt(0).findViewById(R.id.tv_log_perform_name)).getText().toString());
        assertEquals(View.VISIBLE, single.getVisibility());
        assertEquals("领取任务", single.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_mytask_multi_btn).getVisibility());

        // Claiming swaps the single button for the button row and moves the task to status "2" on
        // the server.
        click(single);
        waitFor(() -> detail.findViewById(R.id.ll_mytask_multi_btn).getVisibility() == View.VISIBLE);
        assertEquals("领取成功", latestToast());
        assertEquals(View.GONE, single.getVisibility());
        assertEquals("2", list("1", "", "两会").get(0).getStatus());

        click(view(detail, R.id.tv_materialUpload));
        Intent upload = shadowOf(detail).getNextStartedActivity();
        assertEquals(TaskMaterialUploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(id, upload.getStringExtra("id"));

        // Completing brings back the single button, disabled and reading in review. The list
        // queried with "2" as its second argument then holds just this task.
        click(view(detail, R.id.tv_completeTask));
        waitFor(() -> single.getVisibility() == View.VISIBLE);
        assertEquals("提交成功", latestToast());
        assertEquals("审核中", single.getText().toString());
        assertFalse(single.isEnabled());
        assertEquals("审核中", view(detail, R.id.tv_task_status).getText().toString());
        assertEquals(1, list("1", "2", "").size());
    }

    @Test
    public void assigneeAppliesForTransferAndTheAssignerHandsItOn() throws Exception {
        String id = assign(LI, "夜间值班", "1", "1");
        login(ZHANG);
        act("receive", id);
        TaskDetailActivity detail = open("1", id);
        // Applying for transfer leaves a disabled single button reading transferring and hides the
        // button row.
        click(view(detail, R.id.tv_applyTransferSend));
        TextView single = view(detail, R.id.tv_myTask_singleBtn);
        waitFor(() -> single.getVisibility() == View.VISIBLE);
        assertEquals("申请成功", latestToast());
        assertEquals("转派中", single.getText().toString());
        assertFalse(single.isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_mytask_multi_btn).getVisibility());

        login(LI);
        TaskDetailActivity mine = open("2", id);
        TextView send = view(mine, R.id.tv_mySend_singleBtn);
        assertEquals("转派", send.getText().toString());
        // On the assigner's view the button reads transfer and opens the transfer screen. The
        // started intent is kept so the screen can be built again later.
        click(send);
        Intent transferIntent = shadowOf(mine).getNextStartedActivity();
        assertEquals(TaskTransferActivity.class.getName(), transferIntent.getComponent().getClassName());
        TaskTransferActivity transfer = Robolectric.buildActivity(TaskTransferActivity.class, transferIntent).setup().get();

        // Choosing a person before a department raises only the prompt toast. The department names
        // must load before the department dialog can list them.
        click(transfer.findViewById(R.id.tv_select_man));
        assertEquals("请先选择部门", latestToast());
        waitForField(transfer, "departmentNames");
        click(transfer.findViewById(R.id.tv_department));
        clickInDialog("编辑部");
        waitForField(transfer, "userNames");
        click(transfer.findViewById(R.id.tv_select_man));
        clickInDialog("李编辑");
        // Changing the department clears the chosen person, leaving the field empty.
        click(transfer.findViewById(R.id.tv_department));
        clickInDialog("新闻部");
        assertEquals("", ((TextView) transfer.findViewById(R.id.tv_select_man)).getText().toString());
        // The pause gives the new department's people time to load. The toast read here is
        // discarded, so the later assertion sees the toast shown by publishing.
        Thread.sleep(500);
        latestToast();
        click(transfer.findViewById(R.id.tv_select_man));
        clickInDialog("王主任");
        click(transfer.findViewById(R.id.tv_publish));
        waitFor(transfer::isFinishing);
        assertEquals("转派成功", latestToast());

        // The new assignee lists the task at status "1". Log entry 1 records the transfer with
        // status "3" and the chosen person, and the previous assignee no longer finds the task.
        login(WANG);
        assertEquals("夜间值班", list("1", "", "").get(0).getTitle());
        assertEquals("1", detail(id).getTask().getStatus());
        assertEquals("3", detail(id).getTask_log().get(1).getStatus());
        assertEquals("王主任", detail(id).getTask_log().get(1).getDesignate_user_name());
        login(ZHANG);
        assertEquals(0, list("1", "", "夜间").size());

        // With the department user list failing on the server, picking a department loads no
        // people, and the person field stays empty even after a tap.
        Outage.fail(server, "clue/departmentuserlist");
        login(LI);
        TaskTransferActivity failed = Robolectric.buildActivity(TaskTransferActivity.class, transferIntent).setup().get();
        waitForField(failed, "departmentNames");
        click(failed.findViewById(R.id.tv_department));
        clickInDialog("新闻部");
        Thread.sleep(500);
        latestToast();
        click(failed.findViewById(R.id.tv_select_man));
        assertEquals("", ((TextView) failed.findViewById(R.id.tv_select_man)).getText().toString());
    }

    @Test
    public void assignerSeesReassignOnlyWhileTheTaskIsNotTakenAndTheReviewDeskSeesNoButtons() throws Exception {
        String id = assign(LI, "专题片", "1", "1");
        // Before anyone claims the task, the assigner is offered reassignment. Once it is claimed,
        // the button is hidden and a click starts nothing.
        TaskDetailActivity fresh = open("2", id);
        assertEquals("改派", view(fresh, R.id.tv_mySend_singleBtn).getText().toString());
        login(ZHANG);
        act("receive", id);
        login(LI);
        TaskDetailActivity taken = open("2", id);
        assertEquals(View.GONE, taken.findViewById(R.id.tv_mySend_singleBtn).getVisibility());
        click(view(taken, R.id.tv_mySend_singleBtn));
        assertEquals(null, shadowOf(taken).getNextStartedActivity());

        login(WANG);
        // The review desk gets no action buttons, but tapping the cover still starts a viewer with
        // the cover URL.
        TaskDetailActivity desk = open("3", id);
        assertEquals(View.GONE, desk.findViewById(R.id.tv_myTask_singleBtn).getVisibility());
        assertEquals(View.GONE, desk.findViewById(R.id.ll_mytask_multi_btn).getVisibility());
        assertEquals(View.GONE, desk.findViewById(R.id.tv_mySend_singleBtn).getVisibility());
        click(desk.findViewById(R.id.iv_cover));
        assertEquals("http://c/cover.png", shadowOf(desk).getNextStartedActivity().getStringExtra("url"));
    }
}
