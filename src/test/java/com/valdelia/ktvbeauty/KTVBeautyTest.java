/*
 * Drives the KTV list and a KTV place's screen through their web views against the server
 * replacement. Each page is fetched with the headers the web view was told to send, and a link is
 * followed by handing it to the screen's web view client and reading the screen it asks to start.
 * One test runs a signed-in user through dial, pay, collect, share and back; the other checks the
 * same actions signed out.
 */
package com.valdelia.ktvbeauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.bean.DataPOI;
import com.valdelia.login.LoginActivity;
import com.valdelia.main.POIDataActivity;
import com.valdelia.orderfood.PayOrderFoodActivity;
import com.valdelia.server.Store;
import com.valdelia.yuaneat.YuanEatTest;
import com.umeng.socialize.ShareAction;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The KTV and beauty lists and a place's page, as the web views load them. */
public class KTVBeautyTest extends AppTest {

    /**
     * The web view is the first child of the container with that id; its shadow records the last
     * loaded URL and the extra headers.
     */
    private static ShadowWebView web(Activity screen, int id) {
        return shadowOf((WebView) ((android.view.ViewGroup) screen.findViewById(id)).getChildAt(0));
    }

    /** The page the web view asked for, fetched with the headers it sends. */
    private static String page(ShadowWebView web) throws Exception {
        return fetch(web.getLastLoadedUrl(), web.getLastAdditionalHttpHeaders());
    }

    private static String fetch(String url, Map<String, String> headers) throws Exception {
        // As a browser does, the address goes out with its other letters percent-encoded.
        HttpURLConnection c = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
        for (Map.Entry<String, String> h : headers.entrySet()) {
            if (h.getValue() != null) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // The body is decoded as UTF-8 only once it is whole, so no character is split.
            for (int n; (n = in.read()) >= 0; ) {
                b.write(n);
            }
            return b.toString(StandardCharsets.UTF_8.name());
        }
    }

    /** The links of a page, in order. */
    private static String link(String html, int i) {
        Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
        // The index is zero-based: i of 2 calls find three times and returns the third href; a
        // page with fewer links fails, showing the page.
        for (int k = 0; k <= i; k++) {
            assertTrue(html, m.find());
        }
        return m.group(1);
    }

    /** Taps the link on the screen's web view; returns the screen it asks for. */
    private static Intent follow(Activity screen, ShadowWebView web, String link) {
        // The web view argument is null, so only the URL reaches the client; the intent it starts
        // is picked up next.
        web.getWebViewClient().shouldOverrideUrlLoading(null, link);
        return nextStarted(screen);
    }

    /** The KTV list (its page shown), then the page of its first place. */
    private KTVDetailActivity ktv() throws Exception {
        KTVBeautyActivity list = start(KTVBeautyActivity.class,
                new Intent().putExtra("KTV_BEAU", "KTV"));
        ShadowWebView web = web(list, R.id.webView);
        // The list sends shopType 5 for KTV, and its page must list the KTV place but not the
        // beauty one.
        assertEquals("5", web.getLastAdditionalHttpHeaders().get("shopType"));
        String html = page(web);
        assertTrue(html, html.contains("星光KTV") && !html.contains("丽人美容"));
        // Link 1 opens the place on the map screen with its DataPOI; link 0 gives the detail
        // screen's intent, which is then started.
        Intent poi = follow(list, web, link(html, 1));
        DataPOI spot = (DataPOI) poi.getSerializableExtra("dataPOI");
        assertEquals(POIDataActivity.class.getName(), poi.getComponent().getClassName());
        assertEquals("星光KTV 福华路88号 075582000501", spot.getName() + " " + spot.getAddress() + " " + spot.getTelephone());
        Intent detail = follow(list, web, link(html, 0));
        assertEquals(KTVDetailActivity.class.getName(), detail.getComponent().getClassName());
        return start(KTVDetailActivity.class, detail);
    }

    @Test
    public void aKtvPageIsCollectedSharedAndLeft() throws Exception {
        Store.User u = signedIn("13900001404");
        KTVDetailActivity detail = ktv();
        ShadowWebView web = web(detail, R.id.web_client);
        // The detail page is asked for by bizId in a header; on it, link 0 dials the shop's number
        // and link 2 opens payment for the same bizId.
        assertEquals("501", web.getLastAdditionalHttpHeaders().get("bizId"));
        String html = page(web);
        assertTrue(html, html.contains("<title>星光KTV</title>"));
        Intent dial = follow(detail, web, link(html, 0));
        assertEquals(Intent.ACTION_DIAL + " tel:075582000501", dial.getAction() + " " + dial.getDataString());
        Intent pay = follow(detail, web, link(html, 2));
        assertEquals(PayOrderFoodActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(501, pay.getIntExtra("bizId", 0));

        detail.findViewById(R.id.collect).performClick();
        // Collecting goes over the network, so the looper runs until the server has stored the
        // row, which carries both bizId and shopType.
        until(() -> !store.mine("collects", u).isEmpty());
        assertEquals(501, store.mine("collects", u).get(0).get("bizId"));
        assertEquals(5, store.mine("collects", u).get(0).get("shopType"));

        detail.findViewById(R.id.share_img).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Picking the first share target records the shared link; fetching it with no headers
        // shows the page opens outside the app too.
        String shared = ShareAction.getLastShared().getTargetUrl();
        assertTrue(shared, shared.contains("web/h5/shopDetail?bizId=501&"));
        assertTrue(fetch(shared, new HashMap<>()).contains("<title>星光KTV</title>"));

        detail.findViewById(R.id.back_img_btn).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void signedOutCollectAndPayAskForLogin() throws Exception {
        KTVDetailActivity detail = ktv();
        ShadowWebView web = web(detail, R.id.web_client);
        // Without signedIn no account or cookie is stored, so pay and collect both ask for the
        // login screen instead.
        Intent pay = follow(detail, web, link(page(web), 2));
        assertEquals(LoginActivity.class.getName(), pay.getComponent().getClassName());
        detail.findViewById(R.id.collect).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        // Waits for any request already under way to land before checking that nothing was
        // collected.
        settle();
        assertFalse(store.table("collects").size() > 0);
    }
}
