/*
 * Posts an address form to the given URL and reports to IEditAddressUI. It signals loading on
 * start, then cancel on any response, then success, or failed with the server's text.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.iview.IEditAddressUI;
import com.valdelia.model.Model;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves a new or changed address. The URL decides which: ADD_ADDRESS or UPDATE_ADDRESS.
 */
public class EditAddressModel extends Model {
    private static final String TAG = "EditAddressModel";
    private IEditAddressUI iEditAddressUI;

    public EditAddressModel(IEditAddressUI iEditAddressUI) {
        this.iEditAddressUI = iEditAddressUI;
    }

    public void saveAddress(String url, RequestParams params) {
        final HttpUtils httpUtils = httpUtils();
        // The request handle is kept in the inherited httpRequest field.
        httpRequest = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                iEditAddressUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                iEditAddressUI.cancel();
                cookieStore(httpUtils);
                Log.i(TAG, res.result);
                try {
                    JSONObject json = new JSONObject(res.result);
                    // Only a true "ret" counts as saved. A false or missing ret shows the "data"
                    // text as the reason.
                    if (json.optBoolean("ret")) {
                        iEditAddressUI.success();
                    } else {
                        iEditAddressUI.failed(json.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not JSON reports the parser's message through failed.
                    iEditAddressUI.failed(e.getMessage());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only ends the loading state; neither success nor failed is
                // called.
                iEditAddressUI.cancel();
            }
        });
    }
}
