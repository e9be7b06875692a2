/*
 * Tests LoginActivity against the test server: open() builds and sets up the screen, and login()
 * fills both fields and taps the button. With no stored session the screen stays open; with a
 * stored user id and token it finishes at once and forwards to MainActivity. A good login shows
 * the loading dialog, stores the session, connects IM and opens MainActivity, while a blank or
 * wrong password keeps the screen open and leaves the user logged out.
 */
package com.welvozo.rongreporter.ui.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.welvozo.rongreporter.MainActivity;
import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.yingcheng.R;

import io.rong.imlib.RongIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestSupport {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void login(LoginActivity activity, String account, String pwd) {
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        click(activity.findViewById(R.id.btn_login));
    }

    @Test
    public void opensWithTwoFieldsAndSkipsToMainWithStoredSession() {
        LoginActivity activity = open();
        assertNotNull(activity.findViewById(R.id.et_account));
        assertNotNull(activity.findViewById(R.id.et_pwd));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Any stored user id and token is enough to skip ahead, without contacting the server.
        UserSession.setUserIdAndToken("1", "token");
        LoginActivity again = open();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginStoresSessionConnectsChatAndOpensMain() throws Exception {
        LoginActivity activity = open();
        login(activity, "13800000001", "123456");
        // The loading dialog must appear while the request runs and be hidden again once the
        // activity finishes.
        assertTrue(ShadowDialog.getShownDialogs().contains(activity.loadingDialog));
        waitFor(activity::isFinishing);
        assertFalse(activity.loadingDialog.isShowing());

        assertEquals("1", UserSession.getUserId());
        assertTrue(UserSession.isLogin());
        assertEquals("张记者", UserSession.getRongIM_UserName());
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Building MainActivity from the forwarded intent checks that it starts with the freshly
        // stored session.
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    @Test
    public void incompleteOrWrongCredentialsKeepTheScreen() throws Exception {
        LoginActivity activity = open();
        // A whitespace-only password counts as missing: it produces a toast, and no dialog is
        // shown at all.
        login(activity, "13800000001", "   ");
        assertEquals("信息不完整", latestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        login(activity, "13800000001", "wrong");
        assertTrue(ShadowDialog.getShownDialogs().contains(activity.loadingDialog));
        waitFor(() -> !activity.loadingDialog.isShowing());
        // Idling the main looper runs any work posted after the dialog hides, so the still-open
        // screen is checked after that work.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertFalse(UserSession.isLogin());
    }
}
