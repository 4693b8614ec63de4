/*
 * Posts a nickname update and reports the result to the IReanmeUI given at construction, showing
 * loading() in onStart and calling cancel() when either response callback runs.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.iview.IReanmeUI;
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

public class RenameModel extends Model {

    private static final String TAG = "RenameModel";
    private IReanmeUI iReanmeUI;
    public RenameModel(IReanmeUI iReanmeUI) {
        this.iReanmeUI = iReanmeUI;
    }

    public void updateName(RequestParams params){
        // No cookieStore call follows this request, so the instance is not captured by the
        // callback.
        HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.UPDATE_NICK_NAME, params, new RequestCallBack<String>() {


            @Override
            public void onStart() {
                super.onStart();
                iReanmeUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                iReanmeUI.cancel();
                try {
                    Log.i(TAG,responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // optBoolean reads a missing "ret" as false and optString gives "" for a
                    // missing "data", so an unexpected JSON object yields failed("") rather than
                    // an exception.
                    if (jsonObject.optBoolean("ret")){
                        iReanmeUI.success();
                    }else {
                        iReanmeUI.failed(jsonObject.optString("data"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    // A body that is not JSON at all is reported through failed with the parser's
                    // message instead of only being printed.
                    iReanmeUI.failed(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                iReanmeUI.cancel();
            }
        });
    }
}
