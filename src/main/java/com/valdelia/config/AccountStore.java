/*
 * Persists the account and a skip-welcome flag in the private SharedPreferences file "account".
 * save writes the user's id, phone, token and real-name flag and also sets the app's in-memory
 * token. getUser rebuilds a User from those keys. Every write uses apply(), which commits to
 * memory at once and to disk in the background, so later reads see the new value right away.
 */
package com.valdelia.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdelia.bean.User;
import com.valdelia.myapplition.MyApplication;

/**
 * The stored account and the first-run flag, kept in the SharedPreferences file "account" so
 * they outlive the process. clear() drops the account and keeps the flag.
 */
public class AccountStore {

	private static final String PREFS_NAME = "account";
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_PHONE = "phoneNumber";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_IS_REAL = "isReal";
	/**
	 * Written by saveNickName and removed by clear. getUser does not read it back.
	 */
	private static final String KEY_NICK_NAME = "nickName";
	/**
	 * 进入过首页后为true，之后启动不再显示欢迎页
	 */
	private static final String KEY_SKIP_WELCOME = "skipWelcome";

	private SharedPreferences prefs;

	public AccountStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存登录的账户，并让当前运行使用它的token
	 */
	public void save(User user) {
		// nickName, password and lastLoginTime are not written here. A saved user's nick name
		// comes only from saveNickName.
		prefs.edit().putInt(KEY_USER_ID, user.getUserId())
				.putString(KEY_PHONE, user.getPhoneNumber())
				.putString(KEY_TOKEN, user.getToken())
				.putInt(KEY_IS_REAL, user.getIsReal())
				.apply();
		// The running app uses this token for requests, so it is set along with the stored one.
		// clear() does not reset this field.
		MyApplication.application().token = user.getToken();
	}

	/**
	 * The stored account; with none stored, a user whose fields are empty.
	 */
	public User getUser() {
		// With nothing stored, the result has userId 0, phone and token null, and isReal 0.
		User user = new User();
		user.setUserId(getUserId());
		user.setPhoneNumber(prefs.getString(KEY_PHONE, null));
		user.setToken(prefs.getString(KEY_TOKEN, null));
		user.setIsReal(prefs.getInt(KEY_IS_REAL, 0));
		return user;
	}

	public int getUserId() {
		// 0 is the default when no id is stored, so it stands for no saved account.
		return prefs.getInt(KEY_USER_ID, 0);
	}

	public void saveNickName(String nickName) {
		prefs.edit().putString(KEY_NICK_NAME, nickName).apply();
	}

	public void savePhone(String phone) {
		prefs.edit().putString(KEY_PHONE, phone).apply();
	}

	/**
	 * 实名状态，1为已实名
	 */
	public void saveisReal(int isReal) {
		prefs.edit().putInt(KEY_IS_REAL, isReal).apply();
	}

	/**
	 * 是否跳过欢迎页：进入过首页(skipMain)之后为true
	 */
	public boolean skipWelcome() {
		return prefs.getBoolean(KEY_SKIP_WELCOME, false);
	}

	/**
	 * 已进入首页，以后启动跳过欢迎页
	 */
	public void skipMain() {
		prefs.edit().putBoolean(KEY_SKIP_WELCOME, true).apply();
	}

	/**
	 * 清除账户，保留首次启动的标记
	 */
	public void clear() {
		// KEY_SKIP_WELCOME is left out on purpose. After logout the next launch still skips the
		// welcome page.
		prefs.edit().remove(KEY_USER_ID).remove(KEY_PHONE).remove(KEY_TOKEN)
				.remove(KEY_IS_REAL).remove(KEY_NICK_NAME).apply();
	}
}
