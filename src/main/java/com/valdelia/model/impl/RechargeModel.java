/*
 * Submits a recharge request as a POST and turns the server's ret flag into success or failed on
 * the IRechargeUI view. cancel has already dismissed loading by the time either is called.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.iview.IRechargeUI;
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

public class RechargeModel extends Model {

    private static final String TAG = "RechargeModel";
    private IRechargeUI iRechargeUI;
    
    public RechargeModel(final IRechargeUI iRechargeUI) {
	this.iRechargeUI = iRechargeUI;
    }
    
    public void findRechargeModel(RequestParams params) {
	final HttpUtils httpUtils = httpUtils();
	httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.ADD_MOENY, params, new RequestCallBack<String>() {
	    
	    @Override
	    public void onStart() {
		super.onStart();
		iRechargeUI.loading();
	    }
	    @Override
	    public void onSuccess(ResponseInfo<String> responseInfo) {
		iRechargeUI.cancel();
		cookieStore(httpUtils);
		Log.i(TAG,responseInfo.result);
		try {
		    JSONObject jsonObject = new JSONObject(responseInfo.result);
		    // A missing or false ret counts as failure. The message is the data text, or an empty
		    // string if that key is missing.
		    if (jsonObject.optBoolean("ret")) {
			iRechargeUI.success();
		    }else {
			iRechargeUI.failed(jsonObject.optString("data"));
		    }
		} catch (JSONException e) {
		    // A body that is not JSON is only printed, which leaves the view with neither success
		    // nor failed.
		    e.printStackTrace();
		}
	    }

	    @Override
	    public void onFailure(HttpException error, String msg) {
		// Network errors dismiss loading only; no failure text reaches the view.
		iRechargeUI.cancel();
	    }
	});
    }
    
}
