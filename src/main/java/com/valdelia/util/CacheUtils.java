/*
 * Keeps location details, an invite code, a red-package count and a first-order flag as strings in
 * one static map for the life of the process. save copies a location result into the map through
 * the individual put methods. The getters supply fixed fallbacks for some keys when nothing has
 * been stored.
 */
package com.valdelia.util;

import android.text.TextUtils;

import com.baidu.location.BDLocation;

import java.util.HashMap;

/**
 * 内存缓存工具
 *
 */
public class CacheUtils extends BaseCache {

	private static final String KEY_INVITE_CODE = "INVITE_CODE";
	private static final String KEY_FIRST_ORDER = "KEY_FIRST_ORDER";
	private static final String KEY_RED_PACKAGE = "KEY_RED_PACKAGE";
	public static final String SCORE_KEY = "score_key";
	/**
	 * Public, so other code may read or change entries directly and bypass the defaults the
	 * getters apply.
	 */
	public static HashMap<String, String> cacheHashMap = new HashMap<String, String>();
	
	/**
	 * 缓存定位结果
	 * @param bdLocation
	 */
	public static final void save(BDLocation bdLocation) {
		//存储当前经纬度
	    putLattude(String.valueOf(bdLocation.getLatitude()));
	    putLongitude(String.valueOf(bdLocation.getLongitude()));
	    // 逆地理信息
	    putAddress(bdLocation.getStreet()+ bdLocation.getStreetNumber());
	    //缓存城市名称
	    putCity(bdLocation.getCity());
	    //保存城市code
	    putCityCode(bdLocation.getCityCode());
	}
	
	/**
	 * 纬度
	 * @param latitude
	 */
	public static final void putLattude(String latitude){
		cacheHashMap.put(KEY_LATITUDE, latitude);
	}
	
	/**
	 * 经度
	 * @param longitude
	 */
	public static final void putLongitude(String longitude){
		cacheHashMap.put(KEY_LONGITUDE, longitude);
	}
	
	/**
	 * 缓存城市名称
	 * @param city
	 */
	public static final void putCity(String city){
		cacheHashMap.put(KEY_CITY_NAME, city);
	}
	/**
	 * 缓存城市code
	 * @param cityCode
	 */
	public static final void putCityCode(String cityCode){
		cacheHashMap.put(KEY_CITY_CODE, cityCode);
	}
	
	
	
	/**
	 * 缓存逆地理信息
	 * @param address
	 */
	public static void putAddress(String address){
		cacheHashMap.put(KEY_ADDRESS, address);
	}
	
	/*
	 * 下面提供读取方法 
	 */
	public static final String getLattude(){
		// A stored null and a missing entry both give the fallback coordinate string.
		return cacheHashMap.get(KEY_LATITUDE)==null?"22.572485":cacheHashMap.get(KEY_LATITUDE);
	}
	
	public static final String getLongitude(){
		return cacheHashMap.get(KEY_LONGITUDE)==null?"114.108349":cacheHashMap.get(KEY_LONGITUDE);
	}
	
	public static final String getAddress(){
		return cacheHashMap.get(KEY_ADDRESS);
	}
	
	public static final String getCity(){
		return cacheHashMap.get(KEY_CITY_NAME);
	}
	
	/** 缓存的城市code，未缓存时为440300 */
	public static final String getCityCode(){
		return cacheHashMap.get(KEY_CITY_CODE)==null?"440300":cacheHashMap.get(KEY_CITY_CODE);
	}

	/** 添加邀请码 */
	public static void putInviteCode(String code){
		cacheHashMap.put(KEY_INVITE_CODE, code);
	}

	/** 获取邀请码  */
	public static String getInviteCode(){
		return cacheHashMap.get(KEY_INVITE_CODE);
	}
	
	/** 红包数量  保存 */
	public static void putRedPackage(String number) {
		// Null or empty input is stored as 0, so this method never leaves an empty count.
		if(TextUtils.isEmpty(number)) {
			cacheHashMap.put(KEY_RED_PACKAGE, String.valueOf(0));
		} else {
			cacheHashMap.put(KEY_RED_PACKAGE, number);
		}
	}
	
	
	/**	获取红包数量 */
	public static String getKeyRedPackage() {
		// Returns 0 when the map is empty or the entry is missing or empty; the first check is a
		// shortcut, because the second alone gives the same result.
		return cacheHashMap.isEmpty() ? "0" :
			TextUtils.isEmpty(cacheHashMap.get(KEY_RED_PACKAGE)) ? "0" :
				cacheHashMap.get(KEY_RED_PACKAGE);
	}
	
	
	/**
	 * 保存首单标识
	 */
	public static void putKeyFirstOrder(String isFirst){
		cacheHashMap.put(KEY_FIRST_ORDER, isFirst);
	}
	
	/**	
	 * 获取首单标识
	 */
	public static String getKeyFirstOrder() {
		// Defaults to 1 on the same rules as the red-package count.
		return cacheHashMap.isEmpty() ? "1" :
			TextUtils.isEmpty(cacheHashMap.get(KEY_FIRST_ORDER)) ? "1" :
				cacheHashMap.get(KEY_FIRST_ORDER);
	}

	/**
	 * 清楚所有的缓存
	 */
	public static final void clearCache() {
		
			// Removes every entry, including the invite code, the red-package count and the
			// first-order flag, so the getters fall back to their defaults afterward.
			cacheHashMap.clear();
		
	}
}
