// Stands in for Umeng share (com.umeng.socialize), a share service that can't be had here; written from the project's callers.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Where the Weibo app comes back after a share. No app is opened here, so there is nothing to
 * hear: it closes at once.
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
