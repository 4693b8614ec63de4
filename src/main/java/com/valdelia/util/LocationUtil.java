/*
 * Wraps the Baidu location client. startLocation configures a fresh client for high-accuracy GPS
 * fixes with addresses in bd09ll coordinates, and each fix arrives on the inner listener. The
 * listener caches latitude, longitude, street address, city and city code through CacheUtils, then
 * reports the street address or a failure to the LocationHandler given at construction.
 * stopLocation halts the current client and also runs at the start of every startLocation.
 */
package com.valdelia.util;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valdelia.myapplition.MyApplication;

/** ===================================
 * LocationUtil
 * 类说明 : 百度地图API
 ======================================   */

public class LocationUtil {

    private static final String TAG = LocationUtil.class.getName();

    private final int span = 50000;

    private LocationClient mLocationClient;

    private LocationHandler handler;

    /**
     * Passed to every client that startLocation builds; nothing in this class changes it.
     */
    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;

    /**
     * Called from the listener: locationSuccess gets street plus street number, and locationFialed
     * covers a missing city, a missing street or an empty address.
     */
    public interface LocationHandler{
        void locationSuccess(String address);
        void locationFialed();
    }

    public LocationUtil(LocationHandler handler){
        this.handler = handler;
    }

    /**
     * Each call stops the previous client, then makes a new client and a new listener.
     * stopLocation only reaches the client from the latest call.
     */
    public final void startLocation(){
        stopLocation();
        mLocationClient = new LocationClient(MyApplication.application().getApplicationContext());
        mLocationClient.registerLocationListener(new MyLocationListenner());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//可选，默认高精度，设置定位模式，高精度，低功耗，
        option.setOpenGps(true);
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        // Requests full address data, because the listener needs city and street from each fix.
        option.setAddrType("all");
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }
    
    public final void stopLocation(){
        // Null before the first startLocation, so calling this first does nothing.
        if(mLocationClient != null){
            if (mLocationClient.isStarted()) {
                Log.i(TAG, "停止定位");
                mLocationClient.stop();
            }
        }
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.i(TAG, "Location Service" + "on ReceiveLocation(...)");
            // A null fix returns without notifying the handler, so neither callback fires for it.
            if (location == null)
                return;
            Log.i(TAG, "MY Location 维度 = "+location.getLatitude()+
                    "经度 = "+location.getLongitude()+
            "city = "+location.getCity()+
                    "street ="+location.getStreet() +
                    "StreetNumber ="+location.getStreetNumber() +
                    "addStr ="+location.getAddrStr() +
                    "getDistrict ="+location.getDistrict());
            // The cache is written only when both city and street are present. Street number and
            // city code are not checked, and a null street number is joined as empty text.
            if(null != location.getCity()
                    && null != location.getStreet()){
                // Street and number are joined with no separator, for example "Main Rd" and "8"
                // give "Main Rd8".
                String streetNumber = location.getStreetNumber() == null ? "" : location.getStreetNumber();
                CacheUtils.putLattude(String.valueOf(location.getLatitude()));
                CacheUtils.putLongitude(String.valueOf(location.getLongitude()));
                CacheUtils.putAddress(location.getStreet() + streetNumber);
                CacheUtils.putCity(location.getCity());
                CacheUtils.putCityCode(location.getCityCode());
                // The handler gets the same text that was cached as the address.
                location(location.getStreet() + streetNumber);
            }else{
                // Null makes location report failure, and the cache keeps its earlier values.
                location(null);
            }
        }

        /**
         * Empty, so POI results are ignored.
         */
        public void onReceivePoi(BDLocation bdLocation) {

        }
    }

    private void location(String address){
        // Empty text also counts as failure: an empty street with no number still writes the cache
        // above, yet ends here.
        if(TextUtils.isEmpty(address)){
            handler.locationFialed();
        }else{
            handler.locationSuccess(address);
        }
    }

}
