/*
 * Covers the task edit screen. A task is assigned, and the screen opens with its id. The test
 * checks the prefilled form, changes several fields and saves, then compares the server's edit
 * detail with what was entered. A second screen built from the same intent confirms that the saved
 * live settings are prefilled.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welvozo.rongreporter.bean.resp.TaskEditDetailResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.ui.work.TaskTestSupport;
import com.welvozo.rongreporter.yingcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskEditActivityTest extends TaskTestSupport {

    /**
     * Reads the edit form data from the server as the current user, to confirm what the save
     * stored.
     */
    private static TaskEditDetailResp.DataBean editForm(String id) {
        return RetrofitProvider.getService().qryTaskEditDetail(UserSession.getUserId(), UserSession.getToken(), id)
                .blockingGet().getData();
    }

    @Test
    public void editPrefillsTheTaskAndSavesChangesWithANewFileAndLive() throws Exception {
        String id = assign(ZHANG, "原标题", "2", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskEditActivity.class).putExtra("id", id);
        TaskEditActivity edit = Robolectric.buildActivity(TaskEditActivity.class, intent).setup().get();
        EditText title = edit.findViewById(R.id.et_title);
        // The title fills only after the edit detail loads, so this wait guards every prefill
        // check below.
        waitFor(() -> title.length() > 0);
        assertEquals("原标题", title.getText().toString());
        assertEquals("时政", ((TextView) edit.findViewById(R.id.tv_classify)).getText().toString());
        assertEquals("老周", ((EditText) edit.findViewById(R.id.et_contact_user_name)).getText().toString());
        assertFalse(((CheckBox) edit.findViewById(R.id.cb_live)).isChecked());
        // The department and person rows stay hidden while editing. The designate user and
        // department ids are later expected unchanged at "2".
        assertEquals(View.GONE, edit.findViewById(R.id.ll_department).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.ll_selectman).getVisibility());
        assertTrue(find(edit.findViewById(R.id.toolbar), "编辑任务") != null);

        title.setText("新标题");
        click(edit.findViewById(R.id.tv_classify));
        clickInDialog("民生");
        // Adds a file cell and answers the picker with a new document path. The existing file
        // stays first, and the upload is appended under the test host.
        addFile(edit.findViewById(R.id.rv_pickFile), "稿件");
        answer(edit, new Intent().putExtra("path", file("补充.docx")));
        click(edit.findViewById(R.id.cb_live));
        click(edit.findViewById(R.id.et_live_address));
        clickInDialog("早间新闻直播");
        click(edit.findViewById(R.id.tv_publish));
        waitFor(edit::isFinishing);
        assertEquals("编辑成功", latestToast());

        TaskEditDetailResp.DataBean saved = editForm(id);
        assertEquals("新标题", saved.getTitle());
        assertEquals("民生", saved.getType_name());
        assertEquals("http://c/cover.png", saved.getCover());
        assertEquals("2", saved.getDesignate_user_id());
        assertEquals("2", saved.getDepartment_id());
        // After the live box was ticked, the server returns is_live as "2" and the reopened form
        // shows the box checked, so "2" is the on value here.
        assertEquals("2", saved.getIs_live());
        assertEquals("rtmp://127.0.0.1:1935/live/morning", saved.getSrc());
        assertEquals(2, saved.getFiles().size());
        assertEquals("http://c/a.png", saved.getFiles().get(0));
        assertTrue(saved.getFiles().get(1).startsWith(host));

        // The next edit opens with live on and its address.
        TaskEditActivity again = Robolectric.buildActivity(TaskEditActivity.class, intent).setup().get();
        waitFor(() -> ((EditText) again.findViewById(R.id.et_title)).length() > 0);
        assertTrue(((CheckBox) again.findViewById(R.id.cb_live)).isChecked());
        assertEquals("rtmp://127.0.0.1:1935/live/morning", ((EditText) again.findViewById(R.id.et_live_address)).getText().toString());
    }
}
