/*
 * Base for task tests. Tasks are created through the app's ReporterApi as a chosen seeded account,
 * and actions, lists and details run as whichever user the session holds at that moment.
 * pickInBoxing runs the real picker activity and forwards its result to the screen. answer feeds
 * back a ready-made intent instead. clickInDialog and find locate dialog entries by text, ignoring
 * zero-width spaces. The account constants are the login names of three seeded users, whose ids 1
 * to 3 serve as assignee ids.
 */
package com.welvozo.rongreporter.ui.work;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.bean.resp.TaskDetailResp;
import com.welvozo.rongreporter.bean.resp.TaskListResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.yingcheng.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Task fixtures made through the app's own API calls; picking files and dialog entries as a user does. */
public abstract class TaskTestSupport extends ServerTestSupport {

    /** Seeded accounts: 张记者 (1, 新闻部), 李编辑 (2, 编辑部), 王主任 (3, 新闻部). */
    protected static final String ZHANG = "13800000001", LI = "13800000002", WANG = "13800000003";

    /** Signs in as creator, assigns a task to assigneeId and returns its id. */
    protected String assign(String creator, String title, String assigneeId, String departmentId) throws Exception {
        // Switches the session to the creator, so calls after this act as the creator until
        // another login.
        login(creator);
        // Cover, contact, place and attachment are fixed; only title, assignee and department
        // vary, and the content is the title wrapped in a paragraph.
        RetrofitProvider.getService().postTask(UserSession.getUserId(), UserSession.getToken(), "http://c/cover.png",
                title, "<p>" + title + "</p>", "1", departmentId, assigneeId, "老周", "13900000000", "北门",
                "http://c/a.png", "1", "").blockingGet();
        // Looks the new task up in list type "2" by title and takes row 0, so the title should be
        // unique.
        return list("2", "", title).get(0).getId();
    }

    /** One action (receive, completetasks...) on a task, as the signed-in user. */
    protected static void act(String action, String id) {
        String user = UserSession.getUserId(), token = UserSession.getToken();
        // Any action other than "receive" or "apply", "completetasks" included, goes to the
        // complete call.
        switch (action) {
            case "receive": RetrofitProvider.getService().postReceiveTask(user, token, id).blockingGet(); break;
            case "apply": RetrofitProvider.getService().postApplyTransfer(user, token, id).blockingGet(); break;
            default: RetrofitProvider.getService().postCompleteTask(user, token, id).blockingGet();
        }
    }

    protected static List<TaskListResp.DataBean.ListBean> list(String type, String finishStatus, String title) {
        // Requests page 1 with at most 20 rows.
        return RetrofitProvider.getService().qryTaskList(UserSession.getUserId(), UserSession.getToken(), "1", "20",
                type, finishStatus, title).blockingGet().getData().getList();
    }

    protected static TaskDetailResp.DataBean detail(String id) {
        return RetrofitProvider.getService().qryTaskDetail(UserSession.getUserId(), UserSession.getToken(), id)
                .blockingGet().getData();
    }

    /** Waits until the screen's field (a list it loaded) is set. */
    protected static void waitForField(Object screen, String name) throws Exception {
        // getDeclaredField only searches the screen's own class, not its superclasses, so the
        // field must be declared there.
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // Polls until the field is non-null, so an empty list already counts as loaded.
        waitFor(() -> {
            try {
                return field.get(screen) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Taps the only row of the media picker the screen just started, and hands its answer back. */
    protected static void pickInBoxing(Activity screen) {
        // Consumes the next startActivityForResult intent, which must be the picker's. Building
        // BoxingActivity with it gives the picker the options the screen asked for.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, started).setup().get();
        // Assumes the picker's layout: the ListView is the second child of the content root's
        // first child. Row 0 is tapped, so exactly one medium is expected.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) root.getChildAt(1)).performItemClick(null, 0, 0);
        // Hands back the picker's result code and data together with the original request intent,
        // so the screen's onActivityResult sees its own request.
        shadowOf(screen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Answers the screen's latest startActivityForResult with this result; returns what was started. */
    protected static Intent answer(Activity screen, Intent result) {
        // Always reports RESULT_OK. The started intent is returned so the test can check what the
        // screen asked for.
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, result);
        return started;
    }

    /** Taps the add cell of a file grid (PickFileAdapter) and picks the kind in the menu. */
    protected static void addFile(RecyclerView grid, String kind) {
        // Lays the grid out so its children exist. The add cell is taken as the last attached
        // child, which only holds while every cell is on screen.
        layout(grid);
        click(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_add));
        // kind is the menu entry's text.
        clickInDialog(kind);
    }

    /** A small file in the app's storage. */
    protected static String file(String name) throws Exception {
        // Writes the name's own bytes as the file's content, e.g. file("a.jpg") holds the 5 bytes
        // of "a.jpg". Returns the path under the app's files directory.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), name.getBytes());
        return file.getPath();
    }

    /** Clicks the entry with this text in the latest dialog (menu item or action). */
    protected static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The climb stops at a view with a click listener or at a QMUI menu item view, which
        // handles the tap as a menu entry.
        View view = find(dialog.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && !(view instanceof QMUIDialogMenuItemView)) {
            view = (View) view.getParent();
        }
        click(view);
    }

    protected static View find(View root, String text) {
        // Depth-first search, parent before children. Returns the first TextView whose text
        // matches once zero-width spaces are removed, or null when nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().replace("\u200B", ""))) {
            return root;
        }
        // The loop condition also serves as the type check, so a view that is not a group has no
        // children to search.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
