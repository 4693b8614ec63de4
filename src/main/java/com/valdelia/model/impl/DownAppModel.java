/*
 * Checks the server for an app download and fetches the file, reporting to the IDownAppUI given at
 * construction. checkApp sends a GET, and on a true "ret" it hands the returned downloadPath to
 * the UI. That path can then go to downApp, which saves the file through the xUtils download call
 * and reports only failures back.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.example.valdelia.R;
import com.valdelia.iview.IDownAppUI;
import com.valdelia.model.Model;
import com.valdelia.util.AddressURL;
import com.valdelia.util.StringUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DownAppModel extends Model {
	private IDownAppUI iDownAppUI;
	private static final String TAG = "DownAppModel";
	public DownAppModel(IDownAppUI iDownAppUI) {
		this.iDownAppUI = iDownAppUI;
	}
	/**
	 * The UI gets loading() on start and cancel() on both success and failure. cancel() runs
	 * before parsing, so the loading state closes even when the body is not JSON. A missing "ret"
	 * reads as false and shows the now_app_tips string.
	 */
	public void checkApp(RequestParams params) {
		final HttpUtils httpUtils = httpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.DOWN_APP,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						iDownAppUI.loading();
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						iDownAppUI.cancel();
						cookieStore(httpUtils);
						Log.i(TAG, res.result);
						try {
							JSONObject jsonObj = new JSONObject(res.result);
							boolean flag = jsonObj.optBoolean("ret"); 
							if(flag){
								iDownAppUI.setDownAppPath(jsonObj.optString("downloadPath"));
							}else{
								iDownAppUI.failed(StringUtil.getString(R.string.now_app_tips));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}

					@Override
					public void onFailure(HttpException e, String s) {
						iDownAppUI.cancel();
					}
				});
	}

	public void downApp(String url) {
		final HttpUtils httpUtils = httpUtils();
		// The two true flags ask xUtils to resume a partial file and to rename it from the
		// response. Success only logs the content type and calls cookieStore, with no UI callback.
		httpUtils.download(url, "/mnt/sdcard/valdelia/img", true, true, new RequestCallBack<File>() {
			
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				 Log.i(TAG, responseInfo.contentType+"");
				cookieStore(httpUtils);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Log.e(TAG, "download failed: " + s, e);
				iDownAppUI.failed(s);
			}
		});
	}
}
