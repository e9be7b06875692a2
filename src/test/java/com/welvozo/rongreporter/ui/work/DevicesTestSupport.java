/*
 * Base for the device, live and map tests. Fixtures are made through the app's own ReporterApi
 * with blocking calls, using the session's user id and token, so a user must be signed in first.
 * decideReviews uses reflection to reach NewsroomServer's private reviews list and decide method.
 * The UI helpers tap dialog entries by their text, read row text after layout, and call a
 * SwipeRefreshLayout's refresh listener directly.
 */
package com.welvozo.rongreporter.ui.work;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.welvozo.rongreporter.ServerTestSupport;
import com.welvozo.rongreporter.api.ReporterApi;
import com.welvozo.rongreporter.bean.resp.DeviceListResp;
import com.welvozo.rongreporter.bean.resp.QrCodeResp;
import com.welvozo.rongreporter.common.UserSession;
import com.welvozo.rongreporter.g.api.RetrofitProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import newsroom.server.NewsroomServer;

import org.robolectric.shadows.ShadowDialog;

/** Helpers for the devices, live and map tests: the server's devices through the app's API, dialogs, lists. */
public abstract class DevicesTestSupport extends ServerTestSupport {

    protected static ReporterApi api() {
        return RetrofitProvider.getService();
    }

    /** Adds a device as the add screen does, as the signed-in user; returns it as the list gives it. */
    protected static DeviceListResp.DataBean.ListBean addDevice(String typeId) {
        // A fresh QR code is fetched first because postDevice is sent its string and image. The
        // other arguments are fixed.
        QrCodeResp.DataBean qr = api().qryQrCode(UserSession.getUserId(), UserSession.getToken()).blockingGet().getData();
        api().postDevice(UserSession.getUserId(), UserSession.getToken(), typeId, qr.getStr(), qr.getImg(), "", "器材室").blockingGet();
        // Returns row 0 of tab "1", relying on the new device being listed first there. An empty
        // tab throws.
        return devices("1").get(0);
    }

    /** The first page of a device tab ("1".."5") as the server gives it. */
    protected static List<DeviceListResp.DataBean.ListBean> devices(String type) {
        // Only page 1 with 20 rows is requested, so a tab with more devices is cut off.
        return api().qryDeviceList(UserSession.getUserId(), UserSession.getToken(), "1", "20", "", "", type)
                .blockingGet().getData().getList();
    }

    /** Decides every waiting item on the server's review desk, as a reviewer would. */
    @SuppressWarnings("unchecked")
    protected void decideReviews(boolean passed) throws Exception {
        // Both members are private on NewsroomServer, so they are opened with setAccessible before
        // use.
        Field reviews = NewsroomServer.class.getDeclaredField("reviews");
        Method decide = NewsroomServer.class.getDeclaredMethod("decide", Map.class, boolean.class, String.class);
        reviews.setAccessible(true);
        decide.setAccessible(true);
        for (Map<String, String> review : (List<Map<String, String>>) reviews.get(server)) {
            // Only rows with status "1" are decided, so rows already decided are left alone and a
            // second call changes nothing new.
            if (review.get("status").equals("1")) {
                decide.invoke(server, review, passed, "");
            }
        }
    }

    /**
     * The matched text is often a child of the clickable row, so this climbs to the nearest
     * ancestor that has a click listener or is a QMUI menu item view.
     */
    protected static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = withText(dialog.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && !(view instanceof QMUIDialogMenuItemView)) {
            view = (View) view.getParent();
        }
        click(view);
    }


    protected static String text(RecyclerView list, int row, int id) {
        // Lays the list out first so the row's view holder exists; without layout,
        // findViewHolderForAdapterPosition returns null.
        layout(list);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    protected static void pullToRefresh(SwipeRefreshLayout refresh) throws Exception {
        // Reads the private mListener declared on SwipeRefreshLayout itself and calls it. This
        // runs the screen's reload without a gesture and without touching the refreshing
        // indicator.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }
}
