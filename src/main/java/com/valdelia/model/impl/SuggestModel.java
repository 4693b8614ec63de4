/*
 * Posts the given parameters to the SUGGEST endpoint and reports the outcome to an ISuggestUI. The
 * loading state opens in onStart and is cancelled at the start of both onSuccess and onFailure. A
 * reply whose "ret" is true calls success; otherwise its "data" text goes to failed.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.iview.ISuggestUI;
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

public class SuggestModel extends Model {
	private final static String TAG = "SuggestModel";
	private ISuggestUI iSuggestUI;
	
	public SuggestModel(ISuggestUI iSuggestUI) {
		super();
		this.iSuggestUI = iSuggestUI;
	}
	
	public void suggestion(RequestParams params) {
		HttpUtils httpUtils = httpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.SUGGEST, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				iSuggestUI.loading();
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				iSuggestUI.cancel();
				Log.i(TAG, responseInfo.result);
				// If the body is not JSON, only the stack trace is printed, so the UI sees loading
				// end with neither success nor failed.
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if(jsonObject.optBoolean("ret")) {
						iSuggestUI.success();
					} else {
						iSuggestUI.failed(jsonObject.optString("data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				iSuggestUI.cancel();
			}
			
		});
	}
}
