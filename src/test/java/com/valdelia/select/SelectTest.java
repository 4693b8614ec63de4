package com.valdelia.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.ktvbeauty.KTVDetailActivity;
import com.valdelia.main.MainActivity;
import com.valdelia.main.ShopActivity;
import com.valdelia.orderfood.OrderFoodShopDetailActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

public class SelectTest extends AppTest {

    private MainActivity main;
    private SelectActivity page;
    private ShadowWebView web;

    /** The user taps a feature card on the home page; the web view loads its page. */
    private String open(int card) throws Exception {
        page = start(SelectActivity.class, nextStartedFrom(card));
        // The web view is the first child of the webView container, not the container itself.
        WebView view = (WebView) ((ViewGroup) page.findViewById(R.id.webView)).getChildAt(0);
        web = shadowOf(view);
        HttpURLConnection c = (HttpURLConnection) new URL(web.getLastLoadedUrl()).openConnection();
        // Copies the extra headers the screen passed to loadUrl so the server sees the same
        // request parameters.
        for (Map.Entry<String, String> h : web.getLastAdditionalHttpHeaders().entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        try (InputStream in = c.getInputStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
            // find is not checked: a page without a title makes group throw IllegalStateException
            // and fails the test.
            title.find();
            web.getWebChromeClient().onReceivedTitle(view, title.group(1));
            return html;
        }
    }

    private Intent nextStartedFrom(int card) {
        main.findViewById(card).performClick();
        return nextStarted(main);
    }

    /** The link's shop names, in order, and what a tap on each starts. */
    private List<Intent> follow(String html, List<String> names) {
        List<Intent> started = new ArrayList<>();
        Matcher a = Pattern.compile("<a href=\"(gkw2c://[^\"]*)\">([^<]*)</a>").matcher(html);
        while (a.find()) {
            names.add(a.group(2));
            // The client must take over each app link, starting a shop screen instead of loading
            // the URL.
            assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(null, a.group(1)));
            started.add(nextStarted(page));
        }
        return started;
    }

    @Test
    public void featurePagesListShopsWhoseLinksOpenThem() throws Exception {
        main = start(MainActivity.class);
        // Waits for the home list so the home page has loaded before a card is tapped.
        until(() -> ((android.widget.ListView) main.findViewById(R.id.main_listview)).getCount() > 2);
        String html = open(R.id.shop_select_txt);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith("/web/h5/pageChoiceness"));
        // TreeMap sorts the headers by key so the string is stable; the page is requested with the
        // app origin, itype 1 and the home location.
        assertEquals("{from=app, itype=1, lat=22.572485, lon=114.108349}",
                new TreeMap<>(web.getLastAdditionalHttpHeaders()).toString());
        assertTrue(texts(page.findViewById(R.id.top_layout)).contains("精选商家"));
        List<String> names = new ArrayList<>();
        List<Intent> started = follow(html, names);
        assertEquals("[甜心烘焙, 丽人美容, 老街肠粉, 海港酒家, 湘里人家, 川味小馆, 星光KTV]", names.toString());
        // Links open by shop kind: takeaway shops open ShopActivity, the beauty shop opens
        // KTVDetailActivity with its data as json, and restaurants open the shop detail page.
        assertEquals(ShopActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(103, started.get(0).getIntExtra("bizId", 0));
        assertEquals(KTVDetailActivity.class.getName(), started.get(1).getComponent().getClassName());
        assertTrue(started.get(1).getStringExtra("json").contains("\"t\":\"6\",\"s\":\"1\",\"kid\":\"601\""));
        assertEquals(OrderFoodShopDetailActivity.class.getName(), started.get(3).getComponent().getClassName());
        assertEquals(201, started.get(3).getIntExtra("bizId", 0));

        html = open(R.id.shop_bin_txt);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith("/web/h5/newActivityShops"));
        names.clear();
        follow(html, names);
        // The newActivityShops page lists a single shop.
        assertEquals("[老街肠粉]", names.toString());
    }
}
