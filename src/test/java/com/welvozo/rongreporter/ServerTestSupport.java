/*
 * Base for tests that talk to the local server. @Before starts a fresh server on a free port and
 * writes its address into both UserSession and ApiHosts as host and file host, and @After stops
 * it. Subclasses log in through the app's own Retrofit service, lay out and click views, and poll
 * the main looper until requests answered on other threads have landed. The view lookups search a
 * tree depth first.
 */
package com.welvozo.rongreporter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvozo.rongreporter.api.ApiHosts;
import com.welvozo.rongreporter.bean.resp.LoginResp;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.common.UserSession;

import java.util.function.BooleanSupplier;

import newsroom.server.NewsroomServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/** Starts the newsroom server stand-in on 127.0.0.1 and points the app's settings at it. */
public abstract class ServerTestSupport {

    protected NewsroomServer server;
    protected String host;

    @Before
    public void startServer() throws Exception {
        server = new NewsroomServer();
        // Port 0 picks a free port, and the returned address is what every setting below receives.
        host = server.start(0);
        UserSession.setHost(host);
        UserSession.setFileHost(host);
        ApiHosts.host = host;
        ApiHosts.fileHost = host;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs a seeded account in through the server, as the login screen does. */
    protected void login(String phone) throws Exception {
        // blockingGet waits on this thread and rethrows a failed request, so a failed login fails
        // the calling test.
        LoginResp resp = RetrofitProvider.getService().login(phone, "123456", "").blockingGet();
        UserSession.setUserIdAndToken(resp.getData().getUser_id(), resp.getData().getUser_token());
        UserSession.setRongIM_UserName(resp.getData().getUsername());
    }

    /** Measures and lays out a view at phone size, so a RecyclerView binds its rows. */
    protected static void layout(View view) {
        // The size is a fixed, exact 720 by 1280, whatever the view asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /**
     * Clicks and lets the main looper run, which also re-enables ButterKnife's click debouncing
     * (shared by every view) for the next click.
     */
    protected static void click(View view) {
        view.performClick();
        // Idling runs what the click posted to the main looper before the test looks at the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast; utilcode's toasts carry it in a view of their own. */
    protected static String latestToast() {
        // Idles first so a toast posted to the main looper has been shown. Returns null when no
        // toast was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getLatestToast() == null ? null : textIn(ShadowToast.getLatestToast().getView());
    }

    /** The first view under root that shows exactly this text. */
    public static View withText(View root, String text) {
        // Matches exactly and case-sensitively. Children are searched in order, depth first, and
        // the first hit wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String textIn(View view) {
        // Any TextView ends the search, even an empty one, which yields an empty string rather
        // than null.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = textIn(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before any idling, so one that is already true returns at once.
        // Otherwise it is rechecked every 10 ms for up to 10 s.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
