/*
 * Tests the takeaway list opened from the main screen, where shops and POIs are shown nearest
 * first, narrowed and reordered by three menus, loaded page by page, and opened. The @Before
 * method caches a location near the seeded shops. open loads the list into shared fields, rows and
 * names read its data rows, pick drives a menu popup, and shows waits for an expected order of
 * names.
 */
package com.valdelia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valdelia.AppTest;
import com.valdelia.bean.Shop;
import com.valdelia.search.AddressBaiduMap;
import com.valdelia.util.CacheUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The takeaway shop list with its menus, filtered, sorted and paged; a shop or a POI opened from it. */
public class TakeAwayTest extends AppTest {

    private TakeAwayActivity screen;
    private PullToRefreshListView pull;
    private ListView list;

    @Before
    public void near() {
        // The cached location must be set before each test opens the list, since distance decides
        // the order of rows.
        CacheUtils.putLattude("22.572485");
        CacheUtils.putLongitude("114.108349");
    }

    private void open() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.waimai_txt).performClick();
        screen = start(TakeAwayActivity.class, nextStarted(main));
        pull = (PullToRefreshListView) screen.findViewById(R.id.xlist_view);
        list = pull.getRefreshableView();
        until(() -> rows() > 0);
    }

    private int rows() {
        // The adapter holds one extra row before the data and one after, so the data rows run from
        // position 1 to rows().
        return list.getAdapter().getCount() - 2;
    }

    private String names() {
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= rows(); i++) {
            b.append(((Shop) list.getAdapter().getItem(i)).getShopName()).append(' ');
        }
        return b.toString().trim();
    }

    /** Opens a menu and taps its rows: the positions in the menu's first list, then its second. */
    private void pick(int menu, int... positions) {
        screen.findViewById(menu).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Only the classification menu has two lists; a second position is clicked in the
        // second_menu that appears after the first pick.
        int[] lists = menu == R.id.shop_classification ? new int[]{R.id.first_menu, R.id.second_menu} : new int[]{R.id.menu_list};
        for (int i = 0; i < positions.length; i++) {
            ((ListView) content.findViewById(lists[i])).performItemClick(null, positions[i], positions[i]);
        }
    }

    private void shows(String names) {
        until(() -> names.equals(names()));
    }

    @Test
    public void listShowsShopsAndPoisNearestFirstWithTheirOffers() {
        open();
        // The POI and three shops appear nearest first.
        shows("东门糖水铺 老街肠粉 川味小馆 甜心烘焙");
        String shop = texts(list.getAdapter().getView(2, null, list));
        // A shop row shows its minimum order, delivery fee, delivery time and both discount
        // offers.
        assertTrue(shop, shop.contains("老街肠粉") && shop.contains("起送¥15.00") && shop.contains("配送费¥3.00")
                && shop.contains("30分钟") && shop.contains("首单立减8.0元") && shop.contains("满30.0减5.0元"));
        assertTrue(texts(list.getAdapter().getView(3, null, list)).contains("免配送费"));
    }

    @Test
    public void eachMenuPickIsWhatTheListIsFilteredAndSortedBy() {
        open();
        pick(R.id.shop_sort, 1);
        assertEquals("销量最高", ((TextView) screen.findViewById(R.id.shop_sort)).getText().toString());
        // Sorting by sales puts the three shops first and the POI last.
        shows("老街肠粉 川味小馆 甜心烘焙 东门糖水铺");
        pick(R.id.shop_discount, 0);
        // The discount pick keeps the sort chosen before it, so menu picks add up.
        shows("老街肠粉 川味小馆");
        pick(R.id.shop_classification, 0, 1);
        assertEquals("川菜", ((TextView) screen.findViewById(R.id.shop_classification)).getText().toString());
        // The classification pick narrows the list to the one shop in "川菜".
        shows("川味小馆");
    }

    @Test
    public void pullUpLoadsTheNextPageAndAPickStartsAgainFromTheFirst() {
        // Twelve POI copies are added, each 0.001 farther north than the last, giving 16 rows in
        // total.
        for (int i = 0; i < 12; i++) {
            Map<String, Object> poi = new HashMap<>(store.list("takeawayPois").get(0));
            poi.put("shopName", "糖水" + i);
            poi.put("lat", 22.58 + i / 1000.0);
            store.list("takeawayPois").add(poi);
        }
        open();
        // The first page holds 12 rows, and one pull up loads the other four.
        assertEquals(12, rows());
        pull.pull(false);
        until(() -> rows() == 16);
        pull.pull(false);
        settle();
        // A second pull up finds no more rows, so the count stays at 16.
        assertEquals(16, rows());
        pick(R.id.shop_classification, 1, 0);
        until(() -> rows() == 12);
        settle();
        assertEquals(12, rows());
        // A new classification pick reloads from page 1 with 12 rows, still nearest first, so the
        // copies follow in the order of their added latitude.
        assertTrue(names(), names().startsWith("东门糖水铺 糖水0 糖水1"));
    }

    @Test
    public void aShopOpensItsScreenAndAPoiItsDetail() {
        open();
        list.performItemClick(null, 2, 2);
        Intent shop = nextStarted(screen);
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // Row 2 is a shop, and it opens ShopActivity with bizId 101.
        assertEquals(101, shop.getIntExtra("bizId", -1));

        list.performItemClick(null, 1, 1);
        // Row 1 is the POI, and it opens POIDataActivity instead of a shop screen.
        POIDataActivity poi = start(POIDataActivity.class, nextStarted(screen));
        String shown = texts(poi.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("东门糖水铺") && shown.contains("25") && shown.contains("075582000301")
                && shown.contains("东门步行街3号"));
        poi.findViewById(R.id.callphone_layout).performClick();
        assertEquals("tel:075582000301", nextStarted(poi).getDataString());
        poi.findViewById(R.id.shop_address).performClick();
        Intent map = nextStarted(poi);
        assertEquals(AddressBaiduMap.class.getName(), map.getComponent().getClassName());
        // Tapping the address passes the POI's longitude to the map screen as the "lon" extra.
        assertEquals(114.109, map.getDoubleExtra("lon", 0), 1e-6);
    }
}
