/*
 * Tests a takeaway shop screen reached through MainActivity and the takeaway list. It covers the
 * header and detail tab, adding dishes with a standard and taste and removing them, the category
 * menu following the dish list, a closed shop, opening periods, collecting, sharing, complaining,
 * and paged comments. openShop and tapDish are static so other tests can reuse them; cart contents
 * are read back through ShopCartDb by shop id.
 */
package com.valdelia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.ShareAction;
import com.valdelia.AppTest;
import com.valdelia.bean.ShoppingCart;
import com.valdelia.bean.TakeawayOpeningTimes;
import com.valdelia.db.ShopCartDb;
import com.valdelia.util.CacheUtils;
import com.valdelia.util.StringUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A takeaway shop opened from the list: header, dishes and cart, collect, share, complain, comments, detail. */
public class ShopTest extends AppTest {

    /**
     * Set by open and read by text and the tests, so open must run before either.
     */
    private ShopActivity shop;

    private void open(int row) {
        shop = openShop(row);
    }

    /** Opens the shop of this row of the takeaway list: 2 老街肠粉, 3 川味小馆, 4 甜心烘焙 (1 is a POI). */
    static ShopActivity openShop(int row) {
        // The cached location is set before the list loads, since the takeaway list depends on it
        // and the row order follows distance.
        CacheUtils.putLattude("22.572485");
        CacheUtils.putLongitude("114.108349");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.waimai_txt).performClick();
        TakeAwayActivity list = start(TakeAwayActivity.class, nextStarted(main));
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.xlist_view)).getRefreshableView();
        // More than two rows means the header and at least one shop row are present.
        until(() -> rows.getAdapter().getCount() > 2);
        // The row position is passed as both position and id, matching how the list itself treats
        // a click.
        rows.performItemClick(null, row, row);
        ShopActivity shop = start(ShopActivity.class, nextStarted(list));
        ExpandableListView dishes = (ExpandableListView) shop.findViewById(R.id.list_dish);
        // The shop is ready only once its title is filled and the dish list has an adapter.
        until(() -> ((TextView) shop.findViewById(R.id.title)).length() > 0 && dishes.getExpandableListAdapter() != null);
        return shop;
    }

    private String text(int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }

    /** Taps the dish of the shop and returns its dialog, or null if none opens. */
    static View tapDish(ShopActivity shop, int group, int child) {
        ExpandableListView dishes = (ExpandableListView) shop.findViewById(R.id.list_dish);
        // Converts the group and child into the flat position the ExpandableListView uses for
        // clicks, so groups above it and expanded children are counted.
        int flat = dishes.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        dishes.performItemClick(null, flat, flat);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's dialog_view is returned only when the latest dialog is actually showing, so
        // a shop that opens no dialog yields null.
        return dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.dialog_view) : null;
    }

    @Test
    public void headerAndDetailShowTheShop() {
        open(3);
        assertEquals("川味小馆", text(R.id.title));
        // Row 3 of the list is the shop whose notice reads "微辣可选".
        assertEquals("微辣可选", text(R.id.gonggao));
        shop.findViewById(R.id.shop_radio_btn3).performClick();
        until(() -> text(R.id.shop_introduction).length() > 0);
        String detail = texts(shop.findViewById(R.id.shop_fragment));
        // The detail tab must show the intro, minimum order, delivery fee, time, address, phone,
        // opening period and discount rule, each ending with the separators the screen uses.
        for (String s : new String[]{"商家简介：地道川味家常菜", "起送¥20.00", "免配送费", "40分钟", "华强北路22号",
                "075582000102", "00:00-23:59;", "满50.0减10.0;"}) {
            assertTrue(s + " in " + detail, detail.contains(s));
        }
    }

    @Test
    public void dishesGoIntoTheCartWithTheirStandardAndTasteAndOutAgain() {
        open(3);
        // With an empty cart the full 20.00 minimum is still missing.
        assertEquals("还差¥20.00起送", text(R.id.buy_ok_btn));
        View dialog = tapDish(shop, 1, 0);
        assertEquals("担担面", ((TextView) dialog.findViewById(R.id.dish_name)).getText().toString());
        // The standard option views use their standard id as view id, so id 3 picks the standard
        // stored as standId 3 in the cart.
        dialog.findViewById(3).performClick();
        dialog.findViewById(R.id.taste_group).findViewById(1).performClick();
        dialog.findViewById(R.id.add_img).performClick();
        dialog.findViewById(R.id.add_img).performClick();
        assertEquals("2", ((TextView) dialog.findViewById(R.id.count_txt)).getText().toString());
        assertEquals("2", text(R.id.shop_cart));
        // Two portions at 14.00 give 28.00, which clears the 20.00 minimum, so the button changes
        // to "去下单".
        assertEquals("¥28.00", text(R.id.count_price_dish));
        assertEquals("去下单", text(R.id.buy_ok_btn));
        List<ShoppingCart> cart = ShopCartDb.getListCart(102);
        assertEquals(1, cart.size());
        // One cart row holds the dish with its chosen standard and taste appended in brackets, and
        // the count of 2 is stored on that same row rather than as two rows.
        assertEquals("担担面[大份][微辣]", cart.get(0).getDishName());
        assertEquals(3, cart.get(0).getStandId());
        assertEquals(2, cart.get(0).getCountDish());
        ListView menu = (ListView) shop.findViewById(R.id.list_menu);
        // Row 1 of the category menu shows a badge with the cart count for that category.
        assertEquals("面食 | 2", texts(menu.getAdapter().getView(1, null, menu)));

        dialog.findViewById(R.id.subtraction_img).performClick();
        // With one portion left, 20 − 14 leaves 6.00 still needed.
        assertEquals("还差¥6.00起送", text(R.id.buy_ok_btn));
        assertEquals(1, ShopCartDb.getListCart(102).get(0).getCountDish());

        shop.findViewById(R.id.shop_cart).performClick();
        ListView popup = (ListView) shop.findViewById(R.id.commodity_list);
        assertTrue(texts(popup), texts(popup).contains("担担面[大份][微辣]"));
        // Clicking the cart popup's last row empties shop 102's cart and sets the badge to 0.
        popup.getAdapter().getView(popup.getAdapter().getCount() - 1, null, popup).performClick();
        assertTrue(ShopCartDb.getListCart(102).isEmpty());
        assertEquals("0", text(R.id.shop_cart));
    }

    @Test
    public void aSecondShopOpensOverTheFirstAndTheMenuFollowsTheDishes() {
        // Twelve copies of a shop 102 dish are put into category 1022, making that group long
        // enough that selecting a group has to scroll the list.
        for (int i = 0; i < 12; i++) {
            Map<String, Object> d = new HashMap<>(store.find("takeawayDishes", "bizId", 102));
            d.put("dishId", 1100 + i);
            d.put("dishClassifyTakeaway", 1022);
            store.list("takeawayDishes").add(d);
        }
        open(3);
        // A second ShopActivity is opened over the first, and the checks that follow are made on
        // the first one.
        ShopActivity second = openShop(2);
        assertEquals("老街肠粉", ((TextView) second.findViewById(R.id.title)).getText().toString());
        ExpandableListView dishes = (ExpandableListView) shop.findViewById(R.id.list_dish);
        ListView menu = (ListView) shop.findViewById(R.id.list_menu);
        dishes.setSelectedGroup(1);
        // Selecting dish group 1 turns menu row 1 white, so the menu highlight follows the dishes,
        // and the dish list scrolls away from the top.
        until(() -> ((ColorDrawable) menu.getAdapter().getView(1, null, menu).getBackground()).getColor() == Color.WHITE);
        assertTrue(dishes.getFirstVisiblePosition() > 0);
    }

    @Test
    public void aClosedShopTakesNoDishes() {
        open(4);
        assertEquals("商家休息中", text(R.id.buy_ok_btn));
        View dialog = tapDish(shop, 0, 0);
        // A closed shop may open no dish dialog at all, and in either case shop 103's cart must
        // stay empty.
        if (dialog != null) {
            dialog.findViewById(R.id.add_img).performClick();
        }
        assertTrue(ShopCartDb.getListCart(103).isEmpty());
    }

    @Test
    public void aShopIsOpenInAnyOfItsPeriods() {
        // A shop counts as open when any one of its periods is, here the one from 00:00 to 23:59.
        assertTrue(StringUtil.complete(Arrays.asList(period("00:00", "23:59"), period("00:00", "00:00"))));
    }

    private static TakeawayOpeningTimes period(String start, String end) {
        TakeawayOpeningTimes t = new TakeawayOpeningTimes();
        t.setStartTime(start);
        t.setEndTime(end);
        return t;
    }

    @Test
    public void collectShareAndComplainAboutTheShop() throws IOException {
        open(3);
        shop.findViewById(R.id.tip_collection).performClick();
        // Collecting while signed out starts the login screen instead.
        assertEquals("com.valdelia.login.LoginActivity", nextStarted(shop).getComponent().getClassName());

        signedIn("13900001101");
        shop.findViewById(R.id.tip_collection).performClick();
        ImageView collect = (ImageView) shop.findViewById(R.id.tip_collection);
        // After signing in, the collect icon reaches drawable level 2, and exactly one collect row
        // is stored.
        until(() -> collect.getDrawable().getLevel() == 2);
        assertEquals(1, store.table("collects").size());

        shop.findViewById(R.id.tip_share).performClick();
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first entry of the share board is picked, and its target URL must point at bizId 102
        // and serve a page titled with the shop's name.
        board.getListView().performItemClick(null, 0, 0);
        until(() -> ShareAction.getLastShared() != null);
        String shared = ShareAction.getLastShared().getTargetUrl();
        assertTrue(shared.endsWith("bizId=102"));
        assertTrue(sharedPage(shared).contains("<title>川味小馆</title>"));

        shop.findViewById(R.id.tip_tousu).performClick();
        ComplaintActivity complaint = start(ComplaintActivity.class, nextStarted(shop));
        complaint.findViewById(R.id.other_tousu).performClick();
        ((EditText) complaint.findViewById(R.id.tousu_input)).setText("送餐太慢了");
        complaint.findViewById(R.id.right_txt).performClick();
        until(() -> !store.table("complaints").isEmpty());
        assertEquals("送餐太慢了", store.table("complaints").get(0).get("complaintContent"));
        // The stored bizId is compared as a double, since the complaint map may hold it as any
        // Number type.
        assertEquals(102.0, ((Number) store.table("complaints").get(0).get("bizId")).doubleValue(), 0);
    }

    @Test
    public void commentsComePageAfterPageWithTheirScores() {
        // Thirteen copies of a stored comment are added for shop 102, dated the 1st to the 13th;
        // the first twelve score 4.0 and the last scores 5.0.
        for (int i = 0; i < 13; i++) {
            Map<String, Object> c = new HashMap<>(store.list("takeawayComments").get(0));
            c.put("bizId", 102);
            c.put("commentContent", "第" + i + "条");
            c.put("commentTime", String.format("2026-02-%02d 12:00", i + 1));
            c.put("synthesizeScore", i < 12 ? 4.0 : 5.0);
            store.table("comments").add(c);
        }
        open(3);
        shop.findViewById(R.id.shop_radio_btn2).performClick();
        until(() -> shop.findViewById(R.id.xlist_comment) != null);
        PullToRefreshListView pull = (PullToRefreshListView) shop.findViewById(R.id.xlist_comment);
        ListView list = pull.getRefreshableView();
        // The adapter count minus the two extra rows gives the comment rows, and the first page
        // holds 12 of the 13.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() - 2 == 12);
        // The average over the 13 rows is (12 × 4.0 + 5.0) / 13 ≈ 4.08, which is shown as 4.1.
        assertEquals("综合评分 4.1", text(R.id.synthesize_score));
        // Row 1 holds the newest comment, "第12条", so comments come latest first.
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("第12条"));
        pull.pull(false);
        until(() -> list.getAdapter().getCount() - 2 == 13);
        // Pulling up loads the last comment, "第0条", the oldest, as row 13.
        assertTrue(texts(list.getAdapter().getView(13, null, list)).contains("第0条"));
    }
}
