/*
 * main runs this class's one test through JUnitCore and turns the result into the exit status. The
 * test starts the local server on a free port, writes its address into the user session and the
 * RTC media server setting, then finds the app's launcher activity through the package manager and
 * builds it under Robolectric. The resumed window is measured and laid out at display size,
 * printed as an indented view tree and drawn into a PNG.
 */
package com.welvozo.rongreporter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.welvozo.rongreporter.common.UserSession;

import io.rong.imlib.IMLibRTCClient;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import newsroom.server.NewsroomServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a program: the newsroom server stand-in on 127.0.0.1, the app's server
 * settings pointed at it, then the LAUNCHER activity under Robolectric; prints the texts the
 * screen shows and writes target/run/launcher.png.
 * Not matched by surefire's default includes, so `mvn test` skips it.
 * Run: mvn -q test-compile exec:exec@run-app
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    public static void main(String[] args) {
        // Exit status is 0 when every test passed and 1 otherwise.
        System.exit(JUnitCore.runClasses(RunApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String host = new NewsroomServer().start(0);
        System.out.println("Newsroom server stand-in: " + host);
        UserSession.setHost(host);
        UserSession.setFileHost(host);
        // The call SDK's media server, served by the same stand-in.
        System.setProperty(IMLibRTCClient.MEDIA_SERVER_SETTING, host + "rtc");
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        // Limited to the app's own package. The first matching activity is launched, and an empty
        // list throws at get(0).
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        System.out.println("Launching " + name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup takes the activity through create, start and resume until it is visible, with the
        // launcher intent as its intent.
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();

        View root = activity.getWindow().getDecorView();
        // At the configured w360dp-h640dp-xhdpi, a density of 2 gives 720 by 1280 pixels.
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out by hand, so every view has a size before the tree is printed and
        // drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        dump(root, "");

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode lets this draw produce real pixels in the bitmap.
        root.draw(new Canvas(bitmap));
        File out = new File("target/run/launcher.png");
        // Creates target/run under the working directory if it is missing.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        String text = "";
        if (v instanceof TextView) {
            TextView textView = (TextView) v;
            // Shows the text in quotes, or the hint when the text is empty and a hint is set, or
            // nothing.
            text = textView.getText().length() > 0 ? " \"" + textView.getText() + "\"" : textView.getHint() != null ? " hint \"" + textView.getHint() + "\"" : "";
        }
        System.out.println(indent + v.getClass().getSimpleName() + text);
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) dump(group.getChildAt(i), indent + "  ");
        }
    }
}
