/*
 * Fetches the user's food order list with a GET and turns each JSON entry into a FoodOrder for the
 * IFoodOrderUI. A true "ret" builds the list and calls success() and then updateOrderList(). A
 * false one passes the server's "data" text to failed(), and a transport error sends a fixed
 * network-problem message instead.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.FoodOrder;
import com.valdelia.iview.IFoodOrderUI;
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

/**
 * 手机订餐订单读取
 */
public class FoodOrderModel extends Model{
	private IFoodOrderUI iFoodOrderUI;
	private static final String TAG = "FoodOrderModel";
	public FoodOrderModel(IFoodOrderUI iFoodOrderUI){
		this.iFoodOrderUI = iFoodOrderUI;
	}
	
	public void loadData(RequestParams params){
		 // Builds its own client rather than the inherited one. It uses no retries and zero cache
		 // expiry, so each call reaches the server, reads response text as UTF-8, and keeps
		 // cookies in a CookieUtil store bound to the application context.
		 final HttpUtils httpUtils = new HttpUtils("UTF-8");
		 httpUtils.configRequestRetryCount(0);
		 httpUtils.configResponseTextCharset("UTF-8");
		 httpUtils.configCurrentHttpCacheExpiry(0);
		 httpUtils.configDefaultHttpCacheExpiry(0);
		 httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
		 httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.BOOK_FOOD_ORDER_LIST, params, new RequestCallBack<String>() {
			public void onStart() {
				super.onStart();
			} 
			@Override
			public void onSuccess(ResponseInfo<String> res) {
				Log.i(TAG, res.result);
				cookieStore(httpUtils);
				 JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(res.result);
					boolean flag = jsonObject.optBoolean("ret");
					if(flag){
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						List<FoodOrder> listFoodOrder = new ArrayList<FoodOrder>();
						// Missing fields fall back to org.json defaults: an entry without orderId
						// gets 0, and one without phone gets an empty string.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject dataObj = jsonArray.optJSONObject(i);
							FoodOrder foodOrder = new FoodOrder();
							foodOrder.setName(dataObj.optString("name"));
							foodOrder.setOrderId(dataObj.optInt("orderId"));
							foodOrder.setOrderStatus(dataObj.optString("orderStatus"));
							foodOrder.setOrderTime(dataObj.optString("orderTime"));
							foodOrder.setOrderType(dataObj.optInt("orderType"));
							foodOrder.setPersonAmount(dataObj.optString("personAmount"));
							foodOrder.setShopLogo(dataObj.optString("shopLogo"));
							foodOrder.setShopName(dataObj.optString("shopName"));
							foodOrder.setPhone(dataObj.optString("phone"));
							listFoodOrder.add(foodOrder);
						}
						iFoodOrderUI.success();
						iFoodOrderUI.updateOrderList(listFoodOrder);
					}else{
						iFoodOrderUI.failed(jsonObject.optString("data"));
					}
				} catch (JSONException e) {
					// A body that is not JSON is only printed, so the UI receives neither success
					// nor failed.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				iFoodOrderUI.failed("您的网络有问题!");
			}
		});
	}
}
