/*
 * Lets the user pick a loading or unloading point on a Baidu map and returns it to the calling
 * screen. The intent extras "flag", "city" and a stored coordinate pair seed the map; when no
 * longitude arrives, the city name itself is geocoded to centre the map. Panning the map, picking
 * a suggestion or a successful geocode each end in refreshLocation, which stores the chosen
 * latitude and longitude and redraws the marker, while reverse geocoding fills province, city,
 * district and address. Typing in keyword clicks query, which runs a city-limited suggestion
 * search into the list, and confirm hands every field back with result code 2.
 */
package com.rallalio.tingyanwu.hcb;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.rallalio.tingyanwu.hcb.adapter.AddressListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MapLocateActivity extends BaseActivity {
    @BindView(R.id.mapView)
    public
    MapView mMapView;
    @BindView(R.id.lvAddress)
    public
    ListView lvAddress;
    @BindView(R.id.keyword)
    public
    EditText keyword;
    @BindView(R.id.query)
    public
    Button query;
    @BindView(R.id.confirm)
    public
    Button confirm;
    public LocationClient mLocationClient = null;
    private BaiduMap mBaiduMap;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * The chosen point, read by confirm. A longitude of 0 means no coordinates were passed in;
     * that value selects the geocode path and skips the direct draw at the end of onCreate.
     */
    private double latitude;
    private double longitude;
    private SuggestionSearch mSuggestionSearch;
    private GeoCoder mGeoCoder;
    /**
     * "mapLoad" selects the loading texts and the latitude1/longitude1 extras, and any other value
     * selects the destination texts and latitude2/longitude2. The intent must carry this extra,
     * since onCreate calls equals on it; it is echoed back as "mapFlag".
     */
    private String flag;
    private String city;
    /**
     * The city passed in stays fixed for the screen and limits suggestion searches and the first
     * geocode, while city is overwritten by reverse geocodes and suggestion picks.
     */
    private String citySelect;
    private String province;
    private String district;
    /**
     * Time in milliseconds of the last touch that was handled, used for the 100 ms throttle.
     */
    private Long lastTouch = 0L;
    /**
     * Set just before the code itself writes into keyword, so afterTextChanged skips one search
     * instead of reopening the list for the text it just filled in; the watcher clears it again.
     */
    private boolean codeSet = false;
    /**
     * The first successful reverse geocode only stores the address fields and leaves keyword
     * untouched; every later one also writes the address into keyword.
     */
    private boolean firstSet = true;
    private String address = "";
    /**
     * addressList and suggestionInfos are filled together, so index i of both describes the same
     * suggestion, and a list click reads suggestionInfos at the clicked position.
     */
    private List<String> addressList = new ArrayList<>();
    private List<SuggestionResult.SuggestionInfo> suggestionInfos = new ArrayList<>();
    private AddressListAdapter addressListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_locate);
        ButterKnife.bind(this);

        mBaiduMap = mMapView.getMap();
        flag = getIntent().getStringExtra("flag");
        citySelect = getIntent().getStringExtra("city");
        this.city = citySelect;

        if (flag.equals("mapLoad")) {
            confirm.setText("确认装车地");
            keyword.setHint("请输入装车地址");
            // A missing extra yields 0, which sends the screen down the geocode-by-city path.
            latitude = getIntent().getDoubleExtra("latitude1", 0);
            longitude = getIntent().getDoubleExtra("longitude1", 0);
        } else {
            confirm.setText("确认目的地");
            keyword.setHint("请输入卸货(目的)地址");
            latitude = getIntent().getDoubleExtra("latitude2", 0);
            longitude = getIntent().getDoubleExtra("longitude2", 0);
        }

        // GeoCoder：地址解析，来得到对应的地理坐标
        mGeoCoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener geoCoderResultListener = new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                Log.e("map1", geoCodeResult.error.name());
                Log.e("map1", geoCodeResult.error.toString());
                // On success the map moves to the geocoded point with a 20 m accuracy radius, and
                // a reverse geocode is started so the province, city, district and address match
                // that point.
                if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    BDLocation location = new BDLocation();
                    location.setLatitude(geoCodeResult.getLocation().latitude);
                    location.setRadius(20f);
                    location.setLongitude(geoCodeResult.getLocation().longitude);
                    // 把地址解析为经纬度后，显示该经纬度地址
                    LatLng p = new LatLng(geoCodeResult.getLocation().latitude, geoCodeResult.getLocation().longitude);
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(p));
                    refreshLocation(location);
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                Log.e("map2", reverseGeoCodeResult.error.name());
                Log.e("map2", reverseGeoCodeResult.error.toString());
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    province = reverseGeoCodeResult.getAddressDetail().province;
                    city = reverseGeoCodeResult.getAddressDetail().city;
                    district = reverseGeoCodeResult.getAddressDetail().district;
                    address = reverseGeoCodeResult.getAddress();
                    // For example, the reverse geocode after the initial city geocode only stores
                    // the fields, and one after a later pan also fills the search box.
                    if (!firstSet) {
                        codeSet = true;
                        // codeSet must be raised before setText, because afterTextChanged runs
                        // during setText.
                        keyword.setText(address);
                    } else {
                        firstSet = false;
                    }
                }
            }
        };
        mGeoCoder.setOnGetGeoCodeResultListener(geoCoderResultListener);
        // Without coordinates, the city name serves as both city and address, so the map centres
        // on the city.
        if (longitude == 0) {
            mGeoCoder.geocode(new GeoCodeOption().city(citySelect).address(citySelect));
        }

        //允许地图定位
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                Long time = System.currentTimeMillis();//获取当前系统时间戳，单位为毫秒
                // Touches closer than 100 ms to the last handled one are dropped. For example,
                // events at t, t+50 and t+120 ms handle only t and t+120.
                if (time - lastTouch > 100) {//两次触发touch事件之间的间隔大于100毫秒时
                    lastTouch = time;
                    // The point taken is the current map centre, not the touched spot, so the
                    // marker follows the centre as the map is dragged.
                    LatLng ll = mBaiduMap.getMapStatus().target;
                    BDLocation location = new BDLocation();
                    location.setLatitude(ll.latitude);
                    location.setLongitude(ll.longitude);
                    // 反向解析地图中心点的地址
                    mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
                    refreshLocation(location);
                }
            }
        });
        addressListAdapter = new AddressListAdapter(mContext, addressList);
        lvAddress.setAdapter(addressListAdapter);
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hiding the list and raising codeSet before setText keeps the chosen text from
                // starting a new search that would show the list again.
                lvAddress.setVisibility(View.GONE);
                SuggestionResult.SuggestionInfo suggestionInfo = suggestionInfos.get(position);
                address = suggestionInfo.key;
                codeSet = true;
                keyword.setText(address);
                BDLocation location = new BDLocation();
                location.setLatitude(suggestionInfo.pt.latitude);
                location.setRadius(20f);
                location.setLongitude(suggestionInfo.pt.longitude);
                refreshLocation(location);
                // City and district come from the suggestion, while province keeps whatever the
                // last reverse geocode stored, or null if none has succeeded.
                city = suggestionInfo.getCity();
                district = suggestionInfo.getDistrict();
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });

        if ("mapLoad".equals(flag) || "mapUnload".equals(flag)) {
            BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {

                /**
                 * 地图单击事件回调函数
                 */
                @Override
                public void onMapClick(LatLng point) {

                }

                /**
                 * 地图内 Poi 单击事件回调函数
                 */
                @Override
                public boolean onMapPoiClick(MapPoi poi) {
                    Log.e("click", "2");
                    return false;
                }
            };
            mBaiduMap.setOnMapClickListener(mapClickListener);
        }

        mMapView.showZoomControls(true);

        // Zoom level 14 is applied on every start, whichever path set the centre.
        MapStatusUpdate msUpdate = MapStatusUpdateFactory.zoomTo(14);
        mBaiduMap.setMapStatus(msUpdate);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                intent.putExtra("district", district);
                intent.putExtra("address", address);
                intent.putExtra("mapFlag", flag);
                // The caller gets result code 2. Province, city, district and address hold the
                // values from the last reverse geocode or suggestion pick, and may still be the
                // initial values if neither has run.
                setResult(2, intent);
                finish();
            }
        });

        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {

                //解决输入自动筛选的负面影响
                if (!codeSet) {
                    query.callOnClick();
                } else {
                    codeSet = false;
                }
            }
        });
        //sug检索监听器
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty box shows a toast and starts no search, so the list keeps its last
                // contents.
                if (keyword.getText().toString().isEmpty()) {
                    Toast.makeText(mContext, "输入地名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The previous search instance is destroyed before a new one is created, so only
                // the latest request's listener stays registered.
                if (mSuggestionSearch != null) {
                    mSuggestionSearch.destroy();
                }
                mSuggestionSearch = SuggestionSearch.newInstance();
                OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {
                    @Override
                    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                        //处理sug检索结果
                        Log.e(getTag(), "search..........");
                        // A null result or one with no suggestions returns early and leaves the
                        // list as it was.
                        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                            return;
                        }
                        addressList.clear();
                        suggestionInfos.clear();
                        for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                            // Only suggestions that carry a point are kept, so the item click can
                            // always read pt.
                            if (info.getPt() != null) {
                                addressList.add(info.key);
                                suggestionInfos.add(info);
                            }
                        }
                        if (!addressList.isEmpty()) {
                            lvAddress.setVisibility(View.VISIBLE);
                        } else {
                            lvAddress.setVisibility(View.GONE);
                        }
                        addressListAdapter.notifyDataSetChanged();

                    }
                };
                mSuggestionSearch.setOnGetSuggestionResultListener(suggestionListener);
                // citylimit(true) restricts the suggestions to citySelect.
                mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().citylimit(true).city(citySelect).keyword(keyword.getText().toString()).city(citySelect));
                Log.e("Tag", citySelect);
            }
        });

        //一开始就知道经纬度不问地址情况时执行
        if (longitude != 0) {
            BDLocation location = new BDLocation();
            location.setLongitude(longitude);
            location.setLatitude(latitude);
            refreshLocation(location);
        }

    }

    /**
     * 刷新地图UI
     */
    public void refreshLocation(BDLocation location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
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
        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, BitmapDescriptorFactory.fromResource(R.drawable.icon_map));
        mBaiduMap.setMyLocationConfiguration(config);
    }

    /**
     * Releases the map view, the suggestion search and the geocoder when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
    }

    /**
     * The MapView is driven by the activity lifecycle, so resume and pause are forwarded to it.
     */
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
