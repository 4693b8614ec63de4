/*
 * Fetches the personal-center summary with a GET and pushes each figure to the IPersonalCenterUI
 * view. It also stores the invite code through CacheUtils. On a false ret, the server's data text
 * goes to failed, and a status of 999 first triggers cancelAccount on the application. A parse
 * error also reaches failed, while a network failure only dismisses loading.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.iview.IPersonalCenterUI;
import com.valdelia.model.Model;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AddressURL;
import com.valdelia.util.CacheUtils;
import com.valdelia.util.CookieUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterModel extends Model {

    private IPersonalCenterUI iPersonalCenterUI;
    
    public PersonalCenterModel(IPersonalCenterUI iPersonalCenterUI) {
	this.iPersonalCenterUI =iPersonalCenterUI;
    }
    
    public void personalCenterNet(RequestParams params) {
	final HttpUtils httpUtils = new HttpUtils("UTF-8");
	httpUtils.configRequestRetryCount(0); //配置重新连接的最大次数
	httpUtils.configResponseTextCharset("UTF-8"); //设置默认的response字符集,在服务端返回的数据未指定字符集时使用,默认为 requestParams中的charset或UTF-8.
	httpUtils.configCurrentHttpCacheExpiry(0);//设置当前的缓存过期时间
	httpUtils.configDefaultHttpCacheExpiry(0);//设置默认的缓存过期时间
	httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));//设置httpClient的cookieStore
	// The returned handle is stored in httpRequest, which is inherited from Model, so code there
	// can reach the in-flight request.
	httpRequest = httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.PERSONAL_CENTER, params, new RequestCallBack<String>() {
	    
	    @Override
	    public void onStart() {
		super.onStart();
		iPersonalCenterUI.loading();
	    }

	    @Override
	    public void onSuccess(ResponseInfo<String> responseInfo) {
		// cancel is called before parsing, so the loading indicator is dismissed whatever the body
		// holds.
		iPersonalCenterUI.cancel();
		Log.i("个人中心", responseInfo.result);
		cookieStore(httpUtils);
		try {
		    JSONObject json = new JSONObject(responseInfo.result);
		    if (json.optBoolean("ret")) {
			// getJSONObject and the getString, getDouble and getInt calls throw when their key is
			// missing, which jumps to the catch below. Setters that already ran keep their values,
			// and because inviteCode is read first, a missing inviteCode sets nothing. Only
			// nickname uses optString, which gives an empty string when the key is absent.
			JSONObject jsonObject = json.getJSONObject("dataList");
			CacheUtils.putInviteCode(jsonObject.getString("inviteCode"));
			iPersonalCenterUI.setBalance(jsonObject.getDouble("balance"));
			iPersonalCenterUI.setRedPackages(jsonObject.getInt("coupon"));
			iPersonalCenterUI.setScore(jsonObject.getDouble("points"));
			iPersonalCenterUI.setMessage(jsonObject.getInt("message"));
			iPersonalCenterUI.setNickName(jsonObject.optString("nickname"));
			iPersonalCenterUI.setHeadIcon(jsonObject.getString("headImg"));
		    }else {
			if (json.optInt("status") == 999) {
			    MyApplication.application().cancelAccount();
			}
			// getString also throws if data is absent; the catch then reports the exception
			// message instead.
			iPersonalCenterUI.failed(json.getString("data"));
		    }
		} catch (JSONException e) {
		    e.printStackTrace();
		    // The exception message is what the view shows for a malformed or incomplete response.
		    iPersonalCenterUI.failed(e.getMessage());
		}
	    }

	    @Override
	    public void onFailure(HttpException error, String msg) {
			// failed is not called for network errors.
			iPersonalCenterUI.cancel();
	    }
	});
    }
}
