/*
 * Key names shared by the in-memory caches that extend this class; being protected, they are
 * visible to subclasses and to the package.
 */
package com.valdelia.util;

/**
 * 缓存使用的键
 *
 */
public class BaseCache {

	protected static final String KEY_LATITUDE = "Latitude";
	protected static final String KEY_LONGITUDE = "Longitude";
	protected static final String KEY_CITY_NAME = "city";
	protected static final String KEY_CITY_CODE = "cityCode";
	protected static final String KEY_ADDRESS = "address";
}
