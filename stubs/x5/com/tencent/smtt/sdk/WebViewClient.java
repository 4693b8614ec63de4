// Stands in for the Tencent X5 web view (com.tencent.smtt.sdk), handing on to android.webkit; written from the project's callers.
package com.tencent.smtt.sdk;

public class WebViewClient {

    /** false lets the web view load the url itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
