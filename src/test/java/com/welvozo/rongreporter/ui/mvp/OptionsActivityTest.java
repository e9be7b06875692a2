/*
 * Checks that the login screen's option link opens OptionsActivity, and that the settings screen
 * prefills the main and file hosts from the session. Confirming must store both new hosts in
 * UserSession and ApiHosts. To prove later requests follow the change, both hosts are pointed at a
 * second NewsroomServer, the shared server is stopped, and a login is made that only the second
 * server can answer. The finally block stops the second server and starts the shared one again, so
 * later tests still have a server.
 */
package com.welvozo.rongreporter.ui.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.api.ApiHosts;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.yingcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest extends ServerTestSupport {

    @Test
    public void optionLinkOpensSettingsThatPrefillAndApplyBothHosts() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_option));
        assertEquals(OptionsActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The file host is set to a value different from the main host, so the two prefilled
        // fields can be told apart.
        UserSession.setFileHost("http://127.0.0.1:1/");
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        EditText url = options.findViewById(R.id.et_url);
        EditText fileUrl = options.findViewById(R.id.et_fileUrl);
        // The main host field shows the shared test server's host inherited from
        // ServerTestSupport.
        assertEquals(host, url.getText().toString());
        assertEquals("http://127.0.0.1:1/", fileUrl.getText().toString());

        // Point both hosts at a second server: the next request must reach it.
        newsroom.server.NewsroomServer other = new newsroom.server.NewsroomServer();
        String otherHost = other.start(0);
        try {
            // The spaces around the main host check that confirm trims input, since the stored
            // value must equal otherHost exactly.
            url.setText(" " + otherHost + " ");
            fileUrl.setText(otherHost);
            click(options.findViewById(R.id.btn_confirm));
            assertEquals("设置成功", latestToast());
            assertTrue(options.isFinishing());
            assertEquals(otherHost, UserSession.getHost());
            assertEquals(otherHost, UserSession.getFileHost());
            assertEquals(otherHost, ApiHosts.host);
            assertEquals(otherHost, ApiHosts.fileHost);

            // With the shared server stopped, only the second server can answer this login. A
            // finished login with user id 2 shows the request went there.
            server.stop();
            LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) again.findViewById(R.id.et_account)).setText("13800000002");
            ((EditText) again.findViewById(R.id.et_pwd)).setText("123456");
            click(again.findViewById(R.id.btn_login));
            waitFor(again::isFinishing);
            assertEquals("2", UserSession.getUserId());
        } finally {
            other.stop();
            server.start(0);
        }
    }
}
