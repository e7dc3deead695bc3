/*
 * Shows a route between a start point (latitude1/longitude1), drawn as the location marker, and a
 * destination (latitude2/longitude2), drawn as a plain marker. A one-shot device location fix
 * fills the title with the distance to the start and the route length in kilometres. onNavClick
 * offers two routes, converts the chosen pair of points with MapUtil and opens Gaode navigation,
 * or sends the user to the store page for it when it is not installed.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.rallalio.tingyanwu.hcb.util.DoubleAction;
import com.rallalio.tingyanwu.hcb.util.MapUtil;

import java.util.ArrayList;
import java.util.List;

public class MapShowActivity extends BaseActivity {
    @BindView(R.id.title)
    public
    TextView title;
    @BindView(R.id.mapView)
    public
    MapView mMapView;
    public LocationClient mLocationClient = null;
    private BaiduMap mBaiduMap;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * The start point, which refreshLocation also overwrites with the point it draws.
     */
    private double latitude1;
    private double longitude1;
    private double latitude2;
    private double longitude2;
    //导航地图所需
    private double latitudeCurrent;
    private double longitudeCurrent;

    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_show);
        ButterKnife.bind(this);

        mBaiduMap = mMapView.getMap();
        flag = getIntent().getStringExtra("flag");
        longitude1 = getIntent().getDoubleExtra("longitude1", 0);
        latitude1 = getIntent().getDoubleExtra("latitude1", 0);
        longitude2 = getIntent().getDoubleExtra("longitude2", 0);
        latitude2 = getIntent().getDoubleExtra("latitude2", 0);


        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //允许地图定位
        mBaiduMap.setMyLocationEnabled(true);
        //配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 可选，设置定位模式，默认高精度，LocationMode.Hight_Accuracy：高精度LocationMode. Battery_Saving：低功耗LocationMode. Device_Sensors：仅使用设备
        option.setCoorType("bd09ll");
        // 可选，设置返回经纬度坐标类型，默认gcj02gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setScanSpan(0);
        //可选，设置发起定位请求的间隔，int类型，单位ms如果设置为0，则代表单次定位，即仅定位一次，默认为0如果设置非0，需设置1000ms以上才有效
        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息
        option.setNeedDeviceDirect(true);
        //可选，设置是否需要设备方向
        option.setOpenGps(true);
        //可选，设置是否使用gps
        mLocationClient.setLocOption(option);
        //*****设置定位回调，监听定位结果 ******
        BDAbstractLocationListener myLocationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The current position is stored for navigation before the distances are worked
                // out.
                latitudeCurrent = location.getLatitude();
                longitudeCurrent = location.getLongitude();

                LatLng currentPoint = new LatLng(location.getLatitude(), location.getLongitude());
                LatLng startPoint = new LatLng(latitude1, longitude1);
                LatLng destinationPoint = new LatLng(latitude2, longitude2);

                // 米换算为公里，保留一位小数
                double distanceToStart = Math.round(DistanceUtil.getDistance(currentPoint, startPoint) / 100) / 10.0;
                double routeDistance = Math.round(DistanceUtil.getDistance(destinationPoint, startPoint) / 100) / 10.0;

                // This replaces the coordinate text written by refreshLocation once a fix arrives.
                title.setText("起点：" + distanceToStart + "公里,里程：" + routeDistance + "公里");
            }
        };

        //注册定位监听
        mLocationClient.registerLocationListener(myLocationListener);
        //开始定位
        mLocationClient.start();

        // The start point is drawn as the location marker with a 12 m accuracy radius. This call
        // also writes its coordinates into the title.
        BDLocation location = new BDLocation();
        location.setLatitude(latitude1);
        location.setRadius(12f);
        location.setLongitude(longitude1);
        refreshLocation(location);

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_me);
        Bundle bundle = new Bundle();
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(latitude2, longitude2)).icon(bitmap).extraInfo(bundle);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(markerOptions);

        mMapView.showZoomControls(true);

        MapStatusUpdate msUpdate = MapStatusUpdateFactory.zoomTo(14);
        mBaiduMap.setMapStatus(msUpdate);


    }

    public void refreshLocation(BDLocation location) {

        latitude1 = location.getLatitude();
        longitude1 = location.getLongitude();
        // The title shows "longitude_latitude" until the location listener overwrites it.
        title.setText(longitude1 + "_" + latitude1);
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                .direction(0)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locData);
        // 设置自定义图标
        mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
        // 构造自定义图标
        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, BitmapDescriptorFactory.fromResource(R.drawable.icon_map_2));
        // FOLLOWING mode keeps the start point in view, and icon_map_2 is used as its marker.
        mBaiduMap.setMyLocationConfiguration(config);
    }


    public void onBackClick(View view) {
        finish();
    }

    public void onNavClick(View view) {
        // Titles and values are parallel lists: the first entry is value "0" (current position to
        // start) and the second is value "1" (start to destination).
        List<String> navTitle = new ArrayList<>();
        List<String> navValue = new ArrayList<>();
        navTitle.add("从当前位置导航到起点");
        navTitle.add("从起点导航到终点");
        navValue.add("0");
        navValue.add("1");
        choise(navTitle, navValue, this, new DoubleAction() {
            @Override
            public void actionDouble(String title, String value) {
                double[] doubleFrom;
                double[] doubleTo;
                String fromName;
                String toName;

                // Value "0" routes from the current position to the start; any other value routes
                // from the start to the destination. Baidu coordinates are converted for Gaode
                // before launching. Before the first fix no current position is known, so Gaode
                // is given no origin and starts from its own.
                if (value.equals("0")) {
                    doubleFrom = latitudeCurrent == 0 && longitudeCurrent == 0 ? null : MapUtil.bdToGaoDe(latitudeCurrent, longitudeCurrent);
                    doubleTo = MapUtil.bdToGaoDe(latitude1, longitude1);
                    fromName = "当前位置";
                    toName = "起点";

                } else {
                    doubleFrom = MapUtil.bdToGaoDe(latitude1, longitude1);
                    doubleTo = MapUtil.bdToGaoDe(latitude2, longitude2);
                    fromName = "起点";
                    toName = "目的地";

                }
                // Navigation runs only when the Gaode package is installed. Each converted pair is
                // passed with its second element first, and a null origin passes null for both
                // coordinates.
                if (MapUtil.isInstallByRead("com.autonavi.minimap")) {
                    MapUtil.getGaoDeMapUri(mContext, doubleFrom == null ? null : doubleFrom[1] + "", doubleFrom == null ? null : doubleFrom[0] + "", doubleTo[1] + "", doubleTo[0] + "", fromName, toName);
                } else {
                    // Otherwise a toast is shown and the store page for the Gaode package is
                    // opened.
                    Toast.makeText(mContext, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }


            }
        }, "选择导航方式");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is stopped before the map view is released, so no later fix writes
        // to the title of a destroyed screen.
        mLocationClient.stop();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }
}
