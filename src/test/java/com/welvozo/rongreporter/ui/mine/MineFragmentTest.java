/*
 * Drives the MineFragment tab inside MainActivity after a server login. It checks the profile
 * header, follows the profile screen into the nickname editor and back, opens settings and the
 * four shortcuts, and logs out. text() reads a TextView by id from an activity's decor view or
 * from any view, and mineTab() picks the MineFragment out of the fragment manager. next() takes
 * the intent the previous screen started, checks its target and builds that activity from it, so
 * the flow runs screen by screen.
 */
package com.welvozo.rongreporter.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.welvozo.rongreporter.MainActivity;
import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.mvp.LoginActivity;
import com.welvozo.rongreporter.ui.work.activity.ManuscriptActivity;
import com.welvozo.rongreporter.ui.work.activity.MapActivity;
import com.welvozo.rongreporter.ui.work.activity.TaskActivity;
import com.welvozo.rongreporter.ui.work.activity.TopicActivity;
import com.welvozo.rongreporter.yingcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends ServerTestSupport {

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View mineTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return fragment.getView();
            }
        }
        // Throwing AssertionError instead of returning null turns a missing tab into a test
        // failure here rather than a later NullPointerException.
        throw new AssertionError("no mine tab");
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the recorded intent, so each launch is checked only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void mineShowsTheUserChangesTheNicknameAndOpensSettingsAndShortcuts() throws Exception {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mineTab(main);
        // The header fills asynchronously, so the test waits for the name before checking the
        // department.
        waitFor(() -> text(mine, R.id.tv_name).equals("张记者"));
        assertEquals("新闻部", text(mine, R.id.tv_sub));

        click(mine.findViewById(R.id.ll_my_info));
        ActivityController<MyInfoActivity> info = Robolectric.buildActivity(MyInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        waitFor(() -> text(info.get(), R.id.tv_nickname).equals("张记者"));
        assertEquals("记者", text(info.get(), R.id.tv_job));
        // Tapping the avatar row opens the Boxing image picker.
        click(info.get().findViewById(R.id.rl_head));
        assertEquals(BoxingActivity.class.getName(),
                shadowOf(info.get()).getNextStartedActivity().getComponent().getClassName());

        click(info.get().findViewById(R.id.rl_nickname));
        FixInfoActivity fix = next(info.get(), FixInfoActivity.class);
        EditText content = fix.findViewById(R.id.et_content);
        assertEquals("张记者", content.getText().toString());
        // The surrounding spaces must not survive: the profile later shows the name without them.
        content.setText(" 张大记者 ");
        click(fix.findViewById(R.id.tv_confirm));
        waitFor(fix::isFinishing);
        assertEquals("修改成功", latestToast());
        // Pausing and resuming the profile screen makes it show the saved nickname.
        info.pause().resume();
        waitFor(() -> text(info.get(), R.id.tv_nickname).equals("张大记者"));

        click(mine.findViewById(R.id.iv_setting));
        SettingActivity setting = next(main, SettingActivity.class);
        // Settings shows the version string, and clearing reports success with a toast.
        assertEquals("v1.0.2", text(setting, R.id.tv_ver));
        click(setting.findViewById(R.id.btn_clear));
        assertEquals("清除成功", latestToast());

        // The two arrays are parallel: shortcut i must open screens[i].
        int[] shortcuts = {R.id.tv_task, R.id.tv_topic, R.id.tv_pages, R.id.tv_map};
        Class<?>[] screens = {TaskActivity.class, TopicActivity.class, ManuscriptActivity.class, MapActivity.class};
        for (int i = 0; i < shortcuts.length; i++) {
            click(mine.findViewById(shortcuts[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutReturnsToLoginAndClearsTheSession() throws Exception {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logout starts LoginActivity, finishes MainActivity and clears the login state, but keeps
        // the configured server host.
        click(mineTab(main).findViewById(R.id.btn_exit));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(UserSession.isLogin());
        assertTrue(UserSession.getHost().equals(host));
    }
}
