/*
 * Drives the restaurant list screen under Robolectric against the seeded store and checks what it
 * shows and what it opens. A test that needs more shops first adds them to
 * store.list("restaurants"), then calls openList, which starts the activity and waits for rows.
 * count and row read the list past its header row, and pick works the spinners through their popup
 * menu. The last test follows a row into the restaurant's detail and checks its favourite icon
 * against the collects table, for the signed-in user.
 */
package com.valdelia.orderfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valdelia.AppTest;
import com.valdelia.bean.DataPOI;
import com.valdelia.main.POIDataActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The restaurant list, a restaurant's detail, its favourite. */
public class DineShopTest extends AppTest {

    /**
     * The list activity and its inner ListView, both set by openList; the other helpers read them,
     * so openList must run first in each test.
     */
    private OrderFoodActivity list;
    private ListView rows;

    private void openList() {
        list = start(OrderFoodActivity.class);
        rows = ((PullToRefreshListView) list.findViewById(R.id.shop_list)).getRefreshableView();
        // Rows arrive after the screen starts, so without this wait count could see only the
        // header and footer.
        until(() -> count() > 0);
    }

    /** Shop rows, less the list's header and footer. */
    private int count() {
        return rows.getAdapter().getCount() - 2;
    }

    private String row(int i) {
        // Position i + 1 skips the header at position 0, so row(0) is the first shop.
        return texts(rows.getAdapter().getView(i + 1, null, rows));
    }

    /** Opens the drop-down menu of the spinner and picks its item. */
    private ListView pick(int spinner, int item) {
        list.findViewById(spinner).performClick();
        // The menu is found as the latest popup window the application shows, so this lookup must
        // follow the click that opens it.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.menu_list);
        // A negative item only opens the menu and returns it, so the caller can read its entries
        // without choosing; after a real pick, settle lets the list reload.
        if (item >= 0) {
            menu.performItemClick(null, item, item);
            settle();
        }
        return menu;
    }

    @Test
    public void listsTheCitysRestaurantsByAreaClassifyAndFilter() {
        openList();
        assertEquals(2, count());
        assertTrue(row(0), row(0).startsWith("海港酒家") && row(0).contains("人均¥88.00") && row(0).contains("满200.0减20.0元"));
        assertTrue(row(1).startsWith("湘里人家"));
        // Passing -1 opens the area menu just to read its nine entries.
        ListView areas = pick(R.id.spinner_area, -1);
        assertEquals(9, areas.getAdapter().getCount());
        assertEquals("罗湖区", texts(areas.getAdapter().getView(0, null, areas)));
        pick(R.id.spinner_area, 1);
        assertEquals("福田区", ((TextView) list.findViewById(R.id.spinner_area)).getText().toString());
        assertEquals(1, count());
        assertTrue(row(0).startsWith("湘里人家"));
        // Filters stack: with 福田区 still chosen, screen item 0 empties the list, and going back to
        // area 0 under the same screen filter leaves only 海港酒家.
        pick(R.id.spinner_screen, 0);
        assertEquals(0, count());
        pick(R.id.spinner_area, 0);
        assertEquals(1, count());
        assertTrue(row(0).startsWith("海港酒家"));
        pick(R.id.spinner_type, 1);
        assertEquals(0, count());
    }

    @Test
    public void aPlaceOfTypeZeroOpensItsPoiPage() {
        // A copy of the second seed shop, so the seed map itself is not changed, added as a third
        // row with type 0.
        Map<String, Object> poi = new HashMap<>(store.list("restaurants").get(1));
        poi.put("type", 0);
        poi.put("shopName", "车公庙茶档");
        store.list("restaurants").add(poi);
        openList();
        // Position 3 is the third shop after the header, the added one; position 1 is the first
        // seed shop, which opens the shop detail instead.
        rows.performItemClick(null, 3, 3);
        Intent toPoi = nextStarted(list);
        assertEquals(POIDataActivity.class.getName(), toPoi.getComponent().getClassName());
        assertEquals("车公庙茶档", ((DataPOI) toPoi.getSerializableExtra("dataPOI")).getName());
        rows.performItemClick(null, 1, 1);
        assertEquals(OrderFoodShopDetailActivity.class.getName(), nextStarted(list).getComponent().getClassName());
    }

    @Test
    public void pagesTwelveAtATimeAndSortsByTheChosenField() {
        // Thirteen copies plus the two seeds make 15 shops; distinct bizId values keep them apart,
        // and scoring rises from 4.00 for 分店0 to 4.12 for 分店12.
        for (int i = 0; i < 13; i++) {
            Map<String, Object> copy = new HashMap<>(store.list("restaurants").get(1));
            copy.put("bizId", 700 + i);
            copy.put("shopName", "分店" + i);
            copy.put("scoring", 4.0 + i / 100.0);
            store.list("restaurants").add(copy);
        }
        openList();
        // The first page holds 12 shops; one pull-up loads the other 3, and a second pull adds
        // none.
        assertEquals(12, count());
        ((PullToRefreshListView) list.findViewById(R.id.shop_list)).pull(false);
        until(() -> count() == 15);
        ((PullToRefreshListView) list.findViewById(R.id.shop_list)).pull(false);
        settle();
        assertEquals(15, count());
        // Choosing a sort reloads from the first page, so the count drops back to 12; 分店12, the
        // copy with the top scoring, comes right after the two seed shops.
        pick(R.id.spinner_sort, 0);
        assertEquals(12, count());
        assertTrue(row(0).startsWith("海港酒家"));
        assertTrue(row(1).startsWith("湘里人家"));
        assertTrue(row(2).startsWith("分店12"));
    }

    @Test
    public void detailShowsTheRestaurantItsImagesAndFavouriteState() {
        openList();
        rows.performItemClick(null, 1, 1);
        Intent toDetail = nextStarted(list);
        // Signs in before the detail starts, so its favourite state is read for this user.
        signedIn("13900001301");
        OrderFoodShopDetailActivity detail = start(OrderFoodShopDetailActivity.class, toDetail);
        until(() -> "海港酒家".contentEquals(((TextView) detail.findViewById(R.id.title)).getText()));
        String shown = texts(detail.findViewById(R.id.scroll_top));
        assertTrue(shown, shown.contains("商家简介：早茶与海鲜") && shown.contains("餐厅公告:包间需预约")
                && shown.contains("东门中路5号") && shown.contains("075582000201") && shown.contains("10:00-14:00,17:00-22:00")
                && shown.contains("满200.0减20.0元满50.0减5.0元"));
        detail.findViewById(R.id.shop_phone).performClick();
        assertEquals("tel:075582000201", nextStarted(detail).getData().toString());
        until(() -> ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter() != null);
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
        ImageView collect = (ImageView) detail.findViewById(R.id.tip_collection);
        // The drawable level is 1 before the click and 2 after it, when one collects row with
        // shopType 2 appears; a new detail started from the same intent also shows 2, so the state
        // comes from the store.
        until(() -> collect.getDrawable().getLevel() == 1);
        collect.performClick();
        until(() -> collect.getDrawable().getLevel() == 2);
        assertEquals(1, store.table("collects").size());
        assertEquals(2L, ((Number) store.table("collects").get(0).get("shopType")).longValue());
        ImageView again = (ImageView) start(OrderFoodShopDetailActivity.class, toDetail).findViewById(R.id.tip_collection);
        until(() -> again.getDrawable().getLevel() == 2);
    }
}
