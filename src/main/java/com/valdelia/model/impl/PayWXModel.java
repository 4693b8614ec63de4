/*
 * Requests a WeChat-pay body for an order and reports the result to the IWXPayUI view given at
 * construction. It POSTs the body text and order UUID to the pay endpoint. The view gets loading
 * when the request starts. After that it gets either bodyWX with the response's data object or
 * bodyWXFailed, and finally cancel, which runs once the response has been handled or the request
 * has failed.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.iview.IWXPayUI;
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

import org.json.JSONException;
import org.json.JSONObject;

public class PayWXModel extends Model {

    private static final String TAG = "PayWXModel";
    private IWXPayUI iwxPayUI;
    
    public PayWXModel(IWXPayUI iwxPayUI) {
	this.iwxPayUI = iwxPayUI;
    }
    
    /**
     * Builds its own client here rather than using the inherited helper. The client has no retries
     * and zero cache expiry, so each call reaches the server, and its cookie store is built from
     * the application context.
     */
    public void getWXBody(String body, String orderUuid) {
	RequestParams params = new RequestParams("UTF-8");
	params.addBodyParameter("body", body);
	params.addBodyParameter("orderUuid", orderUuid);
	final HttpUtils httpUtils = new HttpUtils("UTF-8");
	httpUtils.configRequestRetryCount(0); //配置重新连接的最大次数
	httpUtils.configResponseTextCharset("UTF-8"); //设置默认的response字符集,在服务端返回的数据未指定字符集时使用,默认为 requestParams中的charset或UTF-8.
	httpUtils.configCurrentHttpCacheExpiry(0);//设置当前的缓存过期时间
	httpUtils.configDefaultHttpCacheExpiry(0);//设置默认的缓存过期时间
	httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));//设置httpClient的cookieStore
	httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.PAY_WEIXIN, params, new RequestCallBack<String>() {
	    
	    @Override
	    public void onStart() {
		super.onStart();
		iwxPayUI.loading();
	    }

	    @Override
	    public void onSuccess(ResponseInfo<String> res) {
		Log.i(TAG, res.result);
		cookieStore(httpUtils);
		try {
		    JSONObject jsonObject = new JSONObject(res.result);
		    // A ret key that is missing or not boolean reads as false and routes to bodyWXFailed.
		    // A missing data key passes null to bodyWX.
		    if (jsonObject.optBoolean("ret")) {
			JSONObject dataObj = jsonObject.optJSONObject("data");
			iwxPayUI.bodyWX(dataObj);
		    }else {
			iwxPayUI.bodyWXFailed();
		    }
		} catch (JSONException e) {
		    e.printStackTrace();
		}
		// This runs after the try block, so cancel is reached even when the body is not valid JSON
		// and neither result callback fired.
		iwxPayUI.cancel();
	    }

	    @Override
	    public void onFailure(HttpException error, String str) {
		Log.i(TAG,str);
		iwxPayUI.cancel();
	    }
	});
    }
}
