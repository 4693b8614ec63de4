package com.valdelia.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 持久化的cookie：每个实例读写同一个SharedPreferences文件"cookies"，
 * 所以会话cookie在各个HttpUtils之间、应用重启之后都有效
 */
public class CookieUtil implements CookieStore {

	private static final String PREFS_NAME = "cookies";
	private SharedPreferences prefs;

	public CookieUtil(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 同名、同域、同路径的cookie会被替换；已过期的cookie会被删除
	 */
	@Override
	public void addCookie(Cookie cookie) {
		if (cookie == null) {
			return;
		}
		String key = key(cookie);
		if (cookie.isExpired(new Date())) {
			prefs.edit().remove(key).commit();
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("name", cookie.getName());
			json.put("value", cookie.getValue());
			json.put("domain", cookie.getDomain());
			json.put("path", cookie.getPath());
			json.put("secure", cookie.isSecure());
			json.put("version", cookie.getVersion());
			if (cookie.getExpiryDate() != null) {
				json.put("expiry", cookie.getExpiryDate().getTime());
			}
			prefs.edit().putString(key, json.toString()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<Cookie> getCookies() {
		List<Cookie> cookies = new ArrayList<Cookie>();
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			try {
				JSONObject json = new JSONObject(String.valueOf(entry.getValue()));
				BasicClientCookie cookie = new BasicClientCookie(json.getString("name"), json.optString("value", null));
				cookie.setDomain(json.optString("domain", null));
				cookie.setPath(json.optString("path", null));
				cookie.setSecure(json.optBoolean("secure"));
				cookie.setVersion(json.optInt("version"));
				if (json.has("expiry")) {
					cookie.setExpiryDate(new Date(json.getLong("expiry")));
				}
				cookies.add(cookie);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return cookies;
	}

	@Override
	public boolean clearExpired(Date date) {
		boolean removed = false;
		for (Cookie cookie : getCookies()) {
			if (cookie.isExpired(date)) {
				prefs.edit().remove(key(cookie)).commit();
				removed = true;
			}
		}
		return removed;
	}

	private static String key(Cookie cookie) {
		return cookie.getName() + "|" + cookie.getDomain() + "|" + cookie.getPath();
	}

	@Override
	public void clear() {
		prefs.edit().clear().commit();
	}
}
