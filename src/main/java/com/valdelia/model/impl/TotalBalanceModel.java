/*
 * Fetches a balance amount with a GET request and passes the "money" value to the IBalanceTotalUI
 * given with each call, so one model instance can report to different listeners.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.iview.IBalanceTotalUI;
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

public class TotalBalanceModel extends Model {
	private final static String TAG = "TotalBalanceModel";
	
	public void getBalanceMoney(final IBalanceTotalUI iBalanceUI, RequestParams params) {
		final HttpUtils httpUtils = httpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.FIND_MOENY, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i(TAG, responseInfo.result);
				cookieStore(httpUtils);
				try {
					JSONObject jsObj = new JSONObject(responseInfo.result);
					if(jsObj.optBoolean("ret")) {
						// "money" is read from the top level of the reply, not from "data"; if it
						// is missing, optDouble returns NaN and that NaN is what the UI receives.
						iBalanceUI.setBalanceMoney(jsObj.optDouble("money"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
			
		});
	}
}
