/*
 * Sends a bank card binding request as a POST and reports the outcome to the IBindCardUI given at
 * construction. The loading indicator opens in onStart and closes first in both callbacks. A true
 * "ret" calls success and anything else passes the response's "data" text to failed. A body that
 * is not JSON only prints a stack trace.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.iview.IBindCardUI;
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

public class BindCardModel extends Model {
    private static final String TAG = "BindCardModel";
    private IBindCardUI iBindCardUI;

    public BindCardModel(IBindCardUI iBindCardUI) {
        this.iBindCardUI = iBindCardUI;
    }

    public void bindCard(RequestParams params) {
        HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.BIND_CARD, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                iBindCardUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                iBindCardUI.cancel();
                cookieStore(httpUtils);
                Log.i(TAG, res.result);
                try {
                    JSONObject jsonObject = new JSONObject(res.result);
                    if (jsonObject.optBoolean("ret")) {
                        iBindCardUI.success();
                    } else {
                        // A missing "data" gives failed an empty string.
                        iBindCardUI.failed(jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only closes the indicator; failed is not called, so no message
                // reaches the UI from here.
                iBindCardUI.cancel();
            }
        });

    }

}
