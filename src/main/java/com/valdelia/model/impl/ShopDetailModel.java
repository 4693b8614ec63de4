/*
 * Fetches one shop's detail with a GET request and turns the JSON reply into a Shop bean plus a
 * list of advertisement images for an IShopDetailUI. The request goes through the HttpUtils that
 * the Model base class provides. When the reply's "ret" flag is true, the "data" object is mapped
 * field by field, and its full-subtract and opening-time arrays become lists on the Shop. The UI
 * then gets the shop first and the ads in a second call. A reply with "ret" false, or a body that
 * is not JSON, leads to no UI call.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.Advertisement;
import com.valdelia.bean.Shop;
import com.valdelia.bean.TakeawayFullSubtracts;
import com.valdelia.bean.TakeawayOpeningTimes;
import com.valdelia.iview.IShopDetailUI;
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

public class ShopDetailModel extends Model {
	private final static String TAG = "ShopDetailModel";
	/**
	 * Receiver of both result callbacks; set once in the constructor and read from inside the
	 * network callback.
	 */
	private IShopDetailUI	iShopDetailUI;

	public ShopDetailModel(IShopDetailUI iShopDetailUI) {
		super();
		this.iShopDetailUI = iShopDetailUI;
	}

	public void loadData(RequestParams params) {
		// Final so the anonymous callback can hand this same instance to cookieStore once the
		// reply arrives.
		final HttpUtils httpUtils = httpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.SHOP_DETAIL,
				params, new RequestCallBack<String>() {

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
							// optBoolean yields false when "ret" is absent or not a boolean, so
							// such replies are dropped without any UI call.
							if (jsonObject.optBoolean("ret")) {
								JSONObject dataObj = jsonObject
										.optJSONObject("data");
								Shop shop = new Shop();
								shop.setBizId(dataObj.optInt("bizId"));
								shop.setShopLogo(dataObj.optString("shopLogo"));
								shop.setShopName(dataObj.optString("shopName"));
								shop.setLon(dataObj.optDouble("lon"));
								shop.setLat(dataObj.optDouble("lat"));
								shop.setSaleaVolume(dataObj
										.optInt("saleaVolume"));
								shop.setScoring(dataObj.optInt("scoring"));
								shop.setTel(dataObj.optString("tel"));
								// The explicit 0 fallback makes a missing fee read as 0.0, while
								// optDouble without a fallback returns NaN; for a data object of
								// {} this field becomes 0.0 but sendOutFee below becomes NaN.
								shop.setDistributionFee(dataObj.optDouble(
										"distributionFee", 0));
								shop.setDistributionType(dataObj
										.optInt("distributionType"));
								shop.setSendOutFee(dataObj.optDouble("sendOutFee"));
								shop.setOperatingStatus(dataObj
										.optInt("operatingStatus"));
								shop.setAvgDeliveryTime(dataObj.optString("avgDeliveryTime"));
								shop.setShopLable(dataObj.optInt("shopLable"));
								shop.setPayType(dataObj.optInt("payType"));
								shop.setShopAffiche(dataObj
										.optString("shopAffiche"));
								shop.setShopIntro(dataObj.optString("shopIntro"));
								shop.setShopStreet(dataObj.optString("shopStreet"));
								
								
								JSONArray fullArray = dataObj.optJSONArray("takeawayFullSubtracts");
								List<TakeawayFullSubtracts> listFullSub = new ArrayList<TakeawayFullSubtracts>();
								// The null test in the loop condition turns a missing
								// "takeawayFullSubtracts" key into an empty list instead of
								// stopping the parse.
								for(int i = 0; fullArray != null && i < fullArray.length(); i++) {
									TakeawayFullSubtracts fullSubtracts = new TakeawayFullSubtracts();
									JSONObject obj = fullArray.optJSONObject(i);
									fullSubtracts.setBizId(obj.optInt("bizId"));
									fullSubtracts.setId(obj.optInt("id"));
									fullSubtracts.setActivityType(obj.optInt("activityType"));
									fullSubtracts.setAfsaId(obj.optInt("afsaId"));
									fullSubtracts.setCreateTime(obj.optString("createTime"));
									fullSubtracts.setAmount(obj.optDouble("amount"));
									fullSubtracts.setFullSubtractAmount(obj.optDouble("fullSubtractAmount"));
									listFullSub.add(fullSubtracts);
								}
								shop.setListFullSub(listFullSub);
								JSONArray timeArray = dataObj.optJSONArray("takeawayOpeningTimes");
								List<TakeawayOpeningTimes> listTime = new ArrayList<TakeawayOpeningTimes>();
								// Each opening-time entry keeps its start and end exactly as the
								// strings sent in the reply; no time parsing happens here.
								for(int i = 0; i < timeArray.length(); i++) {
									JSONObject obj = timeArray.optJSONObject(i);
									TakeawayOpeningTimes time = new TakeawayOpeningTimes();
									time.setBizId(obj.optInt("bizId"));
									time.setOpeningTimeId(obj.optInt("openingTimeId"));
									time.setStartTime(obj.optString("startTime"));
									time.setEndTime(obj.optString("endTime"));
									listTime.add(time);
								}
								shop.setListTime(listTime);
								// The shop goes to the UI before the ad array is read, so the shop
								// detail and the ads reach the UI in two separate calls, shop
								// first.
								iShopDetailUI.updateShopDetail(shop);
								/**
								 * 广告
								 */
								JSONArray adverArray = dataObj.optJSONArray("shopTakeawayImgs");
								List<Advertisement> listAdver = new ArrayList<Advertisement>();
								// Only "shopImg" is read from each entry; a missing array gives an
								// empty list, which is still passed to updateAdver.
								for(int i = 0; adverArray != null && i < adverArray.length(); i++) {
									JSONObject adverObj = adverArray.optJSONObject(i);
									Advertisement advertisement = new Advertisement();
									advertisement.setAdImg(adverObj.optString("shopImg"));
									listAdver.add(advertisement);
								}
								iShopDetailUI.updateAdver(listAdver);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Neither onStart nor onFailure touches the UI, so this model shows no loading
					// state and a transport failure leaves the screen as it was.
					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}
}
