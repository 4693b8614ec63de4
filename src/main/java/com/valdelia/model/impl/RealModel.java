/*
 * Submits real-name verification details as a POST and reports to the IRealNameUI view. loading
 * shows when the request starts, and cancel runs on both a response and a network failure.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.iview.IRealNameUI;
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

public class RealModel  extends Model {

    private static final String TAG = "RealModel";
    private IRealNameUI iRealNameUI;
    
    public RealModel(IRealNameUI iRealNameUI) {
	this.iRealNameUI = iRealNameUI;
    }
    
    public void realModel(RequestParams params) {
	final HttpUtils httpUtils = httpUtils(); 
	httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.AUTH_REAL_NAME, params, new RequestCallBack<String>() {
	    
	    @Override
	    public void onStart() {
		super.onStart();
		iRealNameUI.loading();
	    }

	    @Override
	    public void onSuccess(ResponseInfo<String> response) {
		iRealNameUI.cancel();
		cookieStore(httpUtils);
		try {
		    Log.i(TAG, response.result);
		    JSONObject jsonObject = new JSONObject(response.result);
		    // ret is not read here. The view receives the response's data text through failed in
		    // every parsed case, and an absent data key gives an empty string.
		    iRealNameUI.failed(jsonObject.optString("data"));
		} catch (JSONException e) {
		    e.printStackTrace();
		}
	    }

	    @Override
	    public void onFailure(HttpException error, String s) {
		iRealNameUI.cancel();
		// The failure message is only logged, and the view is told nothing beyond cancel.
		Log.i(TAG, s);
	    }
	});
    }
}
