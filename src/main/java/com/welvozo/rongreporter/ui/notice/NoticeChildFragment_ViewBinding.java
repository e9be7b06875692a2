/*
 * Attaches NoticeChildFragment's recyclerView and refresh fields to views found in the inflated
 * layout, and detaches them on unbind. The constructor fails if either view is missing or of the
 * wrong type. After unbind the binding holds no target and both fields are null.
 */
package com.welvozo.rongreporter.ui.notice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvozo.rongreporter.yingcheng.R;

public class NoticeChildFragment_ViewBinding implements Unbinder {
    private NoticeChildFragment target;

    @UiThread
    public NoticeChildFragment_ViewBinding(NoticeChildFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view isn't a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeChildFragment target = this.target;
        // A second unbind call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refresh = null;
    }
}
