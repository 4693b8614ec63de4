/*
 * Screen that opens a payment page in an embedded WebView, taking its address from the PAY_URL
 * intent extra. Page loading drives a progress bar, and the top bar's back button closes the
 * screen. Links inside the page load in the same WebView. mbspay: links instead go, through an
 * ACTION_VIEW intent, to whatever app handles that scheme. Whatever title the page reports, the
 * top bar shows the ccb_pay string.
 */
package com.valdelia.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.view.TopLayout;

public class WebViewActivity extends BaseActivity {
    private static final String TAG = "webView";
    private TopLayout topLayout;
    private ProgressBar load_progress;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccb_web_view);
        // Called after setContentView because the views that initWebView configures belong to that
        // layout.
        init();
    }

    @Override
    protected void init() {
        super.init();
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
                // Back just finishes the activity, without stepping through the WebView's page
                // history.
                finish();
            }

            @Override
            public void rightTxtClick() {

            }
        });

    }

    private void initWebView() {
        //获取传入的支付地址
        String payUrl = getIntent().getStringExtra("PAY_URL");
        WebSettings webSettings = webView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        // 允许访问内容提供者
        webSettings.setAllowContentAccess(true);
        // 启用应用缓存
        webSettings.setAppCacheEnabled(true);
        // 是否可以缩放，默认true
        webSettings.setSupportZoom(true);
        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        // 设置此属性，可任意比例缩放。大视图模式
        webSettings.setUseWideViewPort(true);
        // 适应内容大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);  //支持DOM存储

        // The chrome client receives load progress and page titles; the view client decides where
        // links go.
        webView.setWebChromeClient(new webClientChrome());
        //设置Web视图
        webView.setWebViewClient(new webViewClient());
        //loadUrl() 方法则只能加载一个 URL，而 loadDataWithBaseURL() 则能载入一段代码并进行渲染。
        webView.loadUrl(payUrl);
    }

    @Override
    public void onClick(View v) {

    }

    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the app has handled the URL itself. That is why
            // ordinary links are loaded explicitly with view.loadUrl to stay in this view.
            if (url.startsWith("mbspay:")) {  //交给外部应用处理
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);

        }
    }

    class webClientChrome extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100, matching a ProgressBar whose max is the default 100.
            load_progress.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, final String title) {
            // The page's own title is not shown; the top bar always gets the ccb_pay string.
            super.onReceivedTitle(view, title);
            //建设银行
            topLayout.setMiddleText(StringUtil.getString(R.string.ccb_pay));
        }
    }
}
