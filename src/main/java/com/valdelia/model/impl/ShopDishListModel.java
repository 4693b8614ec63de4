/*
 * Loads a takeaway shop's menu with a GET request and delivers it to an IShopDishUI in two steps:
 * first the dish categories together with the dish list, then the delivery rules. onStart opens
 * the loading state, and both onSuccess and onFailure cancel it before doing anything else, so the
 * indicator closes however the request ends. In a reply whose "ret" is true, each dish carries its
 * own nested standards with prices and its own tastes. A reply with "ret" false passes its "data"
 * text to failed.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.DishClassifyTakeaway;
import com.valdelia.bean.ShopDishTakeaway;
import com.valdelia.bean.TakeawayDishStandards;
import com.valdelia.bean.TakeawayDistribution;
import com.valdelia.iview.IShopDishUI;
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

public class ShopDishListModel extends Model{
	private final static String TAG = "ShopDishListModel";
	private IShopDishUI	iShopDishUI;
	
	public ShopDishListModel(IShopDishUI iShopDishUI) {
		super();
		this.iShopDishUI = iShopDishUI;
	}
	
	public void loadData(RequestParams params) {
		final HttpUtils httpUtils = httpUtils();
		final String url = AddressURL.MENU_DISH_TAKE_WAAY;
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						iShopDishUI.loading();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Cancelling before parsing means a body that fails to parse still closes
						// the loading state.
						iShopDishUI.cancel();
						Log.i(TAG, responseInfo.result);
						cookieStore(httpUtils);
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if(jsonObject.optBoolean("ret")) {
								JSONObject dataObj = jsonObject.optJSONObject("data");
								/**
								 * 菜品分类
								 */
								JSONArray classifyArray = dataObj.optJSONArray("dishClassifyTakeaway");
								List<DishClassifyTakeaway> dishClassifyTakeaways = new ArrayList<DishClassifyTakeaway>();
								// Categories and dishes are parsed into separate flat lists; a
								// dish links to its category only through the integer read from
								// "dishClassifyTakeaway".
								for(int i = 0; i < classifyArray.length(); i++) {
									JSONObject jsTakeObj = classifyArray.optJSONObject(i);
									DishClassifyTakeaway takeaway = new DishClassifyTakeaway();
									takeaway.setBizId(jsTakeObj.optInt("bizId"));
									takeaway.setDishClassifyId(jsTakeObj.optInt("dishClassifyId"));
									takeaway.setSort(jsTakeObj.optInt("sort"));
									takeaway.setTypeName(jsTakeObj.optString("typeName"));
									dishClassifyTakeaways.add(takeaway);
								}
								/**
								 * 菜品数据
								 */
								JSONArray dishArray = dataObj.optJSONArray("dishTakeaway");
								List<ShopDishTakeaway> listDish = new ArrayList<ShopDishTakeaway>();
								for(int i = 0; i < dishArray.length(); i++) {
									JSONObject jsDishObj = dishArray.optJSONObject(i);
									ShopDishTakeaway dishTakeaway = new ShopDishTakeaway();
									dishTakeaway.setDishId(jsDishObj.optInt("dishId"));
									dishTakeaway.setBizId(jsDishObj.optInt("bizId"));
									// isNull is true for a missing key as well as for an explicit
									// JSON null, so in both cases setDishImg is skipped and the
									// bean keeps its own default.
									if(!jsDishObj.isNull("dishImg"))
										dishTakeaway.setDishImg(jsDishObj.optString("dishImg"));
									dishTakeaway.setDishName(jsDishObj.optString("dishName"));
									dishTakeaway.setDishClassifyTakeaway(jsDishObj.optInt("dishClassifyTakeaway"));
									dishTakeaway.setPutawayStatus(jsDishObj.optInt("putawayStatus"));
									dishTakeaway.setPutawayTime(jsDishObj.optString("putawayTime"));
									dishTakeaway.setDishSalesVolume(jsDishObj.optInt("dishSalesVolume"));
									dishTakeaway.setLikeNum(jsDishObj.optInt("likeNum"));
									/**
									 * 规格服务
									 */
									JSONArray standsAway = jsDishObj.optJSONArray("takeawayDishStandards");
									List<TakeawayDishStandards> listStands = new ArrayList<TakeawayDishStandards>();
									// A dish with no standards array gets an empty list rather
									// than null; the taste loop below follows the same rule.
									for(int j = 0; standsAway != null && j < standsAway.length(); j++) {
										TakeawayDishStandards standards = new TakeawayDishStandards();
										JSONObject object = standsAway.optJSONObject(j);
										standards.setDishId(object.optInt("dishId"));
										standards.setStandardId(object.optInt("standardId"));
										standards.setStandardName(object.optString("standardName"));
										standards.setGoingPrice(object.optDouble("goingPrice"));
										standards.setOriginalPrice(object.optDouble("originalPrice"));
										listStands.add(standards);
									}
									dishTakeaway.setLsitStandards(listStands);
									/**
									 * 口味服务
									 */
									JSONArray tasteArray = jsDishObj.optJSONArray("takeawayDishTaste");
									List<ShopDishTakeaway.TakeTaste> listTaste = new ArrayList<ShopDishTakeaway.TakeTaste>();
									for(int j = 0; tasteArray != null && j < tasteArray.length(); j++) {
										// TakeTaste is an inner class of ShopDishTakeaway, so each
										// taste is created through the dish instance it belongs
										// to.
										ShopDishTakeaway.TakeTaste takeTaste = dishTakeaway.new TakeTaste();
										JSONObject object = tasteArray.optJSONObject(j);
										takeTaste.setDishId(object.optInt("dishId"));
										takeTaste.setTasteId(object.optInt("tasteId"));
										takeTaste.setTasteName(object.optString("tasteName"));
										listTaste.add(takeTaste);
									}
									dishTakeaway.setListTaste(listTaste);
									listDish.add(dishTakeaway);
								}
								/**
								 * 更新菜品部分
								 */
								iShopDishUI.updataAll(dishClassifyTakeaways, listDish);	
								/**
								 * 配送信息
								 */
								JSONArray distribution = dataObj.optJSONArray("takeawayDistribution");
								// By this point the menu has already gone to updataAll; delivery
								// rules are parsed afterwards and sent in their own call, as an
								// empty list when the array is missing.
								List<TakeawayDistribution> listDistribution = new ArrayList<TakeawayDistribution>();
								for(int i = 0; distribution != null && i < distribution.length(); i++) {
									JSONObject dishObj = distribution.optJSONObject(i);
									TakeawayDistribution distribut = new TakeawayDistribution();
									// The id is read from the "disId" key and stored through
									// setDishId.
									distribut.setDishId(dishObj.optInt("disId"));
									distribut.setBizId(dishObj.optInt("bizId"));
									// No fallback is passed, so a missing fee key becomes NaN here
									// rather than 0.
									distribut.setDistributionFee(dishObj.optDouble("distributionFee"));
									distribut.setSendOutFee(dishObj.optDouble("sendOutFee"));
									distribut.setDistributionScopeStart(dishObj.optInt("distributionScopeStart"));
									distribut.setDistributionScopeEnd(dishObj.optInt("distributionScopeEnd"));
									listDistribution.add(distribut);
								}
								iShopDishUI.updateDistribution(listDistribution);
							} else {
								// The "data" field is read as text here, an empty string if it is
								// absent, and shown through failed.
								iShopDishUI.failed(jsonObject.optString("data"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure only clears the loading state; failed is not called.
						iShopDishUI.cancel();
					}
				});
	}
}
