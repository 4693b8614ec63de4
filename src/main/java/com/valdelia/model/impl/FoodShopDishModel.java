/*
 * Loads a shop's menu with one GET and splits the "data" object into dish classifications and
 * dishes for the IFoodShopDishUI. onStart shows loading, and onSuccess parses both arrays and
 * hands them together to updateDishClassify. cancel() then closes the loading state whether the
 * body parsed, failed to parse or carried a false "ret". On a transport error only cancel() and a
 * log line run.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.DishClassifyTakeaway;
import com.valdelia.bean.FoodShopDish;
import com.valdelia.iview.IFoodShopDishUI;
import com.valdelia.model.Model;
import com.valdelia.util.AddressURL;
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

public class FoodShopDishModel extends Model {
	private IFoodShopDishUI iFoodShopDishUI;
	private static final String TAG = "FoodShopDishModel";
	public FoodShopDishModel(IFoodShopDishUI iFoodShopDishUI){
		this.iFoodShopDishUI = iFoodShopDishUI;
	}
	
	public void loadData(RequestParams params){
		final HttpUtils httpUtils= httpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.FOOD_SHOP_DISH, params, new RequestCallBack<String>() {
			public void onStart() {
				super.onStart();
				iFoodShopDishUI.loading();
			}
			public void onSuccess(ResponseInfo<String> res) {
				Log.i(TAG, res.result);
				cookieStore(httpUtils);
				try {
					JSONObject jsonObject = new JSONObject(res.result);
					boolean flag = jsonObject.optBoolean("ret");
					if(flag){
						JSONObject dataObj = jsonObject.optJSONObject("data");
						// Each classification's id is read from the key spelled dishClassfiyId,
						// which must match the server's key exactly. A missing id becomes 0.
						JSONArray classArray = dataObj.optJSONArray("dishTypeOrderingMeals");
						List<DishClassifyTakeaway> listClass = new ArrayList<DishClassifyTakeaway>();
						for (int i = 0; i < classArray.length(); i++) {
							JSONObject classObj = classArray.optJSONObject(i);
							DishClassifyTakeaway dishClass = new DishClassifyTakeaway();
							dishClass.setBizId(classObj.optInt("bizId"));
							dishClass.setTypeName(classObj.optString("typeName"));
							dishClass.setDishClassifyId(classObj.optInt("dishClassfiyId"));
							dishClass.setSort(classObj.optInt("sort"));
							listClass.add(dishClass);
						}
						
						JSONArray dishArray = dataObj.optJSONArray("dishOrderingMeal");
						List<FoodShopDish> listDish = new ArrayList<FoodShopDish>();
						for (int i = 0; i < dishArray.length(); i++) {
							 JSONObject dishObj = dishArray.optJSONObject(i);
							 // The dish's bizId is not on the dish itself but on its nested
							 // shopOrderingMeal object, so the shop id is read one level down.
							 JSONObject bizIdObj = dishObj.optJSONObject("shopOrderingMeal");
							 FoodShopDish dish = new FoodShopDish();
							 dish.setBizId(bizIdObj.optInt("bizId"));
							 dish.setDishId(dishObj.optInt("dishId"));
							 dish.setDishImg(dishObj.optString("dishImg"));
							 dish.setDishName(dishObj.optString("dishName"));
							 // optDouble without a default yields NaN for an absent price, so a
							 // dish lacking goingPrice carries NaN rather than 0.
							 dish.setGoingPrice(dishObj.optDouble("goingPrice"));
							 dish.setOriginalPrice(dishObj.optDouble("originalPrice"));
							 dish.setPriceType(dishObj.optInt("priceType"));
							 dish.setPutawayStatus(dishObj.optInt("putawayStatus"));
							 dish.setPutawayTime(dishObj.optString("putawayTime"));
							 // The integer read here is the dish's classification link, delivered
							 // alongside listClass in the same updateDishClassify call.
							 dish.setDishClassfiyTakeaway(dishObj.optInt("dishClassfiyTakeaway"));
							 listDish.add(dish);
						}
						iFoodShopDishUI.updateDishClassify(listClass, listDish);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				iFoodShopDishUI.cancel();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				iFoodShopDishUI.cancel();
				Log.i(TAG, s);
			}
		});
	}
	
	
	
	public void loadDish(RequestParams params){
		
	} 

}
