/*
 * Loads a points history by GET and submits a points exchange by POST, reporting both to the
 * IScoreUI given at construction. loadNet turns the top-level "pointList" array into Score beans
 * and passes them to updateListScore. exchange reports only success or the server's failure text.
 * Only exchange brackets its request with loading() and cancel().
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.Score;
import com.valdelia.iview.IScoreUI;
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

public class ScoreModel extends Model {
    private static final String TAG = "ScoreModel";
    private IScoreUI iScoreUI;
    public ScoreModel(IScoreUI iScoreUI) {
        this.iScoreUI = iScoreUI;
    }

    public void loadNet(RequestParams params){
        // Final because the callback passes this instance to cookieStore once the response
        // arrives.
        final HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.SCORE_INFO, params, new RequestCallBack<String>() {
            
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                cookieStore(httpUtils);
                try {
                    Log.i(TAG,responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getBoolean throws on a missing "ret", which ends in the catch below with no
                    // view call.
                    if (jsonObject.getBoolean("ret")){
                        // pointList is read from the top level of the body, not from "data", and
                        // getJSONArray throws if it is missing.
                        JSONArray jsonArray = jsonObject.getJSONArray("pointList");
                        List<Score>list = new ArrayList<>();
                        for (int i = 0;i < jsonArray.length();i++){
                            JSONObject jsObj = jsonArray.getJSONObject(i);
                            Score score = new Score();
                            // dealType, serialNumber and dealPoints are read with get methods, so
                            // one element lacking any of them throws and discards the whole list.
                            // The remaining three fields default to "", 0 or NaN.
                            score.setDealType(jsObj.getInt("dealType"));
                            score.setSerialNumber(jsObj.getString("serialNumber"));
                            score.setDealPoints(jsObj.getDouble("dealPoints"));
                            score.setDealTime(jsObj.optString("dealTime"));
                            score.setExplainId(jsObj.optInt("explainId"));
                            score.setRemainingPoints(jsObj.optDouble("remainingPoints"));
                            list.add(score);
                        }
                        // The list keeps the array order of pointList.
                        iScoreUI.updateListScore(list);
                    }else {
                        iScoreUI.failed(jsonObject.getString("data"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failure reports a fixed message, and there is no loading state to
                // cancel because loadNet never calls loading().
                iScoreUI.failed("失败");

            }
        });
    }


    public void exchange(RequestParams params){
        HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.SCORE_EXCHANGE, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                iScoreUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                iScoreUI.cancel();
                try {
                    Log.i(TAG,res.result);
                    JSONObject json = new JSONObject(res.result);
                    // optBoolean reads a missing "ret" as false, so such a body reaches failed,
                    // with optString's "" if "data" is absent too.
                    if (json.optBoolean("ret")){
                        iScoreUI.success();
                    }else {
                        iScoreUI.failed(json.optString("data"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                iScoreUI.cancel();
            }
        });
    }
}
