/*
 * Backs a checkout screen. start sends three independent asynchronous requests, for the account
 * balance, red packets and full-subtract offers, and each reply is parsed and pushed to the view,
 * followed by that request's completion callback. The view drives order submission and the two
 * payment routes through the public methods. Each of these builds RequestParams and hands them to
 * a private sender. Every sender builds its own HttpUtils with no retries, zero cache expiry and a
 * cookie store made from the application context, so requests share session cookies and nothing
 * else. The only state kept is the view reference, and results reach the caller only through view
 * callbacks.
 */
package com.valdelia.contract;

import com.valdelia.bean.RedPackage;
import com.valdelia.bean.TakeawayFullSubtracts;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayConvenientPresenter implements PayConvenientContract.Presenter {

    /**
     * Receives every result and error. It is set once in the constructor and never replaced.
     */
    private PayConvenientContract.View contractView;

    public PayConvenientPresenter(PayConvenientContract.View view ){
        this.contractView=view;
    }

    /**
     * The three requests are sent without waiting for each other, so their replies can reach the
     * view in any order. getCoupon reads the view's params at this moment, so the view must be
     * able to supply them as soon as start is called.
     */
    @Override
    public void start() {
        getBalance();
        getRedPackages();
        getCoupon();
    }

    /**
     * getCoupon serializes this map into a JSON object, so its keys become the JSON keys and every
     * value is sent as a string.
     */
    @Override
    public HashMap<String ,String > pacakgeParams() {
        return contractView.params();
    }

    @Override
    public void parseJSON(JSONObject json) {

    }

    /**
     * The token travels as a GET query parameter, and balanceMoney handles the reply.
     */
    @Override
    public void getBalance() {
        RequestParams params=new RequestParams("UTF-8");
        params.addQueryStringParameter("token", MyApplication.application().token);
        balanceMoney(params);
    }


    /**
     * The whole parameter map becomes one JSON string in the body field "j". For example, a map
     * {a=1} is sent as j={"a":"1"}.
     */
    @Override
    public void getCoupon() {
        RequestParams params=new RequestParams("UTF-8");
        JSONObject jsonObject=new JSONObject(pacakgeParams());
        params.addBodyParameter("j",jsonObject.toString());
        // This resolves to the private overload that takes RequestParams, not to this public
        // method, because the argument type differs.
        getCoupon(params);
    }

    /**
     * The red-packet request sends no parameters; only cookies from the store go with it.
     */
    @Override
    public void getRedPackages() {
        redPackages();
    }


    /**
     * The view builds the full order parameters itself. On success it gets order type, uuid, id
     * and fee through showOrderData, which match the kinds of values payYE and payWeiXin take.
     */
    @Override
    public void orderCommit() {
        commitOrderReq(contractView.commitOrderParams());
    }



    /**
     * The amount goes in field "body" and the order uuid in "orderUuid". A successful reply's
     * "data" object is handed to view.bodyWX.
     */
    @Override
    public void payWeiXin(String money, String orderUObject) {
        RequestParams params=new RequestParams("UTF-8");
        params.addBodyParameter("body",money);
        params.addBodyParameter("orderUuid",orderUObject);
        getWXBody(params);
    }

    /**
     * Every value is posted as a string alongside from=app and the token, so an orderId of 42 is
     * sent as "42".
     */
    @Override
    public void payYE(int orderId, String passwrod, int orderingType) {
        RequestParams body= new RequestParams("UTF-8");
        body.addBodyParameter("from","app");
        body.addBodyParameter("token",MyApplication.application().token);
        body.addBodyParameter("orderId",String.valueOf(orderId));
        body.addBodyParameter("payPassword",String.valueOf(passwrod));
        body.addBodyParameter("orderingType",String.valueOf(orderingType));
        payYue(body);
    }

    /**
     * Success requires "ret" to be true. optBoolean yields false when the key is missing, so such
     * a reply is reported as a query failure. showBalance always runs before blanceComplite. A
     * transport failure reports an empty message.
     */
    private void balanceMoney(RequestParams requestParams){
        HttpUtils httpUtils=new HttpUtils("UTF-8");
        // A retry count of zero means one attempt, and a failed transfer goes straight to
        // onFailure.
        httpUtils.configRequestRetryCount(0);
        httpUtils.configResponseTextCharset("UTF-8");
        // Both expiries are zero, so a repeated GET of the balance is fetched again instead of
        // being served from the library's cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        // A fresh CookieUtil is made for each request from the application context, so it does not
        // hold on to any activity.
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        httpUtils.send(HttpRequest.HttpMethod.GET,AddressURL.FIND_MOENY, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String message) {
                contractView.onError("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                JSONObject jsonObject;
                try {
                    jsonObject=new JSONObject(res.result);
                    if(jsonObject.optBoolean("ret")){
                        contractView.showBalance(jsonObject.optDouble("money"));
                        contractView.blanceComplite();
                    }else {
                        contractView.onError("查询失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    contractView.onError("查询失败");
                }
            }
        });
    }

    /**
     * Success needs status 1 and a non-null "result" object. Every other path, including transport
     * failure and an unparseable body, ends in the same order-failure message, so the view has a
     * single error path for ordering.
     */
    private void commitOrderReq(RequestParams params){
        HttpUtils utils=new HttpUtils("UTF-8");
        utils.configRequestRetryCount(0);
        utils.configResponseTextCharset("UTF-8");
        utils.configCurrentHttpCacheExpiry(0);
        utils.configDefaultHttpCacheExpiry(0);
        utils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        utils.send(HttpRequest.HttpMethod.POST,AddressURL.AUTH_ORDER, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                contractView.onError("下单失败,暂时无法提供相应服务!");
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                JSONObject jsonObject;
                try {
                    jsonObject=new JSONObject(res.result);
                    // optInt turns a missing or non-numeric status into 0, which counts as
                    // failure.
                    if(jsonObject.optInt("status")==1){
                        JSONObject jsonObject1=jsonObject.optJSONObject("result");
                        if(jsonObject1!=null){
                            int orderType=jsonObject1.optInt("orderType");
                            String orderUUID=jsonObject1.optString("orderUuid");
                            int orderId=jsonObject1.optInt("orderId");
                            // The server's "orderFee" field reaches the view as the fourth
                            // argument of showOrderData.
                            double sendOutFee=jsonObject1.optDouble("orderFee");
                            contractView.showOrderData(orderType,orderUUID,orderId,sendOutFee);
                        }else {
                            contractView.onError("下单失败,暂时无法提供相应服务!");
                        }
                    }else {
                        contractView.onError("下单失败,暂时无法提供相应服务!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    contractView.onError("下单失败,暂时无法提供相应服务!");
                }
            }
        });
    }

    //优惠券数据
    private void getCoupon(RequestParams params){
        // Each request gets its own HttpUtils with the same settings as the other senders.
        HttpUtils httpUtils=new HttpUtils("UTF-8");
        httpUtils.configRequestRetryCount(0);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.COUPON_M, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                contractView.onError("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                JSONObject jsonObject;
                try {
                    jsonObject=new JSONObject(res.result);
                    // With a status other than 1 or a missing "result", no view method is called.
                    // A parse error is only printed. In those cases neither showCoupon nor
                    // couponComplite runs.
                    if(jsonObject.optInt("status")==1){
                        JSONObject object=jsonObject.optJSONObject("result");
                        if(object!=null){
                            List<TakeawayFullSubtracts> listFull=new ArrayList<>();
                            JSONArray array=object.optJSONArray("fulls");
                            // The null check in the loop condition turns a missing "fulls" array
                            // into an empty list, which is still delivered, followed by
                            // couponComplite.
                            for (int i = 0; array!=null && i <array.length() ; i++) {
                                JSONObject jsonObject1=array.optJSONObject(i);
                                TakeawayFullSubtracts takeawayFullSubtracts=new TakeawayFullSubtracts();
                                // Here the id comes from "oId", while TakeShopPresenter reads
                                // "tId" for the same bean type.
                                takeawayFullSubtracts.setId(jsonObject1.optInt("oId"));
                                takeawayFullSubtracts.setActivityType(jsonObject1.optInt("activityType"));
                                takeawayFullSubtracts.setCreateTime(jsonObject1.optString("createTime"));
                                takeawayFullSubtracts.setFullSubtractAmount(jsonObject1.optDouble("fullSubtractAmount"));
                                takeawayFullSubtracts.setAfsaId(jsonObject1.optInt("afsaId"));
                                takeawayFullSubtracts.setAmount(jsonObject1.optDouble("amount"));
                                listFull.add(takeawayFullSubtracts);
                            }
                            contractView.showCoupon(listFull);
                            contractView.couponComplite();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //微信支付
    private void getWXBody(RequestParams params){
        HttpUtils httpUtils=new HttpUtils("UTF-8");
        httpUtils.configRequestRetryCount(0);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        // A transport failure and "ret" false both go to bodyWXFailed with the same message. A
        // parse error is only printed and the view gets no callback.
        httpUtils.send(HttpRequest.HttpMethod.POST,AddressURL.PAY_WEIXIN,params,new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                contractView.bodyWXFailed("支付失败,请稍后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                JSONObject jsonObject;
                 try {
                     jsonObject=new JSONObject(res.result);
                     if(jsonObject.optBoolean("ret")){
                        // optJSONObject returns null when "data" is absent or not an object, and
                        // that value is passed on as is.
                        contractView.bodyWX(jsonObject.optJSONObject("data"));
                     }else {
                        contractView.bodyWXFailed("支付失败,请稍后重试");
                     }
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
            }
        });
    }

    //余额支付订单
    private void payYue(RequestParams params){
        HttpUtils httpUtils=new HttpUtils("UTF-8");
        httpUtils.configRequestRetryCount(0);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        // This posts the balance-payment fields built by payYE. A transport failure or an
        // unparseable reply shows a fixed failure message.
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.PAY_BILL, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                contractView.onError("支付失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                JSONObject jsonObject;
                try {
                    jsonObject=new JSONObject(res.result);
                    if(jsonObject.optBoolean("ret")){
                        contractView.paySuccess();
                    }else {
                        // When "ret" is false, the server's "data" text is shown as the error;
                        // optString gives an empty string when it is absent.
                        contractView.onError(jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    contractView.onError("支付失败");
                }
            }
        });
    }

    //获取数据红包
    private void redPackages(){
        HttpUtils httpUtils=new HttpUtils("UTF-8");
        httpUtils.configRequestRetryCount(0);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        // This send overload takes no RequestParams, so the request carries only the cookies.
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.RED_PACKAGES, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                contractView.onError("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                JSONObject jsonObject;
                try {
                    jsonObject=new JSONObject(res.result);
                    if(jsonObject.optBoolean("ret")){
                        // optJSONArray gives null when "couponList" is absent, and the view then
                        // receives an empty list.
                        JSONArray jsonArray=jsonObject.optJSONArray("couponList");
                        List<RedPackage> listRed=new ArrayList<>();
                        // The null check in the condition lets a missing list produce zero
                        // iterations rather than an exception.
                        for (int i = 0; jsonArray!=null && i <jsonArray.length() ; i++) {
                            JSONObject jsonObject1=jsonArray.optJSONObject(i);
                            RedPackage redPackage=new RedPackage();
                            redPackage.setId(jsonObject1.optInt("rId"));
                            redPackage.setUseRule(jsonObject1.optDouble("useRule"));
                            redPackage.setCreateTime(jsonObject1.optString("createTime"));
                            redPackage.setEndTime(jsonObject1.optString("endTime"));
                            // The money and the use rule are read as doubles, so a missing key
                            // gives NaN rather than 0.
                            redPackage.setMoeny(jsonObject1.optDouble("money"));
                            redPackage.setrStatus(jsonObject1.optInt("rStatus"));
                            listRed.add(redPackage);
                       }
                        // The list is delivered even when empty, and redPackageComplite always
                        // follows it. A parse error only prints and skips both.
                        contractView.showReadPackages(listRed);
                        contractView.redPackageComplite();
                    }else {
                        contractView.onError(jsonObject.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }



}
