/*
 * Checks the collection screen for a signed-in user, backed by the store's collects and
 * dishCollects tables. A collected shop is listed and opens ShopActivity with its bizId, and a
 * long press followed by the dialog's negative button removes it. The right text switches to the
 * grid of collected dishes, where a long press then the row's delete view removes the dish. Each
 * removal is checked both on screen and in the store.
 */
package com.valdelia.my.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.ListView;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.main.ShopActivity;
import com.valdelia.server.Store;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CollectionTest extends AppTest {

    /** A collected shop is listed, opens its screen, and can be removed. */
    @Test
    public void collectedShopIsListedOpenedAndRemoved() {
        Store.User u = signedIn("13900001501");
        // Only the shop id is seeded; the name 老街肠粉 the list shows is looked up for bizId 101.
        store.table("collects").add(new LinkedHashMap<>(Map.of("cId", 9, "bizId", 101, "shopType", 1, "userId", u.id)));

        CollectionActivity act = start(CollectionActivity.class);
        ListView list = act.findViewById(R.id.listview);
        until(() -> texts(list).contains("老街肠粉"));
        list.performItemClick(null, 0, 0);
        // The shop screen gets the collected shop's bizId as its extra.
        Intent opened = nextStarted(act);
        assertEquals(ShopActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("bizId", 0));

        // The item long-click listener is called directly for position 0, and in the dialog that
        // follows the negative button is the remove choice.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until(() -> !texts(list).contains("老街肠粉"));
        assertTrue(store.table("collects").isEmpty());
    }

    /** The right text of my collection shows the collected dishes; a long press offers to remove one. */
    @Test
    public void collectedDishesAreShown() {
        Store.User u = signedIn("13900001502");
        store.table("dishCollects").add(new LinkedHashMap<>(Map.of("collectId", 3, "dishId", 10101, "shopName", "老街肠粉",
                "dishName", "鲜虾肠粉", "dishImg", "img/dish10101.png", "shopType", 1, "userId", u.id)));
        CollectionActivity act = start(CollectionActivity.class);
        // right_txt switches from collected shops to collected dishes in the same activity.
        act.findViewById(R.id.right_txt).performClick();
        until(() -> texts(act.findViewById(R.id.grid_view)).contains("鲜虾肠粉 | 老街肠粉"));
        GridView grid = act.findViewById(R.id.grid_view);
        // The long press lets the row's delete view act, and that view is then clicked on a
        // freshly built view for position 0.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete).performClick();
        until(() -> !texts(grid).contains("鲜虾肠粉"));
        assertTrue(store.table("dishCollects").isEmpty());
    }
}
