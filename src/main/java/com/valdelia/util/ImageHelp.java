package com.valdelia.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.example.valdelia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载的显示选项和方法，图片由MyApplication初始化的ImageLoader加载
 */
public class ImageHelp {

	/**
	 * 店铺图片：加载中、空地址和失败时显示默认店铺图
	 */
	public static DisplayImageOptions getOptions() {
		return new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.shop_default)
				.showImageOnLoading(R.mipmap.shop_default).showImageOnFail(R.mipmap.shop_default)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * 头像：圆形，默认头像
	 */
	public static DisplayImageOptions getHeadIcon() {
		return new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(100))
				.showImageForEmptyUri(R.mipmap.touxiang).showImageOnLoading(R.mipmap.touxiang)
				.showImageOnFail(R.mipmap.touxiang).cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * 菜品图片：圆角，默认菜品图
	 */
	public static DisplayImageOptions getDishOptions() {
		return new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(8))
				.showImageForEmptyUri(R.mipmap.dish_default).showImageOnLoading(R.mipmap.dish_default)
				.showImageOnFail(R.mipmap.dish_default).cacheInMemory(true).cacheOnDisk(true).build();
	}

	public static void displayShopImg(Context context, ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView, getOptions());
	}

	/**
	 * 店铺小图标，默认图标
	 */
	public static void displayShopIcon(Context context, ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView, new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.default_icon).showImageOnLoading(R.mipmap.default_icon)
				.showImageOnFail(R.mipmap.default_icon).cacheInMemory(true).cacheOnDisk(true).build());
	}

	public static void displayDishImg(Context context, ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView, getDishOptions());
	}

	/**
	 * 轮播广告图
	 */
	public static void displayViewPage(Context context, ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView, getOptions());
	}

	/**
	 * 相册返回的Uri对应的文件路径；查不到时用Uri自身的路径
	 */
	public static String getAbsoluteImagePath(Activity activity, Uri uri) {
		String path = uri.getPath();
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null) {
				path = cursor.getString(column);
			}
			cursor.close();
		}
		return path;
	}
}
