/*
 * Covers the release publishing form and provides helpers that the release edit and detail tests
 * reuse. The helpers read the first type name and a release's stored detail from the service, pick
 * from a field's dialog, choose a real JPEG cover through the Boxing picker, and write content
 * through the rich-text editor. Each picker is a separate activity built from the intent the form
 * started. Its result intent is fed back to the form with receiveResult, the same hand-off a
 * device would make. The tests check the form's validation order, the saved fields, and how the
 * form behaves when saving or the department list fails.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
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

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.welvozo.rongreporter.MediaStoreProvider;
import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.bean.resp.ReleaseDetailResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.ui.mvp.RichTextEditActivity;
import com.welvozo.rongreporter.yingcheng.R;

import java.io.File;
import java.io.FileOutputStream;

import newsroom.server.Outage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics mode lets Bitmap.compress write actual JPEG bytes, so the cover is a decodable
 * image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishReleaseActivityTest extends ServerTestSupport {

    /**
     * Takes the first type from the server's own list, so the tests pick a category that exists
     * whatever names the server holds.
     */
    static String firstTypeName() {
        return RetrofitProvider.getService().qryTypeList(UserSession.getUserId(), UserSession.getToken())
                .blockingGet().getData().getTypes().get(0).getName();
    }

    /**
     * Fetches one release as the server saved it, to check fields the screens do not show.
     */
    static ReleaseDetailResp.DataBean read(String id) {
        return RetrofitProvider.getService().qryReleaseDetail(UserSession.getUserId(), UserSession.getToken(), id)
                .blockingGet().getData();
    }

    /** Taps a field that opens a pick dialog (once its list has arrived) and picks the named item. */
    static void pick(Activity activity, int field, String name) throws Exception {
        // The tap is repeated on every poll, because a tap made before the list arrives shows no
        // dialog. The latest dialog must actually be showing, since earlier dismissed dialogs stay
        // recorded.
        waitFor(() -> {
            click(activity.findViewById(field));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // Clicks the view carrying the given text inside the dialog's own window, not the form's.
        ReleaseManageActivityTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), name);
    }

    private static void pickCover(Activity form) throws Exception {
        // A 400 by 300 JPEG is written to app storage, so the picker and the upload get a real
        // image rather than arbitrary bytes.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaStoreProvider.install("images", photo.getPath());
        click(form.findViewById(R.id.iv_cover));
        // Under Robolectric a started activity is only recorded, so the picker is built here from
        // that intent and its result is returned by hand.
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, started).setup().get();
        // Selects the first item of the first ListView in the picker, which is the image just
        // installed.
        listIn(picker.getWindow().getDecorView()).performItemClick(null, 0, 0);
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /**
     * Depth-first search for the first ListView under a view. Returns null when there is none; a
     * view that is not a group ends the search on its branch.
     */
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

    /** Opens the rich-text editor from the form's content area and confirms the html. */
    static void writeContent(Activity form, String html) {
        // The content area is a mask over the web view; tapping it starts the editor for a result.
        click(form.findViewById(R.id.web_mask));
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        RichTextEditActivity editor = Robolectric.buildActivity(RichTextEditActivity.class, started).setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText(html);
        // Confirming sets the editor's result intent, which is handed back to the form as
        // RESULT_OK.
        click(editor.findViewById(R.id.tv_confirm));
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    }

    @Test
    public void publishingNeedsADepartmentAndThenListsTheRelease() throws Exception {
        login("13800000001");
        String typeName = firstTypeName();
        PublishReleaseActivity form = Robolectric.buildActivity(PublishReleaseActivity.class).setup().get();
        // With nothing filled in, publishing stops at the cover check first.
        click(form.findViewById(R.id.tv_publish));
        assertEquals("封面不能为空", latestToast());

        pickCover(form);
        ((EditText) form.findViewById(R.id.et_title)).setText("两会快讯");
        writeContent(form, "<p>开幕了</p>");
        pick(form, R.id.tv_classify, typeName);
        assertEquals(typeName, ((TextView) form.findViewById(R.id.tv_classify)).getText().toString());
        click(form.findViewById(R.id.tv_publish));
        // Title, content and type are set, so the department is the remaining required field, and
        // nothing has been saved yet.
        assertEquals("部门不能为空", latestToast());
        assertTrue(ReleaseManageActivityTest.myReleases().isEmpty());

        pick(form, R.id.tv_department, "编辑部");
        click(form.findViewById(R.id.tv_publish));
        waitFor(form::isFinishing);
        assertEquals("发布成功", latestToast());

        String id = ReleaseManageActivityTest.myReleases().get(0).getId();
        ReleaseDetailResp.DataBean release = read(id);
        assertEquals("两会快讯", release.getTitle());
        assertEquals("<p>开幕了</p>", release.getContent());
        assertEquals(typeName, release.getType_name());
        assertEquals("编辑部", release.getDepartment_name());
        // The saved cover value names an existing file on this machine.
        assertTrue(new File(release.getCover()).isFile());
    }

    @Test
    public void aFailedPublishSaysSoAndAFailedDepartmentListOpensNoPicker() throws Exception {
        login("13800000001");
        String typeName = firstTypeName();
        // Makes the save endpoint fail from here on, so the publish below must report failure
        // instead of finishing.
        Outage.fail(server, "release/save");
        PublishReleaseActivity form = Robolectric.buildActivity(PublishReleaseActivity.class).setup().get();
        pickCover(form);
        ((EditText) form.findViewById(R.id.et_title)).setText("两会快讯");
        writeContent(form, "<p>开幕了</p>");
        pick(form, R.id.tv_classify, typeName);
        pick(form, R.id.tv_department, "编辑部");
        click(form.findViewById(R.id.tv_publish));
        waitFor(() -> "发布失败".equals(latestToast()));

        Outage.fail(server, "clue/departmentlist");
        // A fresh form, so its department list is requested after the outage is in place.
        PublishReleaseActivity another = Robolectric.buildActivity(PublishReleaseActivity.class).setup().get();
        pick(another, R.id.tv_classify, typeName);
        // With the department list failing, tapping the field opens no picker and the department
        // stays empty.
        click(another.findViewById(R.id.tv_department));
        assertEquals("", ((TextView) another.findViewById(R.id.tv_department)).getText().toString());
    }
}
