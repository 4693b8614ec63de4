/*
 * Fetches a user's activity participation history and the numbers held in one participation from
 * two GET endpoints, and hands the parsed results to an IActHistoryUI passed in with each call.
 * Both methods send through an HttpUtils from the inherited httpUtils(). They store the returned
 * handle in the httpRequest field from Model. Once a response arrives, each passes that same
 * HttpUtils to cookieStore. Both report data only when the response's "ret" is true: history
 * becomes a list of VoucherHisAct beans, while numbers reach the UI as raw JSON text.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.VoucherHisAct;
import com.valdelia.iview.IActHistoryUI;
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

public class ActHistoryModel extends Model {

    private static final String TAG = "ActHistoryModel";

    /**
     * Builds one VoucherHisAct per element of the response's "data" array and passes the whole
     * list to upateData. It shows no loading indicator, and a failed request, a false or missing
     * "ret" or a parse error leaves the UI untouched apart from logging.
     */
    public void loadHistory(final IActHistoryUI iActHistoryUI, RequestParams params) {
        HttpUtils httpUtils = httpUtils();
        // Assigning the handle replaces whatever request httpRequest held before, so the field
        // only ever refers to the latest history or number request.
        httpRequest = httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.VOUCHER_MY_HISTORY_URL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i(TAG, res.result);
                // cookieStore receives the same HttpUtils instance that sent this request, and
                // runs before the body is parsed.
                cookieStore(httpUtils);

                try {
                    JSONObject jsonObject = new JSONObject(res.result);
                    if (jsonObject.optBoolean("ret")) {
                        List<VoucherHisAct> listHisAct = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        // Missing fields fall back to the opt defaults: 0 for ints and longs, an
                        // empty string for strings and NaN for doubles. So a record lacking
                        // "activityAmount" is still added, with NaN as its amount.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject actObj = jsonArray.optJSONObject(i);
                            VoucherHisAct hisAct = new VoucherHisAct();
                            hisAct.setCountBuyNum(actObj.optInt("countBuyNum"));
                            hisAct.setActivityStatus(actObj.optInt("activityStatus"));
                            hisAct.setTicketType(actObj.optInt("ticketType"));
                            hisAct.setActivityId(actObj.optInt("activityId"));
                            hisAct.setStartTime(actObj.optString("startTime"));
                            hisAct.setEndTime(actObj.optString("endTime"));
                            hisAct.setActivityAmount(actObj.optDouble("activityAmount"));
                            hisAct.setNowAmount(actObj.optDouble("nowAmount"));
                            hisAct.setActivityName(actObj.optString("activityName"));
                            hisAct.setWinningNum(actObj.optLong("winningNum"));
                            hisAct.setPersonalId(actObj.optInt("personalId"));
                            hisAct.setPeriodsNum(actObj.optInt("periodsNum"));
                            hisAct.setCareteTime(actObj.optString("createTime"));
                            hisAct.setNickname(actObj.optString("nickname"));
                            listHisAct.add(hisAct);
                        }
                        // An empty "data" array still reaches upateData, as an empty list.
                        iActHistoryUI.upateData(listHisAct);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG, s);
            }
        });

    }

    /**
     * 获取参与记录的号码
     *
     * @param params
     */
    public void loadNumber(final IActHistoryUI iActHistoryUI, RequestParams params) {
        // The loading indicator opened in onStart is closed in both callbacks. In onSuccess the
        // cancel sits after the try, so it runs even when the body fails to parse or "ret" is
        // false.
        HttpUtils httpUtils = httpUtils();
        httpRequest = httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.VOUCHER_HISTORY_NUMBER, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                iActHistoryUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i(TAG, res.result);
                cookieStore(httpUtils);

                try {
                    JSONObject jsonObject = new JSONObject(res.result);
                    if (jsonObject.optBoolean("ret")) {
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        // The array is re-serialized rather than mapped to beans, so a response
                        // with "data":[12,34] reaches updateNumber as the text "[12,34]".
                        iActHistoryUI.updateNumber(dataArray.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                iActHistoryUI.cancel();

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i(TAG, s);
                iActHistoryUI.cancel();

            }
        });
    }
}
