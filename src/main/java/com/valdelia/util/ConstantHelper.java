/*
 * Holds fixed storage paths, each built by appending to PATH, plus the database name and version,
 * a push alias tag, and cache limits in bytes, 20 and 40 times 1,048,576.
 */
package com.valdelia.util;

public class ConstantHelper {

	public static final String PATH = "/mnt/sdcard/";

	public static final String CACHE_PAHT = PATH+"valdelia";

	public static final String DOWNLOAD_APP = CACHE_PAHT+"/valdelia_release.apk";

	public static final String IMG_CACHE_PATH = CACHE_PAHT+"/img";

	public static final String DB_PATH = CACHE_PAHT+ "/db";

	public static final String DB_NAME = "valdelia_db";

	public final static String JPUSH_ALIAS_TAG = "个人";

	public static final int DB_VERSION = 2;

	public static final int MEMORY_CACHE_SIZE = 1024 * 1024 * 20; // 20MB

	public static final int DISK_CACHE_SIZE = 1024 * 1024 * 40; // 40MB

}
