/*
 * Requests a phone verification code and sets or changes the payment password, reporting to the
 * ISetPayPassWordUI given to the constructor. Each of the three methods POSTs the caller's
 * RequestParams with a client from httpUtils() and shows loading in onStart. On success, each one
 * passes the client to cookieStore and dismisses loading before parsing the body. The methods
 * share only the view reference.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.iview.ISetPayPassWordUI;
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

public class PayPassWordModel extends Model {

    private static final String TAG = "PayPassWordModel";

    private ISetPayPassWordUI iSetPayPassWordUI;

    public PayPassWordModel(ISetPayPassWordUI iSetPayPassWordUI) {
        this.iSetPayPassWordUI = iSetPayPassWordUI;
    }

    /**
     * Asks the server to send a verification code. Success needs no view callback; only failures
     * are reported.
     */
    public void getCode(RequestParams params) {
        final HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.PHONE_CODE, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                iSetPayPassWordUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                cookieStore(httpUtils);
                iSetPayPassWordUI.cancel();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    // getBoolean and getString throw on a missing key. The exception is printed
                    // and the UI gets the fixed failure message in that case.
                    if (jsonObject.getBoolean("ret")) {
                        // 成功
                    } else {
                        // 获取验证码失败
                        iSetPayPassWordUI.failed(jsonObject.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    iSetPayPassWordUI.failed("获取验证码失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Here failed() runs before cancel(), the reverse of the order used after a reply.
                // The view gets the same fixed message as for a malformed reply.
                Log.i("get Code", "getCode fialed");
                // 获取验证码失败
                iSetPayPassWordUI.failed("获取验证码失败");
                iSetPayPassWordUI.cancel();
            }
        });
    }

    /**
     * Sets a first payment password. A true ret calls success(), a false ret passes the server's
     * "data" text to failed(), and a parse error is only printed.
     */
    public void setPayPassWord(RequestParams payParams) {
        final HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.SET_PAY, payParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                iSetPayPassWordUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, responseInfo.result);
                cookieStore(httpUtils);
                iSetPayPassWordUI.cancel();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.optBoolean("ret")) {
                        iSetPayPassWordUI.success();
                    } else {
                        iSetPayPassWordUI.failed(jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only dismisses loading; no failure message is shown.
                iSetPayPassWordUI.cancel();
            }
        });
    }

    /**
     * Changes the payment password. A false ret and a parse error both report the same fixed
     * failure message rather than the server's text.
     */
    public void updatePayPassWord(RequestParams updateParams) {
        final HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.UPDATE_PAY, updateParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                iSetPayPassWordUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, responseInfo.result);
                cookieStore(httpUtils);
                iSetPayPassWordUI.cancel();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.optBoolean("ret")) {
                        // A true ret counts as success only when isReal is 1. Any other value, or
                        // a missing key (optInt gives 0), runs no result callback; for example,
                        // {"ret":true,"isReal":0} only dismisses loading.
                        boolean isReal = jsonObject.optInt("isReal") == 1;
                        if (isReal) {
                            iSetPayPassWordUI.success();
                        }
                    } else {
                        iSetPayPassWordUI.failed("修改失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    iSetPayPassWordUI.failed("修改失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                iSetPayPassWordUI.cancel();
            }
        });
    }

}
