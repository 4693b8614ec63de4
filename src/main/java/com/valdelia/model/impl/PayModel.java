/*
 * Drives order cancellation and balance payment requests for a pay screen, reporting to the IPayUI
 * given to the constructor. Each of the four methods POSTs the caller's RequestParams to its own
 * endpoint with a client from httpUtils() and shows loading in onStart. It calls cancel() in
 * onFailure, and in onSuccess before the body is parsed. A true "ret" maps to cancelOrderSuccess
 * or success. How a false ret or a parse error is reported differs per method.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.iview.IPayUI;
import com.valdelia.util.AddressURL;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PayModel extends TotalBalanceModel {

    private static final String TAG = "PayModel";

    private IPayUI iPayUI;

    public PayModel(IPayUI iPayUI) {
        this.iPayUI = iPayUI;
    }

    /**
     * Cancels an order. Only a true ret gives a result callback, so a false ret or a malformed
     * body leaves the view with just the cancel() call.
     */
    public void cancelOrder(RequestParams params) {
        final HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.CANCLE_ORDER, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                iPayUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Dismissing before parsing ends the loading state even if the body is not valid
                // JSON.
                iPayUI.cancel();
                Log.i(TAG, responseInfo.result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    // optBoolean treats a missing ret as false.
                    if (jsonObject.optBoolean("ret")) {
                        iPayUI.cancelOrderSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                iPayUI.cancel();
            }
        });
    }

    /**
     * Cancels a food order. Unlike cancelOrder, a false ret passes the server's "data" text to
     * failed().
     */
    public void cancelFoodOrder(RequestParams params) {
        final HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.CANCEL_FOOD_ORDER, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                iPayUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                iPayUI.cancel();
                cookieStore(httpUtils);
                Log.i(TAG, responseInfo.result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.optBoolean("ret")) {
                        iPayUI.cancelOrderSuccess();
                    } else {
                        iPayUI.failed(jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                iPayUI.cancel();
            }
        });
    }

    /**
     * 余额支付
     * @param params
     */
    public void payYue(RequestParams params) {
        final HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.YUE_PAY_MONEY, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                iPayUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                iPayUI.cancel();
                cookieStore(httpUtils);
                Log.i(TAG, responseInfo.result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.optBoolean("ret")) {
                        iPayUI.success();
                        // The early return keeps failed() from running after success().
                        return;
                    }
                    iPayUI.failed(jsonObject.optString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body reports the exception message as the failure text;
                    // payYueBook only prints the exception in that case.
                    iPayUI.failed(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // 支付失败
                iPayUI.cancel();
            }
        });
    }

    /**
     * Follows the same flow as payYue against the seat-booking payment endpoint. The difference is
     * that a parse error is only printed, and the view gets no failed() call.
     */
    public void payYueBook(RequestParams params) {
        final HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.BOOK_FOOD_SEAT_PAY, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                iPayUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                iPayUI.cancel();
                cookieStore(httpUtils);
                Log.i(TAG, responseInfo.result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.optBoolean("ret")) {
                        iPayUI.success();
                    } else {
                        iPayUI.failed(jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                iPayUI.cancel();
            }
        });
    }
}
