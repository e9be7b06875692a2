/*
 * Logs in as the first seeded account and opens MainActivity. It then checks that the contact list
 * in the main container fills with the server's three accounts, and that the second row shows the
 * expected name and department.
 */
package com.welvozo.rongreporter.ui.contact;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvozo.rongreporter.MainActivity;
import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.yingcheng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactListFragmentTest extends ServerTestSupport {

    @Test
    public void addressBookListsTheServersAccounts() throws Exception {
        login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.fl_container).findViewById(R.id.recyclerView);
        // The adapter fills asynchronously, so the test waits for all three items before laying
        // out the list.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Without a layout pass no row views exist; getChildAt(1) is the second row as laid out.
        layout(list);
        TextView name = list.getChildAt(1).findViewById(R.id.tv_name);
        TextView department = list.getChildAt(1).findViewById(R.id.tv_department);
        assertEquals("李编辑", name.getText().toString());
        assertEquals("编辑部", department.getText().toString());
    }
}
