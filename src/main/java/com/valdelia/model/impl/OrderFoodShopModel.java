/*
 * Fetches a food shop's detail, its comment list and its image list from three server endpoints,
 * and pushes each parsed result to the IFoodShopDetailUI given to the constructor. Each public
 * method gets an HttpUtils from the inherited httpUtils(), sends a GET with the caller's
 * RequestParams, and handles the reply in an anonymous RequestCallBack. On success each callback
 * logs the raw body, passes the same HttpUtils to cookieStore, and parses the JSON. It hands beans
 * to the view only when the top-level "ret" flag is true. The methods share no state beyond the
 * view reference, so they can be called in any order, and their replies may arrive in any order.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.Advertisement;
import com.valdelia.bean.FoodShopComment;
import com.valdelia.bean.PersonUser;
import com.valdelia.bean.Restaurant;
import com.valdelia.bean.TakeawayFullSubtracts;
import com.valdelia.iview.IFoodShopDetailUI;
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

public class OrderFoodShopModel extends Model {

    private static final String TAG = "OrderFoodShopModel";

    /**
     * The view that receives loading/cancel signals and the parsed data. It is set only by the
     * constructor, and the callbacks call it without a null check, so it must be non-null when a
     * reply arrives.
     */
    public IFoodShopDetailUI iFoodShopDetailUI;

    public OrderFoodShopModel(IFoodShopDetailUI iFoodShopDetailUI) {
        this.iFoodShopDetailUI = iFoodShopDetailUI;
    }

    /**
     * 加载数据
     *
     * @param params
     */
    public void loadData(RequestParams params) {
        // Declared final so the anonymous callback can capture it and hand this same instance to
        // cookieStore after the reply.
        final HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.FOOD_SHOP_DETAIL, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // Paired with the cancel() calls below; of the three methods, only this one shows
                // a loading state.
                iFoodShopDetailUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i(TAG, res.result);
                cookieStore(httpUtils);
                JSONObject dataObj;
                try {
                    dataObj = new JSONObject(res.result);
                    // A missing or non-boolean "ret" yields false. The body is then ignored, but
                    // cancel() still runs after the try block.
                    boolean ret = dataObj.optBoolean("ret");
                    if (ret) {
                        JSONObject shopObj = dataObj.optJSONObject("data");
                        Restaurant restaurant = new Restaurant();
                        // Missing keys fall back to 0 for optInt and "" for optString, but to NaN
                        // for optDouble. A detail without "lat" therefore leaves the latitude as
                        // NaN, not 0.
                        restaurant.setBizId(shopObj.optInt("bizId"));
                        restaurant.setShopName(shopObj.optString("shopName"));
                        restaurant.setShopLogo(shopObj.optString("shopLogo"));
                        restaurant.setArea(shopObj.optInt("area"));
                        // The isNull check turns both a missing key and an explicit JSON null into
                        // a Java null; optString alone would give "" or the text "null".
                        restaurant.setBizCircles(shopObj.isNull("bizCircles") ? null : shopObj.optString("bizCircles"));
                        restaurant.setCity(shopObj.optInt("city"));
                        restaurant.setLat(shopObj.optDouble("lat"));
                        restaurant.setLon(shopObj.optDouble("lon"));
                        restaurant.setDishTaste(shopObj.optDouble("dishTaste"));
                        restaurant.setEnvironment(shopObj.optDouble("environment"));
                        restaurant.setMaxDiscount(shopObj.optDouble("maxDiscount"));
                        restaurant.setPerCapitaFee(shopObj.optDouble("perCapitaFee"));
                        restaurant.setSaleaVolume(shopObj.optInt("salesVolume"));
                        restaurant.setProvince(shopObj.optInt("province"));
                        // Unlike the other doubles, the service rating and the scoring default to
                        // 0 when absent, so they never carry NaN. The scoring is then narrowed to
                        // float.
                        restaurant.setRestaurantService(shopObj.optDouble("restaurantService", 0));
                        restaurant.setShopLable(shopObj.optInt("shopLable"));
                        restaurant.setShopStreet(shopObj.optString("shopStreet"));
                        restaurant.setScoring((float) shopObj.optDouble("scoring", 0));
                        restaurant.setShopDishType(shopObj.optInt("shopDishType"));
                        restaurant.setShopAffiche(shopObj.optString("shopAffiche"));
                        restaurant.setShopIntro(shopObj.optString("shopIntro"));
                        restaurant.setTel(shopObj.optString("tel"));
                        restaurant.setShopType(shopObj.optInt("shopType"));
                        restaurant.setShopDishType(shopObj.optInt("shopDishType"));
                        restaurant.setShopStatus(shopObj.optInt("shopStatus"));
                        restaurant.setOpeningTime(shopObj.optString("openingTime"));
                        // Reads an optional "orderingMealClassify" object inside data. Only its
                        // classifyName is kept.
                        JSONObject classifyObj = shopObj.optJSONObject("orderingMealClassify");
                        if (classifyObj != null) {
                            restaurant.setClassifyName(classifyObj.optString("classifyName"));
                        }
                        // The offers, as the shop list reads them; a missing array leaves the list unset.
                        JSONArray subFulls = shopObj.optJSONArray("orderingMealFullSubtracts");
                        if (subFulls != null) {
                            List<TakeawayFullSubtracts> listFullSub = new ArrayList<TakeawayFullSubtracts>();
                            for (int n = 0; n < subFulls.length(); n++) {
                                JSONObject obj = subFulls.optJSONObject(n);
                                TakeawayFullSubtracts fullSubtracts = new TakeawayFullSubtracts();
                                fullSubtracts.setBizId(obj.optInt("bizId"));
                                // The server's "oId" becomes the bean's id.
                                fullSubtracts.setId(obj.optInt("oId"));
                                fullSubtracts.setActivityType(obj.optInt("activityType"));
                                fullSubtracts.setAmount(obj.optDouble("amount"));
                                fullSubtracts.setFullSubtractAmount(obj.optDouble("fullSubtractAmount"));
                                listFullSub.add(fullSubtracts);
                            }
                            // An empty array still attaches an empty list.
                            restaurant.setListFullSub(listFullSub);
                        }
                        // Reached only when ret is true and no parse error occurred; the view gets
                        // one fully built Restaurant.
                        iFoodShopDetailUI.updateDetail(restaurant);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after success, after a false ret, and after a JSONException, so the loading
                // state started in onStart is dismissed whenever a reply arrives; onFailure does
                // the same for network errors.
                iFoodShopDetailUI.cancel();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                iFoodShopDetailUI.cancel();
            }
        });
    }

    /**
     * Fetches the shop's comments and passes them to updateComment as one list, in the order the
     * server sent them. Unlike loadData, it shows no loading state, and a network failure or a
     * false ret produces no view callback at all.
     */
    public void listComment(RequestParams params) {
        final HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.FOOD_SHOP_COMMENT, params, new RequestCallBack<String>() {

            @Override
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
                    boolean ret = jsonObject.optBoolean("ret");
                    if (ret) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        List<FoodShopComment> listComment = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject dataObj = jsonArray.optJSONObject(i);
                            FoodShopComment comment = new FoodShopComment();
                            comment.setBizId(dataObj.optInt("bizId"));
                            comment.setOrderId(dataObj.optInt("orderId"));
                            comment.setCommentContent(dataObj.optString("commentContent"));
                            comment.setEnvironment(dataObj.optDouble("environment"));
                            comment.setDishTaste(dataObj.optDouble("dishTaste"));
                            comment.setRestaurantService(dataObj.optDouble("restaurantService"));
                            comment.setCommentTime(dataObj.optString("commentTime"));
                            // The reply text and reply time are copied only when replyContent is
                            // present and non-null; otherwise both setters are skipped.
                            if (!dataObj.isNull("replyContent")) {
                                comment.setReplyContent(dataObj.optString("replyContent"));
                                comment.setReplyTime(dataObj.optString("replyTime"));
                            }
                            // The commenting user is optional. Without a personalUser object, the
                            // comment is added with no user set.
                            JSONObject userObj = dataObj.optJSONObject("personalUser");
                            if (userObj != null) {
                                PersonUser user = new PersonUser();
                                user.setUsername(userObj.optString("username"));
                                user.setNickname(userObj.optString("nickname"));
                                user.setHeadImg(userObj.optString("headImg"));
                                comment.setUser(user);
                            }
                            listComment.add(comment);
                        }
                        iFoodShopDetailUI.updateComment(listComment);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * Fetches the shop's pictures and delivers them through updateAdver, reusing the Advertisement
     * bean: imgsId becomes adId and shopImg becomes adImg. Like listComment, it shows no loading
     * state and gives the view no signal on failure.
     */
    public void loadImgs(RequestParams params) {
        final HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.FOOD_SHOP_IMGS, params, new RequestCallBack<String>() {

            @Override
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
                    boolean ret = jsonObject.optBoolean("ret");
                    if (ret) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        List<Advertisement> listAdver = new ArrayList<Advertisement>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject imgObj = jsonArray.optJSONObject(i);
                            Advertisement advertisement = new Advertisement();
                            advertisement.setAdId(imgObj.optInt("imgsId"));
                            advertisement.setAdImg(imgObj.optString("shopImg"));
                            listAdver.add(advertisement);
                        }
                        iFoodShopDetailUI.updateAdver(listAdver);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
