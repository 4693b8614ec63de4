/*
 * Fetches the user's order list: start wraps the view's parameters as a JSON body field, and
 * reqOrderList posts it to AddressURL.ORDER_ALL_2 with a freshly configured HttpUtils. A
 * successful reply first has the client's cookies copied into a CookieUtil store, then goes to
 * onResponse, which sends status 1 to parseJSON and anything else to error. Request failures and
 * error statuses reach the view's onError through the main looper, while parsed orders go to
 * showData directly from parseJSON.
 */
package com.valdelia.contract;

import android.os.Handler;
import android.os.Looper;

import com.valdelia.ResponseCallBack;
import com.valdelia.bean.Order;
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
import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPresenter implements OrderContract.Presenter, ResponseCallBack {
    private OrderContract.View orderView;

    public OrderPresenter(OrderContract.View orderView) {
        this.orderView = orderView;
    }

    @Override
    public void start() {
        // The body is encoded as UTF-8 and carries a single field j holding the view's parameter
        // map as one JSON object, the same shape HomePresenter sends.
        RequestParams requestParams = new RequestParams("UTF-8");
        requestParams.addBodyParameter("j", new JSONObject(orderView.params()).toString());
        reqOrderList(requestParams);
    }

    @Override
    public HashMap<String, String> pacakgeParams() {
        return null;
    }

    public void reqOrderList(RequestParams requestParams) {

        // A new client is built on every call, so its settings apply to this request only; with
        // retries at 0 a single network failure goes straight to onFailure, and cache expiries of
        // 0 keep a repeated request from being answered with a cached list.
        final HttpUtils httpUtils = new HttpUtils("UTF-8");
        // 设置当网络超时的时候重试次数
        httpUtils.configRequestRetryCount(0);
        // 配置响应文本编码
        httpUtils.configResponseTextCharset("UTF-8");
        // 设置当前缓存过期时间
        httpUtils.configCurrentHttpCacheExpiry(0);
        // 设置默认缓存过期时间
        httpUtils.configDefaultHttpCacheExpiry(0);
        // cookie管理
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        // 发送POST请求,请求回调
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.ORDER_ALL_2,
               requestParams, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Every failure, whatever the error or msg, shows the same fixed message
                        // to the view.
                        error("没有订单了");
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The cast relies on getHttpClient returning a DefaultHttpClient; its
                        // cookie store holds the cookies from this exchange, and each one is added
                        // to a new CookieUtil built on the application context.
                        DefaultHttpClient dh = (DefaultHttpClient) httpUtils
                                .getHttpClient();
                        CookieUtil cookieStore = new CookieUtil(MyApplication.application()
                                .getApplicationContext());
                        List<Cookie> cookies = dh.getCookieStore().getCookies();
                        for (Cookie cookie : cookies) {
                            cookieStore.addCookie(cookie);
                        }
                        // Cookies are copied before the body is handled, so the copy happens even
                        // when the reply carries an error status or malformed JSON.
                        onResponse(responseInfo.result);
                    }

                }

        );
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing status reads as 0 and goes to error, where a missing message gives an
            // empty string.
            if (jsonObject.optInt("status") == 1) {
                parseJSON(jsonObject.optJSONObject("result"));
            }else {
                error(jsonObject.optString("message"));
            }
        } catch (JSONException e) {
            // Here a malformed body is logged and reported to the view as an error.
            e.printStackTrace();
            error(e.getMessage());
        }

    }

    @Override
    public void parseJSON(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("orders");
        ArrayList<Order> orders = new ArrayList<>();
        // A missing orders array gives length 0, so the view still gets showData with an empty
        // list; for example, {"orders":[]} and {} both show zero orders.
        int length = jsonArray == null ? 0 : jsonArray.length();

        for (int i = 0; i < length; i++) {
            JSONObject orderObj = jsonArray.optJSONObject(i);
            Order order = new Order();
            order.setOrderId(orderObj.optInt("orderId"));
            order.setBizId(orderObj.optInt("bizId"));
            order.setOrderType(orderObj.optInt("orderType"));
            // The order's type comes from the lowercase key shoptype, not from a key named type.
            order.setType(orderObj.optInt("shoptype"));
            order.setOrderingTime(orderObj.optString("orderingTime"));
            // An absent orderPayCost becomes NaN, and absent text fields become empty strings.
            order.setOrderPayCost(orderObj.optDouble("orderPayCost"));
            order.setStatusName(orderObj.optString("statusName"));
            order.setShopName(orderObj.optString("shopName"));
            order.setShopLogo(orderObj.optString("shopLogo"));
            order.setTel(orderObj.optString("tel"));
            orders.add(order);
        }
        orderView.showData(orders);
    }

    @Override
    public void error(final String message) {
        // Posting to the main looper lets error be called from the network callback or from
        // onResponse on any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                orderView.onError(message);
            }
        });
    }
}
