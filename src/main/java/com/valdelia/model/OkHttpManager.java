/*
 * Sends form POSTs and query-string GETs through one lazily built OkHttpClient and posts each
 * outcome back to the main thread. OkHttp keeps no cookies itself: the client's cookie jar writes
 * every received cookie into CookieUtil's store and reads the matching ones back for each request.
 * Each call carries a tag, so cancelTagReq can drop all calls from one caller, and deliver checks
 * for cancellation just before calling back.
 */
package com.valdelia.model;

import android.os.Handler;
import android.os.Looper;

import com.example.valdelia.R;
import com.valdelia.ResponseCallBack;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.CookieUtil;
import com.valdelia.util.StringUtil;

import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp的异步请求。响应体原样交给ResponseCallBack.onResponse，由调用方解析status/result/message；
 * 网络错误或非2xx交给error。回调都在主线程执行，已取消的请求不再回调。
 * tag（一般是发起请求的view）用于cancelTagReq。cookie与CookieUtil共用，和HttpUtils的会话一致。
 */
public class OkHttpManager {

	/**
	 * Shared by every request and built on first use by client().
	 */
	private static OkHttpClient client;

	/**
	 * Synchronized, so two threads that start the first request together still build only one
	 * client.
	 */
	private static synchronized OkHttpClient client() {
		if (client == null) {
			client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
				@Override
				public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
					CookieUtil store = new CookieUtil(MyApplication.application());
					for (Cookie cookie : cookies) {
						BasicClientCookie c = new BasicClientCookie(cookie.name(), cookie.value());
						c.setDomain(cookie.domain());
						c.setPath(cookie.path());
						c.setSecure(cookie.secure());
						// Session cookies carry no expiry, so they are stored without an expiry
						// date.
						if (cookie.persistent()) {
							c.setExpiryDate(new Date(cookie.expiresAt()));
						}
						store.addCookie(c);
					}
				}

				@Override
				public List<Cookie> loadForRequest(HttpUrl url) {
					List<Cookie> cookies = new ArrayList<>();
					Date now = new Date();
					for (org.apache.http.cookie.Cookie c : new CookieUtil(MyApplication.application()).getCookies()) {
						// A leading dot is dropped, so a stored domain ".d" matches host "d" and
						// any host ending in ".d", such as "x.d".
						String domain = c.getDomain() == null ? "" : c.getDomain().replaceFirst("^\\.", "");
						if (!c.isExpired(now) && (url.host().equals(domain) || url.host().endsWith("." + domain))) {
							// Only the name and value are sent. Each cookie is rebuilt as
							// host-only for the requested host, so its stored path and secure flag
							// do not filter it.
							cookies.add(new Cookie.Builder().name(c.getName()).value(c.getValue())
									.hostOnlyDomain(url.host()).build());
						}
					}
					return cookies;
				}
			}).build();
		}
		return client;
	}

	/**
	 * GET，params作为查询参数
	 */
	public static void getAsyncParam(String url, HashMap<String, String> params, ResponseCallBack callBack, Object tag) {
		HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.addQueryParameter(entry.getKey(), entry.getValue());
			}
		}
		// HttpUrl.get throws IllegalArgumentException for a malformed url before anything is
		// queued.
		enqueue(new Request.Builder().url(builder.build()).tag(tag).build(), callBack);
	}

	/**
	 * POST，params作为表单
	 */
	public static void postAsync(String url, HashMap<String, String> params, ResponseCallBack callBack, Object tag) {
		FormBody.Builder body = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					body.add(entry.getKey(), entry.getValue());
				}
			}
		}
		enqueue(new Request.Builder().url(url).post(body.build()).tag(tag).build(), callBack);
	}

	/**
	 * 取消tag发起的所有请求
	 */
	public static void cancelTagReq(Object tag) {
		for (Call call : client().dispatcher().queuedCalls()) {
			// Tags are compared by identity, so the caller must pass the same object it gave when
			// sending.
			if (call.request().tag() == tag) {
				call.cancel();
			}
		}
		for (Call call : client().dispatcher().runningCalls()) {
			if (call.request().tag() == tag) {
				call.cancel();
			}
		}
	}

	private static void enqueue(Request request, final ResponseCallBack callBack) {
		client().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Call call, IOException e) {
				e.printStackTrace();
				deliver(call, callBack, null);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read on OkHttp's thread. For a non-2xx status it is read and then
				// dropped, so the callback gets error.
				String body = response.body().string();
				deliver(call, callBack, response.isSuccessful() ? body : null);
			}
		});
	}

	/**
	 * 在主线程回调；body为null时回调error
	 */
	private static void deliver(final Call call, final ResponseCallBack callBack, final String body) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Checked on the main thread, so a call cancelled after its response arrived but
				// before this runs still stays silent.
				if (call.isCanceled()) {
					return;
				}
				if (body != null) {
					callBack.onResponse(body);
				} else {
					callBack.error(StringUtil.getString(R.string.net_is_error));
				}
			}
		});
	}
}
