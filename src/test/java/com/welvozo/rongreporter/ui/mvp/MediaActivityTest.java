/*
 * Checks how MediaActivity picks its view from the file type in the url extra. A .jpg shows only
 * the image view, and .mp4 and .amr show only the player. A .docx shows neither and raises a
 * toast. Each case opens a fresh activity through open, so every check sees a screen whose
 * creation has fully run.
 */
package com.welvozo.rongreporter.ui.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import cn.jzvd.Jzvd;

import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.media.JZMediaExo;
import com.welvozo.rongreporter.yingcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest extends ServerTestSupport {

    /**
     * Builds the screen with the url extra and drives it through create, start and resume with
     * setup. The view choice is therefore already made when it returns.
     */
    private static MediaActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
    }

    @Test
    public void showsImagesInTheImageViewPlaysVideoAndAudioAndRefusesOtherFiles() {
        MediaActivity image = open(host + "FileServer/files/1/photo.jpg");
        assertEquals(View.VISIBLE, image.findViewById(R.id.iv_img).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.videoplayer).getVisibility());

        // No mobile-data warning: the start button starts at once.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
        String videoUrl = host + "FileServer/files/2/clip.mp4";
        MediaActivity video = open(videoUrl);
        Jzvd player = video.findViewById(R.id.videoplayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.iv_img).getVisibility());
        // The player must hold the exact url it was opened with and use the Exo-based media
        // interface. Being in the preparing state shows that playback was actually started, not
        // just that the player was made visible.
        assertEquals(videoUrl, player.jzDataSource.getCurrentUrl());
        assertTrue(player.mediaInterface instanceof JZMediaExo);
        assertEquals(Jzvd.STATE_PREPARING, player.state);

        // An .amr audio file goes through the same player as video, so only the player's
        // visibility is checked.
        MediaActivity audio = open(host + "FileServer/files/3/voice.amr");
        assertEquals(View.VISIBLE, audio.findViewById(R.id.videoplayer).getVisibility());

        // An unsupported type shows the toast and hides both views, but the activity stays open
        // until back is tapped.
        MediaActivity document = open(host + "FileServer/files/4/plan.docx");
        assertEquals("暂不支持查看，请在PC版预览", latestToast());
        assertEquals(View.GONE, document.findViewById(R.id.iv_img).getVisibility());
        assertEquals(View.GONE, document.findViewById(R.id.videoplayer).getVisibility());

        click(document.findViewById(R.id.iv_back));
        assertTrue(document.isFinishing());
    }
}
