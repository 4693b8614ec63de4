/*
 * Fetches the message list with a GET request and converts its "messageList" array into Msg beans
 * for the IMsgUI view. loadData builds its own HttpUtils client instead of using the inherited
 * helper. onStart shows loading, and both outcomes cancel it before doing anything else.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.Msg;
import com.valdelia.iview.IMsgUI;
import com.valdelia.model.Model;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AddressURL;
import com.valdelia.util.CookieUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgModel extends Model {
	
	private static final String TAG = "MsgModel";
	
	
	private IMsgUI iMsgUI;
	
	public MsgModel(IMsgUI iMsgUI) {
		super();
		this.iMsgUI = iMsgUI;
	}

	public void loadData(RequestParams params) {
		HttpUtils httpUtils = new HttpUtils("UTF-8");
		// No retries and zero cache expiry, so each call reaches the server once and never answers
		// from a cached body.
		httpUtils.configRequestRetryCount(0);
		httpUtils.configResponseTextCharset("UTF-8");
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configDefaultHttpCacheExpiry(0);
		// Cookies for this request go through a CookieUtil bound to the application context; the
		// client is also passed to cookieStore on success.
		httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
		httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.MESSAGE_LIST, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						iMsgUI.loading();
					}
					@Override
					public void onSuccess(ResponseInfo<String> res) {
						iMsgUI.cancel();
						cookieStore(httpUtils);
						Log.i(TAG, res.result);
						JSONArray jsonArray;
						try {
							// getJSONArray throws when "messageList" is missing or not an array.
							// The catch only prints the trace, so updateList is then not called
							// and the view keeps whatever it showed.
							jsonArray = new JSONObject(res.result)
									.getJSONArray("messageList");
							List<Msg> listMsg = new ArrayList<Msg>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.getJSONObject(i);
								Msg msg = new Msg();
								msg.setTime(object.optString("time"));
								msg.setContent(object.optString("content"));
								msg.setTitle(object.optString("title"));
								// A missing status becomes 0, and missing time, content or title
								// become empty strings.
								msg.setStatus(object.optInt("status"));
								listMsg.add(msg);
							}
							iMsgUI.updateList(listMsg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only dismisses loading; no message reaches the view.
						iMsgUI.cancel();
					}
				});
	}
	
}
