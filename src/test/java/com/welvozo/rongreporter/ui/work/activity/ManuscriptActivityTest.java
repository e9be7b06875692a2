/*
 * Robolectric tests for publishing, viewing, editing and submitting manuscripts against the test
 * server, with native graphics so real bitmaps can be made. Helpers put a photo in the media store
 * and answer activities started for a result, by building them from the request intent and passing
 * their result back. Other helpers find the picker's ListView, and wait until a screen's type and
 * department names have loaded. Tests fill in a form, press publish or save, then read the
 * manuscript back through the same Retrofit service the app uses.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.welvozo.rongreporter.MediaStoreProvider;
import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.api.ApiHosts;
import com.welvozo.rongreporter.bean.resp.ManuscriptDetailResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.ui.mvp.MediaActivity;
import com.welvozo.rongreporter.ui.mvp.RichTextEditActivity;
import com.welvozo.rongreporter.ui.work.Drafts;
import com.welvozo.rongreporter.yingcheng.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import newsroom.server.ReviewDesk;

import newsroom.server.Outage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManuscriptActivityTest extends ServerTestSupport {

    /**
     * The call is synchronous through blockingGet and uses the current session's user id and
     * token, so it only works after login.
     */
    private static ManuscriptDetailResp.DataBean detail(String id) {
        return RetrofitProvider.getService().qryManuscriptDetail(UserSession.getUserId(), UserSession.getToken(), id)
                .blockingGet().getData();
    }

    /** A photo in the device's media store, for the picker. */
    private static void photoOnDevice() throws Exception {
        // Writes a real 64×48 JPEG into the app's files folder and registers its path under
        // "images", so the picker has exactly one item, at position 0.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "现场.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaStoreProvider.install("images", photo.getPath());
    }

    /** Gives the screen what the activity it started for a result gives back. */
    private static <T extends Activity> T answer(Activity screen, Class<T> started, java.util.function.Consumer<T> use) {
        // Takes the latest activity that was started for a result; the screen must already have
        // started one.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The started activity is built from the exact request intent, so it sees the extras the
        // screen put in.
        T picker = Robolectric.buildActivity(started, request.intent).setup().get();
        use.accept(picker);
        // The result code and intent are whatever the started activity set while use ran, and they
        // are delivered to the screen against the original request.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    private static void pickThePhoto(Activity screen) {
        answer(screen, BoxingActivity.class, picker -> listIn(picker.getWindow().getDecorView()).performItemClick(null, 0, 0));
    }

    private static ListView listIn(View view) {
        // Depth-first search: each child is tested, then searched into, and the first ListView
        // found wins; a view that is not a ViewGroup, or an empty group, gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            ListView list = child instanceof ListView ? (ListView) child : listIn(child);
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static void writeContent(Activity screen, String html) {
        // Tapping the web mask opens the rich-text editor for a result; the HTML confirmed there
        // comes back as the screen's content.
        click(screen.findViewById(R.id.web_mask));
        answer(screen, RichTextEditActivity.class, editor -> {
            ((EditText) editor.findViewById(R.id.et_content)).setText(html);
            click(editor.findViewById(R.id.tv_confirm));
        });
    }

    /** Waits until the screen's pickers have their names (types and departments load in parallel). */
    private static void waitForPickers(Activity screen) throws Exception {
        // getDeclaredField only looks at the screen's own class, so both fields must be declared
        // there; the wait ends when both are non-null.
        Field types = screen.getClass().getDeclaredField("typeNames");
        Field departments = screen.getClass().getDeclaredField("departmentNames");
        types.setAccessible(true);
        departments.setAccessible(true);
        waitFor(() -> {
            try {
                return types.get(screen) != null && departments.get(screen) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the first row of the "my" list, or its edit button, and gives the screen it starts. */
    private static Intent fromMyList(int buttonOrRow) throws Exception {
        ManuscriptActivity screen = Robolectric.buildActivity(ManuscriptActivity.class).setup().get();
        View tab = screen.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        waitFor(() -> {
            layout(tab);
            return list.getChildCount() > 0;
        });
        View row = list.getChildAt(0);
        click(buttonOrRow == 0 ? row : row.findViewById(buttonOrRow));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void publishesAManuscriptWithCoverRichTextAndAFile() throws Exception {
        login("13800000001");
        photoOnDevice();
        ManuscriptActivity manuscripts = Robolectric.buildActivity(ManuscriptActivity.class).setup().get();
        click(manuscripts.findViewById(R.id.iv_add));
        PublishManuscriptActivity screen = Robolectric.buildActivity(PublishManuscriptActivity.class,
                shadowOf(manuscripts).getNextStartedActivity()).setup().get();
        // The type and department dialogs can only be picked from after both name lists have
        // arrived.
        waitForPickers(screen);

        click(screen.findViewById(R.id.iv_cover));
        pickThePhoto(screen);
        ((EditText) screen.findViewById(R.id.et_title)).setText("暴雨过后");
        writeContent(screen, "<p>全市<b>恢复</b>通行</p>");
        click(screen.findViewById(R.id.tv_classify));
        Drafts.tapInDialog("民生");
        click(screen.findViewById(R.id.tv_department));
        Drafts.tapInDialog("编辑部");
        ((EditText) screen.findViewById(R.id.et_play_colomn)).setText("午间新闻");
        ((EditText) screen.findViewById(R.id.et_participant)).setText("张记者");
        RecyclerView files = screen.findViewById(R.id.rv_pickFile);
        layout(files);
        // The file list's first item carries an add button; choosing "图片" opens the same picker,
        // so the one photo is attached as a file.
        click(files.getChildAt(0).findViewById(R.id.iv_add));
        Drafts.tapInDialog("图片");
        pickThePhoto(screen);

        click(screen.findViewById(R.id.tv_publish));
        waitFor(screen::isFinishing);
        assertEquals("发布成功", latestToast());
        // Drafts.mine looks up the current user's manuscript by title, and its id is used to read
        // the full detail.
        ManuscriptDetailResp.DataBean saved = detail(Drafts.mine("暴雨过后").getId());
        assertEquals("<p>全市<b>恢复</b>通行</p>", saved.getContent());
        assertEquals("民生", saved.getType_name());
        assertEquals("编辑部", saved.getDepartment_name());
        assertEquals("午间新闻", saved.getColumn());
        assertEquals("张记者", saved.getPartake_u_ids());
        // Both the cover and the attached file are uploaded first and stored as file-server URLs
        // under host.
        assertTrue(saved.getCover().startsWith(host + "FileServer/files/"));
        assertEquals(1, saved.getFiles().size());
        assertTrue(saved.getFiles().get(0).startsWith(host + "FileServer/files/"));
    }

    @Test
    public void detailShowsTheManuscriptAndSendsItForReview() throws Exception {
        login("13800000001");
        String id = Drafts.save("早间快讯");
        // Drafts.save gives the manuscript the type and department that the detail shows here.
        ManuscriptDetailActivity screen = Robolectric.buildActivity(ManuscriptDetailActivity.class, fromMyList(0)).setup().get();
        waitFor(() -> text(screen, R.id.tv_name).equals("早间快讯"));
        assertEquals("时政", text(screen, R.id.tv_classify));
        assertEquals("新闻部", text(screen, R.id.tv_department));
        TextView confirm = screen.findViewById(R.id.tv_confirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertTrue(confirm.isEnabled());

        click(confirm);
        waitFor(() -> !confirm.isEnabled());
        assertEquals("提交成功", latestToast());
        // After a submit, the button is disabled and its text changes to "审核中".
        assertEquals("审核中", confirm.getText().toString());
        assertTrue(ReviewDesk.waiting(server, "draft", id));

        // An approval (true) hides the confirm button when the detail is reopened, and tapping the
        // cover then opens MediaActivity.
        ReviewDesk.decide(server, "draft", id, true);
        ManuscriptDetailActivity again = Robolectric.buildActivity(ManuscriptDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        waitFor(() -> text(again, R.id.tv_name).equals("早间快讯"));
        assertEquals(View.GONE, again.findViewById(R.id.tv_confirm).getVisibility());
        click(again.findViewById(R.id.iv_cover));
        Intent viewer = shadowOf(again).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), viewer.getComponent().getClassName());
    }

    @Test
    public void editsAManuscriptAndTheDetailShowsTheChanges() throws Exception {
        login("13800000001");
        String id = Drafts.save("初稿");
        ManuscriptEditActivity screen = Robolectric.buildActivity(ManuscriptEditActivity.class,
                fromMyList(R.id.tv_mine_edit)).setup().get();
        waitFor(() -> text(screen, R.id.et_title).equals("初稿"));
        // On the edit screen the publish button reads "保存".
        assertEquals("保存", text(screen, R.id.tv_publish));
        assertEquals("时政", text(screen, R.id.tv_classify));

        ((EditText) screen.findViewById(R.id.et_title)).setText("定稿");
        writeContent(screen, "<p>改好的正文</p>");
        click(screen.findViewById(R.id.tv_classify));
        Drafts.tapInDialog("社会");
        ((EditText) screen.findViewById(R.id.et_play_time)).setText("19:00");
        click(screen.findViewById(R.id.tv_publish));
        waitFor(screen::isFinishing);
        assertEquals("编辑成功", latestToast());

        ManuscriptDetailActivity detail = Robolectric.buildActivity(ManuscriptDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        waitFor(() -> text(detail, R.id.tv_name).equals("定稿"));
        assertEquals("社会", text(detail, R.id.tv_classify));
        assertEquals("19:00", text(detail, R.id.tv_play_time));
        assertEquals("<p>改好的正文</p>", detail(id).getContent());
        // One successful save raises the edition from "1" to "2"; the failed upload below leaves
        // it at "1".
        assertEquals("2", Drafts.mine("定稿").getEdition());
    }

    @Test
    public void publishChecksTheFormInOrderAndSendsNothingUntilItIsFilled() throws Exception {
        login("13800000001");
        photoOnDevice();
        PublishManuscriptActivity screen = Robolectric.buildActivity(PublishManuscriptActivity.class).setup().get();
        waitForPickers(screen);
        // The form is checked in this order: cover, title, content, department, classify. Each
        // press reports only the first field that is still missing.
        click(screen.findViewById(R.id.tv_publish));
        assertEquals("封面不能为空", latestToast());
        click(screen.findViewById(R.id.iv_cover));
        pickThePhoto(screen);
        click(screen.findViewById(R.id.tv_publish));
        assertEquals("标题不能为空", latestToast());
        ((EditText) screen.findViewById(R.id.et_title)).setText("没有正文");
        click(screen.findViewById(R.id.tv_publish));
        assertEquals("内容不能为空", latestToast());
        writeContent(screen, "<p>正文</p>");
        click(screen.findViewById(R.id.tv_publish));
        assertEquals("部门不能为空", latestToast());
        click(screen.findViewById(R.id.tv_department));
        Drafts.tapInDialog("新闻部");
        click(screen.findViewById(R.id.tv_publish));
        assertEquals("分类不能为空", latestToast());
        assertFalse(screen.isFinishing());
        // Nothing was stored under that title, so none of the refused presses reached the server.
        assertNull(Drafts.mine("没有正文"));

        // While "clue/departmentlist" fails, picking a type still works, but the department field
        // stays empty after its click.
        Outage.fail(server, "clue/departmentlist");
        PublishManuscriptActivity failed = Robolectric.buildActivity(PublishManuscriptActivity.class).setup().get();
        PublishReleaseActivityTest.pick(failed, R.id.tv_classify, PublishReleaseActivityTest.firstTypeName());
        click(failed.findViewById(R.id.tv_department));
        assertEquals("", text(failed, R.id.tv_department));
    }

    @Test
    public void refusedSaveOrFailedUploadKeepsTheEditScreenOpen() throws Exception {
        login("13800000001");
        photoOnDevice();
        // The manuscript is deleted on the server after the edit screen has loaded it, so the save
        // is refused. The progress dialog shows and is dismissed, and the screen stays open.
        String gone = Drafts.save("已被删");
        ManuscriptEditActivity stale = Robolectric.buildActivity(ManuscriptEditActivity.class,
                new Intent().putExtra("id", gone)).setup().get();
        waitFor(() -> text(stale, R.id.et_title).equals("已被删"));
        RetrofitProvider.getService().deleteManuscript(UserSession.getUserId(), UserSession.getToken(), gone).blockingGet();
        click(stale.findViewById(R.id.tv_publish));
        assertSame(stale.progressDialog, ShadowDialog.getLatestDialog());
        waitFor(() -> !stale.progressDialog.isShowing());
        assertFalse(stale.isFinishing());

        String id = Drafts.save("待改");
        ManuscriptEditActivity screen = Robolectric.buildActivity(ManuscriptEditActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        waitFor(() -> text(screen, R.id.et_title).equals("待改"));
        click(screen.findViewById(R.id.iv_cover));
        pickThePhoto(screen);
        // Changing ApiHosts.fileHost makes the cover upload fail; the dialog closes, the screen
        // stays open, and nothing is saved.
        ApiHosts.fileHost = "http://127.0.0.1:1/";
        click(screen.findViewById(R.id.tv_publish));
        waitFor(() -> "上传失败".equals(latestToast()));
        assertFalse(screen.progressDialog.isShowing());
        assertFalse(screen.isFinishing());
        assertEquals("1", Drafts.mine("待改").getEdition());
    }
}
