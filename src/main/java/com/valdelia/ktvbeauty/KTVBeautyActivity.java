/*
 * Shows a list of shops in an X5 WebView, with the "KTV_BEAU" intent extra choosing shopType "5"
 * for "KTV" (any case) or "6" otherwise. The cached location and address go with the page load.
 * Every link the page tries to open is caught by webViewClient and handed to parseSKIP. parseSKIP
 * reads a JSON payload out of the URL and starts either POIDataActivity with a DataPOI or
 * KTVDetailActivity with the raw string. webClientChrome copies load progress into the progress
 * bar and the page title into the top bar.
 */
package com.valdelia.ktvbeauty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.DataPOI;
import com.valdelia.main.POIDataActivity;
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

public class KTVBeautyActivity extends BaseActivity {

    private TopLayout topLayout;
    private ProgressBar load_progress;
    /**
     * Only findView assigns this, so initWebView would fail if it ran before the views were found.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        init();
    }

    @Override
    protected void init() {
        super.init();
        // Runs after super.init() so the page loads with its clients already attached.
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
                // The slide-out animation is set right after finishing, so it applies to this
                // screen's exit.
                AppManagerUtil.getAppManager().finishActivity(KTVBeautyActivity.this);
                overridePendingTransition(R.anim.hold, R.anim.right_out);
            }

            @Override
            public void rightTxtClick() {

            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    private void initWebView(){
        // Only compared against "KTV" below; any other value gives shopType "6".
        String str = getIntent().getStringExtra("KTV_BEAU");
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

        // Both clients are set before loadUrl so the first load already reports progress and
        // title.
        webView.setWebViewClient(new webViewClient());
        webView.setWebChromeClient(new webClientChrome());
        // Passed as the second argument of loadUrl, so these pairs travel as extra HTTP headers,
        // not as query parameters.
        HashMap<String, String> map = new HashMap<>();
        map.put("lat",CacheUtils.getLattude());
        map.put("lon",CacheUtils.getLongitude());
        // "ktv" or "KTV" gives "5"; "beauty" gives "6".
        if (str.equalsIgnoreCase("KTV")){
            map.put("shopType","5");
        }else {
            map.put("shopType","6");
        }
        map.put("from","app");
        map.put("landmark",CacheUtils.getAddress());
        webView.loadUrl(AddressURL.getIP()+"web/h5/pageShops", map);
    }

    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Single quotes become double quotes so the payload inside the URL parses as JSON;
            // returning true keeps the WebView from ever following the link itself.
            url = url.replace("'", "\"");
            parseSKIP(url);
            return true;
        }

    }

    class webClientChrome extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Moves the bar from 0 up to 100 as the page loads.
            load_progress.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            topLayout.setMiddleText(title);
        }
    }

    /**
     * A payload that does not parse is ignored. With opt* reads, a missing text field becomes ""
     * and a missing number becomes NaN in the DataPOI. Only when "poi" equals "Y" in any case does
     * the point screen open; any other value sends the whole string on.
     */
    private void parseSKIP(String json){
        JSONObject jsonObject = JsonParamUtil.getPValue(JsonParamUtil.getJSON(json));
        if (jsonObject != null){
            if (jsonObject.optString("poi").equalsIgnoreCase("Y")){
                DataPOI dataPOI = new DataPOI();
                dataPOI.setName(jsonObject.optString("shopName"));
                dataPOI.setLat(jsonObject.optDouble("lat"));
                dataPOI.setLng(jsonObject.optDouble("lon"));
                dataPOI.setDistance(jsonObject.optString("distance"));
                dataPOI.setOverall_rating(jsonObject.optDouble("score"));
                dataPOI.setAddress(jsonObject.optString("addr"));
                dataPOI.setTelephone(jsonObject.optString("tel"));
                dataPOI.setPrice(jsonObject.optDouble("per"));
                Intent i = new Intent(this, POIDataActivity.class);
                Bundle b = new Bundle();
                // POIDataActivity receives the shop as a Serializable under the key "dataPOI".
                b.putSerializable("dataPOI",dataPOI);
                i.putExtras(b);
                startActivity(i);
            }else {
                Intent i = new Intent(this, KTVDetailActivity.class);
                // The quote-fixed string is passed whole; KTVDetailActivity.loadWeb parses it
                // again with the same JsonParamUtil calls.
                i.putExtra("json",json);
                startActivity(i);
                overridePendingTransition(R.anim.hold,R.anim.left_out);
            }
        }
    }
}
