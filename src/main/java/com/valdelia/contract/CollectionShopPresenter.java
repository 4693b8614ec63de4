/*
 * Backs the collected-shops screen. start() sends a GET with the view's params and hands the
 * response to a HomePresenter. That presenter's anonymous HomeContract.View sends the parsed
 * shops, the loading calls and the errors back to this view. cancelCollectonShop posts the view's
 * body params plus cId through xUtils and reports either cancelSuccess or an error.
 */
package com.valdelia.contract;

import android.support.annotation.NonNull;

import com.example.valdelia.R;
import com.valdelia.bean.Advertisement;
import com.valdelia.bean.HomeShop;
import com.valdelia.model.OkHttpManager;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AddressURL;
import com.valdelia.util.CookieUtil;
import com.valdelia.util.StringUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the collected shops and cancels a collection. The list answer has the home page's shape,
 * {"status":1,"result":{"shop":[...]}}, so a HomePresenter parses it and hands the shops on to
 * this view. The cancel answer is {"status":1} or {"status":0,"message":...}.
 */
public class CollectionShopPresenter implements CollectionShopContract.Presenter {
    private CollectionShopContract.View shopView;
    /**
     * Reused only for its parsing. It never drives a screen of its own.
     */
    private HomePresenter listParser;

    public CollectionShopPresenter(@NonNull final CollectionShopContract.View view) {
        this.shopView = view;
        // The adapter view forwards to the outer view. It is built once in the constructor, so
        // every list response goes to the same view.
        this.listParser = new HomePresenter(new HomeContract.View() {
            @Override
            public void showShopList(List<HomeShop> list) {
                view.showShopList(list);
            }

            @Override
            public void showViewImg(List<Advertisement> list) {
            }

            @Override
            public void loading() {
                view.loading();
            }

            @Override
            public HashMap<String, String> params() {
                return view.params();
            }

            @Override
            public void onError(String error) {
                view.onError(error);
            }
        });
    }

    @Override
    public void start() {
        // GET with the view's token and page.
        OkHttpManager.getAsyncParam(AddressURL.MY_COLLECT_SHOP, pacakgeParams(), listParser, shopView);
    }

    @Override
    public HashMap<String, String> pacakgeParams() {
        return shopView.params();
    }

    @Override
    public void parseJSON(JSONObject object) {
        // The list is parsed by listParser.
    }

    @Override
    public void cancelCollectonShop(int cId) {
        RequestParams params = shopView.postParams();
        params.addBodyParameter("cId", String.valueOf(cId));
        // A fresh HttpUtils per call, with the CookieUtil store, so the POST carries the stored
        // session cookies.
        HttpUtils httpUtils = new HttpUtils("UTF-8");
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.MY_CANCEL_COLLECT, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> res) {
                try {
                    JSONObject json = new JSONObject(res.result);
                    // optInt returns 0 when status is missing, so an answer without status counts
                    // as a failure.
                    if (json.optInt("status") == 1) {
                        shopView.cancelSuccess();
                    } else {
                        // optString returns an empty string when message is absent, so onError can
                        // get "".
                        shopView.onError(json.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached only when the body is not valid JSON.
                    shopView.onError("暂无数据E");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The library's msg is not shown. The view always gets the generic network-error
                // string.
                shopView.onError(StringUtil.getString(R.string.net_is_error));
            }
        });
    }
}
