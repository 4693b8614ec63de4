/*
 * Lists the user's red packages with a GET and claims one with a POST, both reporting to the
 * IRedPackageUI view. The list call maps each element of couponList into a RedPackage bean and
 * hands the finished list to updatePackages in a single call. A network failure is turned into a
 * localized message through StringUtil, using a different string resource for each operation.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.example.valdelia.R;
import com.valdelia.bean.RedPackage;
import com.valdelia.iview.IRedPackageUI;
import com.valdelia.model.Model;
import com.valdelia.util.AddressURL;
import com.valdelia.util.StringUtil;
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

public class RedPackagesModel extends Model {
    
    /**
     * The fully qualified class name is used as the log tag.
     */
    private final static String TAG = RedPackagesModel.class.getName();
    
    private IRedPackageUI iRedPackageUI;
    
    public RedPackagesModel(IRedPackageUI iRedPackageUI) {
	this.iRedPackageUI = iRedPackageUI;
    }
    
    public void redPackagesNet() {
	final HttpUtils httpUtils =httpUtils();
	// Zero cache expiry on top of the helper's configuration means the list is fetched fresh from
	// the server each time.
	httpUtils.configCurrentHttpCacheExpiry(0);//设置当前的缓存过期时间
	httpUtils.configDefaultHttpCacheExpiry(0);//设置默认的缓存过期时间
	// This send overload takes no RequestParams, so only the URL identifies the request.
	httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.RED_PACKAGES, new RequestCallBack<String>() {
	    @Override
	    public void onStart() {
		super.onStart();
		iRedPackageUI.loading();
	    }
	    @Override
	    public void onSuccess(ResponseInfo<String> response) {
		iRedPackageUI.cancel();
		cookieStore(httpUtils);
		Log.i(TAG,response.result);
		try {
		    JSONObject json = new JSONObject(response.result);
		    if (json.optBoolean("ret")) {
			// getJSONArray throws when couponList is missing, which skips both updatePackages and
			// failed. An empty array gives the view an empty list.
			JSONArray jsonArray = json.getJSONArray("couponList");
			List<RedPackage> listRedPackage = new ArrayList<RedPackage>();
			for (int i = 0; i < jsonArray.length(); i++) {
			    JSONObject jsonObj =jsonArray.getJSONObject(i);
			    RedPackage redPackage = new RedPackage();
			    // Missing fields fall back to org.json defaults: 0 for rId and rStatus, NaN for
			    // useRule and money, and an empty string for the two dates.
			    redPackage.setId(jsonObj.optInt("rId"));
			    redPackage.setUseRule(jsonObj.optDouble("useRule"));
			    redPackage.setCreateTime(jsonObj.optString("createTime"));
			    redPackage.setEndTime(jsonObj.optString("endTime"));
			    redPackage.setMoeny(jsonObj.optDouble("money"));
			    redPackage.setrStatus(jsonObj.optInt("rStatus"));
			    listRedPackage.add(redPackage);
			}
			iRedPackageUI.updatePackages(listRedPackage);
		    }else {
			// getString throws if data is absent, and the catch below only prints the exception.
			iRedPackageUI.failed(json.getString("data"));
		    }
		} catch (JSONException e) {
		    e.printStackTrace();
		}
	    }

	    @Override
	    public void onFailure(HttpException error, String s) {
		iRedPackageUI.cancel();
		iRedPackageUI.failed(StringUtil.getString(R.string.net_is_error));
	    }
	});
    }
    
    public void getCoupon(RequestParams params) {
	final HttpUtils httpUtils = httpUtils();
	httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.GET_RED_PACKAGES, params, new RequestCallBack<String>() {
	    @Override
	    public void onStart() {
		super.onStart();
		iRedPackageUI.loading();
	    }

	    @Override
	    public void onSuccess(ResponseInfo<String> responseInfo) {
		iRedPackageUI.cancel();
		try {
		    JSONObject json = new JSONObject(responseInfo.result);
		    // Only ret decides the outcome, and no payload is read from a successful claim.
		    if (json.optBoolean("ret")) {
			iRedPackageUI.getPackagesSuccess();
		    }else {
			iRedPackageUI.failed(json.optString("data"));
		    }
		} catch (JSONException e) {
		    e.printStackTrace();
		}
	    }

	    @Override
	    public void onFailure(HttpException error, String msg) {
		iRedPackageUI.cancel();
		// The failure message here differs from the list call's network error text.
		iRedPackageUI.failed(StringUtil.getString(R.string.red_packages_failed));
	    }
	});
    }
}
