/*
 * Loads the user's takeaway order list and submits refund requests, reporting results through the
 * IOrderListUI given to the constructor. Both methods build their own HttpUtils instead of using
 * the inherited httpUtils(). Each client gets UTF-8, no retries, zero cache expiry and a
 * CookieUtil cookie store before sending. The list call turns each order into an OrderTakeAway
 * with its shop fields and dish list. The refund call asks the view to refreshData on success, so
 * the list can be requested again.
 */
package com.valdelia.model.impl;

import android.util.Log;

import com.valdelia.bean.BaseDish;
import com.valdelia.bean.OrderTakeAway;
import com.valdelia.iview.IOrderListUI;
import com.valdelia.model.Model;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AddressURL;
import com.valdelia.util.CookieUtil;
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

public class OrderModel extends Model {

    private static final String TAG = "OrderModel";

    private IOrderListUI iOrderListUI;

    public OrderModel(IOrderListUI iOrderListUI) {
        this.iOrderListUI = iOrderListUI;
    }

    /**
     * 全部订单
     * @param params
     */
    public void reqOrderList(RequestParams params) {
        // A fresh, fully configured client is built for each call. A retry count of 0 means a
        // failed GET is not resent. Both cache expiries set to 0 keep xUtils from answering the
        // GET from its response cache, so each call reaches the server.
        final HttpUtils httpUtils = new HttpUtils("UTF-8");
        httpUtils.configRequestRetryCount(0);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        // Cookies are kept by a CookieUtil bound to the application context rather than to a
        // caller's context.
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.ORDER_LIST, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i(TAG, res.result);
                cookieStore(httpUtils);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(res.result);
                    boolean ret = jsonObject.optBoolean("ret");
                    if (ret) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        List<OrderTakeAway> orderTakeAways = new ArrayList<OrderTakeAway>();
                        JSONObject object = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            object = jsonArray.optJSONObject(i);
                            OrderTakeAway orderTakeAway = new OrderTakeAway();
                            orderTakeAway.setOrderId(object.optInt("orderId"));
                            orderTakeAway.setUUID(object.optString("orderUuid"));
                            // orderPayCost is stored as the dish money. A missing value becomes
                            // NaN here and 0 in the int fields around it.
                            orderTakeAway.setDishMoney(object.optDouble("orderPayCost"));
                            orderTakeAway.setEvaluate(object.optInt("evaluate"));
                            orderTakeAway.setFlowId(object.optInt("flowId"));
                            orderTakeAway.setOrderStatus(object.optInt("orderStatus"));
                            orderTakeAway.setOrderTime(object.optString("orderingTime"));
                            // Shop logo, name and phone come from the nested shopTakeaway object,
                            // while bizId is read from the order object itself.
                            JSONObject jsObj = object.optJSONObject("shopTakeaway");
                            orderTakeAway.setBizId(object.optInt("bizId"));
                            orderTakeAway.setShopLogo(jsObj.optString("shopLogo"));
                            orderTakeAway.setShopName(jsObj.optString("shopName"));
                            orderTakeAway.setTel(jsObj.optString("tel"));
                            List<BaseDish> listDish = new ArrayList<BaseDish>();
                            // Only the id and name of each dish line are kept.
                            JSONArray dishArray = object.optJSONArray("orderTakeawayDetails");
                            for (int n = 0; n < dishArray.length(); n++) {
                                JSONObject dishObj = dishArray.optJSONObject(n);
                                BaseDish baseDish = new BaseDish();
                                baseDish.setDishId(dishObj.optInt("dishId"));
                                baseDish.setDishName(dishObj.optString("dishName"));
                                listDish.add(baseDish);
                            }
                            orderTakeAway.setListDish(listDish);
                            orderTakeAways.add(orderTakeAway);
                        }
                        // The whole list is delivered once, after every order has been parsed.
                        iOrderListUI.updateTakeOrderList(orderTakeAways);
                    } else {
                        // When ret is false, the server's "data" field is passed on as the error
                        // text.
                        iOrderListUI.failed(jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors and network failures both report an empty message through the
                    // same failed() call used for server errors.
                    iOrderListUI.failed("");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                iOrderListUI.failed("");
            }
        });
    }

    /**
     * 退款申请
     * @param params
     */
    public void backMoney(RequestParams params) {
        // Posts the refund request with the same client configuration as reqOrderList. onStart
        // shows loading. When ret is true the view is asked to refreshData, and when it is false
        // the view gets the server's "data" text. cancel() follows either outcome or a parse
        // error. A network failure only cancels, with no failed() call.
        final HttpUtils httpUtils = new HttpUtils("UTF-8");
        httpUtils.configRequestRetryCount(0);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.REFUSED_APLY, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                iOrderListUI.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i(TAG, res.result);
                cookieStore(httpUtils);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(res.result);
                    boolean ret = jsonObject.optBoolean("ret");
                    if (ret) {
                        iOrderListUI.refreshData();
                    } else {
                        iOrderListUI.failed(jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                iOrderListUI.cancel();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                iOrderListUI.cancel();
            }
        });
    }
}
