/*
 * Starts the WeChat pay callback with an empty intent and checks that it reports an unfinished
 * payment and closes on back. It then checks that the WeChat and Weibo share callbacks finish at
 * once.
 */
package com.valdelia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.valdelia.R;
import com.example.valdelia.WBShareActivity;
import com.example.valdelia.wxapi.WXEntryActivity;
import com.example.valdelia.wxapi.WXPayEntryActivity;
import com.valdelia.AppTest;

import org.junit.Test;

/** The WeChat and Weibo callback screens (the web page screen opens from the settings: SettingTest). */
public class WebAndCallbackTest extends AppTest {

    @Test
    public void weChatPaymentAnswersUnpaidAndShareCallbacksClose() {
        WXPayEntryActivity pay = start(WXPayEntryActivity.class, new Intent());
        assertEquals("支付未完成", ((TextView) pay.findViewById(R.id.result)).getText().toString());
        pay.findViewById(R.id.back_img_btn).performClick();
        assertTrue(pay.isFinishing());
        // A raw Class array; each callback screen is started with no intent and must already be
        // finishing.
        for (Class<? extends Activity> callback : new Class[] {WXEntryActivity.class, WBShareActivity.class}) {
            assertTrue(start(callback).isFinishing());
        }
    }
}
