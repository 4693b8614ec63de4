/*
 * Loads the user's fund records into Balance beans and passes them to the IBalanceUI given at
 * construction, using the httpUtils() and cookieStore it inherits. The handle returned by send is
 * not kept. Parsing uses the strict get accessors for "ret", "fundList", "dealType",
 * "serialNumber" and the failure "data". If any of these is missing, a JSONException is raised,
 * caught and printed, and the UI is left with its loading indicator closed but no data and no
 * failure message.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.Balance;
import com.valdelia.iview.IBalanceUI;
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

public class BalanceModel extends TotalBalanceModel {
    private static final String TAG = "BalanceModel";

    private IBalanceUI iBalanceUI;

    public BalanceModel(IBalanceUI iBalanceUI) {
        this.iBalanceUI = iBalanceUI;
    }

    public void loadListBalance(RequestParams params) {
        HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.FUND_RECORD, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                iBalanceUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                iBalanceUI.cancel();
                Log.i(TAG, res.result);
                cookieStore(httpUtils);
                try {
                    JSONObject jsonObject = new JSONObject(res.result);
                    if (jsonObject.getBoolean("ret")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("fundList");
                        List<Balance> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsObj = jsonArray.getJSONObject(i);
                            Balance balance = new Balance();
                            // For example, a record with "amounts" but no "dealType" fails at
                            // getInt, so no list at all reaches updateListBalance. A record
                            // missing only "amounts" is kept, with NaN as its amount.
                            balance.setDealType(jsObj.getInt("dealType"));
                            balance.setDealTime(jsObj.optString("dealTime"));
                            balance.setSerialNumber(jsObj.getString("serialNumber"));
                            balance.setAmounts(jsObj.optDouble("amounts"));
                            balance.setExplainId(jsObj.optInt("explainId"));
                            balance.setCurrentBalance(jsObj.optDouble("currentBalance"));
                            list.add(balance);
                        }
                        iBalanceUI.updateListBalance(list);
                    } else {
                        iBalanceUI.failed(jsonObject.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure only closes the loading indicator.
                iBalanceUI.cancel();
            }
        });
    }

}
