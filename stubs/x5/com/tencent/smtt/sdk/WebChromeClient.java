// Stands in for the Tencent X5 web view (com.tencent.smtt.sdk), handing on to android.webkit; written from the project's callers.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
