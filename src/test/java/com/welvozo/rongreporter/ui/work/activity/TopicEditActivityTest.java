/*
 * Drives the topic edit screen against the test server and checks how saving treats attached
 * files. A topic is posted with a cover and two attached files, then opened for editing by its id.
 * One server file is removed and a new local file is added through the document picker. After
 * saving, the topic is read back to check that the cover stayed, the removed file is gone, the
 * remaining server file is kept, and the new file was uploaded.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvozo.rongreporter.bean.resp.ClueEditDetailResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.ui.work.WorkTestSupport;
import com.welvozo.rongreporter.yingcheng.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicEditActivityTest extends WorkTestSupport {

    @Test
    public void savingKeepsTheServerFilesLeftAndTheCoverAndAddsTheNewlyPickedFile() throws Exception {
        login("13800000001");
        // The files argument is one comma-joined string holding two URLs, so the edit screen
        // should start with two attached files.
        RetrofitProvider.getService().postTopic(UserSession.getUserId(), UserSession.getToken(), "1", "1", host + "cover.jpg",
                "选题", "<p>正文</p>", "", "", "", host + "a.mp3," + host + "b.doc").blockingGet();
        // Takes the first row of page 1 (20 per page) of the "my" list as the topic just posted.
        String id = RetrofitProvider.getService().qryTopicList(UserSession.getUserId(), UserSession.getToken(), "1", "20",
                "my", "", "").blockingGet().getData().getList().get(0).getId();
        TopicEditActivity edit = Robolectric.buildActivity(TopicEditActivity.class, new Intent().putExtra("id", id)).setup().get();
        RecyclerView files = edit.findViewById(R.id.rv_pickFile);
        // Three items are expected: the two server files plus the cell holding the add button.
        // After one removal, that cell is child 1.
        waitFor(() -> files.getAdapter().getItemCount() == 3);
        layout(files);
        // Removes a.mp3, the first file, so b.doc moves to position 0.
        click(files.getChildAt(0).findViewById(R.id.iv_remove));

        // Writes a three-byte file under Documents and grants read permission before the add tap,
        // so the picker can list the file.
        File report = new File(Environment.getExternalStorageDirectory(), "Documents/补充材料.pdf");
        report.getParentFile().mkdirs();
        Files.write(report.toPath(), new byte[]{4, 5, 6});
        shadowOf(edit.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Lays out again because the removal changed which child holds the add button.
        layout(files);
        click(files.getChildAt(1).findViewById(R.id.iv_add));
        pick("稿件");
        ShowFileItemActivity documents = next(edit, ShowFileItemActivity.class);
        ListView list = documents.findViewById(R.id.lv_files);
        waitFor(() -> list.getAdapter() != null);
        // Picks the first listed document, which is expected to be the file just written.
        list.performItemClick(null, 0, 0);
        // Hands the picker's result back to the edit screen, the way the system would.
        deliver(edit, documents);
        click(edit.findViewById(R.id.tv_save));
        // The screen finishing is the sign that the save call has returned.
        waitFor(edit::isFinishing);

        ClueEditDetailResp.DataBean saved = RetrofitProvider.getService().qryTopicEditDetail(UserSession.getUserId(),
                UserSession.getToken(), id).blockingGet().getData();
        assertEquals(host + "cover.jpg", saved.getCover());
        // Two files are expected: b.doc kept in first place, and the new upload second. Three
        // bytes read back prove it is the file written above.
        assertEquals(2, saved.getFiles().size());
        assertEquals(host + "b.doc", saved.getFiles().get(0));
        try (InputStream in = new URL(saved.getFiles().get(1)).openStream()) {
            assertEquals(3, in.readAllBytes().length);
        }
    }
}
