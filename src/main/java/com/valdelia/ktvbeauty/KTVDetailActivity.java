package com.valdelia.ktvbeauty;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.contract.CollectionContract;
import com.valdelia.contract.CollectionPresenter;
import com.valdelia.login.LoginActivity;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.orderfood.PayOrderFoodActivity;
import com.valdelia.search.AddressBaiduMap;
import com.valdelia.util.AddressURL;
import com.valdelia.util.CacheUtils;
import com.valdelia.util.JsonParamUtil;
import com.valdelia.util.ShareUtils;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

import org.json.JSONObject;

public class KTVDetailActivity extends BaseActivity implements CollectionContract.View{

    /**
     * These defaults stay only if the payload fails to parse. A parsed payload without "t" sets
     * shopType to "", since optString returns "" for a missing key.
     */
    private String kid = "";
    private String shopType = "5";

    private ProgressBar load_progress;
    private ImageButton back_img_btn;
    private TextView title;
    private ImageView collect;
    private ImageView share;
    private WebView webView;
    /**
     * Set by showConnect and showSuccess; once true, tapping collect does nothing, as no
     * un-collect path exists here.
     */
    private boolean isCollect = false;

    private String shareLink;
    private ShareUtils shareUtils;
    private UMImage image;
    private CollectionContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        init();
    }

    @Override
    protected void init() {
        super.init();
        // Created before initWebView because loadWeb calls presenter.start().
        presenter = new CollectionPresenter(this);
        initWebView();
    }

    @Override
    protected void findView() {
        back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
        title = (TextView) findViewById(R.id.title);
        collect = (ImageView) findViewById(R.id.collect);
        share = (ImageView) findViewById(R.id.share_img);
        load_progress = (ProgressBar) findViewById(R.id.load_progress);
        webView = (WebView) findViewById(R.id.web_client);
    }

    @Override
    protected void addListener() {
        back_img_btn.setOnClickListener(this);
        collect.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                onBackPressed();
                break;
            case R.id.collect:
                // A guest is sent to LoginActivity instead; a shop already collected is not sent
                // again.
                if (MyApplication.application().checkLogin()) {
                    if (!isCollect) {
                        presenter.collectionShop();
                    }
                } else {
                    startActivity(new Intent(KTVDetailActivity.this, LoginActivity.class));
                }
                break;
            case R.id.share_img:
                // shareLink fills both link arguments of the share.
                shareUtils.configShare(image, StringUtil.getString(R.string.share_msg), shareLink, shareLink);
                shareUtils.openShare();
                break;
        }
    }

    /**
     * A null or empty image URL falls back to the app logo bitmap.
     */
    private void initShare(String url){
        shareUtils = new ShareUtils(this);
        if (!TextUtils.isEmpty(url)){
            image = new UMImage(this, url);
        }else {
            image = new UMImage(this, BitmapFactory.decodeResource(getResources(),R.mipmap.logo));
        }
    }

    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Other URLs also end in return true, so the WebView never navigates on its own.
            if (url.startsWith("gkw2c://")) {
                url = url.replace("'", "\"");
                JSONObject jsonObject = JsonParamUtil.getJSON(url);
                JSONObject jsonObject1 = JsonParamUtil.getPValue(jsonObject);
                if (jsonObject1 == null) {
                    return true;
                }
                // The "a" field picks the action. "3" opens the dialer with the given number
                // through ACTION_DIAL, which does not place the call. "6" opens AddressBaiduMap
                // with the URL-decoded address. "4" or "5" opens ordering after a login check.
                if (jsonObject1.optString("a").equals("3")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + jsonObject1.optString("tel")));
                    startActivity(intent);
                } else if (jsonObject1.optString("a").equals("6")){
                    Intent intent = new Intent(KTVDetailActivity.this, AddressBaiduMap.class);
                    intent.putExtra("lat",jsonObject1.optDouble("lat"));
                    intent.putExtra("lon",jsonObject1.optDouble("lon"));
                    intent.putExtra("address", StringUtil.decodeURL(jsonObject1.optString("address")));
                    startActivity(intent);
                }else if (jsonObject1.optString("a").equals("4") || jsonObject1.optString("a").equals("5")){
                    if (MyApplication.application().checkLogin()){
                        Intent intent = new Intent(KTVDetailActivity.this, PayOrderFoodActivity.class);
                        // optInt yields 0 when "kid" or "t" is missing or not numeric, while
                        // loadWeb reads kid as text.
                        intent.putExtra("bizId", jsonObject1.optInt("kid"));
                        intent.putExtra("orderingType", jsonObject1.optInt("t"));
                        startActivity(intent);
                    }else {
                        startActivity(new Intent(KTVDetailActivity.this, LoginActivity.class));
                    }
                }
            }
            return true;
        }

    }

    class webClientChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            load_progress.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            KTVDetailActivity.this.title.setText(title);
        }
    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 设置js可用
        settings.setAllowContentAccess(true);// 设置可访问数据
        settings.setAppCacheEnabled(true);// 设置可使用缓存
        settings.setSupportZoom(false);// 设置不可缩放
        settings.setBuiltInZoomControls(false);// 关闭内置缩放功能
        settings.setUseWideViewPort(true);// 设置加载进来的页面自适应手机屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置单列布局
        settings.setJavaScriptCanOpenWindowsAutomatically(false);// 设置不可启动新的窗口
        settings.setLoadsImagesAutomatically(true);// 设置自动加载图片
        settings.setLoadWithOverviewMode(true);// 设置网页自适应屏幕大小
        // Text served without a declared charset is decoded as UTF-8.
        settings.setDefaultTextEncodingName("UTF-8");

        webView.setWebViewClient(new webViewClient());
        webView.setWebChromeClient(new webClientChrome());
        // Called last so both clients are in place before the page starts loading.
        loadWeb();
    }

    private void loadWeb() {
        String str = getIntent().getStringExtra("json");
        // If the payload is null, nothing loads and kid and shopType keep their defaults.
        JSONObject jsonObject = JsonParamUtil.getPValue(JsonParamUtil.getJSON(str));
        if (jsonObject != null) {
            this.kid = jsonObject.optString("kid");
            this.shopType = jsonObject.optString("t");
            String distance = jsonObject.optString("distance");
            HashMap<String, String> map = new HashMap<>();
            map.put("bizId", kid);
            map.put("lat",CacheUtils.getLattude());
            map.put("lon",CacheUtils.getLongitude());
            map.put("distance",distance);
            map.put("from","app");
            map.put("landmark", CacheUtils.getAddress());
            // Started after kid and shopType are set, so any parameters the presenter asks for
            // carry the parsed values.
            presenter.start();
            initShare(jsonObject.optString("img"));
            // The share link carries the same values as the header map, but in the query string,
            // because a shared link sends no headers. kid, landmark and distance are encoded with
            // Uri.encode; lat and lon are appended as they are.
            shareLink = AddressURL.getIP()+"web/h5/shopDetail?bizId="+Uri.encode(kid)+"&lat="+CacheUtils.getLattude()+"&lon="+CacheUtils.getLongitude()+"&from=app&landmark="+Uri.encode(CacheUtils.getAddress())+"&distance="+Uri.encode(distance);
            // The map is sent as extra HTTP headers, as on the list screen.
            webView.loadUrl(AddressURL.getIP()+"web/h5/shopDetail", map);
        }
    }

    @Override
    public RequestParams collectShopParam() {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("bizId",kid);
        params.addBodyParameter("shopType",shopType);
        return params;
    }

    @Override
    public RequestParams isCollectShopParam() {
        RequestParams params = new RequestParams("UTF-8");
        params.addQueryStringParameter("bizId",kid);
        params.addQueryStringParameter("shopType",shopType);
        return params;
    }

    @Override
    public void showConnect(boolean b) {
        // Sets both the flag and the icon, so a false answer also restores the uncollected icon.
        this.isCollect = b;
        if (b){
            collect.setImageResource(R.mipmap.topbar_collect_already);
        }else {
            collect.setImageResource(R.mipmap.topbar_collect);
        }
    }

    @Override
    public void showSuccess(boolean b) {
        // A false result leaves the flag and icon unchanged.
        if (b){
            this.isCollect = true;
            collect.setImageResource(R.mipmap.topbar_collect_already);
        }
    }

    @Override
    public void onError(String errMsg) {
        ToastUtil.showToast(this,errMsg);
    }

    @Override
    public HashMap<String, String> params() {
        // Gives the same shop id and type as the two RequestParams builders, as a plain map.
        HashMap<String,String> params = new HashMap<>();
        params.put("shopType",shopType);
        params.put("bizId",kid);
        return params;
    }
}
