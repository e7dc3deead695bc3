/*
 * Shows one point of interest whose id arrives as the "poiId" string extra. The presenter is
 * created in onCreate, asked for the POI on every onStart, and stopped in onDestroy. onSuccessGet
 * fills the four text views and keeps the Poi. The click handlers use that Poi to open the dialer
 * with its mobile number, or to start navigation to its converted coordinates, or to open the
 * store listing when the navigation app is missing.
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

import com.rallalio.tingyanwu.hcb.util.MapUtil;
import com.rallalio.tingyanwu.hcb.vo.Poi;

import java.util.List;

import presenter.MemberPresenter;
import presenter.PoiPresenter;

import view.IPoiView;

public class PoiInfoActivity extends BaseActivity {

	@BindView(R.id.name)public  TextView name;
	@BindView(R.id.address)public  TextView address;
	@BindView(R.id.description)public  TextView description;
	@BindView(R.id.mobile)public  TextView mobile;
	// 引用
	private PoiPresenter mPoiPresenter = null;

	private MemberPresenter mMemberPresenter = null;
	//POI
	private String poiId;
	private Poi poi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onStart parses this with Integer.parseInt, so it must be a decimal integer string; a
		// missing extra makes that call throw NumberFormatException.
		poiId=getIntent().getStringExtra("poiId");
		setContentView(R.layout.activity_poi_info);
		ButterKnife.bind(this);
		mPoiPresenter = new PoiPresenter(this);
		mPoiPresenter.onCreate();
		mPoiPresenter.attachView(mPoiView);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Fetching in onStart rather than onCreate refreshes the details each time the screen
		// becomes visible again, e.g. after returning from the dialer.
		mPoiPresenter.getPoi(Integer.parseInt(poiId));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the onCreate call on the same presenter.
		mPoiPresenter.onStop();
	}

	private IPoiView mPoiView = new IPoiView() {

		@Override
		public void onError(String message) {
			Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(List<Poi> pois) {
		}

		@Override
		public void onSuccessGet(Poi poi) {
			name.setText(poi.getName());
			address.setText(poi.getAddress());
			description.setText(poi.getDescription()) ;
			mobile.setText(poi.getMobile());
			// The click handlers below read this field; until onSuccessGet has run they do nothing.
			PoiInfoActivity.this.poi=poi;
		}
	};

	/**
	 * The public method taking a View has the shape of an android:onClick handler.
	 */
	public void onMobileClick(View view) {
		if (poi == null) {
			return;
		}
		// 打电话
		String telNumber = poi.getMobile();
		// ACTION_DIAL only fills in the number in the dialer and leaves placing the call to the
		// user.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ telNumber));
		startActivity(intent);
	}
	public void onBackClick(View view) {
		finish();
	}

	public void onNavigateClick(View view) {
		if (poi == null) {
			return;
		}
		//POI的坐标，百度转高德
		double[] gcjCoordinate =MapUtil.bdToGaoDe(poi.getLatitude(),poi.getLongitude());
		String poiName=poi.getName();
		//是否安装高德地图，设备上有高德地图
		if (MapUtil.isInstallByRead("com.autonavi.minimap")) {
			//起点为当前位置，终点是坐标
			MapUtil.getGaoDeMapUri(mContext, null, null,String.valueOf(gcjCoordinate[1]), String.valueOf(gcjCoordinate[0]),"当前位置", poiName);
		} else {
			Toast.makeText(mContext, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
			// The market URI opens the store page for the same package name checked above.
			Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

}
