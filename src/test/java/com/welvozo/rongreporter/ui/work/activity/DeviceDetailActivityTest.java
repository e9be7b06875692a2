/*
 * Walks the device detail screen through each list type it can be opened from, against the test
 * server. open passes a list row, id and list type the way a list does, openById passes only type
 * "2" and an id and waits for the server load, and act presses the main button and expects the
 * screen to close with a toast. After each step stored fetches the device again, so the tests
 * follow its is_borrow value from "1" to "2" on applying, "3" on taking out and back to "1" on
 * return, and is_damage to "2" on a damage report.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvozo.rongreporter.bean.resp.DeviceDetail_type1_2_Resp;
import com.welvozo.rongreporter.bean.resp.DeviceListResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.ui.work.DevicesTestSupport;
import com.welvozo.rongreporter.yingcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailActivityTest extends DevicesTestSupport {

    /** Opened from a list row, as DeviceFragment opens it. */
    private static DeviceDetailActivity open(String type, DeviceListResp.DataBean.ListBean row) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class)
                .putExtra("id", row.getId()).putExtra("data", row).putExtra("type", type);
        return Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
    }

    /** Opened by id only, as the review desk opens a borrowing. */
    private static DeviceDetailActivity openById(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class)
                .putExtra("type", "2").putExtra("id", id);
        DeviceDetailActivity activity = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        // Without a row in the extras the fields are empty until the server answers, so the device
        // type text is the sign that loading is done.
        waitFor(() -> shown(activity, R.id.tv_device_type_1_2).length() > 0);
        return activity;
    }

    private static String shown(DeviceDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(DeviceDetailActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static DeviceDetail_type1_2_Resp.DataBean stored(String id) {
        // Reads the server's copy of the device, not the screen, so each check shows what an
        // action stored.
        return api().qryDeviceDetail_type1_2(UserSession.getUserId(), UserSession.getToken(), id).blockingGet().getData();
    }

    private static void act(DeviceDetailActivity activity, String toast) throws Exception {
        click(activity.findViewById(R.id.tv_save));
        // Each action succeeds only if the screen closes by itself; the toast then names the
        // outcome.
        waitFor(activity::isFinishing);
        assertEquals(toast, latestToast());
    }

    @Test
    public void savesDescriptionAndLocationThenReportsDamageAfterConfirming() throws Exception {
        login("13800000001");
        DeviceListResp.DataBean.ListBean device = addDevice("2");
        DeviceDetailActivity detail = open("1", device);
        // A device added with category "2" is shown as 照相机.
        assertEquals("照相机", shown(detail, R.id.tv_device_type_1_2));
        assertEquals("器材室", shown(detail, R.id.et_location1_2));
        assertEquals("保存", shown(detail, R.id.tv_save));
        ((EditText) detail.findViewById(R.id.et_device_desc1_2)).setText("  镜头有划痕 ");
        ((EditText) detail.findViewById(R.id.et_location1_2)).setText("三楼机房");
        act(detail, "操作成功");
        // The description entered with spaces is stored trimmed.
        assertEquals("镜头有划痕", stored(device.getId()).getDesc());
        assertEquals("三楼机房", stored(device.getId()).getLocation());

        // Opened from a freshly loaded row so the screen reflects the saved state.
        DeviceDetailActivity again = open("1", devices("1").get(0));
        assertEquals(View.VISIBLE, visibility(again, R.id.btn_apply_damage_1));
        click(again.findViewById(R.id.btn_apply_damage_1));
        assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "申请设备损坏？") != null);
        clickInDialog("确定");
        waitFor(again::isFinishing);
        assertEquals("设置成功", latestToast());
        assertEquals("2", stored(device.getId()).getIs_damage());

        // A damaged device offers neither save nor another damage report.
        DeviceDetailActivity damaged = open("1", devices("1").get(0));
        assertEquals("损坏", shown(damaged, R.id.tv_device_damage));
        assertEquals(View.GONE, visibility(damaged, R.id.tv_save));
        assertEquals(View.GONE, visibility(damaged, R.id.btn_apply_damage_1));
    }

    @Test
    public void borrowingIsAppliedForReviewedTakenOutAndReturned() throws Exception {
        login("13800000001");
        String id = addDevice("1").getId();

        // Opened by id (the review desk's way), the screen still knows which device it applies for.
        DeviceDetailActivity borrow = openById(id);
        assertEquals("申请借用", shown(borrow, R.id.tv_save));
        // In list type "2" the description can only be read.
        assertFalse(borrow.findViewById(R.id.et_device_desc1_2).isEnabled());
        act(borrow, "操作成功");
        assertEquals("2", stored(id).getIs_borrow());
        DeviceDetailActivity lent = openById(id);
        assertEquals("借出中", shown(lent, R.id.tv_device_lend));
        assertEquals(View.GONE, visibility(lent, R.id.tv_save));

        // The application now shows in list type "3" as awaiting review, credited to the
        // applicant.
        DeviceDetailActivity waiting = open("3", devices("3").get(0));
        assertEquals("审核中", shown(waiting, R.id.tv_audit_status_3));
        assertEquals("张记者", shown(waiting, R.id.tv_creator_name_3));
        assertEquals(View.GONE, visibility(waiting, R.id.tv_save));

        // Approves every pending review, after which the applicant can confirm taking the device
        // out.
        decideReviews(true);
        DeviceDetailActivity out = open("3", devices("3").get(0));
        assertEquals("审核通过", shown(out, R.id.tv_audit_status_3));
        assertEquals("确认出库", shown(out, R.id.tv_save));
        act(out, "操作成功");
        assertEquals("3", stored(id).getIs_borrow());
        // Once taken out, the borrowing leaves list type "3" and appears in type "4".
        assertTrue(devices("3").isEmpty());

        DeviceDetailActivity back = open("4", devices("4").get(0));
        assertEquals("使用中", shown(back, R.id.tv_return_status_4));
        assertEquals("确认归还", shown(back, R.id.tv_save));
        act(back, "操作成功");
        // Returning frees the device, with is_borrow back at "1".
        assertEquals("1", stored(id).getIs_borrow());

        DeviceDetailActivity mine = open("5", devices("5").get(0));
        // The finished borrowing stays in list type "5" as read-only history.
        assertEquals("已归还", shown(mine, R.id.tv_return_status_5));
        assertEquals(View.GONE, visibility(mine, R.id.tv_save));
        assertFalse(mine.findViewById(R.id.et_location_5).isEnabled());
    }

    @Test
    public void aRejectedBorrowingFreesTheDeviceAndAFailedActionKeepsTheScreenOpen() throws Exception {
        login("13800000001");
        String id = addDevice("1").getId();
        // Both screens load before either applies, so the second still offers the apply button.
        DeviceDetailActivity first = openById(id);
        DeviceDetailActivity second = openById(id);
        act(first, "操作成功");

        // The device is already asked for: the server refuses, and the screen says nothing and stays.
        int toasts = ShadowToast.shownToastCount();
        click(second.findViewById(R.id.tv_save));
        Thread.sleep(500);
        latestToast();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(second.isFinishing());

        // Rejecting every pending review puts the borrowing in list type "5" as rejected and frees
        // the device.
        decideReviews(false);
        DeviceDetailActivity rejected = open("5", devices("5").get(0));
        assertEquals("审核驳回", shown(rejected, R.id.tv_audit_status_5));
        assertEquals("1", stored(id).getIs_borrow());
        assertEquals("申请借用", shown(openById(id), R.id.tv_save));
    }
}
