/*
 * Checks the resource detail screen for a file registered through the API. The screen opens with
 * the file's ids in the intent, and the test reads its labelled fields, the media view picked by
 * file type and the submit-for-review button. A submission is followed through to the notice the
 * reviewer account receives. Opening the screen without the from extra shows the read-only
 * variant.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.api.ReporterApi;
import com.welvozo.rongreporter.bean.resp.FileListResp;
import com.welvozo.rongreporter.bean.resp.NoticeListResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;
import com.welvozo.rongreporter.yingcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceMediaActivityTest extends ServerTestSupport {

    /** Registers a file in the user's own root folder, as the resource list does after an upload. */
    private FileListResp.DataBean.ListBean addFile(String name, String suffix, String ratio, String duration) {
        ReporterApi api = RetrofitProvider.getService();
        // The first entry of the user's directory list serves as the root folder. The file is
        // created there with a URL under the test host, and the "3" argument is what the screen
        // later shows as 3KB.
        String root = api.qrySelfDirList(UserSession.getUserId(), UserSession.getToken(), "").blockingGet()
                .getData().getList().get(0).getDir_id();
        api.postCreateFile(UserSession.getUserId(), UserSession.getToken(), root, name, host + "x/" + name, "3",
                suffix, ratio, duration).blockingGet();
        // Lists the root folder and returns its first row, which is taken to be the file just
        // created.
        return api.qryFileList(UserSession.getUserId(), UserSession.getToken(), root, "1", "20", "", "", "")
                .blockingGet().getData().getList().get(0);
    }

    private static ResourceMediaActivity open(Intent intent) throws Exception {
        ResourceMediaActivity screen = Robolectric.buildActivity(ResourceMediaActivity.class, intent).setup().get();
        // Each field begins with a three-character label, such as the name prefix, so a length
        // above 3 means the file details have been bound.
        waitFor(() -> text(screen, R.id.tv_name).length() > 3);
        return screen;
    }

    private static String text(ResourceMediaActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFileAndSubmitsItForReview() throws Exception {
        login("13800000001");
        FileListResp.DataBean.ListBean file = addFile("clip.mp4", "mp4", "1080x1920", "65");
        // A "from" value of "1" together with the file id is the case that shows the submit
        // button. The review-desk test passes only the directory id.
        ResourceMediaActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), ResourceMediaActivity.class)
                .putExtra("file_dir_id", file.getFile_dir_id()).putExtra("file_id", file.getFile_id()).putExtra("from", "1"));
        assertEquals("名称：clip.mp4", text(screen, R.id.tv_name));
        assertEquals("类型：视频", text(screen, R.id.tv_type));
        assertEquals("大小：3KB", text(screen, R.id.tv_size));
        assertEquals("格式：mp4", text(screen, R.id.tv_suffix));
        assertEquals("分辨率：1080x1920", text(screen, R.id.tv_ratio));
        assertEquals("时长：65秒", text(screen, R.id.tv_duration));
        assertEquals("目录：我的资源", text(screen, R.id.tv_dir));
        assertEquals("审核状态：未提交", text(screen, R.id.tv_audit_status));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.videoplayer).getVisibility());

        click(screen.findViewById(R.id.btn_submit));
        // Submitting moves the status label from not submitted to in review and hides the button,
        // so a second submit is not offered.
        waitFor(() -> text(screen, R.id.tv_audit_status).equals("审核状态：审核中"));
        assertEquals("已提交审核", latestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_submit).getVisibility());

        // Switches to the reviewer account, whose newest notice is the pending-review notice
        // naming the submitted file.
        login("13800000003");
        NoticeListResp.DataBean.ListBean notice = RetrofitProvider.getService().qryNoticeList(UserSession.getUserId(),
                UserSession.getToken(), "1", "20", "1").blockingGet().getData().getList().get(0);
        assertEquals("待审核", notice.getTitle());
        assertEquals("clip.mp4", notice.getContent());
    }

    @Test
    public void fromTheReviewDeskAPictureShowsWithoutTheSubmitButton() throws Exception {
        login("13800000001");
        // For a JPG with an empty ratio and duration, the type maps to picture and the duration
        // label keeps only its prefix. The image view replaces the video player.
        FileListResp.DataBean.ListBean file = addFile("现场.JPG", "JPG", "", "");
        ResourceMediaActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), ResourceMediaActivity.class)
                .putExtra("file_dir_id", file.getFile_dir_id()));
        assertEquals("类型：图片", text(screen, R.id.tv_type));
        assertEquals("时长：", text(screen, R.id.tv_duration));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_img).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.videoplayer).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_submit).getVisibility());

        click(screen.findViewById(R.id.iv_back));
        assertTrue(screen.isFinishing());
    }
}
