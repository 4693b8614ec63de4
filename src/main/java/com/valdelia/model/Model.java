/*
 * A base class for network models. httpUtils builds an xUtils client with no retries, UTF-8 text,
 * HTTP caching turned off and a CookieUtil cookie store. cookieStore copies the client's cookies
 * into CookieUtil after a response. getCode posts to the phone-code address and reports loading,
 * cancel and failure through IViewUI. httpRequest keeps the handle of that send so cancelRequest
 * can stop it.
 */
package com.valdelia.model;

import android.util.Log;

import com.valdelia.iview.IViewUI;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AddressURL;
import com.valdelia.util.CookieUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Model {
	
	/**
	 * Holds only the latest getCode send; a new send overwrites it, and cancelRequest cancels
	 * whichever is stored.
	 */
	protected HttpHandler httpRequest;
	private final static int REQUEST_TIME_OUT = 12000;
	private final static int REQUEST_POOL_SIZE = 5;
	
	protected Model() {
	}
	
	/**
	 * Unlike getCode, this sets no timeout or thread-pool size, so the library defaults apply.
	 */
	protected HttpUtils httpUtils() {
		HttpUtils httpUtils  = new HttpUtils("UTF-8");
		httpUtils.configRequestRetryCount(0);
		httpUtils.configResponseTextCharset(HTTP.UTF_8);
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
		return httpUtils;
	}
	
	protected void cookieStore(HttpUtils httpUtil){
		// Casts to DefaultHttpClient to reach its cookie store, then saves every cookie it holds
		// through a new CookieUtil.
		DefaultHttpClient  dh = (DefaultHttpClient) httpUtil.getHttpClient();
        CookieUtil cookieUtil = new CookieUtil(MyApplication.application().getApplicationContext());
        List<Cookie> cookies = dh.getCookieStore().getCookies();
        for (Cookie cookie : cookies) {
            cookieUtil.addCookie(cookie);
        }
	}
	/**
	 * 获取登录验证码
	 */
	public void getCode(final IViewUI iViewUI,RequestParams params){
		final HttpUtils httpUtils  = new HttpUtils("UTF-8");
		httpUtils.configRequestThreadPoolSize(REQUEST_POOL_SIZE);
		httpUtils.configRequestRetryCount(0);
		httpUtils.configTimeout(REQUEST_TIME_OUT);
		httpUtils.configResponseTextCharset(HTTP.UTF_8);
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
		httpRequest = httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.PHONE_CODE, params, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {
				super.onStart();
				iViewUI.loading();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("get Login Code",responseInfo.result);
				cookieStore(httpUtils);
				iViewUI.cancel();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// When "ret" is false, the server's "data" text is shown as the failure; when
					// true, nothing more is reported. A missing key throws JSONException, which is
					// only printed.
					if(!json.getBoolean("ret")){
						iViewUI.failed(json.getString("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("get Code","getCode fialed");
				// Reports a fixed message whatever the error, then dismisses the loading state.
				iViewUI.failed("获取验证码失败");
				iViewUI.cancel();
			}
		});
	}
	
	/**
	 * 取消网络请求
	 */
	public void cancelRequest() {
	    if (httpRequest != null) {
	        httpRequest.cancel(true);
	    }
	}
}
