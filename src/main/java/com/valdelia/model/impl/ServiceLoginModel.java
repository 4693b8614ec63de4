/*
 * Logs the user in again with a POST to the re-login address, and on a successful reply stores two
 * account flags taken from it. loginNet builds its own HttpUtils instead of the shared helper.
 * That helper uses UTF-8 text, no retries, zero cache expiry and a CookieUtil store on the
 * application context. The request handle is kept in the inherited httpRequest field. The
 * constructor's context is used only to open an AccountStore when saving the isReal flag. A
 * failure is only logged.
 */
package com.valdelia.model.impl;

import android.content.Context;
import android.util.Log;

import com.valdelia.config.AccountStore;
import com.valdelia.model.Model;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AddressURL;
import com.valdelia.util.CacheUtils;
import com.valdelia.util.CookieUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceLoginModel extends Model {

    private static final String TAG = "ServiceLoginModel";
    private Context context;

    public ServiceLoginModel(Context context) {
        this.context = context;
    }

    public void loginNet(RequestParams params) {
        final HttpUtils httpUtils = new HttpUtils("UTF-8");
        // No retries are allowed, so a failed attempt is not repeated and goes to onFailure.
        httpUtils.configRequestRetryCount(0);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));

        httpRequest = httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.RE_LOGIN, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                Log.i(TAG, "service Login");
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i("Login", res.result);
                // 保存cookie
                cookieStore(httpUtils);

                JSONObject json;
                try {
                    json = new JSONObject(res.result);
                    // Only status 1 counts as success. A reply with no status reads as 0 and
                    // stores nothing.
                    if (json.optInt("status", 0) == 1) {
                        JSONObject result = json.optJSONObject("result");

                        if (result != null) {
                            // Both stored values come from the top-level reply, not from result;
                            // result only has to be present for them to be written. A missing
                            // firstOrdering is stored as an empty string, and a missing isReal as
                            // 0.
                            CacheUtils.putKeyFirstOrder(json.optString("firstOrdering"));
                            final AccountStore accountStore = new AccountStore(context);
                            accountStore.saveisReal(json.optInt("isReal"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure neither the cache nor the account store is changed.
                Log.i("Login", "login fialed");
            }
        });
    }
}
