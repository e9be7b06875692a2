/*
 * Tests uploading task material. After the assignee claims a task, files are picked into the grid,
 * sent to the file host and attached to the task. A second visit then removes one of them. The
 * other test points the file host at a closed port to check the failure path.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.welvozo.rongreporter.MediaStoreProvider;
import com.welvozo.rongreporter.api.ApiHosts;
import com.welvozo.rongreporter.ui.work.TaskTestSupport;
import com.welvozo.rongreporter.yingcheng.R;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskMaterialUploadActivityTest extends TaskTestSupport {

    /**
     * An empty grid holds one cell, the add cell. With two saved files it holds three, so the
     * count shows that the saved media have loaded.
     */
    private TaskMaterialUploadActivity open(String id, int cells) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskMaterialUploadActivity.class).putExtra("id", id);
        TaskMaterialUploadActivity upload = Robolectric.buildActivity(TaskMaterialUploadActivity.class, intent).setup().get();
        RecyclerView grid = upload.findViewById(R.id.rv_pickFile);
        waitFor(() -> grid.getAdapter().getItemCount() == cells);
        return upload;
    }

    @Test
    public void uploadsPickedMaterialAndLaterRemovesOne() throws Exception {
        String id = assign(LI, "拍素材", "1", "1");
        login(ZHANG);
        act("receive", id);
        TaskMaterialUploadActivity upload = open(id, 1);
        // The video comes from an installed media-store entry chosen in the media picker. The
        // audio comes back as a path from the file picker.
        MediaStoreProvider.install("video", file("现场.mp4"));
        addFile(upload.findViewById(R.id.rv_pickFile), "视频");
        pickInBoxing(upload);
        addFile(upload.findViewById(R.id.rv_pickFile), "音频");
        answer(upload, new Intent().putExtra("path", file("同期声.mp3")));
        click(upload.findViewById(R.id.tv_save));
        waitFor(upload::isFinishing);
        assertEquals("上传成功", latestToast());
        List<String> media = detail(id).getMedia();
        assertEquals(2, media.size());
        assertTrue(media.get(0).startsWith(host) && media.get(0).endsWith(".mp4"));

        TaskMaterialUploadActivity again = open(id, 3);
        RecyclerView grid = again.findViewById(R.id.rv_pickFile);
        layout(grid);
        // Cell 0 is the video, which was saved first. Removing it and saving leaves only the audio
        // on the task.
        click(grid.getChildAt(0).findViewById(R.id.iv_remove));
        click(again.findViewById(R.id.tv_save));
        waitFor(again::isFinishing);
        assertEquals(List.of(media.get(1)), detail(id).getMedia());
    }

    @Test
    public void anUnreachableFileHostFailsTheUploadAndKeepsTheScreen() throws Exception {
        String id = assign(LI, "补素材", "1", "1");
        login(ZHANG);
        act("receive", id);
        TaskMaterialUploadActivity upload = open(id, 1);
        addFile(upload.findViewById(R.id.rv_pickFile), "稿件");
        answer(upload, new Intent().putExtra("path", file("报道.docx")));
        // Binding port 0 gets a free port from the system. Closing the socket at the end of the
        // block leaves nothing listening there, so the upload's connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            ApiHosts.fileHost = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        click(upload.findViewById(R.id.tv_save));
        waitFor(() -> "上传失败".equals(latestToast()));
        // The failure closes the progress dialog, keeps the screen open and attaches nothing to
        // the task.
        assertFalse(upload.progressDialog.isShowing());
        assertFalse(upload.isFinishing());
        assertEquals(0, detail(id).getMedia().size());
    }
}
