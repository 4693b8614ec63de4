/*
 * Lists the user's delivery addresses and deletes one, reporting progress and results to the
 * IAddressListUI given at construction. Each call gets an HttpUtils from the inherited httpUtils()
 * and stores the request handle in the inherited httpRequest field. On success it passes the same
 * HttpUtils to cookieStore. Both methods show loading in onStart and close it first in either
 * callback, then branch on the response's "ret": true carries the result, while false sends the
 * server's "data" text to failed.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.Address;
import com.valdelia.iview.IAddressListUI;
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

public class AddressModel extends Model {
    private static final String TAG = "AddressModel";
    /**
     * Set once in the constructor and shared by both requests, so every callback in this class
     * reports to the same UI.
     */
    private IAddressListUI iAddressListUI;

    public AddressModel(IAddressListUI iAddressListUI) {
        this.iAddressListUI = iAddressListUI;
    }

    /**
     * A GET without parameters. The addresses come from the response's "list" array, while "data"
     * is only read as the failure message.
     */
    public void requestListAddr() {
        HttpUtils httpUtils = httpUtils();
        httpRequest = httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.LIST_ADDRESS, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                iAddressListUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                iAddressListUI.cancel();
                cookieStore(httpUtils);
                Log.i(TAG, res.result);
                try {
                    JSONObject jsonObject = new JSONObject(res.result);
                    if (jsonObject.optBoolean("ret")) {
                        List<Address> listAddr = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.optJSONArray("list");
                        // getJSONObject throws when an element is not an object, which jumps to
                        // the catch and drops the whole list. Missing fields inside an object just
                        // take the opt defaults, such as 0 for "gender" and NaN for "lon" and
                        // "lat".
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Address address = new Address();
                            JSONObject jsObj = jsonArray.getJSONObject(i);
                            address.setAddrId(jsObj.optInt("addrId"));
                            address.setPersonalId(jsObj.optInt("PersonalId"));
                            address.setConsignee(jsObj.optString("consignee"));
                            address.setGender(jsObj.optInt("gender"));
                            address.setLon(jsObj.optDouble("lon"));
                            address.setLat(jsObj.optDouble("lat"));
                            address.setLocationAddr(jsObj.optString("locationAddr"));
                            address.setHomeNumber(jsObj.optString("homeNumber"));
                            address.setPhone(jsObj.optString("phone"));
                            address.setTel(jsObj.optString("tel"));

                            listAddr.add(address);
                        }


                        // An empty "list" array still calls updateListAddr, with an empty list.
                        iAddressListUI.updateListAddr(listAddr);
                    } else {
                        // A false or missing "ret" passes the "data" string to failed; it is an
                        // empty string if the server sent none.
                        iAddressListUI.failed(jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A transport failure closes the loading indicator without calling failed, so no
                // error text reaches the UI from here.
                iAddressListUI.cancel();
            }
        });
    }

    /**
     * POSTs the caller's params to the delete endpoint. Success is reported through deleteSuccess
     * with no data, and the address list is not reloaded by this method.
     */
    public void deleteAddress(RequestParams params) {
        HttpUtils httpUtils = httpUtils();
        httpRequest = httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.DELETE_ADDRESS, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                iAddressListUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                iAddressListUI.cancel();
                cookieStore(httpUtils);
                try {
                    Log.i(TAG, res.result);
                    JSONObject js = new JSONObject(res.result);
                    if (js.optBoolean("ret")) {
                        iAddressListUI.deleteSuccess();
                    } else {
                        iAddressListUI.failed(js.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                iAddressListUI.cancel();
            }
        });


    }
}
