/*
 * Static navigation helpers that each start one screen or external page from the given activity.
 * In-app screens use explicit intents followed by overridePendingTransition, which must come right
 * after startActivity for the animations to apply. The rule pages and the merchant signup page
 * instead open an ACTION_VIEW intent for a web address, with no custom transition. isAppInstalled
 * is a separate query against the package manager.
 */
package com.valdelia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.example.valdelia.R;
import com.valdelia.login.LoginActivity;
import com.valdelia.msgcenter.MsgActivity;
import com.valdelia.my.balance.MyBalanceActivity;
import com.valdelia.my.setting.SettingActivity;
import com.valdelia.person.inforamtion.PersonalDataActivity;
import com.valdelia.select.SelectActivity;

/**
 * 统一管理跳转过程
 *
 */
public class ActivityHelper {
	
	/**
	 * 关于我们
	 */
	public static final void skipAboutUS(Activity activity) {
		Intent intent = new Intent(activity,WebViewActivity.class);
		intent.putExtra("title", "关于我们");
		// The address is built from getIP() at call time, so it follows the current server
		// setting.
		intent.putExtra("PAY_URL", AddressURL.getIP() + "personal/inAbout");
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.left_in, R.anim.design_snackbar_in);
	}

	/**
	 * 跳转到登陆界面 
	 * @param activity
	 */
	public static final void skipLogin(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_from_bottom,R.anim.hold);
	}
	
	/**
	 * 跳转到个人资料
	 * @param activity
	 */
	public static final void skipPersonalDataActivity(Activity activity) {
		Intent intent  = new Intent(activity,PersonalDataActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in,R.anim.hold);
	}
	
	/**
	 * 跳转到消息界面
	 * @param activity
	 */
	public static final void skipMsgActivity(Activity activity){
		Intent intent  = new Intent(activity,MsgActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in,R.anim.hold);
	}
	
	/**
	 * 跳转到设置界面
	 * @param activity
	 */
	public static final void skipSettingActivity(Activity activity){
		Intent intent  = new Intent(activity,SettingActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in,R.anim.hold);
	}
	
	/**
	 * 跳转到余额
	 */
	public static final void skipBalanceAct(Activity activity){
		Intent intent  = new Intent(activity,MyBalanceActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in,R.anim.hold);
	}
	
	/**
	 * 跳转到加入我们
	 */
	public static final void skipJoin(Activity activity){
		// The page address is the server base plus a path stored as a string resource; if no app
		// can handle ACTION_VIEW for it, startActivity throws ActivityNotFoundException.
		Uri uri = Uri.parse(AddressURL.getIP() + StringUtil.getString(R.string.rule_1));
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);
		
	}
	
	
	/**
	 * 跳转到共享
	 */
	public static final void skipShare(Activity activity){
		Uri uri = Uri.parse(AddressURL.getIP() + StringUtil.getString(R.string.rule_2));
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);
		
	}
	
	/**
	 * 跳转到共享红包
	 */
	public static final void skipRedPackage(Activity activity){
		Uri uri = Uri.parse(AddressURL.getIP() + StringUtil.getString(R.string.rule_3));
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);
	}
	
	/**
	 * 跳转到共享积分
	 */
	public static final void skipScore(Activity activity){
		Uri uri = Uri.parse(AddressURL.getIP() + StringUtil.getString(R.string.rule_4));
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);
	}
	
	/**
	 * 跳转到共享缘吃
	 */
	public static final void skipYuanEat(Activity activity){
		Uri uri = Uri.parse(AddressURL.getIP() + StringUtil.getString(R.string.rule_5));
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);
	}
	
	/**
	 * 跳转到商家入驻
	 */
	public static final void skipShopJoin(Activity activity){
		// Unlike the other web pages, this uses the address AddressURL computed when that class
		// was initialized, so a later change to the server setting is not reflected here.
		Uri uri = Uri.parse(AddressURL.SHOP_JOINE);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(it);;
	}
	
	/**
	 * 补贴，余额，积分增长H5
	 */
	public static final void skipWebH5(Activity activity,int type){
		Intent intent = new Intent(activity,SelectActivity.class);;
		// The caller's type value is passed as the itype extra for SelectActivity.
		intent.putExtra("itype", type);
		activity.startActivity(intent);
		// Unlike the other in-app screens, this also animates the current activity out with
		// left_out instead of holding it.
		activity.overridePendingTransition(R.anim.right_in,R.anim.left_out);
	}


	/**
	 * 检查应用是否安装
	 *
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isAppInstalled(Context context, String packageName){
		// Any package known to the package manager counts as installed; a NameNotFoundException
		// means it is absent and yields false.
		final PackageManager packageManager = context.getPackageManager();
		boolean installed = false;
		try {
			packageManager.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
}
