package com.bilibili.boxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.bilibili.boxing.utils.ImageCompressor;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.welvozo.rongreporter.MediaStoreProvider;
import com.welvozo.rongreporter.ServerTestSupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoxingTest extends ServerTestSupport {

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Starts the picker as the app does, taps the only row listed and reads the result. */
    private static BaseMedia pickOnly(BoxingConfig config) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Boxing.of(config).withIntent(screen, BoxingActivity.class).start(screen, 2048);
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, started).setup().get();
        ListView list = listIn(picker.getWindow().getDecorView());
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return Boxing.getResult(shadowOf(picker).getResultIntent()).get(0);
    }

    @Test
    public void picksAnImageOrAVideoAndCompressesTheImageToASmallerJpeg() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < 1500; y += 4) {
            for (int x = 0; x < 2000; x += 4) {
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        MediaStoreProvider.install("images", photo.getPath(), "/sdcard/DCIM/anim.gif");
        MediaStoreProvider.install("video", "/sdcard/DCIM/clip.mp4");

        BaseMedia image = pickOnly(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(1));
        assertEquals(photo.getPath(), image.getPath());
        ImageMedia imageMedia = (ImageMedia) image;
        assertTrue(imageMedia.compress(new ImageCompressor(RuntimeEnvironment.getApplication())));
        File compressed = new File(imageMedia.getCompressPath());
        assertTrue(compressed.length() > 0 && compressed.length() < photo.length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(compressed)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertEquals(1280, bounds.outWidth);
        assertEquals(960, bounds.outHeight);

        BaseMedia video = pickOnly(new BoxingConfig(BoxingConfig.Mode.VIDEO));
        assertEquals("/sdcard/DCIM/clip.mp4", video.getPath());
        assertFalse(video instanceof ImageMedia);
    }
}
