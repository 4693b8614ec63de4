/*
 * Sends login requests by HTTP POST and turns the server's JSON reply into calls on the
 * ILoginViewUI given to the constructor. Both methods take the same path: onStart shows loading,
 * then the reply is logged and its client passed to cookieStore, loading is cancelled, and the
 * body is parsed. A "ret" of true stores "firstOrdering" through CacheUtils and hands user id,
 * isReal and token to setData. Anything else ends in failed. Only loginNet keeps the returned
 * request handle, in the inherited httpRequest field.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.example.valdelia.R;
import com.valdelia.iview.ILoginViewUI;
import com.valdelia.model.ALogin;
import com.valdelia.util.AddressURL;
import com.valdelia.util.CacheUtils;
import com.valdelia.util.StringUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel extends ALogin {
	
	/**
	 * Receives every loading, cancel, success and failure callback from both requests; assigned
	 * only in the constructor.
	 */
	private ILoginViewUI loginViewUI;
	
	public LoginModel(ILoginViewUI loginViewUI) {
		super();
		this.loginViewUI = loginViewUI;
	}

	@Override
	public void loginNet(RequestParams params) {
		HttpUtils httpUtils = httpUtils();
		httpRequest = httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.LOGIN, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						loginViewUI.loading();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("Login", responseInfo.result);
						// cookieStore runs before cancel and before parsing, so it is called even
						// when the body later fails to parse.
						cookieStore(httpUtils);
						loginViewUI.cancel();
						try {
							JSONObject jsonObject=new JSONObject(responseInfo.result);
							// optBoolean yields false when "ret" is missing or not a boolean, so
							// such replies take the failure branch. There getString throws if
							// "data" is absent, and the catch then reports the generic
							// login-failed string instead.
							if (!jsonObject.optBoolean("ret")) {
								loginViewUI.failed(jsonObject.getString("data"));
							} else {
								CacheUtils.putKeyFirstOrder(jsonObject.optString("firstOrdering"));
								// A missing "userId" or "isReal" arrives as -1 and a missing token
								// as an empty string.
								loginViewUI.setData(jsonObject.optInt("userId", -1), jsonObject.optInt("isReal", -1),jsonObject.optString("token"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							loginViewUI.failed(StringUtil.getString(R.string.login_fialed));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i("Login", msg);
						loginViewUI.cancel();
						loginViewUI.failed(StringUtil.getString(R.string.login_fialed));
					}
				});
	}

	@Override
	public void quickLogin(RequestParams params) {
		HttpUtils httpUtils = httpUtils();
		// Same flow as loginNet but against QUICK_LOGIN; the handle returned by send is not kept
		// here.
		httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.QUICK_LOGIN,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						loginViewUI.loading();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("qucik login", responseInfo.result);
						cookieStore(httpUtils);
						loginViewUI.cancel();
						try {
							JSONObject jsonObject=new JSONObject(responseInfo.result);
							if (!jsonObject.optBoolean("ret")) {
								loginViewUI.failed(jsonObject.getString("data"));
							} else {
								CacheUtils.putKeyFirstOrder(jsonObject.optString("firstOrdering"));
								loginViewUI.setData(jsonObject.optInt("userId", -1), jsonObject.optInt("isReal", -1),jsonObject.optString("token"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							loginViewUI.failed(StringUtil.getString(R.string.login_fialed));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only a fixed text is logged, not the library's failure message; the view
						// still gets the generic string.
						Log.i("Login", "LOGIN fialed");
						loginViewUI.cancel();
						loginViewUI.failed(StringUtil.getString(R.string.login_fialed));
					}
				});
	}
}
