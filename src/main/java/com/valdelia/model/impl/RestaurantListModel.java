/*
 * Fetches takeaway shop listings by GET and converts the JSON into Shop, Classify and ShopSort
 * beans for the ITakeawyUI given at construction. loadMenuFirst reads one "data" object holding
 * four arrays: shops with their full-subtract offers and opening times, classifies, synthetical
 * sorts and privilege sorts. It pushes each list to the view as soon as that list is built, in
 * that order. loadMoreSearch reads a plain shop array from "data" and hands it to the same
 * updateTakeway, without loading state or nested offers and times.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.Classify;
import com.valdelia.bean.Shop;
import com.valdelia.bean.ShopSort;
import com.valdelia.bean.TakeawayFullSubtracts;
import com.valdelia.bean.TakeawayOpeningTimes;
import com.valdelia.iview.ITakeawyUI;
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

public class RestaurantListModel extends Model {
    private static final String TAG = "RestaurantListModel";
    /**
     * Single view that receives every list and status update from both requests.
     */
    private ITakeawyUI iTakeawyUI;
    public RestaurantListModel(ITakeawyUI iTakeawyUI) {
        this.iTakeawyUI = iTakeawyUI;
    }

    //加载初始界面
    public void loadMenuFirst(RequestParams params){

        // With GET, params are sent as query parameters of TAKE_AWAY; loading() is shown in
        // onStart and cancel() is called on both outcomes before any parsing.
        HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.TAKE_AWAY, params, new RequestCallBack<String>() {


            @Override
            public void onStart() {
                super.onStart();
                iTakeawyUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                // Cancel comes first so the loading state is dismissed even if parsing below
                // fails.
                iTakeawyUI.cancel();
                try {
                    Log.i(TAG,res.result);
                    JSONObject jsonObject = new JSONObject(res.result);
                    // Only a boolean true "ret" takes this branch; a missing or non-boolean value
                    // reads as false and reports the fixed failure text.
                    if (jsonObject.optBoolean("ret")){
                        // optJSONObject returns null when "data" is absent or not an object; the
                        // array reads below expect it to be present.
                        JSONObject jsObj = jsonObject.optJSONObject("data");

                        //加载store集合
                        JSONArray shopList = jsObj.optJSONArray("shopTakeaway");
                        List<Shop> listShopBean = new ArrayList<>();
                        // One Shop is built per array element. optInt gives 0 and optString gives
                        // "" for absent keys, while optDouble gives NaN unless a fallback is
                        // passed, so a shop without lat or lon gets NaN whereas salesVolume,
                        // sendOutFee and distributionFee fall back to 0.
                        for (int i = 0; i < shopList.length() ;i++){
                            JSONObject shopItem = shopList.optJSONObject(i);
                            Shop shop = new Shop();
                            shop.setDataType(shopItem.optInt("type"));
                            shop.setBizId(shopItem.optInt("bizId"));
                            shop.setShopName(shopItem.optString("shopName"));
                            shop.setShopLogo(shopItem.optString("shopLogo"));
                            shop.setLat(shopItem.optDouble("lat"));
                            shop.setLon(shopItem.optDouble("lon"));
                            shop.setSaleaVolume(shopItem.optInt("salesVolume",0));
                            shop.setScoring(shopItem.optInt("scoring"));
                            shop.setTel(shopItem.optString("tel"));
                            shop.setSendOutFee(shopItem.optDouble("sendOutFee",0));
                            shop.setShopStreet(shopItem.optString("shopStreet"));
                            shop.setAvgDeliveryTime(shopItem.optString("avgDeliveryTime"));
                            shop.setDistributionFee(shopItem.optDouble("distributionFee",0));
                            shop.setOperatingStatus(shopItem.optInt("operatingStatus"));
                            shop.setDistributionType(shopItem.optInt("distributionType"));
                            shop.setShopAffiche(shopItem.optString("shopAffiche"));
                            shop.setShopStatus(shopItem.optInt("shopStatus"));
                            shop.setOperatingStatus(shopItem.optInt("operatingStatus"));

                            JSONArray fullArray = shopItem.optJSONArray("takeawayFullSubtracts");
                            List<TakeawayFullSubtracts>listFullSub = new ArrayList<TakeawayFullSubtracts>();
                            // The null check in the loop condition gives a shop without a
                            // takeawayFullSubtracts array an empty list rather than null; the
                            // opening-times loop below does the same.
                            for (int subIndex = 0;fullArray != null && subIndex  < fullArray.length(); subIndex++){
                                TakeawayFullSubtracts fullSubtracts = new TakeawayFullSubtracts();
                                JSONObject obj = fullArray.optJSONObject(subIndex);
                                fullSubtracts.setBizId(obj.optInt("bizId"));
                                // The bean id comes from the "tId" key, not from "id".
                                fullSubtracts.setId(obj.optInt("tId"));
                                fullSubtracts.setActivityType(obj.optInt("activityType"));
                                fullSubtracts.setAfsaId(obj.optInt("afsaId"));
                                fullSubtracts.setCreateTime(obj.optString("createTime"));
                                // amount and fullSubtractAmount have no fallback, so either one
                                // becomes NaN when missing. Example:
                                // {"amount":30,"fullSubtractAmount":5} stores 30.0 and 5.0.
                                fullSubtracts.setAmount(obj.optDouble("amount"));
                                fullSubtracts.setFullSubtractAmount(obj.optDouble("fullSubtractAmount"));
                                listFullSub.add(fullSubtracts);

                            }
                            // Both lists are attached even when empty, so each Shop from this
                            // method carries non-null offer and time lists.
                            shop.setListFullSub(listFullSub);

                            JSONArray timeArray = shopItem.optJSONArray("takeawayOpeningTimes");
                            List<TakeawayOpeningTimes>listTime = new ArrayList<TakeawayOpeningTimes>();
                            for (int timeIndex = 0; timeArray != null && timeIndex< timeArray.length(); timeIndex++){
                                JSONObject obj = timeArray.optJSONObject(timeIndex);
                                TakeawayOpeningTimes time = new TakeawayOpeningTimes();
                                time.setBizId(obj.optInt("bizId"));
                                time.setOpeningTimeId(obj.optInt("openingTimeId"));
                                time.setStartTime(obj.optString("startTime"));
                                time.setEndTime(obj.optString("endTime"));
                                listTime.add(time);
                            }
                            shop.setListTime(listTime);
                            listShopBean.add(shop);
                        }
                        // Shops are delivered before the classify and sort arrays are read, so the
                        // view receives four separate updates per response rather than one.
                        iTakeawyUI.updateTakeway(listShopBean);

                        //加载classify集合
                        JSONArray classifyObj = jsObj.optJSONArray("takeawayClassify");
                        List<Classify>listClassify = new ArrayList<>();
                        // Each classify keeps its server "classifyId" as id and its "tier" value
                        // unchanged.
                        for (int classifyIndex = 0;classifyIndex < classifyObj.length(); classifyIndex++){
                            JSONObject classifyItem = classifyObj.optJSONObject(classifyIndex);
                            Classify classify = new Classify();
                            classify.setId(classifyItem.optInt("classifyId"));
                            classify.setClassifyName(classifyItem.optString("classifyName"));
                            classify.setTier(classifyItem.optInt("tier"));
                            listClassify.add(classify);
                        }
                        iTakeawyUI.updateClassify(listClassify);

                        //secondSort

                        JSONArray syntheticalSort = jsObj.optJSONArray("takeawaySyntheticalSort");
                        List<ShopSort>secondShopSort = new ArrayList<>();
                        // Synthetical and privilege sorts share the ShopSort bean and differ only
                        // in the id key ("syntheticalId" here, "privilegeId" below), so the view
                        // tells them apart by which update method receives them.
                        for (int sortIndex = 0; sortIndex < syntheticalSort.length(); sortIndex++ ){
                            JSONObject sortItem = syntheticalSort.optJSONObject(sortIndex);
                            ShopSort shopSort = new ShopSort();
                            shopSort.setId(sortItem.optInt("syntheticalId"));
                            shopSort.setSortName(sortItem.optString("sortName"));
                            shopSort.setFieldname(sortItem.optString("fieldName"));
                            // sort is copied as the server sends it; this list keeps the array
                            // order and is not reordered by that value.
                            shopSort.setSort(sortItem.optInt("sort"));
                            secondShopSort.add(shopSort);
                        }
                        iTakeawyUI.updateShopSort(secondShopSort);

                        //three sort

                        JSONArray privilegeSort = jsObj.optJSONArray("takeawayPrivilegeSort");
                        List<ShopSort>threeShopSort = new ArrayList<>();
                        for (int privilegeIndex = 0; privilegeIndex < privilegeSort.length(); privilegeIndex++){
                            JSONObject privilegeItem = privilegeSort.optJSONObject(privilegeIndex);
                            ShopSort shopSort = new ShopSort();
                            shopSort.setId(privilegeItem.optInt("privilegeId"));
                            shopSort.setSortName(privilegeItem.optString("sortName"));
                            shopSort.setFieldname(privilegeItem.optString("fieldName"));
                            shopSort.setSort(privilegeItem.optInt("sort"));
                            threeShopSort.add(shopSort);
                        }
                        iTakeawyUI.updatePrivilegeSort(threeShopSort);
                    }else {
                        iTakeawyUI.failed("加载失败");
                    }
                }catch (JSONException e){
                    // A body that is not valid JSON is only printed; the view has already been
                    // cancelled and gets no failed call.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failure only dismisses the loading state.
                iTakeawyUI.cancel();
            }
        });
    }


    //加载更多 搜索
    public void loadMoreSearch(RequestParams params){
        // No loading() or cancel() is issued around this request, so it runs without the view's
        // progress state.
        HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.FIND_TAKE_AWAY, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i(TAG,res.result);
                try {
                    JSONObject jsonObject = new JSONObject(res.result);
                    // Here a false "ret" passes the server's "data" text to failed, or "" if that
                    // key is absent, instead of the fixed text used by loadMenuFirst.
                    if (jsonObject.optBoolean("ret")){
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        List<Shop>listShopBean = new ArrayList<>();
                        // Each element maps to the same Shop fields as loadMenuFirst, but
                        // takeawayFullSubtracts and takeawayOpeningTimes are not read, and
                        // salesVolume, sendOutFee and distributionFee have no fallback. A missing
                        // fee therefore becomes NaN here rather than 0, while a missing volume is
                        // still 0 from optInt.
                        for (int i=0; i< jsonArray.length(); i++){

                            JSONObject jsObj = jsonArray.optJSONObject(i);
                            Shop shop = new Shop();
                            shop.setDataType(jsObj.optInt("type"));
                            shop.setBizId(jsObj.optInt("bizId"));
                            shop.setShopName(jsObj.optString("shopName"));
                            shop.setShopLogo(jsObj.optString("shopLogo"));
                            shop.setLat(jsObj.optDouble("lat"));
                            shop.setLon(jsObj.optDouble("lon"));
                            shop.setSaleaVolume(jsObj.optInt("salesVolume"));
                            shop.setScoring(jsObj.optInt("scoring"));
                            shop.setTel(jsObj.optString("tel"));
                            shop.setShopStreet(jsObj.optString("shopStreet"));
                            shop.setSendOutFee(jsObj.optDouble("sendOutFee"));
                            shop.setAvgDeliveryTime(jsObj.optString("avgDeliveryTime"));
                            shop.setDistributionFee(jsObj.optDouble("distributionFee"));
                            shop.setOperatingStatus(jsObj.optInt("operatingStatus"));
                            shop.setDistributionType(jsObj.optInt("distributionType"));
                            shop.setShopAffiche(jsObj.optString("shopAffiche"));
                            shop.setShopStatus(jsObj.optInt("shopStatus"));
                            shop.setOperatingStatus(jsObj.optInt("operatingStatus"));
                            listShopBean.add(shop);
                        }
                        iTakeawyUI.updateTakeway(listShopBean);
                    }else  {
                        iTakeawyUI.failed(jsonObject.optString("data"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    // Unlike loadMenuFirst, a body that is not JSON reaches the view as a failed
                    // call.
                    iTakeawyUI.failed("加载失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
