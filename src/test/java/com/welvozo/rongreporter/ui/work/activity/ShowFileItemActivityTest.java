/*
 * Tests the file picker. Files are written to external storage and the picker is opened for a
 * type. The test taps the single listed row and compares the returned path with the written file.
 * Audio comes from an installed media-store entry, and documents come from scanning storage.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.welvozo.rongreporter.MediaStoreProvider;
import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.yingcheng.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowFileItemActivityTest extends ServerTestSupport {

    private static File create(String path) throws Exception {
        // Writes a one-byte file, creating its folders first, so the picker has a real file to
        // list.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        return file;
    }

    /** Opens the picker for the type, taps the only file listed and returns the path given back. */
    private String pickOnly(int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowFileItemActivity.class).putExtra("type", type);
        ShowFileItemActivity picker = Robolectric.buildActivity(ShowFileItemActivity.class, intent).setup().get();
        ListView files = picker.findViewById(R.id.lv_files);
        waitFor(() -> files.getAdapter() != null);
        // Exactly one row must be listed, so any extra file the filter lets through fails here,
        // before the click.
        assertEquals(1, files.getAdapter().getCount());
        files.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getStringExtra("path");
    }

    @Test
    public void picksAudioFromTheMediaStoreAndDocumentsFromStorage() throws Exception {
        File song = create("Music/采访录音.mp3");
        MediaStoreProvider.install("audio", song.getPath());
        assertEquals(song.getPath(), pickOnly(0));

        // Only the .DOCX passes, since the uppercase extension is still accepted. The picture and
        // the file under the dot-prefixed thumbnails folder stay out, which keeps the count at
        // one.
        File report = create("Documents/选题报告.DOCX");
        create("Documents/photo.jpg");
        create(".thumbnails/old.pdf");
        assertEquals(report.getPath(), pickOnly(1));
    }
}
