/*
 * An activity that adds nothing of its own and takes all its behavior from
 * WBShareCallBackActivity.
 */
package com.example.valdelia;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
