/*
 * Shows an AMap map centred on the device, asks for location permission, and starts a location
 * client that reports a position every 10 seconds. Each successful fix is sent as longitude and
 * latitude strings to the presenter's qryMapUsersList. The presenter's answer comes back through
 * qryMapUsersListSuccess, which redraws the other users as round avatar markers. The lifecycle
 * callbacks forward to the MapView and start or stop the location client, so onResume, onPause and
 * onDestroy rely on initLocation having already created locationClient.
 */
package com.welvozo.rongreporter.ui.work.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.net.bhb.base.base.BaseActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.welvozo.rongreporter.bean.resp.MapUsersResp;
import com.welvozo.rongreporter.ui.work.presenter.MapPresenter;
import com.welvozo.rongreporter.yingcheng.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MapActivity extends BaseActivity<MapActivity, MapPresenter> implements AMapLocationListener {
    @BindView(R.id.map)
    MapView mMapView;
    /**
     * Built and applied in initMap; kept as a field so the style object outlives that call.
     */
    MyLocationStyle locationStyle;
    /**
     * Fetched once from mMapView in initMap and reused by qryMapUsersListSuccess, which therefore
     * relies on initMap having run first.
     */
    private AMap aMap;
    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClient locationClient = null;
    /**
     * 声明AMapLocationClientOption对象
     */
    public AMapLocationClientOption locationOption = null;

    /**
     * @return 布局layout
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    /**
     * 初始化定位参数
     */
    private void initLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(this);
        // The option settings take effect only when they are passed to setLocationOption, which
        // happens before startLocation below.
        locationOption = new AMapLocationClientOption();
        //设置定位回调监听
        locationClient.setLocationListener(this);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔，单位毫秒
        locationOption.setInterval(10000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();

    }


    /**
     * 申请定位权限
     */
    private void requestLocationPermission() {
        //定位权限申请
        String[] perms = {
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION};
        PermissionsUtil.requestPermission(this, new PermissionListener() {

            @Override
            public void permissionGranted(@NonNull String[] permissions) {
            }

            @Override
            public void permissionDenied(@NonNull String[] permissions) {
            }
        }, perms);
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The null check keeps a second initMap call from fetching the map again.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // The map starts at zoom level 13.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
        // Users cannot rotate the map by gesture.
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.setTrafficEnabled(true);
        locationStyle = new MyLocationStyle();
        // With no border and a transparent fill, the accuracy circle around the position is not
        // drawn visibly.
        locationStyle.strokeWidth(0);
        locationStyle.radiusFillColor(Color.TRANSPARENT);
        // 定位蓝点的刷新间隔，单位毫秒
        locationStyle.interval(2000);
        // 定位蓝点的展示模式
        locationStyle.myLocationType(1);
        aMap.setMyLocationStyle(locationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Turned on after setMyLocationStyle, so the position dot is drawn with the style built
        // above.
        aMap.setMyLocationEnabled(true);
    }

    @Override
    protected String initView() {
        // Adds circle cropping to the shared requestOptions, so every avatar loaded in
        // qryMapUsersListSuccess comes out round.
        requestOptions.transform(new CircleCrop());
        return null;
    }

    /**
     * view初始化
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // The MapView gets its onCreate here, before initMap asks it for the map.
        mMapView.onCreate(savedInstanceState);
        requestLocationPermission();
        initMap();
        initLocation();
    }

    /**
     * 页面销毁，释放定位资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client; the MapView is destroyed after it.
        locationClient.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 返回的定位结果
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null result is ignored, and only error code 0 leads to a query.
        if (null != location) {
            //errCode等于0代表定位成功，其他的为定位失败
            if (location.getErrorCode() == 0) {
                location.getLocationType();
                location.getLatitude();
                location.getLongitude();
                location.getAccuracy();
                //定位完成的时间
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(location.getTime());
                String time = format.format(date);
                String longitudeText = "经度：" + location.getLongitude();
                String latitudeText = "纬度：" + location.getLatitude();
                // The coordinates are turned into strings by concatenation, for example 114.3
                // becomes "114.3". While the activity is resumed, each successful fix (about every
                // 10 seconds) sends a new query, and each answer clears the markers and draws them
                // again.
                getPresenter().qryMapUsersList(location.getLongitude()+"", location.getLatitude()+"");

            } else {
                //定位失败
                String error = "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Location updates restart when the activity comes back to the foreground.
        locationClient.startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Updates stop in the background, so no fixes and no user queries happen while the
        // activity is paused.
        locationClient.stopLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Shared by every avatar load; initView() adds the CircleCrop transform to it.
     */
    RequestOptions requestOptions = new RequestOptions();

    /**
     * Starts one Glide load per user into a 100x100 target. A marker is added only when that
     * user's bitmap arrives, so markers appear in load-completion order. A user whose avatar never
     * loads gets no marker. The markers of the previous answer are removed first, keeping the
     * device's own position.
     */
    public void qryMapUsersListSuccess(List<MapUsersResp.DataBean.ListBean> users) {
        aMap.clear(true);
        for (int i = 0; i < users.size(); i++) {
            // An effectively final copy of i, so the anonymous target can read this user's entry.
            int finalI = i;
            Glide.with(this)
                    .asBitmap()
                    .load(users.get(i).getHeadimg())
                    .apply(requestOptions)
                    .into(new SimpleTarget<Bitmap>(100, 100) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            // Latitude and longitude arrive as strings; Double.parseDouble throws
                            // NumberFormatException on a value that is not a number.
                            double latitude = Double.parseDouble(users.get(finalI).getLatiude());
                            double longitude = Double.parseDouble(users.get(finalI).getLongitude());
                            LatLng latLng = new LatLng(latitude, longitude);
                            markerOptions.position(latLng);
                            markerOptions.title(users.get(finalI).getUsername()).snippet("");
                            markerOptions.draggable(false);
                            // A flat marker lies on the map surface instead of standing upright
                            // toward the viewer.
                            markerOptions.setFlat(true);
                            // The 100x100, circle-cropped avatar becomes the marker icon.
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(resource));
                            aMap.addMarker(markerOptions);
                        }
                    });
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    @NonNull
    public MapPresenter createPresenter() {
        return new MapPresenter();
    }
}
