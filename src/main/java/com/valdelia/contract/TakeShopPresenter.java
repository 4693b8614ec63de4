/*
 * Loads one shop's details. start sends an asynchronous request through OkHttpManager with the
 * view's params, and this presenter, as the ResponseCallBack, receives the raw reply. onResponse
 * checks "ret" and routes the "data" object to parseJSON or its text to error. parseJSON builds a
 * Shop with its offers, opening times and images, stores it through CacheCartUtil, then shows the
 * logo and name. Both view updates are posted to the main looper, so the view is touched only on
 * the UI thread.
 */
package com.valdelia.contract;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.valdelia.ResponseCallBack;
import com.valdelia.bean.Advertisement;
import com.valdelia.bean.Shop;
import com.valdelia.bean.TakeawayFullSubtracts;
import com.valdelia.bean.TakeawayOpeningTimes;
import com.valdelia.model.OkHttpManager;
import com.valdelia.util.AddressURL;
import com.valdelia.util.CacheCartUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeShopPresenter implements TakeShopContract.Presenter ,ResponseCallBack {


    /**
     * The view is given once at construction and used for both params and display.
     */
    private TakeShopContract.View shopView;

    public TakeShopPresenter(@NonNull TakeShopContract.View view){
        this.shopView=view;
    }

    /**
     * Replies come back to this object through onResponse or error. The params are read from the
     * view at this point.
     */
    @Override
    public void start() {
        OkHttpManager.getAsyncParam(AddressURL.SHOP_DETAIL,pacakgeParams(),this,shopView);
    }

    @Override
    public HashMap<String, String> pacakgeParams() {
        return shopView.params();
    }

    /**
     * Missing ints default to 0 and missing doubles to NaN, except distributionFee, which falls
     * back to 0.
     */
    @Override
    public void parseJSON(final JSONObject json) {
        final Shop shop=new Shop();
        shop.setBizId(json.optInt("bizId"));
        shop.setShopLogo(json.optString("shopLogo"));
        shop.setShopName(json.optString("shopName"));
        shop.setLon(json.optDouble("lon"));
        shop.setLat(json.optDouble("lat"));
        shop.setSaleaVolume(json.optInt("saleaVolume"));
        shop.setScoring(json.optInt("scoring"));
        shop.setTel(json.optString("tel"));
        shop.setDistributionFee(json.optDouble("distributionFee",0));
        shop.setDistributionType(json.optInt("distributionType"));
        shop.setSendOutFee(json.optDouble("sendOutFee"));
        shop.setOperatingStatus(json.optInt("operatingStatus"));
        shop.setAvgDeliveryTime(json.optString("avgDeliveryTime"));
        shop.setShopLable(json.optInt("shopLable"));
        shop.setPayType(json.optInt("payType"));
        shop.setShopAffiche(json.optString("shopAffiche"));
        shop.setShopIntro(json.optString("shopIntro"));
        shop.setShopStreet(json.optString("shopStreet"));
        // Each of the three arrays is optional. When one is absent its setter is not called, so
        // the Shop keeps that field's default.
        JSONArray arrayFull=json.optJSONArray("takeawayFullSubtracts");
        ArrayList<TakeawayFullSubtracts> listFullSub=new ArrayList<>();
        if(arrayFull!=null){
            for (int i = 0; i <arrayFull.length() ; i++) {
                JSONObject jsonObject=arrayFull.optJSONObject(i);
                TakeawayFullSubtracts takeawayFullSubtracts=new TakeawayFullSubtracts();
                takeawayFullSubtracts.setBizId(jsonObject.optInt("bizId"));
                // For this bean the id comes from "tId", unlike the "oId" used by the checkout
                // presenter.
                takeawayFullSubtracts.setId(jsonObject.optInt("tId"));
                takeawayFullSubtracts.setActivityType(jsonObject.optInt("activityType"));
                takeawayFullSubtracts.setAfsaId(jsonObject.optInt("afsaId"));
                takeawayFullSubtracts.setCreateTime(jsonObject.optString("createTime"));
                takeawayFullSubtracts.setAmount(jsonObject.optDouble("amount"));
                takeawayFullSubtracts.setFullSubtractAmount(jsonObject.optDouble("fullSubtractAmount"));
                listFullSub.add(takeawayFullSubtracts);
            }
            shop.setListFullSub(listFullSub);
        }
        JSONArray arrayTime=json.optJSONArray("takeawayOpeningTimes");
        if(arrayTime!=null){
           List<TakeawayOpeningTimes> listTime=new ArrayList<>();
            for (int i = 0; i <arrayTime.length() ; i++) {
                JSONObject jsonObject=arrayTime.optJSONObject(i);
                TakeawayOpeningTimes openingTimes=new TakeawayOpeningTimes();
                openingTimes.setBizId(jsonObject.optInt("bizId"));
                openingTimes.setOpeningTimeId(jsonObject.optInt("openingTimeId"));
                openingTimes.setStartTime(jsonObject.optString("startTime"));
                openingTimes.setEndTime(jsonObject.optString("endTime"));
                listTime.add(openingTimes);
            }
            shop.setListTime(listTime);
        }
        JSONArray arrayImg=json.optJSONArray("shopTakeawayImgs");
        if(arrayImg!=null){
           List<Advertisement> listAdver=new ArrayList<>();
            for (int i = 0; i <arrayImg.length() ; i++) {
                JSONObject jsonObject=arrayImg.optJSONObject(i);
                Advertisement advertisement=new Advertisement();
                // Only the image URL field "shopImg" is copied into each Advertisement.
                advertisement.setAdImg(jsonObject.optString("shopImg"));
                listAdver.add(advertisement);
            }
            shop.setListAdver(listAdver);
        }
        // The shop is cached synchronously, before the UI update is posted, so by the time the
        // icon and name appear the cache already holds this shop.
        CacheCartUtil.putCartShop(shop);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Logo and name are read again from the JSON rather than from the Shop, which
                // gives the same strings.
                shopView.showShopIcon(json.optString("shopLogo"));
                shopView.showShopName(json.optString("shopName"));
            }
        });
    }

    /**
     * The message may be the server's "data" text or the fixed parse-failure text from onResponse.
     * Either way it is shown on the main thread.
     */
    @Override
    public void error(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shopView.onError(message);
            }
        });
    }

    /**
     * A reply with "ret" true is parsed, one with "ret" false has its "data" text shown as the
     * error, and a body that is not JSON shows a fixed message.
     */
    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject=new JSONObject(response);
            if(jsonObject.optBoolean("ret")){
              parseJSON(jsonObject.optJSONObject("data"));
            }else {
                error(jsonObject.optString("data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            error("暂无数据E");
        }
    }
}
