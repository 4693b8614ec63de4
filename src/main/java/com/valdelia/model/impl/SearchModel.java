/*
 * Sends two searches, takeaway and ordering-meal, through the inherited HTTP helper and turns each
 * JSON reply into bean lists for the ISearchUI callbacks. Each public method posts the given
 * params, shows loading in onStart, and in onSuccess parses only when "ret" is true, handing shops
 * and dishes to the UI in a single call. The private parsers fill lists that the caller passes in.
 * packShop and packRestaurant each build one shop bean and are reused for the shop nested inside
 * each dish entry. Missing JSON fields fall back to org.json defaults: 0 for ints, an empty string
 * for text, and NaN for doubles read without a fallback.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.Restaurant;
import com.valdelia.bean.SearchFoodDish;
import com.valdelia.bean.SearchTakeDish;
import com.valdelia.bean.Shop;
import com.valdelia.bean.TakeawayFullSubtracts;
import com.valdelia.bean.TakeawayOpeningTimes;
import com.valdelia.iview.ISearchUI;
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

public class SearchModel extends Model {

    private static final String TAG = "SearchModel";
    /**
     * The UI that gets the loading, cancel and data callbacks. Both searches report to it from
     * their network callbacks, not from the calling thread's return value.
     */
    public ISearchUI iSearchUI;

    public SearchModel(ISearchUI iSearchUI) {
        this.iSearchUI = iSearchUI;
    }

    /**
     * 外卖搜索
     */
    public void takeAwaySearch(RequestParams params) {
        // Each call makes its own helper. The callback keeps a reference to it so that cookieStore
        // is passed the same instance that sent this request.
        final HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.SEARCH_TAKEAWAY, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Loading shown here is hidden by cancel, which is called at the end of onSuccess
                // and in onFailure.
                iSearchUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i(TAG, res.result);
                // 保存cookie
                cookieStore(httpUtils);
                JSONObject jsonObject;
                JSONObject dataObj;
                try {
                    jsonObject = new JSONObject(res.result);
                    // If "ret" is false or there is no "data" object, the UI gets no data update,
                    // only the cancel below.
                    if (jsonObject.optBoolean("ret")) {
                        dataObj = jsonObject.optJSONObject("data");
                        if (dataObj != null) {
                            List<Shop> listShopBean = new ArrayList<>();
                            List<SearchTakeDish> listDish = new ArrayList<>();
                            // Shops come from data.shopTakeaway and dishes from data.dishTakeaway.
                            // Either list stays empty when its array is missing, and the UI still
                            // receives both lists together.
                            parseServerData(dataObj, listShopBean);
                            parseDish(dataObj, listDish);
                            iSearchUI.upateDataTakeAway(listShopBean, listDish);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This sits after the try block, so a reply that fails to parse as JSON still
                // hides the loading state.
                iSearchUI.cancel();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG, s);
                iSearchUI.cancel();
            }
        });
    }

    /**
     * 外卖店铺解析
     */
    private void parseServerData(JSONObject dataObj, List<Shop> listShopBean) {
        // Each array element goes through packShop in turn, so list order follows the server's
        // order. A missing array leaves the list untouched.
        JSONArray shopArray = dataObj.optJSONArray("shopTakeaway");
        if (shopArray != null) {
            JSONObject jsonObject1;
            for (int i = 0; i < shopArray.length(); i++) {
                jsonObject1 = shopArray.optJSONObject(i);
                listShopBean.add(packShop(jsonObject1));
            }

        }
    }

    /**
     * 外卖菜品解析
     */
    private void parseDish(JSONObject dataObj, List<SearchTakeDish> listSearchDish) {
        JSONArray dishArray = dataObj.optJSONArray("dishTakeaway");
        if (dishArray != null) {
            JSONObject dish;
            for (int i = 0; i < dishArray.length(); i++) {
                dish = dishArray.optJSONObject(i);
                listSearchDish.add(parseDishShop(dish));
            }
        }
    }

    /**
     * 外卖菜品搜索解析
     */
    private SearchTakeDish parseDishShop(JSONObject jsDishObj) {
        SearchTakeDish dishTakeaway = new SearchTakeDish();
        // These fields are read from the dish object itself. The shopName here is the dish entry's
        // own copy, kept apart from the nested shop parsed below.
        dishTakeaway.setDishId(jsDishObj.optInt("dishId"));
        dishTakeaway.setBizId(jsDishObj.optInt("bizId"));
        dishTakeaway.setShopName(jsDishObj.optString("shopName"));
        // optString would turn a JSON null into the text "null". For that reason a null dishImg
        // skips the setter, and the bean keeps its default.
        if (!jsDishObj.isNull("dishImg")) {
            dishTakeaway.setDishImg(jsDishObj.optString("dishImg"));
        }
        dishTakeaway.setDishName(jsDishObj.optString("dishName"));
        dishTakeaway.setDishClassifyTakeaway(jsDishObj.optInt("dishClassifyTakeaway"));
        dishTakeaway.setPutawayStatus(jsDishObj.optInt("putawayStatus"));
        dishTakeaway.setPutawayTime(jsDishObj.optString("putawayTime"));
        dishTakeaway.setDishSalesVolume(jsDishObj.optInt("dishSalesVolume"));
        dishTakeaway.setLikeNum(jsDishObj.optInt("likeNum"));

        // The nested shop goes through the same packShop as the top-level shop list. Without this
        // object the dish carries no Shop.
        JSONObject shopObj = jsDishObj.optJSONObject("shopTakeaway");
        if (shopObj != null) {
            dishTakeaway.setShop(packShop(shopObj));
        }

        return dishTakeaway;
    }

    /**
     * Builds one Shop from a shop JSON object, together with its full-subtract activities and
     * opening times. Both are always set as lists, which may be empty.
     */
    private Shop packShop(JSONObject jsonObject1) {
        JSONObject jsonObject2;
        Shop shop = new Shop();
        shop.setBizId(jsonObject1.optInt("bizId"));
        shop.setShopName(jsonObject1.optString("shopName"));
        shop.setShopLogo(jsonObject1.optString("shopLogo"));
        shop.setLat(jsonObject1.optDouble("lat"));
        shop.setLon(jsonObject1.optDouble("lon"));
        shop.setSaleaVolume(jsonObject1.optInt("salesVolume"));
        // optInt truncates a fractional number, so "scoring": 4.5 is stored as 4 here, while
        // packRestaurant keeps the same value as 4.5f.
        shop.setScoring(jsonObject1.optInt("scoring"));
        // Both fees fall back to 0 when absent. lat and lon have no fallback, so a shop without
        // coordinates gets NaN for each.
        shop.setSendOutFee(jsonObject1.optDouble("sendOutFee", 0));
        shop.setShopStreet(jsonObject1.optString("shopStreet"));
        shop.setAvgDeliveryTime(jsonObject1.optString("avgDeliveryTime"));
        shop.setDistributionFee(jsonObject1.optDouble("distributionFee", 0));
        shop.setOperatingStatus(jsonObject1.optInt("operatingStatus"));
        shop.setDistributionType(jsonObject1.optInt("distributionType"));
        shop.setShopAffiche(jsonObject1.optString("shopAffiche"));
        shop.setShopStatus(jsonObject1.optInt("shopStatus"));

        // 满减活动
        final JSONArray fullArray = jsonObject1.optJSONArray("takeawayFullSubtracts");
        List<TakeawayFullSubtracts> listFullSub = new ArrayList<>();
        // Like the outer arrays, a missing takeawayFullSubtracts or takeawayOpeningTimes array
        // leaves its list empty.
        for (int i = 0; fullArray != null && i < fullArray.length(); i++) {
            TakeawayFullSubtracts fullSubtracts = new TakeawayFullSubtracts();
            jsonObject2 = fullArray.optJSONObject(i);
            fullSubtracts.setBizId(jsonObject2.optInt("bizId"));
            // Takeaway activities carry their id under "tId". packRestaurant fills the same bean
            // type from "oId" instead.
            fullSubtracts.setId(jsonObject2.optInt("tId"));
            fullSubtracts.setActivityType(jsonObject2.optInt("activityType"));
            fullSubtracts.setAfsaId(jsonObject2.optInt("afsaId"));
            fullSubtracts.setCreateTime(jsonObject2.optString("createTime"));
            fullSubtracts.setAmount(jsonObject2.optDouble("amount"));
            fullSubtracts.setFullSubtractAmount(jsonObject2.optDouble("fullSubtractAmount"));
            listFullSub.add(fullSubtracts);
        }
        shop.setListFullSub(listFullSub);

        // 营业时间
        final JSONArray timeArray = jsonObject1.optJSONArray("takeawayOpeningTimes");
        List<TakeawayOpeningTimes> listTime = new ArrayList<>();
        // Opening times keep the array order. Start and end times are stored as the server's
        // strings, with no parsing.
        for (int j = 0; timeArray != null && j < timeArray.length(); j++) {
            jsonObject2 = timeArray.optJSONObject(j);
            TakeawayOpeningTimes time = new TakeawayOpeningTimes();
            time.setBizId(jsonObject2.optInt("bizId"));
            time.setOpeningTimeId(jsonObject2.optInt("openingTimeId"));
            time.setStartTime(jsonObject2.optString("startTime"));
            time.setEndTime(jsonObject2.optString("endTime"));
            listTime.add(time);
        }
        shop.setListTime(listTime);
        return shop;
    }

    /**
     * 点餐搜索
     */
    public void foodSearch(RequestParams params) {

        // The request flow matches takeAwaySearch, but it posts to the ordering-meal search
        // address.
        final HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.SEARCH_ORDER_MEAL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // 显示正在加载
                iSearchUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i(TAG, res.result);
                // Unlike the takeaway search, loading is hidden before parsing begins. It is
                // therefore cleared even when the reply is not valid JSON.
                iSearchUI.cancel();
                JSONObject jsonObject;
                JSONObject dataObj;
                try {
                    jsonObject = new JSONObject(res.result);
                    if (jsonObject.optBoolean("ret")) {
                        dataObj = jsonObject.optJSONObject("data");
                        List<Restaurant> list = new ArrayList<>();
                        // parseJSON accepts a null dataObj and adds nothing. parseDishFood likewise
                        // adds nothing when dataObj or its "dishOrderingMeal" array is absent.
                        parseJSON(dataObj, list);
                        List<SearchFoodDish> listDish = new ArrayList<>();
                        parseDishFood(dataObj, listDish);
                        // This is called whenever "ret" is true, even when both lists come back
                        // empty.
                        iSearchUI.updateDataFood(list, listDish);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG, s);
                // 取消显示正在加载
                iSearchUI.cancel();
            }
        });
    }

    /**
     * 解析点餐店铺数据
     */
    private void parseJSON(JSONObject dataObj, List<Restaurant> list) {
        // A null data object leaves the list unchanged. Otherwise each entry of "shopOrderingMeal"
        // becomes one Restaurant, in array order.
        if (dataObj != null) {
            JSONObject jsonObject1;
            final JSONArray shopArray = dataObj.optJSONArray("shopOrderingMeal");
            for (int i = 0; shopArray != null && i < shopArray.length(); i++) {
                jsonObject1 = shopArray.optJSONObject(i);
                list.add(packRestaurant(jsonObject1));
            }

        }
    }

    /**
     * Maps one ordering-meal shop object to a Restaurant. parseDishFood also calls it for the shop
     * nested in each searched dish.
     */
    private Restaurant packRestaurant(JSONObject jsonObject1) {
        Restaurant restaurant = new Restaurant();
        restaurant.setBizId(jsonObject1.optInt("bizId"));
        restaurant.setShopName(jsonObject1.optString("shopName"));
        restaurant.setShopLogo(jsonObject1.optString("shopLogo"));
        restaurant.setArea(jsonObject1.optInt("area"));
        // A JSON null bizCircles is stored as a real null, not as the text "null" that optString
        // would return.
        restaurant.setBizCircles(jsonObject1.isNull("bizCircles") ? null : jsonObject1.optString("bizCircles"));
        restaurant.setCity(jsonObject1.optInt("city"));
        restaurant.setLat(jsonObject1.optDouble("lat"));
        restaurant.setLon(jsonObject1.optDouble("lon"));
        // Doubles read without a fallback, such as dishTaste and restaurantService, become NaN
        // when the key is missing. environment, maxDiscount and perCapitaFee fall back to 0
        // instead.
        restaurant.setDishTaste(jsonObject1.optDouble("dishTaste"));
        restaurant.setEnvironment(jsonObject1.optDouble("environment", 0));
        restaurant.setMaxDiscount(jsonObject1.optDouble("maxDiscount", 0));
        restaurant.setPerCapitaFee(jsonObject1.optDouble("perCapitaFee", 0));
        restaurant.setSaleaVolume(jsonObject1.optInt("salesVolume", 0));
        restaurant.setProvince(jsonObject1.optInt("province"));
        restaurant.setRestaurantService(jsonObject1.optDouble("restaurantService"));
        restaurant.setShopLable(jsonObject1.optInt("shopLable"));
        restaurant.setShopStreet(jsonObject1.optString("shopStreet"));
        // The value is read as a double and narrowed to float, so 4.5 stays 4.5f. A missing
        // scoring gives NaN.
        restaurant.setScoring((float) jsonObject1.optDouble("scoring"));
        restaurant.setShopDishType(jsonObject1.optInt("shopDishType"));
        restaurant.setShopAffiche(jsonObject1.optString("shopAffiche"));
        restaurant.setShopIntro(jsonObject1.optString("shopIntro"));
        restaurant.setTel(jsonObject1.optString("tel"));
        restaurant.setShopType(jsonObject1.optInt("shopType"));
        restaurant.setShopStatus(jsonObject1.optInt("shopStatus"));

        final JSONObject classify = jsonObject1.optJSONObject("orderingMealClassify");
        if (classify != null) {
            // classifyName stays unset when the shop has no orderingMealClassify object.
            restaurant.setClassifyName(classify.optString("classifyName"));
        }

        List<TakeawayFullSubtracts> listFullSub = new ArrayList<>();

        // 满减示数据
        final JSONArray subFulls = jsonObject1.optJSONArray("orderingMealFullSubtracts");
        // Unlike packShop, setListFullSub runs only when this array exists. With no array, the
        // Restaurant keeps whatever list it had when it was constructed.
        if (subFulls != null) {
            JSONObject obj2;
            for (int i = 0; i < subFulls.length(); i++) {
                TakeawayFullSubtracts fullSubtracts = new TakeawayFullSubtracts();
                obj2 = subFulls.optJSONObject(i);
                fullSubtracts.setBizId(obj2.optInt("bizId"));
                fullSubtracts.setId(obj2.optInt("oId"));
                fullSubtracts.setActivityType(obj2.optInt("activityType"));
                fullSubtracts.setAfsaId(obj2.optInt("afsaId"));
                fullSubtracts.setCreateTime(obj2.optString("createTime"));
                fullSubtracts.setAmount(obj2.optDouble("amount"));
                fullSubtracts.setFullSubtractAmount(obj2.optDouble("fullSubtractAmount"));
                listFullSub.add(fullSubtracts);
            }
            restaurant.setListFullSub(listFullSub);
        }
        return restaurant;
    }

    /**
     * 点餐菜品
     */
    private void parseDishFood(JSONObject dataObj, List<SearchFoodDish> listDish) {
        JSONObject dishObj, bizIdObj;
        final JSONArray dishArray = dataObj == null ? null : dataObj.optJSONArray("dishOrderingMeal");
        for (int i = 0; dishArray != null && i < dishArray.length(); i++) {

            dishObj = dishArray.optJSONObject(i);
            // The dish's shop is nested under "shopOrderingMeal". Its bizId is copied onto the
            // dish, and the whole object is also turned into a Restaurant below. When the object
            // is absent, both stay unset.
            bizIdObj = dishObj.optJSONObject("shopOrderingMeal");
            SearchFoodDish dish = new SearchFoodDish();
            if (bizIdObj != null) {
                dish.setBizId(bizIdObj.optInt("bizId"));
            }
            dish.setDishId(dishObj.optInt("dishId"));
            dish.setDishImg(dishObj.optString("dishImg"));
            dish.setDishName(dishObj.optString("dishName"));
            dish.setGoingPrice(dishObj.optDouble("goingPrice"));
            dish.setOriginalPrice(dishObj.optDouble("originalPrice"));
            dish.setPriceType(dishObj.optInt("priceType"));
            dish.setPutawayStatus(dishObj.optInt("putawayStatus"));
            dish.setPutawayTime(dishObj.optString("putawayTime"));
            dish.setDishClassfiyTakeaway(dishObj.optInt("dishClassfiyTakeaway"));

            if (bizIdObj != null) {
                dish.setRestaurant(packRestaurant(bizIdObj));
            }

            // Each array entry adds exactly one dish, even when its shop object is missing.
            listDish.add(dish);
        }
    }
}
