/*
 * One Robolectric test covering the live-room list, the push screen it starts, and refreshing
 * while the server fails. It adds rooms to the test server's seed data by reflection so there is
 * more than one page, loads the second page by scrolling, then pulls to refresh back to the first
 * page. It follows the start button's intent into CameraPusherActivity, toggles pushing there, and
 * checks that an empty address is refused.
 */
package com.welvozo.rongreporter.ui.work.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvozo.rongreporter.ui.work.DevicesTestSupport;
import com.welvozo.rongreporter.ui.work.pusher.CameraPusherActivity;
import com.welvozo.rongreporter.yingcheng.R;

import java.lang.reflect.Field;

import newsroom.server.NewsroomServer;
import newsroom.server.Outage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest extends DevicesTestSupport {

    @Test
    public void listsLiveRoomsPageByPageAndStartsPushingToARoomsAddress() throws Exception {
        // 21 more rooms in the server's data file, after its own two.
        Field seed = NewsroomServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        JsonArray lives = ((JsonObject) seed.get(server)).getAsJsonArray("lives");
        for (int i = 0; i < 21; i++) {
            // Each copy is a deep copy of the first room with only the title changed, so the
            // original stays as it was.
            JsonObject live = lives.get(0).getAsJsonObject().deepCopy();
            live.addProperty("title", "直播" + i);
            lives.add(live);
        }
        login("13800000001");
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first page holds 20 of the 23 rooms.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("市民热线现场", text(list, 1, R.id.tv_title));
        assertEquals("李编辑", text(list, 1, R.id.tv_nickname));
        assertEquals("2024-05-06 10:30:00", text(list, 1, R.id.tv_date));
        // Scrolling to the last of the 20 rows and laying out triggers the next page, which brings
        // the remaining 3 for 23 in all.
        list.scrollToPosition(19);
        layout(list);
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        // A refresh goes back to the first page, so the count returns to 20; the wait also
        // requires the refresh indicator to stop.
        pullToRefresh(activity.refresh);
        waitFor(() -> list.getAdapter().getItemCount() == 20 && !activity.refresh.isRefreshing());

        // The list scrolls back to the top because findViewHolderForAdapterPosition gives null for
        // rows that are not laid out.
        list.scrollToPosition(0);
        layout(list);
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_start));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraPusherActivity.class.getName(), intent.getComponent().getClassName());
        // The room's push address travels to the pusher as the "src" extra.
        assertEquals("rtmp://127.0.0.1:1935/live/hotline", intent.getStringExtra("src"));

        CameraPusherActivity pusher = Robolectric.buildActivity(CameraPusherActivity.class, intent).setup().get();
        TextView status = pusher.findViewById(R.id.tv_status);
        TextView button = pusher.findViewById(R.id.btn_push);
        assertEquals("直播中：rtmp://127.0.0.1:1935/live/hotline", status.getText().toString());
        assertEquals(1, ((ViewGroup) pusher.findViewById(R.id.fl_preview)).getChildCount());
        // The button toggles: the first click stops pushing and the second starts it again.
        click(button);
        assertEquals("已停止", status.getText().toString());
        assertEquals("开始直播", button.getText().toString());
        click(button);
        assertEquals("停止直播", button.getText().toString());

        // An empty "src" leaves the pusher showing "推流地址无效".
        Intent noAddress = new Intent(RuntimeEnvironment.getApplication(), CameraPusherActivity.class).putExtra("src", "");
        CameraPusherActivity refused = Robolectric.buildActivity(CameraPusherActivity.class, noAddress).setup().get();
        assertEquals("推流地址无效", ((TextView) refused.findViewById(R.id.tv_status)).getText().toString());

        // While "live/index" fails, the indicator is first set refreshing, and the test then
        // requires that a failed refresh still clears it.
        Outage.fail(server, "live/index");
        activity.refresh.setRefreshing(true);
        pullToRefresh(activity.refresh);
        waitFor(() -> !activity.refresh.isRefreshing());
    }
}
