/*
 * Loads the home screen: start posts the view's parameters to AddressURL.index, and this
 * presenter, passed as the response callback, parses the reply into advertisement and shop lists
 * for the view. A status of 1 leads to parseJSON, which hands each array present to its own
 * parser; any other status or an unparsable body ends in error. Each result reaches the view
 * through a Runnable posted to the main looper, so view calls run on the UI thread whichever
 * thread delivers the response.
 */
package com.valdelia.contract;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.valdelia.ResponseCallBack;
import com.valdelia.bean.Advertisement;
import com.valdelia.bean.HomeShop;
import com.valdelia.bean.TakeawayFullSubtracts;
import com.valdelia.model.OkHttpManager;
import com.valdelia.util.AddressURL;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the view reference, so each start builds a fresh request and fresh lists with nothing
 * carried over from earlier replies.
 */
public class HomePresenter implements HomeContract.Presenter, ResponseCallBack {
    private HomeContract.View homeView;

    public HomePresenter(@NonNull HomeContract.View view) {
        this.homeView = view;
    }


    @Override
    public void start() {
        // The presenter itself is the callback, so the reply comes back through onResponse.
        OkHttpManager.postAsync(AddressURL.index, pacakgeParams(), this, homeView);
    }

    @Override
    public HashMap<String, String> pacakgeParams() {
        HashMap<String, String> params = new HashMap<>();
        // The whole parameter map from the view is sent as one JSON string under the single key j;
        // for example, a two-entry map becomes one field j holding a two-key JSON object.
        params.put("j", new JSONObject(homeView.params()).toString());
        return params;
    }


    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when status is absent or not numeric, so such a reply takes the
            // error branch; optString likewise gives an empty message when message is missing.
            if (jsonObject.optInt("status") == 1) {
                parseJSON(jsonObject.optJSONObject("result"));
            } else {
                error(jsonObject.optString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A body that is not a JSON object is logged, and the view gets a fixed message
            // instead of the parser's own text.
            error("暂无数据E");
        }
    }

    @Override
    public void error(final String message) {
        // A new Handler on the main looper is made per call; message is final so the Runnable can
        // still read it after error returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                homeView.onError(message);
            }
        });
    }

    @Override
    public void parseJSON(JSONObject jsonObject) {
        // A missing or non-array ad or shop key is skipped, so the matching view method is not
        // called at all, while an empty array still yields a call with an empty list.
        JSONArray adArray = jsonObject.optJSONArray("ad");
        if (adArray != null) {
            parseAdImgJSON(adArray);
        }
        JSONArray shopObj = jsonObject.optJSONArray("shop");
        if (shopObj != null) {
            parseShopJSON(shopObj);
        }

    }

    @Override
    public void parseAdImgJSON(@NonNull JSONArray array) {
        // The list is final because the posted Runnable reads it after this method returns; it is
        // fully built before posting.
        final ArrayList<Advertisement> adList = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            Advertisement advertisement = new Advertisement();
            JSONObject obj = array.optJSONObject(i);
            // The opt getters fill gaps with defaults: 0 for absent numbers and an empty string
            // for absent text.
            advertisement.setAdId(obj.optInt("adId"));
            advertisement.setAdType(obj.optInt("adType"));
            advertisement.setBizId(obj.optInt("bizId"));
            advertisement.setAdImg(obj.optString("adImg"));
            advertisement.setAdUrl(obj.optString("adUrl"));
            adList.add(advertisement);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                homeView.showViewImg(adList);
            }
        });
    }

    @Override
    public void parseShopJSON(JSONArray array) {
        final ArrayList<HomeShop> shopList = new ArrayList<>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            HomeShop homeShop = new HomeShop();
            JSONObject obj = array.optJSONObject(i);
            homeShop.setBizId(obj.optInt("bizId"));
            homeShop.setShopLogo(obj.optString("shopLogo"));
            homeShop.setShopName(obj.optString("shopName"));
            // optDouble returns NaN for an absent scoring, lon or lat, and the float cast keeps
            // NaN; perCapitaFee passes 0 as its fallback instead, so a missing fee reads as 0.0.
            homeShop.setScoring((float) obj.optDouble("scoring"));
            homeShop.setLon(obj.optDouble("lon"));
            homeShop.setLat(obj.optDouble("lat"));
            homeShop.setBizCircles(obj.optString("bizCircles"));
            homeShop.setClassifyName(obj.optString("classifyName"));
            homeShop.setType(obj.optInt("type"));
            // The collection id, sent only with collected shops (CollectionShopPresenter).
            homeShop.setcId(obj.optInt("cId"));
            homeShop.setShopType(obj.optString("shopType"));
            homeShop.setPerCapitaFee(obj.optDouble("perCapitaFee",0d));
            // When a shop has no TakeawayFullSubtract array, setListFullSub is never called and
            // the shop keeps whatever list HomeShop starts with.
            JSONArray fullSubArray = obj.optJSONArray("TakeawayFullSubtract");
            if (fullSubArray != null) {
                ArrayList<TakeawayFullSubtracts> fullSubList = new ArrayList<TakeawayFullSubtracts>();
                for (int j = 0; j < fullSubArray.length(); j++) {
                    TakeawayFullSubtracts full = new TakeawayFullSubtracts();
                    JSONObject fullObj = fullSubArray.optJSONObject(j);
                    full.setActivityType(fullObj.optInt("activityType"));
                    full.setAmount(fullObj.optDouble("amount"));
                    full.setFullSubtractAmount(fullObj.optDouble("fullSubtractAmount"));
                    fullSubList.add(full);
                }
                homeShop.setListFullSub(fullSubList);
            }

            shopList.add(homeShop);
        }
        // The shop list is delivered in one call, after every shop and its discount entries are
        // parsed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                homeView.showShopList(shopList);
            }
        });
    }
}
