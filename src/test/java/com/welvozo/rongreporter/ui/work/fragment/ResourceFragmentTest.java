/*
 * Tests the resource browser: three tabs of folders, breadcrumb navigation, folder creation,
 * uploads through pickers, search, the type filter, paging and cancelling an upload. Server
 * helpers (myRoot, createDir, createFile, serverFiles) seed and check data straight through the
 * API, while screen helpers read names from laid-out rows and tap views found by their text.
 * open() logs in, builds the activity and waits until the personal tab lists only its root folder,
 * so every test starts from the top level. The video picker is really built and its result
 * delivered back, while the audio and document picker's result is made up as an Intent carrying a
 * path.
 */
package com.welvozo.rongreporter.ui.work.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.google.android.material.tabs.TabLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.welvozo.rongreporter.MediaStoreProvider;
import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.api.ReporterApi;
import com.welvozo.rongreporter.bean.resp.FileInfoResp;
import com.welvozo.rongreporter.bean.resp.FileListResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.ui.work.activity.ResourceActivity;
import com.welvozo.rongreporter.ui.work.activity.ResourceMediaActivity;
import com.welvozo.rongreporter.yingcheng.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResourceFragmentTest extends ServerTestSupport {

    private ResourceActivity screen;
    /**
     * The personal tab's fragment, set by open().
     */
    private ResourceFragment mine;

    // ---- through the server, for data a test starts from ----

    private static ReporterApi api() {
        return RetrofitProvider.getService();
    }

    private String myRoot() {
        // The first entry of the personal folder list is the root folder that the screen shows as
        // 我的资源.
        return api().qrySelfDirList(UserSession.getUserId(), UserSession.getToken(), "").blockingGet().getData().getList().get(0).getDir_id();
    }

    private void createDir(String dirId, String name) {
        api().postCreateDir(UserSession.getUserId(), UserSession.getToken(), dirId, name).blockingGet();
    }

    private void createFile(String dirId, String name, String suffix) {
        // Creates a file record directly on the server without uploading bytes, so the file
        // appears in listings straight away.
        api().postCreateFile(UserSession.getUserId(), UserSession.getToken(), dirId, name, host + "x/" + name, "1", suffix, "", "").blockingGet();
    }

    private List<FileListResp.DataBean.ListBean> serverFiles(String dirId) {
        // Only page 1 of up to 20 rows. The tests index into it in server order, where the newest
        // file comes first.
        return api().qryFileList(UserSession.getUserId(), UserSession.getToken(), dirId, "1", "20", "", "", "").blockingGet().getData().getList();
    }

    // ---- the screen ----

    private void open() throws Exception {
        login("13800000001");
        screen = Robolectric.buildActivity(ResourceActivity.class).setup().get();
        mine = tab(0);
        waitFor(() -> dirs(mine).equals(Arrays.asList("我的资源")));
    }

    private ResourceFragment tab(int position) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        pager.setCurrentItem(position);
        // Idles the main looper so the pager has attached the fragment and built its view before
        // the fragment is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return (ResourceFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static List<String> names(ResourceFragment fragment, int listId, boolean dirRows) {
        // Lays out first so the RecyclerView's children are bound. Only rows on screen are read.
        layout(fragment.getView());
        RecyclerView list = fragment.getView().findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // In the file list only rows that contain tv_path count. This leaves out the extra
            // non-file row the adapter holds: its count is one more than the files in the paging
            // test, and the first file is child 1 in the open test.
            if (dirRows || row.findViewById(R.id.tv_path) != null) {
                names.add(((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            }
        }
        return names;
    }

    private static List<String> dirs(ResourceFragment fragment) {
        return names(fragment, R.id.rv_dir, true);
    }

    private static List<String> files(ResourceFragment fragment) {
        return names(fragment, R.id.rv_file, false);
    }

    private static String breadcrumb(ResourceFragment fragment) {
        // The text is empty at the top level. Each level entered appends " / " and the folder
        // name, for example "我的资源 / 采访素材".
        return ((TextView) fragment.getView().findViewById(R.id.tv_hierarchy)).getText().toString();
    }


    /** Taps the row or button showing the text (its first ancestor that takes clicks). */
    private static void tap(View root, String text) {
        View view = withText(root, text);
        // Climbs from the matched text view to the first ancestor with a click listener, and also
        // stops at a QMUIDialogMenuItemView.
        while (!view.hasOnClickListeners() && !(view instanceof QMUIDialogMenuItemView)) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static void openDir(ResourceFragment fragment, String name) {
        // Past the app's double-tap guard, which may have seen this recycled row just before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        layout(fragment.getView());
        RecyclerView list = fragment.getView().findViewById(R.id.rv_dir);
        tap(list, name);
    }

    private void addMenu(String row) {
        click(mine.getView().findViewById(R.id.iv_add));
        // The add button opens a popup window. Its content is laid out so that its rows can be
        // found by their text.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        layout(popup);
        tap(popup, row);
    }

    private Dialog createFolder(String name) {
        addMenu("添加文件夹");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // Returns the first EditText in a depth-first walk, or null if the dialog has none.
        EditText edit = findEdit(root);
        edit.setText(name);
        tap(root, "确定");
        return dialog;
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The ViewGroup check in the loop condition makes leaf views end the search at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEdit(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** 添加素材 → 视频, picks the only video in the picker and hands it back to the screen. */
    private void addVideo(File clip) {
        // Registers the clip as the media store's only video, so the picker's first row is this
        // clip.
        MediaStoreProvider.install("video", clip.getPath());
        addMenu("添加素材");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "视频");
        // Choosing the video row starts the Boxing picker for a result. The test builds that
        // picker from the same intent, taps its first item and feeds the picker's result intent
        // back to the screen.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        BoxingActivity picker = Robolectric.buildActivity(BoxingActivity.class, started.intent).setup().get();
        listIn(picker.getWindow().getDecorView()).performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** 添加素材 → 音频 (0) or 稿件 (1); the file picker hands back the path. */
    private void addPicked(String item, int type, String path) {
        addMenu("添加素材");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker intent's type extra must be 0 for audio or 1 for documents. The result intent
        // then carries only the path extra.
        assertEquals(type, picker.getIntExtra("type", -1));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("path", path));
    }

    private static File file(String name, int size) throws Exception {
        // Writes size bytes, each set to 7, into the app's files directory.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        byte[] bytes = new byte[size];
        Arrays.fill(bytes, (byte) 7);
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void tabsListTheirFoldersAndTheBreadcrumbFollowsIntoAFolderAndBackUp() throws Exception {
        open();
        createDir(myRoot(), "采访素材");
        TabLayout tabs = screen.findViewById(R.id.tab);
        assertEquals("个人", tabs.getTabAt(0).getText());
        assertEquals("公共", tabs.getTabAt(1).getText());
        assertEquals("通联互传", tabs.getTabAt(2).getText());
        ResourceFragment shared = tab(1);
        // Each tab starts with a single top folder of its own.
        waitFor(() -> dirs(shared).equals(Arrays.asList("公共资源")));
        ResourceFragment mutual = tab(2);
        waitFor(() -> dirs(mutual).equals(Arrays.asList("通联互传")));
        tab(0);
        waitFor(() -> dirs(mine).equals(Arrays.asList("我的资源")));

        // Opening the root lists its subfolder and sets the breadcrumb to the root name. Opening
        // the subfolder appends it.
        openDir(mine, "我的资源");
        waitFor(() -> dirs(mine).equals(Arrays.asList("采访素材")));
        assertEquals("我的资源", breadcrumb(mine));
        openDir(mine, "采访素材");
        waitFor(() -> dirs(mine).isEmpty());
        assertEquals("我的资源 / 采访素材", breadcrumb(mine));

        // Each back-hierarchy tap goes up one level. At the top the breadcrumb is empty again.
        click(mine.getView().findViewById(R.id.iv_back_hierarchy));
        waitFor(() -> dirs(mine).equals(Arrays.asList("采访素材")));
        assertEquals("我的资源", breadcrumb(mine));
        click(mine.getView().findViewById(R.id.iv_back_hierarchy));
        waitFor(() -> dirs(mine).equals(Arrays.asList("我的资源")));
        assertEquals("", breadcrumb(mine));

        click(screen.findViewById(R.id.iv_back));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void createsAFolderInsideAFolderButNotAtTheRootNorWithoutAName() throws Exception {
        open();
        // At the top level the create dialog stays open and a toast refuses the request.
        Dialog atRoot = createFolder("新建");
        assertEquals("根目录无法创建", latestToast());
        assertTrue(atRoot.isShowing());
        atRoot.dismiss();

        openDir(mine, "我的资源");
        waitFor(() -> "我的资源".equals(breadcrumb(mine)));
        // An empty name keeps the dialog open with a prompt toast.
        Dialog unnamed = createFolder("");
        assertEquals("请填入文件夹名称", ShadowToast.getTextOfLatestToast());
        assertTrue(unnamed.isShowing());
        unnamed.dismiss();

        Dialog named = createFolder("采访素材");
        // A successful create closes the dialog at once. The toast and the new folder arrive once
        // the server has answered.
        assertFalse(named.isShowing());
        waitFor(() -> "创建成功".equals(latestToast()));
        waitFor(() -> dirs(mine).equals(Arrays.asList("采访素材")));
    }

    @Test
    public void addsAVideoToAFolderAndFindsItByNameAndType() throws Exception {
        File clip = file("clip.mp4", 3000);
        // Registers metadata for the clip's path: width 1920, height 1080 and a duration of 65432
        // ms.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65432");
        open();
        openDir(mine, "我的资源");
        waitFor(() -> "我的资源".equals(breadcrumb(mine)));

        addVideo(clip);
        waitFor(() -> "上传成功".equals(latestToast()));
        waitFor(() -> files(mine).equals(Arrays.asList("clip.mp4")));
        assertFalse(mine.progressDialog.isShowing());
        String root = myRoot();
        FileInfoResp.DataBean info = api().qryFileInfo(UserSession.getUserId(), UserSession.getToken(),
                serverFiles(root).get(0).getFile_dir_id()).blockingGet().getData();
        // These are the values the upload is expected to record. 3000 bytes become size "3". Width
        // 1920 and height 1080 become ratio "1080x1920", height first. 65432 ms becomes duration
        // "65", in whole seconds.
        assertEquals("3", info.getSize());
        assertEquals("mp4", info.getSuffix());
        assertEquals("1080x1920", info.getRatio());
        assertEquals("65", info.getVideo_duration());
        assertEquals("视频", info.getFile_type());
        // The bytes served at the source URL must equal the local clip.
        try (InputStream in = new URL(info.getSource_url()).openStream()) {
            assertArrayEquals(Files.readAllBytes(clip.toPath()), in.readAllBytes());
        }

        // Adds a second file straight on the server. The search "照片" narrows the list to it, and
        // clearing the search shows both files, the newer one first.
        createFile(root, "现场照片.jpg", "jpg");
        EditText search = mine.getView().findViewById(R.id.et_search);
        search.setText("照片");
        waitFor(() -> files(mine).equals(Arrays.asList("现场照片.jpg")));
        search.setText("");
        waitFor(() -> files(mine).equals(Arrays.asList("现场照片.jpg", "clip.mp4")));

        // The same btn_status view acts as the type filter here. Picking 视频 relabels it and leaves
        // only the clip.
        TextView type = mine.getView().findViewById(R.id.btn_status);
        click(type);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "视频");
        assertEquals("类型：视频", type.getText().toString());
        waitFor(() -> files(mine).equals(Arrays.asList("clip.mp4")));

        RecyclerView list = mine.getView().findViewById(R.id.rv_file);
        // Child 0 is the extra non-file row, so child 1 is clip.mp4. It is matched against server
        // row 1, because the photo is newer and comes first on the server.
        click(list.getChildAt(1));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResourceMediaActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(serverFiles(root).get(1).getFile_dir_id(), opened.getStringExtra("file_dir_id"));
        assertEquals(serverFiles(root).get(1).getFile_id(), opened.getStringExtra("file_id"));
        assertEquals("1", opened.getStringExtra("from"));
    }

    // ---- rules and error paths ----

    @Test
    public void theFileListPagesByTwenty() throws Exception {
        open();
        String root = myRoot();
        // Creates 21 files, one more than a page.
        for (int i = 1; i <= 21; i++) {
            createFile(root, "稿件" + i + ".doc", "doc");
        }
        openDir(mine, "我的资源");
        RecyclerView list = mine.getView().findViewById(R.id.rv_file);
        // 1 + 20: the extra adapter row plus the first page of files.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 20);
        list.scrollToPosition(20);
        // Each poll lays out again, so the scrolled-to row is bound and load-more can fire. The
        // count then reaches 1 + 21.
        waitFor(() -> {
            layout(mine.getView());
            return list.getAdapter().getItemCount() == 1 + 21;
        });
    }

    @Test
    public void anUploadAtTheRootIsRefusedQuietlyAndAFailedUploadSaysSo() throws Exception {
        open();
        // At the root the file reaches the file host, but no folder takes it.
        addPicked("音频", 0, file("voice.mp3", 10).getPath());
        // The progress dialog shows while the upload runs. At the top level it closes with no
        // toast, and the server holds no file.
        assertTrue(mine.progressDialog.isShowing());
        waitFor(() -> !mine.progressDialog.isShowing());
        assertNull(latestToast());
        assertTrue(serverFiles(myRoot()).isEmpty());

        // A file that can no longer be read: the upload fails.
        addPicked("稿件", 1, "/sdcard/gone/plan.doc");
        // The path does not exist, so the failure is reported with a toast and the dialog closes.
        waitFor(() -> "上传失败".equals(latestToast()));
        assertFalse(mine.progressDialog.isShowing());
    }

    @Test
    public void dismissingTheProgressDialogCancelsTheUpload() throws Exception {
        open();
        openDir(mine, "我的资源");
        waitFor(() -> "我的资源".equals(breadcrumb(mine)));
        // A 2,000,000-byte file keeps the upload running long enough to cancel it.
        addPicked("稿件", 1, file("big.pdf", 2_000_000).getPath());
        assertTrue(mine.progressDialog.isShowing());
        mine.progressDialog.cancel();
        // Real sleeps around idling the main looper give an upload still in flight time to land.
        // An empty server list and no toast then show that the upload was dropped.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        assertTrue(serverFiles(myRoot()).isEmpty());
        assertNull(latestToast());
    }
}
