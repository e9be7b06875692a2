/*
 * Opens the release editor for a release published through ReleaseManageActivityTest and checks
 * that it loads the stored title, department and type. It then edits and saves the release and
 * reads the result back from the server. It reuses the pick and content helpers from
 * PublishReleaseActivityTest, and ends by failing the department list for a second editor.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.bean.resp.ReleaseDetailResp;
import com.welvozo.rongreporter.yingcheng.R;

import newsroom.server.Outage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReleaseEditActivityTest extends ServerTestSupport {

    @Test
    public void editingLoadsTheReleaseAndSavesTheChanges() throws Exception {
        login("13800000001");
        ReleaseManageActivityTest.publish("旧标题");
        String id = ReleaseManageActivityTest.myReleases().get(0).getId();
        // The type is read from the server so the test can check that the edit keeps it.
        String typeName = PublishReleaseActivityTest.read(id).getType_name();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseEditActivity.class).putExtra("id", id);
        ReleaseEditActivity form = Robolectric.buildActivity(ReleaseEditActivity.class, intent).setup().get();
        EditText title = form.findViewById(R.id.et_title);
        waitFor(() -> title.getText().toString().equals("旧标题"));
        assertEquals("新闻部", ((TextView) form.findViewById(R.id.tv_department)).getText().toString());
        assertEquals(typeName, ((TextView) form.findViewById(R.id.tv_classify)).getText().toString());

        // A title of a single space counts as empty, so the title is trimmed before the check.
        title.setText(" ");
        click(form.findViewById(R.id.tv_publish));
        assertEquals("标题不能为空", latestToast());

        title.setText("新标题");
        PublishReleaseActivityTest.pick(form, R.id.tv_department, "技术部");
        PublishReleaseActivityTest.writeContent(form, "<p>改过的正文</p>");
        click(form.findViewById(R.id.tv_publish));
        waitFor(form::isFinishing);
        assertEquals("编辑成功", latestToast());
        ReleaseDetailResp.DataBean release = PublishReleaseActivityTest.read(id);
        assertEquals("新标题", release.getTitle());
        assertEquals("技术部", release.getDepartment_name());
        assertEquals("<p>改过的正文</p>", release.getContent());
        // The type was not touched and must survive the save.
        assertEquals(typeName, release.getType_name());

        // The same intent opens a second editor after the department list is made to fail; tapping
        // the department then leaves it empty.
        Outage.fail(server, "clue/departmentlist");
        ReleaseEditActivity again = Robolectric.buildActivity(ReleaseEditActivity.class, intent).setup().get();
        PublishReleaseActivityTest.pick(again, R.id.tv_classify, typeName);
        click(again.findViewById(R.id.tv_department));
        assertEquals("", ((TextView) again.findViewById(R.id.tv_department)).getText().toString());
    }
}
