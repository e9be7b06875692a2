/*
 * Base for the clue and topic screen tests. It follows screen chains as the app does: next builds
 * the activity the last screen started from its real intent, and deliver returns a finished
 * activity's result to the screen that opened it. pickMedia and writeContent combine the two for
 * the media picker and the rich-text editor. Server state is read, and reviews decided, by
 * reflection on NewsroomServer's private fields and its decide method.
 */
package com.welvozo.rongreporter.ui.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.ui.mvp.RichTextEditActivity;
import com.welvozo.rongreporter.yingcheng.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import newsroom.server.NewsroomServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the clue and topic screens' tests. */
public abstract class WorkTestSupport extends ServerTestSupport {

    /** Taps the item with this text in the dialog on screen (a QMUI list or menu dialog). */
    protected static void pick(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View item = withText(dialog.getWindow().getDecorView(), text);
        // The matched label may not be clickable itself, so this climbs to the first clickable
        // ancestor.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        click(item);
    }


    /** The screen the activity started, checked to be of the class, opened with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so each started screen can be taken only
        // once. The class check fails at once if the tap started something else.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The text of a TextView in the row at this position of a laid-out list. */
    protected static String text(RecyclerView list, int position, int id) {
        // The list must already be laid out; unlike DevicesTestSupport.text, this helper does not
        // lay it out.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /** Hands the result of a screen that this one started back to it. */
    protected static void deliver(Activity to, Activity from) {
        // Uses the child's own intent as the request, along with the child's result code and data.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** On the picker the screen just opened, taps the only medium listed and hands it back. */
    protected static void pickMedia(Activity screen) {
        BoxingActivity picker = next(screen, BoxingActivity.class);
        // Same layout assumption as the picker helper: the ListView is at index 1 of the content
        // root's first child, and row 0 is tapped.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(1)).performItemClick(null, 0, 0);
        deliver(screen, picker);
    }

    /** Writes the content through the rich-text editor the screen's content area opens. */
    protected static void writeContent(Activity screen, String html) {
        // The web_mask view opens the editor. The HTML is typed into its box and confirmed, and
        // the RESULT_OK result is handed back to the screen.
        click(screen.findViewById(R.id.web_mask));
        RichTextEditActivity editor = next(screen, RichTextEditActivity.class);
        ((EditText) editor.findViewById(R.id.et_content)).setText(html);
        click(editor.findViewById(R.id.tv_confirm));
        deliver(screen, editor);
    }

    /** Waits until the screen's list (a private field, filled by a request) has arrived. */
    protected static void waitForLoaded(Object screen, String name) throws Exception {
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // Polls until the private field is non-null, so an empty list already counts as arrived.
        waitFor(() -> {
            try {
                return field.get(screen) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** A list the server stand-in keeps (tasks, reviews), as stored. */
    @SuppressWarnings("unchecked")
    protected List<Map<String, String>> stored(String list) throws Exception {
        Field field = NewsroomServer.class.getDeclaredField(list);
        field.setAccessible(true);
        // Returns the server's own list object rather than a copy, so it also shows changes made
        // after this call.
        return (List<Map<String, String>>) field.get(server);
    }

    /** The review desk passes or rejects the item sent for review last. */
    protected void decideLatestReview(boolean passed) throws Exception {
        // Decides the last entry whatever its status. An empty reviews list makes reviews.get(-1)
        // throw IndexOutOfBoundsException.
        List<Map<String, String>> reviews = stored("reviews");
        Method decide = NewsroomServer.class.getDeclaredMethod("decide", Map.class, boolean.class, String.class);
        decide.setAccessible(true);
        decide.invoke(server, reviews.get(reviews.size() - 1), passed, "");
    }

    /**
     * Works for any TextView, EditText included.
     */
    protected static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
