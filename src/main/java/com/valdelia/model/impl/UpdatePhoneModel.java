/*
 * Sends two separate POST requests, unBindPhone to UPDATE_USER_NAME1 and bindNewPhone to
 * UPDATE_USER_NAME2, and both report to the IUpdatePhoneUI held from the constructor. Each shows
 * loading in onStart and cancels it first in onSuccess and onFailure. Each then calls success when
 * "ret" is true, or failed with the "data" text otherwise.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.iview.IUpdatePhoneUI;
import com.valdelia.model.Model;
import com.valdelia.util.AddressURL;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePhoneModel extends Model {
	private final static String TAG = "UpdatePhoneModel";
	private IUpdatePhoneUI iUpdatePhoneUI;
	
	public UpdatePhoneModel(IUpdatePhoneUI iUpdatePhoneUI) {
		this.iUpdatePhoneUI = iUpdatePhoneUI;
	}
	
	public void unBindPhone(RequestParams params) {
		// Final because the callback passes it to cookieStore once the reply arrives; bindNewPhone
		// makes no such call, so its instance is not final.
		final HttpUtils httpUtils = httpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.UPDATE_USER_NAME1, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				iUpdatePhoneUI.loading();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				iUpdatePhoneUI.cancel();
				// cookieStore runs before the body is parsed, so it happens even when the reply
				// turns out not to be JSON.
				cookieStore(httpUtils);
				try {
					Log.i(TAG, response.result);
					JSONObject json = new JSONObject(response.result);
					if(json.optBoolean("ret")) {
						iUpdatePhoneUI.success();
					} else {
						// A false or missing "ret" sends the "data" string, empty if absent, to
						// failed.
						iUpdatePhoneUI.failed(json.optString("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				iUpdatePhoneUI.cancel();
			}
		});
	}
	
	public void bindNewPhone(RequestParams params) {
		HttpUtils httpUtils = httpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.UPDATE_USER_NAME2, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				iUpdatePhoneUI.loading();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.i(TAG, response.result);
				iUpdatePhoneUI.cancel();
				try {
					JSONObject json = new JSONObject(response.result);
					if(json.optBoolean("ret")) {
						iUpdatePhoneUI.success();
					} else {
						iUpdatePhoneUI.failed(json.optString("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				iUpdatePhoneUI.cancel();
			}
		});
	}
}
