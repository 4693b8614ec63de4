// Stands in for Umeng share (com.umeng.socialize), a share service that can't be had here; written from the project's callers.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Where the WeChat app comes back after a share. No app is opened here, so there is nothing to
 * hear: it closes at once.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
