/*
 * Shows a shop's location on a Baidu map and offers turn-by-turn navigation to it. onCreate reads
 * latitude, longitude, shop name and address from the launching intent, puts the name in the title
 * bar, then configMap places a marker and the location dot on the shop and animates the camera
 * there. The title bar's right button starts Baidu Map navigation from the cached current position
 * to the shop. The MapView is told of each resume, pause and destroy so the map follows the
 * activity lifecycle.
 */
package com.valdelia.search;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CacheUtils;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TopLayout;

public class AddressBaiduMap extends BaseActivity{

	private TopLayout topLayout;
	private MapView mMapView = null;
	private BaiduMap mBaiduMap = null;
	/**
	 * Index 0 holds latitude and index 1 longitude, in the order LatLng takes them.
	 */
	private double []latLoc=new double[2];
	private String shopName = "";
	private String address = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_map);
		init();
		// getDoubleExtra falls back to 0, so a missing extra puts the marker at latitude or
		// longitude 0.
		latLoc[0]=getIntent().getDoubleExtra("lat", 0);
		latLoc[1]=getIntent().getDoubleExtra("lon", 0);
		shopName=getIntent().getStringExtra("shopName");
		address=getIntent().getStringExtra("address");
		topLayout.setMiddleText(shopName);
		configMap();
		
	}
	@Override
	protected void findView() {
		topLayout = (TopLayout) findViewById(R.id.top_layout);
		mMapView = (MapView) findViewById(R.id.mapview);
	}
	@Override
	protected void addListener() {
		topLayout.setTopClickListener(new TopLayout.TopClickListener() {
			
			@Override
			public void backImgClick() {
				// Finishes through the app manager, then plays the hold/right_out slide.
				AppManagerUtil.getAppManager().finishActivity(AddressBaiduMap.this);
				AddressBaiduMap.this.overridePendingTransition(R.anim.hold, R.anim.right_out);
			}
			
			@Override
			public void rightTxtClick() {
				openBaiduMap();
			}
		});
	}
	
	/**打开百度地图*/
	private void openBaiduMap() {
		// Start point is the cached current position; end point is the shop coordinates taken from
		// the intent.
		LatLng start = new LatLng(Double.valueOf(CacheUtils.getLattude()), Double.valueOf(CacheUtils.getLongitude()));
		LatLng end = new LatLng(latLoc[0], latLoc[1]);
		NaviParaOption naviParaOption=new NaviParaOption();
		naviParaOption.startPoint(start);
		naviParaOption.startName(CacheUtils.getAddress());
		naviParaOption.endPoint(end);
		naviParaOption.endName(address);
		// Only the not-supported exception is caught; it becomes a toast saying Baidu Map is not
		// installed.
		try {
			BaiduMapNavigation.openBaiduMapNavi(naviParaOption, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			ToastUtil.showToast(this, "您尚未安装百度地图.");
		}
	}
	
	@Override
	public void onClick(View v) {
	}
	
	private void configMap(){
		mBaiduMap = mMapView.getMap();
		//普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		//开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setBuildingsEnabled(true);
		
		 //定义Maker坐标点
		LatLng point = new LatLng(latLoc[0],latLoc[1]);
		//构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.mipmap.icon_dizhi);
		//构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		//在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
		
		// 设置定位数据(显示方向)
		MyLocationData locData = new MyLocationData.Builder().accuracy(100)
				// 方向，顺时针0-360
				.direction(90).latitude(latLoc[0]).longitude(latLoc[1]).build();
		float f = mBaiduMap.getMaxZoomLevel();
		// The location dot is placed on the shop itself, with accuracy 100 and heading 90, not on
		// the user.
		mBaiduMap.setMyLocationData(locData);
		mBaiduMap.setMyLocationEnabled(true);
		// 定义地图状态
		LatLng ll = new LatLng(latLoc[0], latLoc[1]);
		// Zooms to two levels below the map's maximum; for a maximum of 21 the camera settles at
		// 19.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, f-2);
		mBaiduMap.animateMapStatus(u);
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
	@Override
	protected void onDestroy() {
		// The location layer is turned off while mBaiduMap is still valid, before the MapView is
		// destroyed and released.
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
	
}
