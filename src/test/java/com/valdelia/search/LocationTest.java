/*
 * Checks how the home page's place changes through LocationActivity and how the shop list follows
 * it. pick opens the picker from the home page's location label. back relays the picker's result
 * to the home page, then waits for the expected nearest shop. The device's current place comes
 * from baidu.location.* system properties, which placeBack clears after each test.
 */
package com.valdelia.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.main.MainActivity;
import com.valdelia.server.Store;
import com.valdelia.view.HomeListView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class LocationTest extends AppTest {

    private MainActivity main;
    private HomeListView list;

    @After
    public void placeBack() {
        // Runs after every test, even a failed one, so a later test starts from the default place.
        for (String k : new String[]{"latitude", "longitude", "street", "streetNumber"}) {
            System.clearProperty("baidu.location." + k);
        }
    }

    private String firstShop() {
        // Position 1 holds the first shop row, the one back waits on.
        return texts(list.getAdapter().getView(1, null, list));
    }

    private String place() {
        return texts(main.findViewById(R.id.location_address));
    }

    /** The user taps the location on the home page. */
    private LocationActivity pick() {
        main.findViewById(R.id.location_address).performClick();
        // peek leaves the request queued, so back can take the same request with getNext and
        // answer it.
        return start(LocationActivity.class, shadowOf(main).peekNextStartedActivityForResult().intent);
    }

    /** The picker's answer reaches the home page, which reloads its shops. */
    private void back(LocationActivity picker, String nearest) {
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        // Relays the picker's own result code and intent as the home page's activity result, as
        // the system would when the picker finishes.
        shadowOf(main).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        until(() -> firstShop().startsWith(nearest));
    }

    @Test
    public void pickAFoundPlaceASavedAddressOrTheCurrentPlace() {
        Store.User u = signedIn("13800010010");
        Map<String, Object> saved = new HashMap<>();
        saved.put("addrId", 1);
        saved.put("userId", u.id);
        saved.put("consignee", "王先生");
        saved.put("gender", 1);
        saved.put("phone", "13800010010");
        saved.put("lat", 22.5437);
        saved.put("lon", 114.0859);
        saved.put("locationAddr", "华强北路1号");
        // The saved address, with id 1 and coordinates, goes straight into the store's table
        // before the home page loads.
        store.table("addresses").add(saved);
        main = start(MainActivity.class);
        list = (HomeListView) main.findViewById(R.id.main_listview);
        until(() -> list.getAdapter().getCount() > 2);
        // With no choice made, the home page shows the default place and its nearest shop.
        assertEquals("深南东路5002号", place());
        assertTrue(firstShop().startsWith("老街肠粉"));

        LocationActivity picker = pick();
        EditText keyword = (EditText) picker.findViewById(R.id.search_text_input);
        keyword.setText("世界");
        // setText then append type the keyword in two edits; the found list must match the full
        // keyword.
        keyword.append("之窗");
        settle();
        ListView found = (ListView) picker.findViewById(R.id.menu_list);
        assertEquals("世界之窗 | 深圳市南山区深南大道9037号", texts(picker.findViewById(R.id.page_fipper)));
        found.performItemClick(null, 0, 0);
        back(picker, "甜心烘焙");
        assertEquals("世界之窗", place());

        picker = pick();
        ListView addresses = (ListView) picker.findViewById(R.id.address_list);
        // The picker lists only this user's saved address; gender 1 shows as 男士.
        until(() -> addresses.getCount() == 1);
        assertEquals("王先生 | 男士 | 13800010010 | 华强北路1号", texts(addresses));
        addresses.performItemClick(null, 0, 0);
        back(picker, "星光KTV");
        assertEquals("华强北路1号", place());

        // Coordinates and street for the device's location; the place shown is street plus number,
        // 科技园南路 + 8号.
        System.setProperty("baidu.location.latitude", "22.5405");
        System.setProperty("baidu.location.longitude", "113.953");
        System.setProperty("baidu.location.street", "科技园南路");
        System.setProperty("baidu.location.streetNumber", "8号");
        picker = pick();
        picker.findViewById(R.id.location_layout).performClick();
        settle();
        back(picker, "甜心烘焙");
        assertEquals("科技园南路8号", place());

        // Offline, the current place can't be had.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, tapping the current place shows the bad-network toast at once,
        // with no settle.
        shadowOf(cm).setActiveNetworkInfo(null);
        pick().findViewById(R.id.location_layout).performClick();
        assertEquals("网络不好,请稍后重试", ShadowToast.getTextOfLatestToast());
    }
}
