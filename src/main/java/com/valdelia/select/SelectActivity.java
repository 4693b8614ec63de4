package com.valdelia.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.ktvbeauty.KTVDetailActivity;
import com.valdelia.main.ShopActivity;
import com.valdelia.orderfood.OrderFoodShopDetailActivity;
import com.valdelia.util.AddressURL;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CacheUtils;
import com.valdelia.util.JsonParamUtil;
import com.valdelia.view.TopLayout;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @描述: 精选
 */
public class SelectActivity extends BaseActivity {

    private TopLayout topLayout;

    private ProgressBar load_progress;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        init();
    }

    @Override
    public void init() {
        findView();
        addListener();
        initWebView();
    }

    @Override
    protected void findView() {
        topLayout = (TopLayout) findViewById(R.id.top_layout);
        load_progress = (ProgressBar) findViewById(R.id.load_progress);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(new TopLayout.TopClickListener() {
            @Override
            public void backImgClick() {
                AppManagerUtil.getAppManager().finishActivity(SelectActivity.this);
            }

            @Override
            public void rightTxtClick() {
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    private void initWebView() {
        // A missing extra gives itype 1, which loads the pageChoiceness page.
        int itype = getIntent().getIntExtra("itype", 1);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new webViewClient());
        webView.setWebChromeClient(new webClientChrome());
        // These pairs go out as additional HTTP headers on the page request, not as query
        // parameters.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("lat", CacheUtils.getLattude());
        map.put("lon", CacheUtils.getLongitude());
        map.put("itype", String.valueOf(itype));
        map.put("from", "app");
        // Example: itype 3 loads web/h5/newActivityShops, itype 4 loads web/h5/activityShops, and
        // any other value, including the default 1, loads web/h5/pageChoiceness, each on the host
        // from AddressURL.getIP().
        if (itype == 3) {
            webView.loadUrl(AddressURL.getIP() + "web/h5/newActivityShops", map);
        } else if (itype == 4) {
            webView.loadUrl(AddressURL.getIP() + "web/h5/activityShops", map);
        } else {
            webView.loadUrl(AddressURL.getIP() + "web/h5/pageChoiceness", map);
        }
    }

    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url.startsWith("gkw2c://")) {
                // Single quotes become double quotes so the embedded payload can be parsed as JSON
                // by JsonParamUtil.
                String str = url.replace("'", "\"");
                JSONObject jsonObject = JsonParamUtil.getPValue(JsonParamUtil.getJSON(str));
                if (jsonObject != null) {
                    // optInt gives 0 for a missing t or kid, and t = 0 matches no branch in
                    // webSkip, so such links do nothing.
                    webSkip(url, jsonObject.optInt("t"), jsonObject.optInt("kid"));
                }
            }
            return true;
        }
    }

    class webClientChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The engine's 0–100 progress drives the bar directly.
            load_progress.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String s) {
            super.onReceivedTitle(view, s);
            // The loaded page's title becomes the top bar's middle text.
            topLayout.setMiddleText(s);
        }
    }

    /**
     * 页面跳转
     *
     * @param t    页面
     */
    private void webSkip(String url, int t, int bizId) {
        // t 1 opens ShopActivity and t 2 opens OrderFoodShopDetailActivity, both with kid as
        // bizId. Values 5 and 6 open KTVDetailActivity with the requoted link as the json extra,
        // and any other value starts nothing.
        if (t == 1) {
            Intent intent = new Intent(this, ShopActivity.class);
            intent.putExtra("bizId", bizId);
            startActivity(intent);
        } else if (t == 2) {//吃喝玩乐
            Intent intent = new Intent(this, OrderFoodShopDetailActivity.class);
            intent.putExtra("bizId", bizId);
            startActivity(intent);
        } else if (t == 5) {//KTV
            Intent intent = new Intent(this, KTVDetailActivity.class);
            // The link is requoted again here because webSkip receives the original URL, not the
            // string built in shouldOverrideUrlLoading.
            String json = url.replace("'", "\"");
            intent.putExtra("json", json);
            startActivity(intent);
        } else if (t == 6) {
            Intent intent = new Intent(this, KTVDetailActivity.class);
            String json = url.replace("'", "\"");
            intent.putExtra("json", json);
            startActivity(intent);
        }
    }

}
