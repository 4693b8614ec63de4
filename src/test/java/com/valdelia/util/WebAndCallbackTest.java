package com.valdelia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.example.valdelia.WBShareActivity;
import com.example.valdelia.wxapi.WXEntryActivity;
import com.example.valdelia.wxapi.WXPayEntryActivity;
import com.valdelia.AppTest;
import com.valdelia.main.MainActivity;

import org.junit.Test;

/** A27 the web page screen, as ActivityHelper starts it; A26 the WeChat and Weibo callback screens. */
public class WebAndCallbackTest extends AppTest {

    @Test
    public void aboutUsOpensTheWebPageScreenOnItsAddress() {
        MainActivity main = start(MainActivity.class);
        ActivityHelper.skipAboutUS(main);
        WebViewActivity web = start(WebViewActivity.class, nextStarted(main));
        WebView view = (WebView) web.findViewById(R.id.webView);
        assertEquals(AddressURL.getIP() + "personal/inAbout", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void weChatPaymentAnswersUnpaidAndShareCallbacksClose() {
        WXPayEntryActivity pay = start(WXPayEntryActivity.class, new Intent());
        assertEquals("支付未完成", ((TextView) pay.findViewById(R.id.result)).getText().toString());
        pay.findViewById(R.id.back_img_btn).performClick();
        assertTrue(pay.isFinishing());
        for (Class<? extends Activity> callback : new Class[] {WXEntryActivity.class, WBShareActivity.class}) {
            assertTrue(start(callback).isFinishing());
        }
    }
}
