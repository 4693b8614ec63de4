/*
 * Sends three account requests (registration, phone verification code and password recovery) as
 * POST calls through the HttpUtils instance obtained from the Model base. Each outcome goes to the
 * single IRegisterViewUI given at construction. Each call shows the view's loading state in
 * onStart and calls cancel() on both success and transport failure before reporting any result. A
 * successful HTTP response is parsed as JSON, and its boolean "ret" chooses between failed(data)
 * and success(); the code request reports only failures.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.example.valdelia.R;
import com.valdelia.iview.IRegisterViewUI;
import com.valdelia.model.Model;
import com.valdelia.util.AddressURL;
import com.valdelia.util.StringUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterModel extends Model {

    /**
     * Receives every loading, cancel, failed and success callback from all three requests; it is
     * set once in the constructor.
     */
    private IRegisterViewUI registerViewUI;
    public RegisterModel(IRegisterViewUI registerViewUI) {
        this.registerViewUI = registerViewUI;
    }

    public void regist(RequestParams params){
        // Kept final so the anonymous callback can pass this same instance to cookieStore after
        // the response arrives.
        final HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.REGISTER_ACCOUNT, params, new RequestCallBack<String>() {
            

            @Override
            public void onStart() {
                super.onStart();
                registerViewUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("register ", responseInfo.result);
                // cookieStore runs before the body is parsed, so it runs even when the body is not
                // JSON or reports ret false.
                cookieStore(httpUtils);
                registerViewUI.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getBoolean throws when "ret" is missing or not a boolean, and the exception
                    // lands in the catch below, so the view is cancelled but receives neither
                    // failed nor success. Example: {"ret":false,"data":"x"} calls failed("x").
                    if (!jsonObject.getBoolean("ret")){
                        registerViewUI.failed(jsonObject.getString("data"));
                    }else {
                        registerViewUI.success();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("Login","register fialed");
                registerViewUI.cancel();
                registerViewUI.failed(StringUtil.getString(R.string.register_failed));
            }
        });
    }


    public void getCode(RequestParams params){
        final HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.PHONE_CODE, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                registerViewUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("get phone Code", responseInfo.result);
                cookieStore(httpUtils);
                registerViewUI.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Unlike regist, optBoolean reads a missing "ret" as false, so such a body
                    // goes to failed, and getString("data") then throws if "data" is also absent.
                    // A true "ret" produces no view call beyond the cancel above.
                    if (!jsonObject.optBoolean("ret")){
                        registerViewUI.failed(jsonObject.getString("data"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("get Code","getCode fialed");
                registerViewUI.cancel();
                registerViewUI.failed(StringUtil.getString(R.string.valdelia_code_fail));
            }
        });
    }


    public void findPassWord(RequestParams params){
        final HttpUtils httpUtils = httpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.FIND_PASSWORD, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                registerViewUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("find PassWord", responseInfo.result);
                cookieStore(httpUtils);
                registerViewUI.cancel();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if(!jsonObject.optBoolean("ret")){
                        registerViewUI.failed(jsonObject.getString("data"));
                    }else {
                        registerViewUI.success();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("find Password","fialed");
                // Only the loading state is dismissed here; no failure message reaches the view
                // for this request.
                registerViewUI.cancel();
            }
        });
    }
}
