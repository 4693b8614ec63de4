package com.valdelia.orderfood;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AddressURL;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CookieUtil;
import com.valdelia.view.TopLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 订座
 */
public class ChoseSeatActivity extends BaseActivity implements TopLayout.TopClickListener {

    private static final String TAG ="ChoseSeatActivity";

    private TopLayout topLayout;

    /**商铺ID*/
    private int bizId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_time);
        init();
        setData();
    }

    @Override
    protected void findView() {
        topLayout = (TopLayout) findViewById(R.id.top_layout);

    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
    }
    private void setData(){
        bizId = getIntent().getIntExtra("bizId", bizId);

        loadData();
    }
    @Override
    public void onClick(View v) {
    }

    @Override
    public void backImgClick() {
        AppManagerUtil.getAppManager().finishActivity(ChoseSeatActivity.class);
        overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {

    }
    private RequestParams params(){
        RequestParams par=new RequestParams("UTF-8");
        par.addQueryStringParameter("bizId", String.valueOf(bizId));
        return  par;
    }

    private void loadData(){
        HttpUtils http = new HttpUtils("UTF-8");
        http.configResponseTextCharset("UTF-8");
        // Zero expiry stops xUtils from answering this GET from its response cache, so each load
        // reaches the server.
        http.configCurrentHttpCacheExpiry(0);
        http.configDefaultHttpCacheExpiry(0);
        // Sends and stores the app's cookies, so the request carries the current session.
        http.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        http.send(HttpRequest.HttpMethod.GET, AddressURL.FOOD_SEAT_SHOP, params(),new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                // cancel() runs in both outcomes, so the loading() started in onStart is always
                // closed.
                cancel();
                // The response is only logged here and does not change the screen.
                Log.i(TAG, res.result);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                cancel();
                Log.i(TAG, s);
            }
        });
    }

}
