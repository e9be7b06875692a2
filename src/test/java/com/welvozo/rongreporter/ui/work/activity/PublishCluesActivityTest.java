/*
 * Drives the clue publishing form end to end against the test server. A picked cover, a title, a
 * contact phone, rich-text content, a category and an attached document are uploaded, then read
 * back through the clue list, the clue detail screen and the detail service. Helpers write real
 * files under external storage so the media store and the document browser can find them. They
 * also query the server synchronously with blockingGet, so checks see stored state rather than
 * screen state. The second test points file uploads at an unreachable host to show that a failed
 * upload leaves the form open and saves no clue.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvozo.rongreporter.MediaStoreProvider;
import com.welvozo.rongreporter.api.ApiHosts;
import com.welvozo.rongreporter.bean.resp.ClueDetailResp;
import com.welvozo.rongreporter.bean.resp.ClueListResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.ui.work.WorkTestSupport;
import com.welvozo.rongreporter.yingcheng.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PublishCluesActivityTest extends WorkTestSupport {

    /**
     * Creates any missing parent folders first, because Files.write fails when the folder does not
     * exist; an existing file at the path is overwritten.
     */
    private static File file(String path, byte[] bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Reads the signed-in user's clue list straight from the service and waits for its single
     * result, so assertions see what the server stored.
     */
    private static List<ClueListResp.DataBean.ListBean> reporterClues() {
        return RetrofitProvider.getService().qryClueList(UserSession.getUserId(), UserSession.getToken(), "1", "20", "1")
                .blockingGet().getData().getList();
    }

    /** Opens the publish form with a picked cover (the first thing it checks). */
    private PublishCluesActivity formWithCover() throws Exception {
        // The cover has to be registered in the media store before the picker opens, so the picker
        // has an image to return.
        MediaStoreProvider.install("images", file("DCIM/cover.jpg", new byte[]{1, 2, 3}).getPath());
        PublishCluesActivity form = Robolectric.buildActivity(PublishCluesActivity.class).setup().get();
        click(form.findViewById(R.id.iv_cover));
        pickMedia(form);
        return form;
    }

    @Test
    public void publishesAClueWithCoverContentTypeAndAFileAfterUploadingThem() throws Exception {
        login("13800000001");
        PublishCluesActivity form = formWithCover();
        // With only the cover set, publishing stops at the title check and the server list stays
        // empty, so validation happens before anything is sent.
        click(form.findViewById(R.id.tv_publish));
        assertEquals("标题不能为空", latestToast());
        assertTrue(reporterClues().isEmpty());

        setText(form, R.id.et_title, "菜市场改造");
        setText(form, R.id.et_contact_user_phone, "13911112222");
        writeContent(form, "<p>改造后摊位减少</p>");
        // Waits until the form's typeNames are filled, so the category dialog opened next has
        // entries to pick from.
        waitForLoaded(form, "typeNames");
        click(form.findViewById(R.id.tv_classify));
        pick("民生");
        byte[] report = {7, 8, 9, 10};
        // Written under Documents so the document browser opened below lists it; its bytes are
        // compared with the stored file at the end.
        file("Documents/采访提纲.docx", report);
        RecyclerView files = form.findViewById(R.id.rv_pickFile);
        // A RecyclerView has no child views until it is laid out, so getChildAt would return null
        // without this step.
        layout(files);
        click(files.getChildAt(0).findViewById(R.id.iv_add));
        pick("稿件");
        ShowFileItemActivity documents = next(form, ShowFileItemActivity.class);
        ListView list = documents.findViewById(R.id.lv_files);
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        deliver(form, documents);
        // Two items now: the picked document first, showing its remove button, then a trailing
        // item without one.
        assertEquals(2, files.getAdapter().getItemCount());
        layout(files);
        assertEquals(View.VISIBLE, files.getChildAt(0).findViewById(R.id.iv_remove).getVisibility());
        assertEquals(View.GONE, files.getChildAt(1).findViewById(R.id.iv_remove).getVisibility());

        click(form.findViewById(R.id.tv_publish));
        waitFor(form::isFinishing);
        assertEquals("发布成功", latestToast());

        // The list was empty before this publish, so its first row is the clue just created.
        ClueListResp.DataBean.ListBean row = reporterClues().get(0);
        assertEquals("菜市场改造", row.getTitle());
        assertEquals("张记者", row.getUsername());
        ClueDetailActivity detail = Robolectric.buildActivity(ClueDetailActivity.class,
                new android.content.Intent().putExtra("id", row.getId()).putExtra("from", "1")).setup().get();
        waitFor(() -> text(detail, R.id.tv_name).equals("菜市场改造"));
        assertEquals("民生", text(detail, R.id.tv_classify));
        assertEquals("13911112222", text(detail, R.id.tv_contact_user_phone));
        RecyclerView images = detail.findViewById(R.id.recyclerView);
        assertEquals(1, images.getAdapter().getItemCount());
        ClueDetailResp.DataBean stored = RetrofitProvider.getService().qryClueDetail(UserSession.getUserId(),
                UserSession.getToken(), row.getId(), "1").blockingGet().getData();
        assertEquals("<p>改造后摊位减少</p>", stored.getContent());
        // Cover and files are stored as URLs and fetched back; the attached document must return
        // byte for byte as written.
        assertTrue(get(stored.getCover()).length > 0);
        assertArrayEquals(report, get(stored.getFiles().get(0)));
    }

    /**
     * Reads the whole body at a URL into memory; try-with-resources closes the stream even when
     * reading fails.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void anUnreachableFileHostFailsThePublishAndSavesNothing() throws Exception {
        login("13800000001");
        PublishCluesActivity form = formWithCover();
        setText(form, R.id.et_title, "标题");
        writeContent(form, "<p>内容</p>");
        waitForLoaded(form, "typeNames");
        click(form.findViewById(R.id.tv_classify));
        pick("社会");
        // Only uploads are redirected, to a loopback port with no listener, so the cover upload
        // fails before any clue can be saved.
        ApiHosts.fileHost = "http://127.0.0.1:1/";
        click(form.findViewById(R.id.tv_publish));
        waitFor(() -> "上传失败".equals(latestToast()));
        // The failure must also dismiss the progress dialog and keep the form open for another
        // attempt.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
        assertTrue(reporterClues().isEmpty());
    }
}
