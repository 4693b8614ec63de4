/*
 * Drives SearchActivity, whose expandable list has a restaurants group and a dishes group, and
 * checks the results as text and what tapping a dish starts. search types a keyword, taps the
 * search button and returns the list text. clickChild taps an entry by group and child and returns
 * the intent it started.
 */
package com.valdelia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.main.ShopActivity;
import com.valdelia.orderfood.OrderFoodShopDetailActivity;
import com.valdelia.util.CacheCartUtil;
import com.valdelia.util.CacheUtils;

import org.junit.Before;
import org.junit.Test;

public class SearchTest extends AppTest {

    private SearchActivity screen;
    private ExpandableListView results;

    @Before
    public void openSearch() {
        screen = start(SearchActivity.class);
        results = (ExpandableListView) screen.findViewById(R.id.expand_list_view);
        until(() -> texts(results).contains("甜心烘焙"));
    }

    private String search(String keyword) {
        ((EditText) screen.findViewById(R.id.search_text_input)).setText(keyword);
        screen.findViewById(R.id.search_imgbtn).performClick();
        settle();
        return texts(results);
    }

    private Intent clickChild(int group, int child) {
        // Converts the group/child pair to the flat position performItemClick needs; group 1 is
        // dishes in both tests.
        int pos = results.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        results.performItemClick(null, pos, 0);
        return nextStarted(screen);
    }

    @Test
    public void searchTakeawayShopsAndDishes() {
        String found = search("肠粉");
        assertTrue(found, found.startsWith("餐厅 | 老街肠粉 | 起送¥15.00 | 配送费¥3.00 | 30分钟 | "));
        assertTrue(found, found.contains("菜品 | 鲜虾肠粉 | 老街肠粉"));

        // Tapping a takeaway dish opens its shop's takeaway page for shop 101 and makes that shop
        // the cart's shop.
        Intent dishShop = clickChild(1, 0);
        assertEquals(ShopActivity.class.getName(), dishShop.getComponent().getClassName());
        assertEquals(101, dishShop.getIntExtra("bizId", 0));
        assertEquals("老街肠粉", CacheCartUtil.getCartShop().getShopName());

        // A blank keyword sends nothing: the last results stay.
        assertEquals(found, search("   "));
        // No match leaves only the two group headers.
        assertEquals("餐厅 | 菜品", search("披萨"));
    }

    @Test
    public void searchEatDrinkPlayShopsAndDishes() {
        ((EditText) screen.findViewById(R.id.search_text_input)).setText("鱼");
        // Switching to the food tab shows results for the typed keyword in that category without
        // pressing search.
        screen.findViewById(R.id.food_radio_btn).performClick();
        settle();
        assertEquals("餐厅 | 菜品 | 剁椒鱼头 | 湘里人家", texts(results));
        Intent rest = clickChild(1, 0);
        assertEquals(OrderFoodShopDetailActivity.class.getName(), rest.getComponent().getClassName());
        // An eat-drink-play dish opens the restaurant page for shop 202.
        assertEquals(202, rest.getIntExtra("bizId", 0));

        String found = search("酒家");
        assertTrue(found, found.startsWith("餐厅 | 海港酒家 | 人均"));
        // An empty keyword, like a blank one, leaves the results as they were.
        assertEquals(found, search(""));
        assertEquals("餐厅 | 菜品", search("披萨"));
        // Located in Guangzhou, the search keeps to that city.
        CacheUtils.putCityCode("440100");
        try {
            assertEquals("餐厅 | 菜品", search("酒家"));
        } finally {
            // Reset in finally so the city restriction never leaks into later tests.
            CacheUtils.putCityCode(null);
        }
    }
}
