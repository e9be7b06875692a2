/*
 * Exercises FileTransfer.uploadFile against the test server inherited from ServerTestSupport. A
 * Recorder callback collects progress percentages and the success or failure outcome. upload()
 * starts the transfer and waits for either outcome, and get() downloads the returned keyurl so the
 * served bytes can be compared with those written to disk. The second test shows that the file
 * host entered and confirmed in OptionsActivity decides where later uploads go, so the host must
 * be confirmed before upload() is called.
 */
package com.welvozo.rongreporter.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.bean.resp.UploadFileResp;
import com.welvozo.rongreporter.ui.mvp.OptionsActivity;
import com.welvozo.rongreporter.upload.UploadCallback;
import com.welvozo.rongreporter.yingcheng.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import newsroom.server.NewsroomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileTransferTest extends ServerTestSupport {

    /**
     * Records every callback instead of asserting inside it, so the test thread can inspect
     * results after waiting; answer and failure stay null until the matching callback fires.
     */
    private static class Recorder extends UploadCallback<UploadFileResp> {
        final List<Integer> progress = new ArrayList<>();
        UploadFileResp answer;
        Throwable failure;

        @Override
        public void onProgress(int percent) {
            // Percents are appended in arrival order, so the last element is the final progress
            // value.
            progress.add(percent);
        }

        @Override
        public void onUpLoadSuccess(UploadFileResp resp) {
            answer = resp;
        }

        @Override
        public void onUpLoadFail(Throwable e) {
            failure = e;
        }
    }

    /**
     * Seeding Random with the size makes the content repeatable for a given size: every 2_000-byte
     * file gets the same bytes, while different sizes still get different content.
     */
    private static byte[] randomFile(File file, int size) throws Exception {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        Files.write(file.toPath(), bytes);
        return bytes;
    }

    private Recorder upload(File file) throws Exception {
        Recorder callback = new Recorder();
        // uploadFile must hand back the very callback it was given, not a wrapper.
        assertSame(callback, FileTransfer.uploadFile(file, callback));
        waitFor(() -> callback.answer != null || callback.failure != null);
        return callback;
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // readAllBytes reads to the end of the stream, so the whole served file is compared
            // rather than a first buffer.
            return in.readAllBytes();
        }
    }

    @Test
    public void uploadReportsProgressToFullAndItsKeyurlServesTheSameBytes() throws Exception {
        File file = File.createTempFile("clip", ".mp4");
        // 300_000 bytes is large enough that more than one progress report is expected before
        // completion.
        byte[] bytes = randomFile(file, 300_000);

        Recorder callback = upload(file);
        assertNull(callback.failure);
        assertTrue(callback.progress.size() > 1);
        assertEquals(100, (int) callback.progress.get(callback.progress.size() - 1));
        String keyurl = callback.answer.getData().getKeyurl();
        // The keyurl is passed as the assertion message, so a failure shows the actual URL.
        assertTrue(keyurl, keyurl.startsWith(host) && keyurl.endsWith(file.getName()));
        assertArrayEquals(bytes, get(keyurl));
    }

    @Test
    public void uploadGoesToTheFileHostSetInOptions() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        byte[] bytes = randomFile(file, 2_000);
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        EditText fileUrl = options.findViewById(R.id.et_fileUrl);

        // A file host nobody answers on: the upload fails.
        fileUrl.setText("http://127.0.0.1:1/");
        // Confirming saves the unreachable host, so the next upload must end in failure with no
        // answer recorded.
        click(options.findViewById(R.id.btn_confirm));
        Recorder refused = upload(file);
        assertNotNull(refused.failure);
        assertNull(refused.answer);

        // A second server instance is started, and the address it returns becomes the new file
        // host.
        NewsroomServer other = new NewsroomServer();
        String otherHost = other.start(0);
        try {
            // A new OptionsActivity instance is built for the second change rather than reusing
            // the first one.
            options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
            ((EditText) options.findViewById(R.id.et_fileUrl)).setText(otherHost);
            click(options.findViewById(R.id.btn_confirm));
            Recorder callback = upload(file);
            assertNull(callback.failure);
            String keyurl = callback.answer.getData().getKeyurl();
            assertTrue(keyurl, keyurl.startsWith(otherHost));
            assertArrayEquals(bytes, get(keyurl));
        } finally {
            // Stopping in finally releases the second server even when an assertion above fails.
            other.stop();
        }
    }
}
