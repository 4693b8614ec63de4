/*
 * Checks the home tab of the main screen: locating, the ad pager, the paged list of nearby shops,
 * and what a tap on an ad, a row or an entry opens. The location comes from baidu.location system
 * properties that tests set and placeBack clears after each test. The shop list has one header and
 * one footer, so rows, row and clickRow shift by one to reach shop rows. The network test turns
 * the active network off through Robolectric's ConnectivityManager shadow, then back on.
 */
package com.valdelia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.ktvbeauty.KTVBeautyActivity;
import com.valdelia.ktvbeauty.KTVDetailActivity;
import com.valdelia.orderfood.OrderFoodActivity;
import com.valdelia.orderfood.OrderFoodShopDetailActivity;
import com.valdelia.search.LocationActivity;
import com.valdelia.search.SearchActivity;
import com.valdelia.view.HomeListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTest {

    private MainActivity main;
    private HomeListView list;

    @After
    public void placeBack() {
        // Clears every location property, so a place set by one test cannot reach the next.
        for (String k : new String[]{"latitude", "longitude", "street", "streetNumber"}) {
            System.clearProperty("baidu.location." + k);
        }
    }

    private void openHome() {
        main = start(MainActivity.class);
        list = (HomeListView) main.findViewById(R.id.main_listview);
        // Waits until at least one shop row has loaded.
        until(() -> rows() > 0);
    }

    /** Shop rows (the list less its header and footer). */
    private int rows() {
        // Minus 2 for the header and the footer.
        return list.getAdapter().getCount() - 2;
    }

    private String row(int i) {
        return texts(list.getAdapter().getView(i + 1, null, list));
    }

    private Intent clickRow(int i) {
        // Position i + 1 skips the header, so i counts shop rows from 0.
        list.performItemClick(null, i + 1, i + 1);
        return nextStarted(main);
    }

    private View header(int id) {
        return list.findViewById(id);
    }

    @Test
    public void homeLocatesThenShowsAdsAndNearestShopsPageByPage() {
        System.setProperty("baidu.location.latitude", "22.5437");
        System.setProperty("baidu.location.longitude", "114.0859");
        System.setProperty("baidu.location.street", "华强北路");
        System.setProperty("baidu.location.streetNumber", "1号");
        // Adds 25 copies of the first shop with ids 900 to 924, each a little farther north; with
        // the 7 stored shops that makes 32 in all.
        for (int i = 0; i < 25; i++) {
            Map<String, Object> far = new HashMap<>(store.list("shops").get(0));
            far.put("bizId", 900 + i);
            far.put("shopName", "远店" + i);
            far.put("lat", 23.0 + i / 100.0);
            store.list("shops").add(far);
        }
        openHome();
        // The shown address is the street and the street number joined.
        assertEquals("华强北路1号", texts(main.findViewById(R.id.location_address)));
        assertEquals(4, ((ViewPager) header(R.id.viewpager)).getAdapter().getCount());
        // The first page holds 20 of the 32 shops.
        assertEquals(20, rows());
        assertTrue(row(0), row(0).startsWith("星光KTV | 订餐 | 4.1 | 人均¥120.00 | KTV | 福田 | 3"));
        assertTrue(row(1), row(1).startsWith("川味小馆 | 外卖 | 4.2 | 川菜 | 华强北 | 2"));

        // The user scrolls to the end: the next page follows, and it is the last.
        list.setSelection(list.getCount() - 1);
        settle();
        // Reporting an idle scroll at the end asks for the next page; the 12 left make 32 rows,
        // with the farthest copy last, and the list records that no more pages remain.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        until(() -> rows() == 32);
        assertTrue(row(31), row(31).startsWith("远店24"));
        assertEquals(HomeListView.IListViewListener.STATE_VIEW_NOMORE, list.state);
    }

    @Test
    public void withoutNetworkOrPlaceTheHomeSaysSoAndRefreshes() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Removes the active network before the home loads; it is restored before the retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        main = start(MainActivity.class);
        list = (HomeListView) main.findViewById(R.id.main_listview);
        View state = main.findViewById(R.id.multiStateView);
        settle();
        assertEquals("网络不可用 | 点击重试", texts(state));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Emptying the ads leaves only the 7 stored shops for the refresh.
        store.list("ads").clear();
        main.findViewById(R.id.refresh_net).performClick();
        until(() -> rows() == 7);
        assertTrue(texts(state).contains("老街肠粉"));

        // A place without a street is a failed location.
        System.setProperty("baidu.location.street", "");
        main.findViewById(R.id.refresh_net).performClick();
        settle();
        assertEquals("定位失败!", texts(main.findViewById(R.id.location_address)));
        assertEquals("定位失败，请点击上方选择地址", texts(state));
    }

    @Test
    public void adsAndShopsOpenTheScreenOfTheirType() {
        openHome();
        ViewPager ads = (ViewPager) header(R.id.viewpager);
        String[] opened = new String[4];
        for (int i = 0; i < 4; i++) {
            // Switches pages without animation, so the page is in place after settle.
            ads.setCurrentItem(i, false);
            settle();
            for (int c = 0; c < ads.getChildCount(); c++) {
                View page = ads.getChildAt(c);
                // The child whose left edge equals the pager's scroll offset is the page shown
                // now, and only that one is clicked.
                if (page.getLeft() == ads.getScrollX()) {
                    page.performClick();
                }
            }
            Intent next = nextStarted(main);
            // A web ad opens an intent with no component, recorded by its address; a screen is
            // recorded by its class name and extras.
            opened[i] = next.getComponent() == null ? next.getDataString()
                    : next.getComponent().getShortClassName() + " " + next.getExtras();
        }
        assertEquals("com.valdelia.main.ShopActivity Bundle[{bizId=101}]", opened[0]);
        assertEquals("com.valdelia.orderfood.OrderFoodShopDetailActivity Bundle[{bizId=201}]", opened[1]);
        assertTrue(opened[2], opened[2].matches("http://127.0.0.1:\\d+/web/h5/pageChoiceness"));
        assertTrue(opened[3], opened[3].startsWith("com.valdelia.ktvbeauty.KTVDetailActivity"));
        // The KTV ad passes its data as a JSON string extra.
        assertTrue(opened[3], opened[3].contains("\"t\":\"5\"") && opened[3].contains("\"kid\":\"501\""));

        // Rows: 老街肠粉 (takeaway), 海港酒家 (restaurant), 星光KTV, ..., 丽人美容 (beauty).
        Intent shop = clickRow(0);
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(101, shop.getIntExtra("bizId", 0));
        Intent rest = clickRow(1);
        assertEquals(OrderFoodShopDetailActivity.class.getName(), rest.getComponent().getClassName());
        assertEquals(201, rest.getIntExtra("bizId", 0));
        // The seventh row, the beauty shop, opens the same detail screen as the KTV ad, with its
        // own id in the JSON.
        Intent beauty = clickRow(6);
        assertEquals(KTVDetailActivity.class.getName(), beauty.getComponent().getClassName());
        assertTrue(beauty.getStringExtra("json"), beauty.getStringExtra("json").contains("\"kid\":\"601\""));
    }

    @Test
    public void categoryEntriesOpenTheirScreens() {
        openHome();
        int[] ids = {R.id.waimai_txt, R.id.dingcan_txt, R.id.ktv_txt, R.id.liren_txt};
        // KTV and beauty share one screen and differ only by the KTV_BEAU extra; the first two
        // entries set none.
        Class<?>[] screens = {TakeAwayActivity.class, OrderFoodActivity.class, KTVBeautyActivity.class,
                KTVBeautyActivity.class};
        String[] kinds = {null, null, "KTV", "BEAU"};
        for (int i = 0; i < ids.length; i++) {
            header(ids[i]).performClick();
            Intent next = nextStarted(main);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(kinds[i], next.getStringExtra("KTV_BEAU"));
        }
        main.findViewById(R.id.search_imgbtn).performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.location_address).performClick();
        assertEquals(LocationActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
