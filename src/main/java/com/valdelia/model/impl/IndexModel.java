/*
 * Turns the index page's JSON into beans for IindexUI. reqhotShopOrderingMeal sends a GET with a
 * freshly configured client and keeps the request handle in httpRequest. On a true "ret" it passes
 * the "data" array through parseJSON, which builds one Restaurant per entry with packRestaurant,
 * then calls updateRestaurant. parseServerData and packShop do the same array-to-bean walk for
 * Shop objects, including nested discount and opening-time lists, and parsePOI maps POI entries
 * into DataPOI.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.DataPOI;
import com.valdelia.bean.Restaurant;
import com.valdelia.bean.Shop;
import com.valdelia.bean.TakeawayFullSubtracts;
import com.valdelia.bean.TakeawayOpeningTimes;
import com.valdelia.iview.IindexUI;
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

public class IndexModel extends Model{
	private IindexUI iindexUI;
	private static final String TAG = "IndexModel";
	public IndexModel(IindexUI iindexUI){
		this.iindexUI = iindexUI;
	}
	/**
	 * @param jsonArray
	 * @param listShopBean
	 * void
	 * 字符串解析服务器端传过来的数据
	 */
	private void parseServerData(JSONArray jsonArray, List<Shop> listShopBean) {
		// Appends to the caller's list rather than replacing it, so entries already in
		// listShopBean stay and the new shops follow in array order.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = jsonArray.optJSONObject(i);
			 listShopBean.add(packShop(jsonObj));
		}
	}

	/**
	 * @param jsonObj
	 * @return
	 * Shop
	 * 包装商圈数据
	 */
	private  Shop packShop(JSONObject jsonObj) {
		Shop shop = new Shop();
		// Absent values take org.json defaults: 0 for optInt, an empty string for optString and
		// NaN for optDouble without a second argument. sendOutFee and distributionFee pass 0
		// explicitly, so a shop missing sendOutFee reads 0.0 while one missing lat reads NaN.
		shop.setDataType(jsonObj.optInt("type"));
		shop.setBizId(jsonObj.optInt("bizId"));
		shop.setShopName(jsonObj.optString("shopName"));
		shop.setShopLogo(jsonObj.optString("shopLogo"));
		shop.setLat(jsonObj.optDouble("lat"));
		shop.setLon(jsonObj.optDouble("lon"));
		shop.setSaleaVolume(jsonObj.optInt("salesVolume"));
		shop.setScoring(jsonObj.optInt("scoring"));
		shop.setSendOutFee(jsonObj.optDouble("sendOutFee", 0));
		shop.setShopStreet(jsonObj.optString("shopStreet"));
		shop.setAvgDeliveryTime(jsonObj.optString("avgDeliveryTime"));
		shop.setDistributionFee(jsonObj.optDouble("distributionFee", 0));
		shop.setOperatingStatus(jsonObj.optInt("operatingStatus"));
		shop.setDistributionType(jsonObj.optInt("distributionType"));
		shop.setShopAffiche(jsonObj.optString("shopAffiche"));
		shop.setShopStatus(jsonObj.optInt("shopStatus"));
		
		JSONArray fullArray = jsonObj.optJSONArray("takeawayFullSubtracts");
		List<TakeawayFullSubtracts> listFullSub = new ArrayList<TakeawayFullSubtracts>();
		// Each discount rule's id comes from the key tId here, while packRestaurant fills the same
		// setter from oId.
		for (int i = 0; i < fullArray.length(); i++) {
			TakeawayFullSubtracts fullSubtracts = new TakeawayFullSubtracts();
			 JSONObject obj = fullArray.optJSONObject(i);
			 fullSubtracts.setBizId(obj.optInt("bizId"));
			 fullSubtracts.setId(obj.optInt("tId"));
			 fullSubtracts.setActivityType(obj.optInt("activityType"));
			 fullSubtracts.setAfsaId(obj.optInt("afsaId"));
			 fullSubtracts.setCreateTime(obj.optString("createTime"));
			 fullSubtracts.setAmount(obj.optDouble("amount"));
			 fullSubtracts.setFullSubtractAmount(obj.optDouble("fullSubtractAmount"));
			 listFullSub.add(fullSubtracts);
		}
		shop.setListFullSub(listFullSub);
		
		
		// Opening times are copied as the server's start and end strings without parsing, one
		// TakeawayOpeningTimes per entry.
		JSONArray timeArray = jsonObj.optJSONArray("takeawayOpeningTimes");
		List<TakeawayOpeningTimes> listTime = new ArrayList<TakeawayOpeningTimes>();
		for (int i = 0; i < timeArray.length(); i++) {
			 JSONObject obj = timeArray.optJSONObject(i);
			 TakeawayOpeningTimes time = new TakeawayOpeningTimes();
			 time.setBizId(obj.optInt("bizId"));
			 time.setOpeningTimeId(obj.optInt("openingTimeId"));
			 time.setStartTime(obj.optString("startTime"));
			 time.setEndTime(obj.optString("endTime"));
			 listTime.add(time);
		}
		shop.setListTime(listTime);
		return shop;
	}

	/**
	 * @param jsonArray
	 * @param listPOI
	 * void
	 * 将从服务器上获取到的POI数据进行字符串解析
	 */
	@Deprecated
	private  void parsePOI(JSONArray jsonArray, List<DataPOI> listPOI) {
		// Ratings and price use optDouble without a default, so a POI that lacks overall_rating
		// stores NaN.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject poiObj = jsonArray.optJSONObject(i);
			DataPOI dataPOI = new DataPOI();
			dataPOI.setName(poiObj.optString("name"));
			dataPOI.setAddress(poiObj.optString("address"));
			dataPOI.setLat(poiObj.optDouble("lat"));
			dataPOI.setLng(poiObj.optDouble("lng"));
			dataPOI.setTelephone(poiObj.optString("telephone"));
			dataPOI.setEnvironment_rating(poiObj.optDouble("environment_rating"));
			dataPOI.setOverall_rating(poiObj.optDouble("overall_rating"));
			dataPOI.setService_rating(poiObj.optDouble("service_rating"));
			dataPOI.setPrice(poiObj.optDouble("price"));
			listPOI.add(dataPOI);
		}
	}
	
	
	public void reqhotShopOrderingMeal(RequestParams params){
		 // Same client setup as the order list: no retries, and cache expiry 0 for both current
		 // and default so each call goes to the server. Response text is read as UTF-8, and
		 // cookies go to a CookieUtil store tied to the application context.
		 final HttpUtils httpUtils= new HttpUtils("UTF-8");
		 httpUtils.configRequestRetryCount(0);
		 httpUtils.configResponseTextCharset("UTF-8");
		 httpUtils.configCurrentHttpCacheExpiry(0);
		 httpUtils.configDefaultHttpCacheExpiry(0);
		 httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
		 // The returned handle is kept in the inherited httpRequest field, replacing any earlier
		 // one.
		 httpRequest = httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.INDEX_HOT_ORDER_MEAL, params, new RequestCallBack<String>() {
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
					// When "ret" is false or absent, nothing reaches the UI. The same holds for a
					// transport failure, which is only logged.
					if(flag){
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						List<Restaurant> list = new ArrayList<Restaurant>();
						parseJSON(jsonArray, list);
						iindexUI.updateRestaurant(list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Log.i(TAG, s);
			}
		});
	}
	
	
	private void parseJSON(JSONArray jsonArray, List<Restaurant> list) {
		// Like parseServerData, this appends to the given list in array order.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = jsonArray.optJSONObject(i);
			list.add(packRestaurant(jsonObj));
		}
	}
	
	private Restaurant packRestaurant(JSONObject jsonObj) {
		Restaurant restaurant  = new Restaurant();
		restaurant.setDataType(jsonObj.optInt("type"));
		restaurant.setBizId(jsonObj.optInt("bizId"));
		restaurant.setShopName(jsonObj.optString("shopName"));
		restaurant.setShopLogo(jsonObj.optString("shopLogo"));
		restaurant.setArea(jsonObj.optInt("area"));
		// isNull is true both for a missing key and for a JSON null, so either case stores Java
		// null instead of a string.
		restaurant.setBizCircles(jsonObj.isNull("bizCircles") ? null:jsonObj.optString("bizCircles"));
		restaurant.setCity(jsonObj.optInt("city"));
		restaurant.setLat(jsonObj.optDouble("lat"));
		restaurant.setLon(jsonObj.optDouble("lon"));
		restaurant.setDishTaste(jsonObj.optDouble("dishTaste"));
		// environment, maxDiscount, perCapitaFee and salesVolume default to 0 when absent, while
		// dishTaste and restaurantService default to NaN.
		restaurant.setEnvironment(jsonObj.optDouble("environment", 0));
		restaurant.setMaxDiscount(jsonObj.optDouble("maxDiscount", 0));
		restaurant.setPerCapitaFee(jsonObj.optDouble("perCapitaFee", 0));
		restaurant.setSaleaVolume(jsonObj.optInt("salesVolume", 0));
		restaurant.setProvince(jsonObj.optInt("province"));
		restaurant.setRestaurantService(jsonObj.optDouble("restaurantService"));
		restaurant.setShopLable(jsonObj.optInt("shopLable"));
		restaurant.setShopStreet(jsonObj.optString("shopStreet"));
		// scoring is narrowed to float, and an absent value stays NaN after the cast.
		restaurant.setScoring((float)jsonObj.optDouble("scoring"));
		restaurant.setShopDishType(jsonObj.optInt("shopDishType"));
		restaurant.setShopAffiche(jsonObj.optString("shopAffiche"));
		restaurant.setShopIntro(jsonObj.optString("shopIntro"));
		restaurant.setTel(jsonObj.optString("tel"));
		restaurant.setShopType(jsonObj.optInt("shopType"));
		restaurant.setShopStatus(jsonObj.optInt("shopStatus"));
		JSONObject classify = jsonObj.optJSONObject("orderingMealClassify");
		// classifyName is set only when the nested orderingMealClassify object exists; otherwise
		// it keeps whatever the new Restaurant starts with.
		if(classify != null)
			restaurant.setClassifyName(classify.optString("classifyName"));
		List<TakeawayFullSubtracts> listFullSub = new ArrayList<TakeawayFullSubtracts>();
		JSONArray subFulls = jsonObj.optJSONArray("orderingMealFullSubtracts");
		// Without an orderingMealFullSubtracts array, setListFullSub is never called. With an
		// empty array, the restaurant gets an empty list.
		if(subFulls != null){
			for (int i = 0; i < subFulls.length(); i++) {
				TakeawayFullSubtracts fullSubtracts = new TakeawayFullSubtracts();
				 JSONObject obj = subFulls.optJSONObject(i);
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
		return restaurant;
	}
	
}
