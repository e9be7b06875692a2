/*
 * Static helpers for the manuscript and rundown tests. They write and read items straight through
 * the app's ReporterApi as the signed-in user, blocking on each call. save and rundown post and
 * then find the new item's id by exact title in the user's own list, so titles must be unique
 * within a test or the first match wins. rundownContent flattens a rundown into one line for
 * comparison, and tapInDialog drives dialog entries by their text.
 */
package com.welvozo.rongreporter.ui.work;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.api.ReporterApi;
import com.welvozo.rongreporter.bean.resp.FormsEditResp;
import com.welvozo.rongreporter.bean.resp.FormsListResp;
import com.welvozo.rongreporter.bean.resp.ManuscriptListResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;

import java.util.Arrays;

import org.robolectric.shadows.ShadowDialog;

/** For the manuscript and rundown tests: items written straight through the API, and dialog taps. */
public class Drafts {

    private static ReporterApi api() {
        return RetrofitProvider.getService();
    }

    /** Saves a manuscript for the signed-in user (type 1 时政, department 1 新闻部) and gives its id. */
    public static String save(String title) {
        // The body is the title wrapped in a paragraph, and the remaining optional fields are
        // empty.
        api().postManuscript(UserSession.getUserId(), UserSession.getToken(), "1", "1", "", title,
                "<p>" + title + "</p>", "", "", "", "", "", "").blockingGet();
        // The post reply is not read; the id comes from looking the manuscript up by title.
        return mine(title).getId();
    }

    /** The signed-in user's manuscript with that exact title. */
    public static ManuscriptListResp.DataBean.ListBean mine(String title) {
        // Searches page 1, up to 100 rows, of the user's own manuscripts with the title as filter,
        // then compares titles exactly. It returns null if no row matches.
        for (ManuscriptListResp.DataBean.ListBean row : api().qryManuscriptList(UserSession.getUserId(),
                UserSession.getToken(), "1", "100", "my", "", title).blockingGet().getData().getList()) {
            if (row.getTitle().equals(title)) {
                return row;
            }
        }
        return null;
    }

    /** Saves a rundown of those manuscripts for the signed-in user and gives its id. */
    public static String rundown(String title, String... draftIds) {
        // The manuscript ids are sent as a JSON array of strings in the order given, e.g.
        // ["5","3"].
        api().postForms(UserSession.getUserId(), UserSession.getToken(), title, new Gson().toJson(Arrays.asList(draftIds))).blockingGet();
        for (FormsListResp.DataBean.ListBean row : api().qryFormsList(UserSession.getUserId(), UserSession.getToken(),
                "1", "100", "my", title).blockingGet().getData().getList()) {
            if (row.getTitle().equals(title)) {
                return row.getId();
            }
        }
        return null;
    }

    /** A rundown's title and manuscript titles in order, e.g. "晚间: 稿B 稿A". */
    public static String rundownContent(String id) {
        FormsEditResp.DataBean data = api().qryFormsEditList(UserSession.getUserId(), UserSession.getToken(), id).blockingGet().getData();
        // Example: title 晚间 with drafts 稿B then 稿A gives "晚间: 稿B 稿A". With no drafts the result is
        // just "晚间:".
        StringBuilder text = new StringBuilder(data.getTandeminfo().getTitle() + ":");
        for (FormsEditResp.DataBean.DraftListBean draft : data.getDraft_list()) {
            text.append(" ").append(draft.getTitle());
        }
        return text.toString();
    }

    /**
     * Uses the same examine call the app makes and ignores the reply.
     */
    public static void sendForReview(String id) {
        api().postManuscriptExamine(UserSession.getUserId(), UserSession.getToken(), id).blockingGet();
    }

    /** Taps the view showing that text in the latest dialog (a menu item or an action). */
    public static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = ServerTestSupport.withText(dialog.getWindow().getDecorView(), text);
        // Climbs from the matched text to the first clickable ancestor. Unlike the listener-based
        // helpers, this test uses isClickable.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the main looper until idle, so the click's handlers and anything they posted have
        // finished before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

}
