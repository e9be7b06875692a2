/*
 * Exercises the device management screen and the add-device form against the test server. open
 * waits for the five tabs, page brings a tab on screen and finds its fragment by list type, and
 * the tests go from the form to the stored record to the refreshed list. One test shows that
 * publishing without a category stores nothing; another pages through 21 devices, filters by
 * category and checks the extras passed to the detail screen. Stored records are checked through
 * devices from the shared test support.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welvozo.rongreporter.bean.resp.DeviceListResp;
import com.welvozo.rongreporter.ui.work.DevicesTestSupport;
import com.welvozo.rongreporter.yingcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest extends DevicesTestSupport {

    /**
     * Later helpers index tabs by position, so every test waits here until the strip holds all
     * five.
     */
    private DeviceActivity open() throws Exception {
        DeviceActivity activity = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        TabLayout tab = activity.findViewById(R.id.tab);
        waitFor(() -> tab.getTabCount() == 5);
        return activity;
    }

    /** The page of the tab showing list type {@code type}, brought on screen. */
    private static View page(DeviceActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(position);
        // Fragments are matched by their "type" argument, which is the tab position plus one:
        // position 0 is type "1", position 3 is type "4".
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getString("type").equals(String.valueOf(position + 1))) {
                return fragment.getView();
            }
        }
        // Reached when no fragment for that tab exists yet.
        throw new AssertionError("no page " + position);
    }

    @Test
    public void addsADeviceWithACodeFromTheServerAndListsItAfterARefresh() throws Exception {
        login("13800000001");
        DeviceActivity activity = open();
        TabLayout tab = activity.findViewById(R.id.tab);
        assertEquals("设备管理", tab.getTabAt(0).getText().toString());
        assertEquals("我的借用", tab.getTabAt(4).getText().toString());

        click(activity.findViewById(R.id.tv_add));
        // Robolectric only records the started intent; the form is then built by hand from that
        // same intent, so its extras match.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishDeviceActivity.class.getName(), intent.getComponent().getClassName());
        PublishDeviceActivity publish = Robolectric.buildActivity(PublishDeviceActivity.class, intent).setup().get();
        TextView code = publish.findViewById(R.id.tv_code);
        ImageView qrCode = publish.findViewById(R.id.iv_qrCode);
        // The device code and its QR image are filled in asynchronously, so both must be present
        // before the form is used.
        waitFor(() -> code.length() > 0 && qrCode.getDrawable() != null);
        TextView category = publish.findViewById(R.id.tv_category);
        // The tap is repeated until a dialog opens, in case the category choices are not ready at
        // the first tap.
        waitFor(() -> {
            click(category);
            return ShadowDialog.getLatestDialog() != null;
        });
        clickInDialog("无人机");
        assertEquals("无人机", category.getText().toString());
        ((EditText) publish.findViewById(R.id.et_desc)).setText(" 航拍用 ");
        ((EditText) publish.findViewById(R.id.et_location)).setText("器材室2号柜");
        click(publish.findViewById(R.id.tv_publish));
        waitFor(publish::isFinishing);
        assertEquals("添加成功", latestToast());

        DeviceListResp.DataBean.ListBean stored = devices("1").get(0);
        // Picking 无人机 stores it as type id "4".
        assertEquals("4", stored.getType_id());
        assertEquals(code.getText().toString(), stored.getType_number());
        assertTrue(stored.getQcode().startsWith(host));
        // The padded description " 航拍用 " is stored trimmed.
        assertEquals("航拍用", stored.getDesc());
        assertEquals("器材室2号柜", stored.getLocation());

        View page = page(activity, 0);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // The tab loaded before the device was added, so only a refresh shows it.
        pullToRefresh(page.findViewById(R.id.refresh));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("无人机", text(list, 0, R.id.tv_device_type));
        assertEquals(stored.getType_number(), text(list, 0, R.id.tv_device_num));
        assertEquals("张记者", text(list, 0, R.id.tv_user_name));
        assertEquals("未借出", text(list, 0, R.id.tv_device_lend));
        assertEquals("正常", text(list, 0, R.id.tv_device_damage));
        // The refresh spinner must be stopped once the data arrives.
        assertEquals(false, ((SwipeRefreshLayout) page.findViewById(R.id.refresh)).isRefreshing());
    }

    @Test
    public void publishingWithoutACategoryStoresNothingAndKeepsTheForm() throws Exception {
        login("13800000001");
        PublishDeviceActivity publish = Robolectric.buildActivity(PublishDeviceActivity.class).setup().get();
        TextView code = publish.findViewById(R.id.tv_code);
        waitFor(() -> code.length() > 0);
        click(publish.findViewById(R.id.tv_publish));
        // A fixed pause gives any request started by the tap time to finish, so the empty list
        // below shows nothing was stored.
        Thread.sleep(500);
        latestToast();
        assertTrue(devices("1").isEmpty());
        assertEquals(false, publish.isFinishing());
    }

    @Test
    public void pagesThroughDevicesFiltersByCategoryAndOpensOne() throws Exception {
        login("13800000001");
        // 21 devices: the first two with category "3", the other 19 with "1", so one page of 20
        // leaves one row over.
        for (int i = 0; i < 21; i++) {
            addDevice(i < 2 ? "3" : "1");
        }
        DeviceActivity activity = open();
        View page = page(activity, 0);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // The newest device is one of the nineteen, shown as 摄像机.
        assertEquals("摄像机", text(list, 0, R.id.tv_device_type));
        list.scrollToPosition(19);
        layout(list);
        // Scrolling to position 19 loads the 21st row.
        waitFor(() -> list.getAdapter().getItemCount() == 21);

        TextView type = page.findViewById(R.id.tv_type);
        waitFor(() -> {
            click(type);
            return ShadowDialog.getLatestDialog() != null;
        });
        clickInDialog("话筒");
        assertEquals("话筒", type.getText().toString());
        // Only the two category "3" devices remain, shown as 话筒.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("话筒", text(list, 1, R.id.tv_device_type));
        click(type);
        clickInDialog("全部设备");
        // Switching back to all devices reloads only the first page of 20.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        click(type);
        clickInDialog("话筒");
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped row travels whole as a Serializable extra, with its id repeated as a string
        // extra and the tab's list type as "type".
        DeviceListResp.DataBean.ListBean device = (DeviceListResp.DataBean.ListBean) detail.getSerializableExtra("data");
        assertNotNull(device);
        assertEquals(device.getId(), detail.getStringExtra("id"));
        assertEquals("话筒", device.getType_name());
        assertEquals("1", detail.getStringExtra("type"));

        // Each tab shows the header row of its list type.
        View returns = page(activity, 3);
        // Tab 3 is list type "4" and shows only its own header row.
        assertEquals(View.VISIBLE, returns.findViewById(R.id.ll_type_4).getVisibility());
        assertEquals(View.GONE, returns.findViewById(R.id.ll_type_1_2).getVisibility());

        click(activity.findViewById(R.id.iv_back));
        assertTrue(activity.isFinishing());
    }
}
