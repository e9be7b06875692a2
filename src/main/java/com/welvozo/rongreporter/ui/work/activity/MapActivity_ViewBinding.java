/*
 * Connects MapActivity's mMapView field to the map view in the layout, and clears that field again
 * on unbind.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.welvozo.rongreporter.yingcheng.R;

public class MapActivity_ViewBinding implements Unbinder {
	private MapActivity activity;

	@UiThread
	public MapActivity_ViewBinding(MapActivity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	@UiThread
	public MapActivity_ViewBinding(MapActivity activity, View source) {
		this.activity = activity;

		// Throws if the layout has no view with this id, or if that view is not a MapView.
		activity.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		MapActivity activity = this.activity;
		// A second unbind call throws, because the first one sets activity to null.
		if (activity == null) throw new IllegalStateException("Bindings already cleared.");
		this.activity = null;

		activity.mMapView = null;
	}
}
