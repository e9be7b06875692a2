/*
 * Tests the task publishing form. It needs an assignee chosen from a department's users and, when
 * live is ticked, a push address chosen from a list. openAndFill signs in as ZHANG and waits until
 * the form's type, department and live lists have loaded. It then fills every field but the
 * assignee, keeping the form in the shared publish field for the calling test. Results are checked
 * as the assignee sees the task after signing in as LI, and through the server's task lists and
 * edit detail.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvozo.rongreporter.MediaStoreProvider;
import com.welvozo.rongreporter.bean.resp.TaskDetailResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.ui.mvp.RichTextEditActivity;
import com.welvozo.rongreporter.ui.work.TaskTestSupport;
import com.welvozo.rongreporter.yingcheng.R;

import newsroom.server.Outage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublishTaskActivityTest extends TaskTestSupport {

    /**
     * Set by openAndFill. JUnit makes a new instance for each test, so a form never carries over
     * between tests.
     */
    private PublishTaskActivity publish;

    /** Opens the form and fills all but the assignee: cover, title, content, type, department, contact. */
    private void openAndFill(String title) throws Exception {
        login(ZHANG);
        publish = Robolectric.buildActivity(PublishTaskActivity.class).setup().get();
        // Waits until the form's type, department and live lists are loaded, so the dialogs opened
        // below have items.
        waitForField(publish, "typeNames");
        waitForField(publish, "departmentNames");
        waitForField(publish, "liveTitles");
        MediaStoreProvider.install("images", file("cover.jpg"));
        click(publish.findViewById(R.id.iv_cover));
        pickInBoxing(publish);
        ((EditText) publish.findViewById(R.id.et_title)).setText(title);
        click(publish.findViewById(R.id.web_mask));
        // The intent started by the mask must target the rich-text editor; the html comes back as
        // its result.
        Intent editor = answer(publish, new Intent().putExtra("HTML_RESULT_VALUE", "<p>带上话筒</p>"));
        assertEquals(RichTextEditActivity.class.getName(), editor.getComponent().getClassName());
        click(publish.findViewById(R.id.tv_classify));
        clickInDialog("民生");
        // Choosing an assignee before a department only shows a prompt, because the user list is
        // loaded per department.
        click(publish.findViewById(R.id.tv_select_man));
        assertEquals("请先选择部门", latestToast());
        click(publish.findViewById(R.id.tv_department));
        clickInDialog("编辑部");
        // The department's users load only after the department is picked.
        waitForField(publish, "userNames");
        ((EditText) publish.findViewById(R.id.et_contact_user_name)).setText("老周");
    }

    @Test
    public void publishedTaskWithFilesAndLiveReachesTheAssignee() throws Exception {
        openAndFill("市场探访");
        assertTrue(find(publish.findViewById(R.id.toolbar), "发布任务") != null);
        click(publish.findViewById(R.id.tv_select_man));
        clickInDialog("李编辑");
        // Each attachment goes through the file list's add slot with a file type, and the chosen
        // path is returned as the picker's result.
        addFile(publish.findViewById(R.id.rv_pickFile), "音频");
        answer(publish, new Intent().putExtra("path", file("录音.mp3")));
        addFile(publish.findViewById(R.id.rv_pickFile), "稿件");
        answer(publish, new Intent().putExtra("path", file("提纲.docx")));
        EditText live = publish.findViewById(R.id.et_live_address);
        // Ticking live reveals the address field; tapping it offers named addresses and fills in
        // the chosen one's URL.
        click(publish.findViewById(R.id.cb_live));
        assertEquals(View.VISIBLE, live.getVisibility());
        click(live);
        clickInDialog("市民热线现场");
        login(ZHANG);
        assertEquals("rtmp://127.0.0.1:1935/live/hotline", live.getText().toString());

        click(publish.findViewById(R.id.tv_publish));
        waitFor(publish::isFinishing);
        assertEquals("发布成功", latestToast());

        login(LI);
        String id = list("1", "", "").get(0).getId();
        TaskDetailResp.DataBean.TaskBean task = detail(id).getTask();
        assertEquals("市场探访", task.getTitle());
        assertEquals("<p>带上话筒</p>", task.getContent());
        assertEquals("民生", task.getType_name());
        assertEquals("老周", task.getContact_user_name());
        // Both the cover and the second file were uploaded to the test server, so they come back
        // as URLs on its host.
        assertTrue(task.getCover().startsWith(host));
        assertEquals(2, task.getFiles().size());
        assertTrue(task.getFiles().get(1).startsWith(host));
        // Signs in again as the author to read the stored push address from the task's edit
        // detail.
        login(ZHANG);
        assertEquals("rtmp://127.0.0.1:1935/live/hotline",
                RetrofitProvider.getService().qryTaskEditDetail(UserSession.getUserId(), UserSession.getToken(), id)
                        .blockingGet().getData().getSrc());
    }

    @Test
    public void missingAssigneeOrLiveAddressSendsNoTask() throws Exception {
        openAndFill("缺人");
        click(publish.findViewById(R.id.tv_publish));
        assertEquals("指派人不能为空", latestToast());
        // Validation fails before any upload starts, so the upload dialog is not showing.
        assertFalse(publish.uploadDialog.isShowing());

        click(publish.findViewById(R.id.tv_select_man));
        clickInDialog("李编辑");
        // Live is ticked but no address is chosen, so the publish is refused and no task is saved.
        click(publish.findViewById(R.id.cb_live));
        click(publish.findViewById(R.id.tv_publish));
        waitFor(() -> "请设置推流地址".equals(latestToast()));
        assertFalse(publish.isFinishing());
        assertEquals(0, list("2", "", "").size());

        // Unticking live again clears the address and lets the task go.
        click(publish.findViewById(R.id.cb_live));
        assertEquals(View.GONE, publish.findViewById(R.id.et_live_address).getVisibility());
        click(publish.findViewById(R.id.tv_publish));
        waitFor(publish::isFinishing);
        // The task is found once it is searched by its title.
        assertEquals(1, list("2", "", "缺人").size());

        // With the department user list failing, picking a department and then tapping the
        // assignee field leaves that field empty.
        Outage.fail(server, "clue/departmentuserlist");
        PublishTaskActivity another = Robolectric.buildActivity(PublishTaskActivity.class).setup().get();
        waitForField(another, "typeNames");
        waitForField(another, "departmentNames");
        click(another.findViewById(R.id.tv_department));
        clickInDialog("编辑部");
        // Gives the failing user-list request time to finish; its toast is read and dropped so it
        // cannot be mistaken for a later one.
        Thread.sleep(500);
        latestToast();
        click(another.findViewById(R.id.tv_select_man));
        assertEquals("", ((TextView) another.findViewById(R.id.tv_select_man)).getText().toString());
    }
}
