/*
 * Logs a seeded phone account in through the local server, starts MainActivity and checks the
 * titles of its four main tabs in order. It then lays out the work grid, checks it has twelve
 * entries, checks one entry's label, and checks that tapping each entry starts the expected
 * activity.
 */
package com.welvozo.rongreporter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.welvozo.rongreporter.ui.meeting.MeetingActivity;
import com.welvozo.rongreporter.ui.work.activity.CluesActivity;
import com.welvozo.rongreporter.ui.work.activity.DeviceActivity;
import com.welvozo.rongreporter.ui.work.activity.ExamineActivity;
import com.welvozo.rongreporter.ui.work.activity.FormsActivity;
import com.welvozo.rongreporter.ui.work.activity.LiveActivity;
import com.welvozo.rongreporter.ui.work.activity.ManuscriptActivity;
import com.welvozo.rongreporter.ui.work.activity.MapActivity;
import com.welvozo.rongreporter.ui.work.activity.ReleaseManageActivity;
import com.welvozo.rongreporter.ui.work.activity.ResourceActivity;
import com.welvozo.rongreporter.ui.work.activity.TaskActivity;
import com.welvozo.rongreporter.ui.work.activity.TopicActivity;
import com.welvozo.rongreporter.yingcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestSupport {

    @Test
    public void showsTheFourTabsAndTheWorkGridOpensEachScreen() throws Exception {
        // Logs in first, so the session holds a user id and token when the activity starts.
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's own tabs, below its pager (the notice tab has tabs of its own).
        TabLayout tab = (TabLayout) ((ViewGroup) main.findViewById(R.id.view_pager).getParent()).getChildAt(1);
        String[] titles = {"工作台", "通知", "通讯录", "我的"};
        assertEquals(titles.length, tab.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tab.getTabAt(i).getText().toString());
        }

        RecyclerView grid = main.findViewById(R.id.recycler);
        // Without a measured and laid-out size, the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null.
        layout(grid);
        // Listed in grid order: entry i must open screens[i].
        Class<?>[] screens = {CluesActivity.class, TopicActivity.class, TaskActivity.class, LiveActivity.class,
                MapActivity.class, MeetingActivity.class, ManuscriptActivity.class, FormsActivity.class,
                ResourceActivity.class, DeviceActivity.class, ExamineActivity.class, ReleaseManageActivity.class};
        assertEquals(screens.length, grid.getAdapter().getItemCount());
        // Position 10 is the entry expected to open ExamineActivity.
        assertEquals("审核工作台", ((TextView) grid.findViewHolderForAdapterPosition(10).itemView
                .findViewById(R.id.tv_name)).getText().toString());
        for (int i = 0; i < screens.length; i++) {
            click(grid.findViewHolderForAdapterPosition(i).itemView);
            // getNextStartedActivity takes the started intent off the queue, so each round sees
            // only the activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
