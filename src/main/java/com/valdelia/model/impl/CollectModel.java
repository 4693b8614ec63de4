/*
 * Checks and sets the collected state of a dish or shop, reporting to the ICollectCheckUI given at
 * construction. The two check methods show no loading indicator and report through isCollect.
 * collectDish also reports through isCollect, while collectShop reports through collectSuccess.
 * Only isCollectDish passes its HttpUtils to cookieStore, and no method keeps the request handle.
 * Every branch depends on the response's boolean "ret", which optBoolean reads as false when
 * missing; isCollectShop additionally needs "data" to be 0 or 1.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.iview.ICollectCheckUI;
import com.valdelia.model.Model;
import com.valdelia.util.AddressURL;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectModel extends Model {
    private static final String TAG = "CollectModel";
    /**
     * Set once in the constructor; every result of the four methods is reported to it.
     */
    private ICollectCheckUI iCollectUI;

    public CollectModel(ICollectCheckUI iCollectUI) {
        this.iCollectUI = iCollectUI;
    }

    /**
     * A GET check: a true "ret" is reported as collected, and a false or missing one as not
     * collected. No indicator is shown, and a transport failure reports nothing.
     */
    public void isCollectDish(RequestParams params) {
        HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.IS_COLLECT_DISH, params, new RequestCallBack<String>() {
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
                        iCollectUI.isCollect(true);
                    } else {
                        iCollectUI.isCollect(false);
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
     * POSTs a collect request. A true "ret" is reported as isCollect(true) and a refused request
     * as isCollect(false).
     */
    public void collectDish(RequestParams params) {
        HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.COLLECT_DISH, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                iCollectUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i(TAG, res.result);
                // cancel runs before parsing here, so the indicator closes even when the body is
                // not JSON and no isCollect call follows.
                iCollectUI.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(res.result);
                    if (jsonObject.optBoolean("ret")) {
                        iCollectUI.isCollect(true);
                    } else {
                        iCollectUI.isCollect(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                iCollectUI.cancel();
            }
        });

    }

    /**
     * Follows the same flow as collectDish, but the outcome goes to collectSuccess. cancel runs
     * after the try, so it follows the result call and also runs when parsing throws.
     */
    public void collectShop(RequestParams params) {
        HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.COLLECT_SHOP, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                iCollectUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i(TAG, res.result);
                try {
                    JSONObject jsonObject = new JSONObject(res.result);
                    if (jsonObject.optBoolean("ret")) {
                        iCollectUI.collectSuccess(true);
                    } else {
                        iCollectUI.collectSuccess(false);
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
     *　判断店铺是否已经被收藏过了
     * @param params
     */
    public void isCollectShop(RequestParams params){
        HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.IS_COLLECT_SHOP, params, new RequestCallBack<String>(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i(TAG, res.result);
                try {
                    JSONObject jsonObject = new JSONObject(res.result);
                    // Two conditions must hold: a true "ret", and a "data" of 1 or 0. For example,
                    // {"ret":true,"data":1} reports collected, while {"ret":true} reads "data" as
                    // 0 and reports not collected. {"ret":true,"data":2} or a false "ret" reports
                    // nothing.
                    if(jsonObject.optBoolean("ret") ){

                        if(jsonObject.optInt("data") ==1){
                            iCollectUI.isCollect(true);
                        } else if(jsonObject.optInt("data") ==0){
                            iCollectUI.isCollect(false);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure is only logged, and isCollect is not called.
                Log.i(TAG, s);
            }
        });

    }

}
