/*
 * Shows a Baidu map that follows the device location and, according to two checkboxes, draws
 * markers for dispatch listings, points of interest, or both, around the latest fix. A
 * LocationClient delivers a fix every minute; each fix updates the stored coordinates and calls
 * onSwitch, which clears the map and asks the presenters for fresh data. The presenters answer
 * through the two view callbacks at the bottom, which turn each result into a marker carrying an
 * id and a kind flag. A marker tap reads that flag to open the matching detail screen. City and
 * cargo filters come back from child activities through onActivityResult and also end in onSwitch.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.rallalio.tingyanwu.hcb.adapter.DispatchListAdapter;
import com.rallalio.tingyanwu.hcb.util.CrashApplication;
import com.rallalio.tingyanwu.hcb.vo.Deposit;
import com.rallalio.tingyanwu.hcb.vo.Dispatch;
import com.rallalio.tingyanwu.hcb.vo.DispatchOrder;
import com.rallalio.tingyanwu.hcb.vo.Poi;
import com.rallalio.tingyanwu.hcb.vo.PostResult;

import java.util.List;

import presenter.DispatchPresenter;
import presenter.PoiPresenter;

import view.IDispatchView;
import view.IPoiView;

public class MapDispatchFragment extends Fragment{
    @BindView(R.id.cargoType)
    public          TextView            mCargoType;
    @BindView(R.id.source)
    public          TextView            mSource;
    @BindView(R.id.destination)
    public          TextView            mDestination;
    @BindView(R.id.dispatch)
    public          CheckBox            mDispatch;
    @BindView(R.id.repair)
    public          CheckBox            mRepair;
    @BindView(R.id.mapView)
    public          MapView             mMapView;
    /**
     * The fields ending in 1 hold the source area and those ending in 2 the destination area, as
     * picked in CityActivity. Only the city text shown in mSource and mDestination reaches the
     * dispatch query.
     */
    protected String mProvince1;
    protected String mProvince2;
    protected String mCity1;
    protected String mCity2;
    protected String mDistrict1;
    protected String mDistrict2;
    /**
     * Stays 1 in this code, so every dispatch request asks for the first page of 20.
     */
    private int page = 1;
    private boolean loading = false;
    private boolean refreshing = false;
    private Context mContext;
    private DispatchListAdapter adapter = null;
    /**
     * Made in onCreateView, once mContext holds the activity.
     */
    private DispatchPresenter mDispatchPresenter = null;
    private PoiPresenter mPoiPresenter = null;
    private BaiduMap mBaiduMap;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    public LocationClient mLocationClient = null;
    /**
     * Both hold the last fix as decimal strings. They are null until the first fix arrives, and
     * onSwitch passes them on as they are.
     */
    private String latitude;
    private String longitude;
    /**
     * These are the default filter values. A DispatchFilterActivity result with code 6 replaces
     * all four together.
     */
    private String transportType="0";
    //车辆类型拼接
    private String cargoTypes="";
    private String cargoLongs="";
    //周几接单
    private String dayNames="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflate because the layout holds a MapView, and the map SDK must be
        // initialized before that view is built.
        SDKInitializer.initialize(getActivity().getApplicationContext());
        View view = inflater.inflate(R.layout.activity_map_dispatch, null);
        // Must come before any use of the bound views below, such as mSource.setText.
        ButterKnife.bind(this, view);
        mContext=getActivity();
        // Each presenter gets the activity as its context and reports back to the callback objects
        // mDispatchView and mPoiView. Those callbacks are field initializers, so they already
        // exist at this point.
        mDispatchPresenter = new DispatchPresenter(mContext);
        mDispatchPresenter.onCreate();
        mDispatchPresenter.attachView(mDispatchView);
        mPoiPresenter = new PoiPresenter(mContext);
        mPoiPresenter.onCreate();
        mPoiPresenter.attachView(mPoiView);
        // The source starts at the member's own area, with only the city shown. The destination
        // text is left as the layout sets it.
        mProvince1= CrashApplication.memberProvince;
        mCity1=CrashApplication.memberCity;
        mDistrict1=CrashApplication.memberDistrict;
        mSource.setText(mCity1);
        super.onCreate(savedInstanceState);
        mBaiduMap = mMapView.getMap();
        mLocationClient = new LocationClient(getActivity());
        // Turns on the location layer that refreshLocation feeds with each fix.
        mBaiduMap.setMyLocationEnabled(true);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认高精度LocationClientOption.LocationMode.Hight_Accuracy：高精度；LocationMode. Battery_Saving：低功耗；LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType("bd09ll");//可选，设置返回经纬度坐标类型，默认gcj02gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        // Asks for a fix every 60000 ms, that is once a minute. Each fix reloads the markers, so
        // the map refreshes at this rate as well as on user actions.
        option.setScanSpan(60000);//可选，设置发起定位请求的间隔，int类型，单位ms
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setNeedDeviceDirect(true);//可选，设置是否需要设备方向结果
        option.setOpenGps(true);//打开gps
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                refreshLocation(location);
                // Redraws the checked layers around the new fix, as a tap on a checkbox does.
                onSwitch(null);
            }
            @Override
            public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
                super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
                // Location diagnostics are only logged, under the tag "map".
                Log.e("map",diagnosticMessage);
            }
        });
        mLocationClient.start();
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            /**
             * 地图单击事件回调函数
             * @param point 点击的地理坐标
             */
            @Override
            public void onMapClick(LatLng point){
                Log.e("click",point.latitude+"");
                BDLocation location=new BDLocation();
                location.setLatitude(point.latitude);
                location.setRadius(125);
                location.setLongitude(point.longitude);
            }
            /**
             * 地图内 Poi 单击事件回调函数
             * @param poi 点击的 poi 信息
             */
            @Override
            public boolean onMapPoiClick(MapPoi poi){
                Log.e("click","2");
                return false;
            }
        });

        // The extras bundle is set when markers are added in the two callbacks below. A flag of
        // "dispatch" opens DispatchInfoActivity with the id as dispatchId. Any other flag, in
        // practice "poi", opens PoiInfoActivity with the id as poiId.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                String id=marker.getExtraInfo().getString("id");
                if(marker.getExtraInfo().getString("flag").equals("dispatch")){
                    Intent intent = new Intent(mContext, DispatchInfoActivity.class);
                    intent.putExtra("dispatchId",id);
                    mContext.startActivity(intent);
                }else{
                Intent intent = new Intent(mContext, PoiInfoActivity.class);
                intent.putExtra("poiId",id);
                mContext.startActivity(intent);
                }
                return false;
            }
        });
        mMapView.showZoomControls(true);
        // Starts at zoom level 14. With FOLLOWING mode set in refreshLocation, the view then
        // centres on each fix.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14);
        mBaiduMap.setMapStatus(msu);
        mSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here v is always mSource, so the flag is always "1" and the picked city is
                // treated as the source.
                String cityFlag = v.getId() == R.id.destination ? "2" : "1";
                Intent intent = new Intent(mContext, CityActivity.class);
                intent.putExtra("flag", cityFlag);
                // The request code 3 is not checked on return: onActivityResult branches only on
                // the result code 5 set by the picker.
                startActivityForResult(intent, 3);
            }
        });
      mDestination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here v is always mDestination, so the flag is always "2" and the picked city is
                // treated as the destination.
                String cityFlag = v.getId() == R.id.destination ? "2" : "1";
                Intent intent = new Intent(mContext, CityActivity.class);
                intent.putExtra("flag", cityFlag);
                startActivityForResult(intent, 3);
            }
        });
        mCargoType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DispatchFilterActivity.class);
                startActivityForResult(intent, 6);
            }
        });
        return view;
    }
    /**
     * Every call wipes all overlays first, then reloads by checkbox state: dispatch only loads
     * listings; repair only loads POIs; both load both; neither leaves the map empty. The view
     * argument is unused, so callers pass null.
     */
    @OnClick({R.id.dispatch, R.id.repair})
    public void onSwitch(View view) {
        mBaiduMap.clear();
        if(mDispatch.isChecked() && (!mRepair.isChecked())){
            // Source and destination are read from the text views, so a city change reaches the
            // query only after onActivityResult has set that text.
            mDispatchPresenter.getDispatchs(null, "", page, 20, false, mSource.getText().toString(), mDestination.getText().toString(), transportType, cargoTypes, cargoLongs, "current", longitude, latitude, dayNames);
        }else if((!mDispatch.isChecked()) && mRepair.isChecked()){
            mPoiPresenter.getPois(longitude,latitude);
        }else if(mDispatch.isChecked() && mRepair.isChecked()){
            mDispatchPresenter.getDispatchs(null, "", page, 20, false, mSource.getText().toString(), mDestination.getText().toString(), transportType, cargoTypes, cargoLongs, "current", longitude, latitude, dayNames);
            mPoiPresenter.getPois(longitude,latitude);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // The map view gets the fragment's resume and pause calls so that it can resume and pause
        // its own work.
        mMapView.onResume();
        super.onResume();
    }
    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }
    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        // Stops the periodic fixes and the pending requests, so neither touches this view after
        // it is destroyed.
        mLocationClient.stop();
        mDispatchPresenter.onStop();
        mPoiPresenter.onStop();
        super.onDestroyView();
    }
    /**
     * Branches on the result code alone. 5 comes from the city picker and 6 from the filter
     * screen; any other code, such as a cancelled screen, changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==5){
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String district = data.getStringExtra("district");
            // A missing province becomes the country-wide label, and a missing city falls back to
            // the province. For example, province P with no city gives city P, and neither value
            // gives the label for both.
            province = province == null ? "全国" : province;
            city = city == null ? province : city;
            String flag = data.getStringExtra("flag");
            // A flag of "1" updates the source; any other flag updates the destination.
            if (flag.equals("1")) {
                mProvince1 = province;
                mCity1 = city;
                mDistrict1 = district;
                mSource.setText(mCity1);
            } else {
                mProvince2 = province;
                mCity2 = city;
                mDistrict2 = district;
                mDestination.setText(mCity2);
            }
            onSwitch(null);
        }else if(resultCode==6){
            // A missing extra arrives as null here and is passed to the next query as null.
            transportType=data.getStringExtra("transportType");
            cargoLongs=data.getStringExtra("cargoLongs");
            cargoTypes=data.getStringExtra("cargoTypes");
            dayNames=data.getStringExtra("dayNames");
            onSwitch(null);
        }
    }
    /**
     * Stores the fix as strings for the presenters, then feeds the location layer: accuracy comes
     * from the fix radius, and the direction is fixed at 0. In FOLLOWING mode the map keeps
     * centring on the user; with null as the custom marker, the default location icon is used.
     */
    public void refreshLocation(BDLocation location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        MyLocationData locData = new MyLocationData.Builder().accuracy(location
                .getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(0).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
        mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
        BitmapDescriptorFactory.fromResource(R.drawable.icon_me);
        MyLocationConfiguration configuration = new MyLocationConfiguration(mCurrentMode, true, null);
        mBaiduMap.setMyLocationConfiguration(configuration);
    }
    /**
     * Callback for POI results. onSuccess draws one titled marker per POI and skips any POI whose
     * longitude is 0 or below.
     */
    private IPoiView mPoiView = new IPoiView() {
        @Override
        public void onSuccessGet(Poi result) {

        }

        @Override
        public void onSuccess(List<Poi> pois) {
            for(Poi p:pois){
                if(p.getLongitude()>0){
                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_me);
                    Bundle bundle = new Bundle();
                    // The numeric id is stored as a string, because the marker click handler reads
                    // it back with getString.
                    bundle.putString("id",p.getId()+"");
                    bundle.putString("flag","poi");
                    MarkerOptions option = new MarkerOptions()
                            .position(new LatLng(p.getLatitude(),p.getLongitude()))
                            .icon(bitmap).extraInfo(bundle).title(p.getName());
//在地图上添加Marker，并显示
                    mBaiduMap.addOverlay(option);
                }

            }
        }

        @Override
        public void onError(String error) {

        }
    };
    /**
     * Callback for dispatch results. Only onList and onError act; every other callback is left
     * empty.
     */
    private IDispatchView mDispatchView = new IDispatchView() {
        @Override
        public void onList(List<Dispatch> dispatchs) {
            for(Dispatch d:dispatchs){
                // Each listing is placed at its first coordinate pair, and a listing whose first
                // longitude is 0 or below gets no marker.
                if(d.getLongitude1()>0){
                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_map_2);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",d.getId());
                    bundle.putString("flag","dispatch");
                    MarkerOptions option = new MarkerOptions()
                            .position(new LatLng(d.getLatitude1(),d.getLongitude1()))
                            .icon(bitmap).extraInfo(bundle);
//在地图上添加Marker，并显示
                    mBaiduMap.addOverlay(option);
                }

            }

        }

        @Override
        public void onListNear(List<Dispatch> results) {

        }

        @Override
        public void onGet(Dispatch dispatch) {

        }

        @Override
        public void onPost(PostResult result) {

        }

        // Shows the error as a toast and clears the loading and refreshing flags.
        @Override
        public void onError(String error) {
            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            if (loading) {
                loading = false;
            }
            if (refreshing) {
                refreshing = false;
            }
        }

        @Override
        public void onListOrder(List<DispatchOrder> orders) {

        }

        @Override
        public void onMakeDispatchOrder(PostResult result) {

        }

        @Override
        public void onDepositGet(Deposit deposit) {

        }

        @Override
        public void onGetOrder(DispatchOrder result) {

        }

        @Override
        public void onCancelOrder(PostResult result) {

        }

        @Override
        public void onConfirmOrder(PostResult result) {

        }

        @Override
        public void onFavorite(PostResult result) {

        }

        @Override
        public void onDelete(PostResult result) {

        }

        @Override
        public void onSendCheck(PostResult result) {

        }

        @Override
        public void onRefresh(PostResult result) {

        }
    };
}
