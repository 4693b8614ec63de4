/*
 * Loads shop lists for meal ordering by GET and maps the JSON into Restaurant,
 * TakeawayFullSubtracts and ShopSort beans for an IOrderFoodListShopUI view. firstIntoShopList
 * fetches the initial page: shops plus three option lists (categories, filters and sort orders),
 * each delivered through its own update call, after which loading is dismissed. searchShopList
 * fetches shops only and reports every failure through failed with a fixed text. Both use the
 * inherited httpUtils() client and pass it to cookieStore on success before parsing. The per-shop
 * field mapping is the same in both, but several numeric fields get different defaults.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.Restaurant;
import com.valdelia.bean.ShopSort;
import com.valdelia.bean.TakeawayFullSubtracts;
import com.valdelia.iview.IOrderFoodListShopUI;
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

public class OrderFoodListModel extends Model {
	
	private static final String TAG="OrderFoodListModel";
	/**
	 * View that receives loading state, shop lists, option lists and failures; assigned only in
	 * the constructor.
	 */
	private IOrderFoodListShopUI iOrderFoodListShopUI;
	
	public OrderFoodListModel(IOrderFoodListShopUI iOrderFoodListShopUI) {
		super();
		this.iOrderFoodListShopUI = iOrderFoodListShopUI;
		Log.i(TAG, "OrderFoodListModel 构造方法");
	}

	// 进入配送商品列表
	public void firstIntoShopList(RequestParams params) {
		// On success the view gets updateFirstShop, updateStyle, updateFilter and updateSort in
		// that order, then cancel.
		HttpUtils httpUtils = httpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,
				AddressURL.FIRST_INTO_SHOP_LIST, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						iOrderFoodListShopUI.loading();
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						Log.i(TAG, res.result);
						cookieStore(httpUtils);
						try {
							// A body that is not a JSON object throws here and skips to the final
							// cancel with no update calls.
							JSONObject jsonObject = new JSONObject(res.result);
							// When "ret" is not true, nothing reaches the view except the final
							// cancel, so a rejected request shows no error message.
							if (jsonObject.optBoolean("ret")) {
								JSONObject dataObj = jsonObject
										.optJSONObject("data");
								JSONArray jsonArray = dataObj
										.optJSONArray("shopOrderingMeal");
								// Without a "shopOrderingMeal" array the three option lists are
								// skipped as well, because their parsing sits inside this block.
								if(jsonArray!=null){
									List<Restaurant> list = new ArrayList<Restaurant>();
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject1 = jsonArray
												.optJSONObject(i);
										Restaurant restaurant = new Restaurant();
										restaurant.setDataType(jsonObject1
												.optInt("type"));
										restaurant.setBizId(jsonObject1
												.optInt("bizId"));
										restaurant.setShopName(jsonObject1
												.optString("shopName"));
										restaurant.setShopLogo(jsonObject1
												.optString("shopLogo"));
										restaurant.setArea(jsonObject1
												.optInt("area"));
										// isNull is true for a missing key and for a JSON null, so
										// either case stores Java null. For example,
										// {"bizCircles":null} gives null and {"bizCircles":"East"}
										// gives "East".
										restaurant.setBizCircles(jsonObject1
												.isNull("bizCircles") == true ? null
												: jsonObject1
														.optString("bizCircles"));
										restaurant.setCity(jsonObject1
												.optInt("city"));
										// optDouble without a fallback gives NaN for a missing
										// lat, lon or dishTaste, while the fields below that pass
										// 0 get 0.0 instead.
										restaurant.setLat(jsonObject1
												.optDouble("lat"));
										restaurant.setLon(jsonObject1
												.optDouble("lon"));
										restaurant.setDishTaste(jsonObject1
												.optDouble("dishTaste"));
										restaurant.setEnvironment(jsonObject1
												.optDouble("environment", 0));
										restaurant.setMaxDiscount(jsonObject1
												.optDouble("maxDiscount", 0));
										restaurant
												.setPerCapitaFee(jsonObject1
														.optDouble(
																"perCapitaFee",
																0));
										restaurant.setSaleaVolume(jsonObject1
												.optInt("salesVolume", 0));
										restaurant.setProvince(jsonObject1
												.optInt("province"));
										restaurant
												.setRestaurantService(jsonObject1
														.optDouble(
																"restaurantService",
																0));
										restaurant.setShopLable(jsonObject1
												.optInt("shopLable"));
										restaurant
												.setShopStreet(jsonObject1
														.optString("shopStreet"));
										// A missing scoring stays NaN after the cast to float.
										restaurant.setScoring((float) jsonObject1
												.optDouble("scoring"));
										restaurant.setShopDishType(jsonObject1
												.optInt("shopDishType"));
										restaurant
												.setShopAffiche(jsonObject1
														.optString("shopAffiche"));
										restaurant.setShopIntro(jsonObject1
												.optString("shopIntro"));
										restaurant.setTel(jsonObject1
												.optString("tel"));
										restaurant.setShopType(jsonObject1
												.optInt("shopType"));
										restaurant
												.setShopStatus(jsonObject1
														.optInt("shopStatus"));
										// classifyName is set only when the shop carries an
										// orderingMealClassify object; otherwise the Restaurant
										// keeps its own default.
										JSONObject dishType = jsonObject1
												.optJSONObject("orderingMealClassify");
										if (dishType != null) {
											restaurant
													.setClassifyName(dishType
															.optString("classifyName"));
										}
										JSONArray subFulls = jsonObject1
												.optJSONArray("orderingMealFullSubtracts");
										// The discount list is attached only when the array
										// exists; an empty array yields an empty list, not an
										// unset one.
										if (subFulls != null) {
											List<TakeawayFullSubtracts> listFullSub = new ArrayList<TakeawayFullSubtracts>();
											for (int n = 0; n < subFulls
													.length(); n++) {
												TakeawayFullSubtracts fullSubtracts = new TakeawayFullSubtracts();
												JSONObject obj = subFulls
														.optJSONObject(n);
												fullSubtracts.setBizId(obj
														.optInt("bizId"));
												// The entry id is read from the "oId" key.
												fullSubtracts.setId(obj
														.optInt("oId"));
												fullSubtracts
														.setActivityType(obj
																.optInt("activityType"));
												fullSubtracts.setAfsaId(obj
														.optInt("afsaId"));
												fullSubtracts.setCreateTime(obj
														.optString("createTime"));
												// amount and fullSubtractAmount become NaN when
												// absent.
												fullSubtracts.setAmount(obj
														.optDouble("amount"));
												fullSubtracts
														.setFullSubtractAmount(obj
																.optDouble("fullSubtractAmount"));
												listFullSub.add(fullSubtracts);
											}
											restaurant
													.setListFullSub(listFullSub);
										}
										list.add(restaurant);
									}
									// Shops reach the view first; the three option lists follow in
									// separate calls.
									iOrderFoodListShopUI.updateFirstShop(list);
									
									// Category entries map classifyName and classifyId onto
									// ShopSort's name and id and keep the server's sort value.
									List<ShopSort> listStyle = new ArrayList<ShopSort>();
									JSONArray jsonArray1 = dataObj
											.optJSONArray("orderingMealClassify");
									for (int j = 0; j < jsonArray1.length(); j++) {
										JSONObject classIfy = jsonArray1
												.optJSONObject(j);
										ShopSort shopSort = new ShopSort();
										shopSort.setSortName(classIfy
												.optString("classifyName"));
										shopSort.setId(classIfy
												.optInt("classifyId"));
										shopSort.setSort(classIfy
												.optInt("sort"));
										listStyle.add(shopSort);
									}
									iOrderFoodListShopUI.updateStyle(listStyle);
									
									// Filter entries also carry fieldNameF as the field name. Sort
									// entries below put fieldNameS in the same slot, so one
									// ShopSort type serves all three lists.
									List<ShopSort> listFilter = new ArrayList<ShopSort>();
									JSONArray jsonArray2 = dataObj
											.optJSONArray("orderingMealFilter");
									for (int m = 0; m < jsonArray2.length(); m++) {
										JSONObject classIfy = jsonArray2
												.optJSONObject(m);
										ShopSort shopSort = new ShopSort();
										shopSort.setSortName(classIfy
												.optString("filterName"));
										shopSort.setId(classIfy
												.optInt("filterId"));
										shopSort.setSort(classIfy
												.optInt("sort"));
										shopSort.setFieldname(classIfy
												.optString("fieldNameF"));
										listFilter.add(shopSort);
									}
									iOrderFoodListShopUI.updateFilter(listFilter);
									
									List<ShopSort> listSort = new ArrayList<ShopSort>();
									JSONArray jsonArray3 = dataObj
											.optJSONArray("orderingMealSort");
									// Sort options map sortName and sortId the same way as
									// categories and filters.
									for (int n = 0; n < jsonArray3.length(); n++) {
										JSONObject classIfy = jsonArray3
												.optJSONObject(n);
										ShopSort shopSort = new ShopSort();
										shopSort.setSortName(classIfy
												.optString("sortName"));
										shopSort.setId(classIfy
												.optInt("sortId"));
										shopSort.setSort(classIfy
												.optInt("sort"));
										shopSort.setFieldname(classIfy
												.optString("fieldNameS"));
										listSort.add(shopSort);
									}
									iOrderFoodListShopUI.updateSort(listSort);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// cancel runs after the try whether parsing succeeded, "ret" was false or
						// a JSONException was caught.
						iOrderFoodListShopUI.cancel();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						iOrderFoodListShopUI.cancel();
						// A network failure only dismisses loading and logs; no message goes to
						// the view.
						Log.i(TAG, msg);
					}
				});
	}
	
	// 查询配送店铺列表
	public void searchShopList(RequestParams params) {
		// Unlike the first load, this request never calls loading or cancel on the view, so
		// searches show no progress through it.
		HttpUtils httpUtils = httpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,
				AddressURL.SEARCH_SHOP_LIST, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> res) {
						Log.i(TAG, res.result);
						cookieStore(httpUtils);
						try {
							JSONObject jsonObject = new JSONObject(res.result);
							if (jsonObject.optBoolean("ret")) {
								JSONArray jsonArray = jsonObject
										.optJSONArray("data");
								// A reply with "ret" true but no "data" array still calls
								// updateSeachShop, with an empty list.
								if (jsonArray == null) {
									jsonArray = new JSONArray();
								}
								List<Restaurant> list = new ArrayList<Restaurant>();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject1 = jsonArray
											.optJSONObject(i);
									Restaurant restaurant = new Restaurant();
									// Same per-shop mapping as in firstIntoShopList, written one
									// field per line.
									restaurant.setDataType(jsonObject1.optInt("type"));
									restaurant.setBizId(jsonObject1.optInt("bizId"));
									restaurant.setShopName(jsonObject1.optString("shopName"));
									restaurant.setShopLogo(jsonObject1.optString("shopLogo"));
									restaurant.setArea(jsonObject1.optInt("area"));
									restaurant.setBizCircles(jsonObject1.isNull("bizCircles") == true ? null : jsonObject1.optString("bizCircles"));
									restaurant.setCity(jsonObject1.optInt("city"));
									restaurant.setLat(jsonObject1.optDouble("lat"));
									restaurant.setLon(jsonObject1.optDouble("lon"));
									restaurant.setDishTaste(jsonObject1.optDouble("dishTaste"));
									// Unlike firstIntoShopList, these doubles take no fallback. A
									// missing environment, maxDiscount, perCapitaFee or
									// restaurantService becomes NaN here rather than 0.0; a
									// missing salesVolume is 0 in both.
									restaurant.setEnvironment(jsonObject1.optDouble("environment"));
									restaurant.setMaxDiscount(jsonObject1.optDouble("maxDiscount"));
									restaurant.setPerCapitaFee(jsonObject1.optDouble("perCapitaFee"));
									restaurant.setSaleaVolume(jsonObject1.optInt("salesVolume"));
									restaurant.setProvince(jsonObject1.optInt("province"));
									restaurant.setRestaurantService(jsonObject1.optDouble("restaurantService"));
									restaurant.setShopLable(jsonObject1.optInt("shopLable"));
									restaurant.setShopStreet(jsonObject1.optString("shopStreet"));
									restaurant.setScoring((float) jsonObject1.optDouble("scoring"));
									restaurant.setShopDishType(jsonObject1.optInt("shopDishType"));
									restaurant.setShopAffiche(jsonObject1.optString("shopAffiche"));
									restaurant.setShopIntro(jsonObject1.optString("shopIntro"));
									restaurant.setTel(jsonObject1.optString("tel"));
									restaurant.setShopType(jsonObject1.optInt("shopType"));
									restaurant.setShopStatus(jsonObject1.optInt("shopStatus"));
									JSONObject dishType = jsonObject1.optJSONObject("orderingMealClassify");
									if(dishType!=null){
										restaurant.setClassifyName(dishType.optString("classifyName"));
									}
									JSONArray subFulls = jsonObject1.optJSONArray("orderingMealFullSubtracts");
									if(subFulls!=null){
										// Each discount entry copies its bizId, activity type,
										// afsaId, creation time and both amounts, with the id
										// again read from "oId".
										List<TakeawayFullSubtracts> listFullSub = new ArrayList<TakeawayFullSubtracts>();
										for(int n=0;n<subFulls.length();n++){
											TakeawayFullSubtracts fullSubtracts = new TakeawayFullSubtracts();
											JSONObject obj = subFulls.optJSONObject(n);
											fullSubtracts.setBizId(obj.optInt("bizId"));
											fullSubtracts.setId(obj.optInt("oId"));
											fullSubtracts.setActivityType(obj.optInt("activityType"));
											fullSubtracts.setAfsaId(obj.optInt("afsaId"));
											fullSubtracts.setCreateTime(obj.optString("createTime"));
											fullSubtracts.setAmount(obj.optDouble("amount"));
											fullSubtracts.setFullSubtractAmount(obj.optDouble("fullSubtractAmount"));
											listFullSub.add(fullSubtracts);
										}
										restaurant.setListFullSub(listFullSub);
									}
									list.add(restaurant);
								}
								iOrderFoodListShopUI.updateSeachShop(list);
							} else {
								// A "ret" other than true, a malformed body and a network failure
								// all produce this same fixed failure text.
								iOrderFoodListShopUI.failed("加载失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							iOrderFoodListShopUI.failed("加载失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The library's failure message is only logged; the view receives the
						// fixed text.
						Log.i(TAG, msg);
						iOrderFoodListShopUI.failed("加载失败");
					}
				});
	}
	
}
