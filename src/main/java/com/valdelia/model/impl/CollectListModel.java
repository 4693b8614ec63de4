/*
 * Loads the user's collected dishes, cancels a collection and requests the collected shop list,
 * all reporting to the ICollectUI given at construction. Each request builds its own HttpUtils
 * from the inherited httpUtils(). The two list requests show loading in onStart and close it in
 * both callbacks, while cancelCollect shows no indicator. The responses differ in shape: the dish
 * list branches on a boolean "ret" with "data" as the error text, while cancel branches on an
 * integer "status" with "message".
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.CollectDish;
import com.valdelia.iview.ICollectUI;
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

public class CollectListModel extends Model {
    private static final String TAG = "CollectListModel";
    private ICollectUI iCollectUI;

    public CollectListModel(ICollectUI iCollectUI) {
        this.iCollectUI = iCollectUI;
    }

    /**
     * GETs the collected dishes. The result goes to loadDish on success, or the server's "data"
     * text goes to failed. cancel sits after the try, so it also runs when parsing throws.
     */
    public void findCollectDishList(RequestParams params) {
        HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.COLLECTION_DISH, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                iCollectUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i(TAG, res.result);
                cookieStore(httpUtils);
                try {
                    JSONObject jsonObject = new JSONObject(res.result);
                    // The list is created before the "ret" check but is delivered only in the
                    // success branch.
                    List<CollectDish> list = new ArrayList<>();
                    if (jsonObject.optBoolean("ret")) {

                        JSONArray arrayDish = jsonObject.optJSONArray("list");
                        // Each element becomes a CollectDish, with missing ints read as 0 and
                        // missing strings as empty. For example, an entry without "dishImg" still
                        // appears, with an empty image string.
                        for (int i = 0; i < arrayDish.length(); i++) {
                            JSONObject dishObj = arrayDish.optJSONObject(i);
                            CollectDish baseDish = new CollectDish();
                            baseDish.setCollectId(dishObj.optInt("collectId"));
                            baseDish.setDishId(dishObj.optInt("dishId"));
                            baseDish.setShopName(dishObj.optString("shopName"));
                            baseDish.setDishName(dishObj.optString("dishName"));
                            baseDish.setDishImg(dishObj.optString("dishImg"));
                            baseDish.setShopType(dishObj.optInt("shopType"));
                            list.add(baseDish);
                        }
                        // An empty "list" array still reaches loadDish, as an empty list.
                        iCollectUI.loadDish(list);
                    } else {
                        iCollectUI.failed(jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                iCollectUI.cancel();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                iCollectUI.cancel();
            }
        });

    }

    /**
     * Cancels one collection, as removing a collected shop does: {"status":1} reports success(),
     * {"status":0,"message":...} the message.
     */
    public void cancelCollect(RequestParams params) {
        // Sent through a fresh HttpUtils that is not held in a local, and cookieStore is not
        // called for this response.
        httpUtils().send(HttpRequest.HttpMethod.POST, AddressURL.MY_CANCEL_COLLECT, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> res) {
                try {
                    JSONObject json = new JSONObject(res.result);
                    // optInt reads a missing or non-numeric "status" as 0. Such a response takes
                    // the failed branch with whatever "message" holds, which is empty if absent.
                    if (json.optInt("status") == 1) {
                        iCollectUI.success();
                    } else {
                        iCollectUI.failed(json.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure is only logged; the UI receives neither success nor failed.
                Log.i(TAG, s);
            }
        });
    }

    /**
     * Uses the same loading and cookie handling as the dish list. On success the body is logged
     * and the indicator closed.
     */
    public void findCollectShopList(RequestParams params) {
        HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.COLLECTION_SHOP, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                iCollectUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i(TAG, res.result);
                cookieStore(httpUtils);
                iCollectUI.cancel();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG, s);
                iCollectUI.cancel();
            }
        });
    }
}
