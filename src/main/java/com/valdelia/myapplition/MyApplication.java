package com.valdelia.myapplition;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.valdelia.bean.User;
import com.valdelia.config.AccountStore;
import com.valdelia.util.CookieUtil;
import com.lidroid.xutils.DbUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application the manifest names. It is created before any screen, so application() is set
 * by the time AddressURL and StringUtil read resources through it. It sets up the image loader
 * and the database, and holds the token of the stored account.
 */
public class MyApplication extends Application {

	private static MyApplication application;

	/**
	 * 当前账户的token，未登录时为null。AccountStore.save和cancelAccount会更新它
	 */
	public String token;
	/**
	 * 版本名称和版本号，取自安装包
	 */
	public String versionName;
	public int versionCode;

	private DbUtils db;

	public static MyApplication application() {
		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		db = DbUtils.create(this);
		token = getSavedUser().getToken();
	}

	/**
	 * 本地数据库（购物车等）
	 */
	public DbUtils getDb() {
		return db;
	}

	/**
	 * 是否已登录：有token即为登录
	 */
	public boolean checkLogin() {
		return !TextUtils.isEmpty(token);
	}

	/**
	 * 保存的账户，未登录时各项为空
	 */
	public User getSavedUser() {
		return new AccountStore(this).getUser();
	}

	/**
	 * 注销本地账户：清除保存的账户、token和会话cookie
	 */
	public void cancelAccount() {
		new AccountStore(this).clear();
		new CookieUtil(this).clear();
		token = null;
	}
}
