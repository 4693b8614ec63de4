/*
 * Loads the user's profile fields and uploads a new head image, both as POSTs built by the
 * inherited httpUtils helper. Both report to the IPersonalDataUI view: loading on start, and
 * cancel first on both success and failure. loadData fans the data object out to one setter per
 * field. uploadImg returns the new image path through the same headImg callback that loadData
 * uses, so the view refreshes the picture the same way in both cases.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.iview.IPersonalDataUI;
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

public class PersonalDataModel extends Model {

    private static final String TAG = "PersonalDataModel";
    private IPersonalDataUI iPersonalDataUI;
    
    public PersonalDataModel(IPersonalDataUI iPersonalDataUI){
	this.iPersonalDataUI = iPersonalDataUI;
    }
    
    public void loadData(RequestParams params){
	final HttpUtils httpUtils = httpUtils();
	httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.PERSONAL_FIND, params, new RequestCallBack<String>() {
	    @Override
	    public void onStart() {
		super.onStart();
		iPersonalDataUI.loading();
	    }

	    @Override
	    public void onSuccess(ResponseInfo<String> res) {
		iPersonalDataUI.cancel();
		try {
		    Log.i(TAG, res.result);
		    cookieStore(httpUtils);
		    JSONObject jsonObject = new JSONObject(res.result);
		    // When ret is true but there is no data object, no setter runs and no error is
		    // reported. The opt getters fill absent fields with defaults: empty strings for text,
		    // false for the two password flags and 0 for autStatus.
		    if (jsonObject.optBoolean("ret")) {
			JSONObject dataObj = jsonObject.optJSONObject("data");
			if (dataObj != null) {
			    iPersonalDataUI.userName(dataObj.optString("username"));
			    iPersonalDataUI.nickName(dataObj.optString("nickname"));
			    iPersonalDataUI.headImg(dataObj.optString("headImg"));
			    iPersonalDataUI.loginPassWord(dataObj.optBoolean("loginPassword"));
			    iPersonalDataUI.payPassword(dataObj.optBoolean("payPassword"));
			    iPersonalDataUI.realName(dataObj.optInt("autStatus"));
			}
		    }else {
			iPersonalDataUI.failed(jsonObject.optString("data"));
		    }
		} catch (JSONException e) {
		    // A body that is not JSON is only printed, so the view gets cancel but no failure
		    // callback.
		    e.printStackTrace();
		}
	    }
	    @Override
	    public void onFailure(HttpException error, String msg) {
		iPersonalDataUI.cancel();
	    }
	});
    }
    
    public void uploadImg(RequestParams params) {
	final HttpUtils httpUtils = httpUtils();
	httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.HEAD_IMG, params, new RequestCallBack<String>() {
	    @Override
	    public void onStart() {
		super.onStart();
		iPersonalDataUI.loading();
		Log.i(TAG, "upload start");
	    }

	    @Override
	    public void onSuccess(ResponseInfo<String> res) {
		iPersonalDataUI.cancel();
		cookieStore(httpUtils);
		Log.i(TAG, res.result);
		try {
		    JSONObject jsonObject = new JSONObject(res.result);
		    // Only a true ret updates the image, and headPath is read from the top level rather
		    // than from data. On a false ret the response is logged and nothing more is sent to
		    // the view.
		    if (jsonObject.optBoolean("ret")) {
			iPersonalDataUI.headImg(jsonObject.optString("headPath"));
		    }
		} catch (JSONException e) {
		    e.printStackTrace();
		}
	    }

	    @Override
	    public void onFailure(HttpException e, String str) {
		iPersonalDataUI.cancel();
		// str is the failure message supplied by the library; here it is only logged.
		Log.i(TAG, str);
	    }
	});
    }

}
