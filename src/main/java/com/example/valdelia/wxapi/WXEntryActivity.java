/*
 * An activity that adds nothing of its own and takes all its behavior from WXCallbackActivity.
 */
package com.example.valdelia.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
