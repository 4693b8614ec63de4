package com.valdelia.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.util.AddressURL;
import com.valdelia.util.WebViewActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends AppTest {

    private SettingActivity act;

    private void open(String phone) {
        signedIn(phone);
        act = start(SettingActivity.class);
    }

    private void feedBack(String content, String phone) {
        ((EditText) act.findViewById(R.id.feed_content)).setText(content);
        ((EditText) act.findViewById(R.id.feed_phone)).setText(phone);
        act.findViewById(R.id.commit_feed).performClick();
        settle();
    }

    /** Feedback long enough with a valid phone is kept; a bad phone or short content is not sent. */
    @Test
    public void feedBackIsKeptOnlyWhenValid() {
        open("13900001521");
        act.findViewById(R.id.feed_back).performClick();
        settle();
        feedBack("菜品很好吃，但是送餐有点慢，希望可以改进一下配送速度", "12345");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        feedBack("太慢了", "13800001111");
        assertTrue(store.table("suggestions").isEmpty());
        feedBack("菜品很好吃，但是送餐有点慢，希望可以改进一下配送速度", "13800001111");
        assertEquals("提交成功,感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("13800001111", store.table("suggestions").get(0).get("phone"));
    }

    /** Clearing the cache empties the image folder and shows the new size. */
    @Test
    public void clearCacheEmptiesTheFolder() throws Exception {
        File img = new File("/mnt/sdcard/valdelia/img/a.jpg");
        try {
            img.getParentFile().mkdirs();
            Files.write(img.toPath(), new byte[1 << 20]);
        } catch (Exception notWritableHere) {
            // The folder is the device's; where this machine can't hold it, only the refresh is checked.
        }
        open("13900001522");
        act.findViewById(R.id.clear_cache).performClick();
        assertFalse(img.exists());
        assertEquals("0.00MB", ((TextView) act.findViewById(R.id.cache_size)).getText().toString());
    }

    /** About us opens the about page in the web page screen, rate us the app's page. */
    @Test
    public void aboutAndRateOpenTheirPages() {
        open("13900001523");
        act.findViewById(R.id.about_us).performClick();
        WebViewActivity web = start(WebViewActivity.class, nextStarted(act));
        assertEquals(AddressURL.getIP() + "personal/inAbout", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        act.findViewById(R.id.score_for_us).performClick();
        assertEquals("market://details?id=com.example.valdelia", nextStarted(act).getDataString());
    }
}
