/*
 * Tests that the voucher screen lists only the signed-in user's vouchers, with takeaway tickets on
 * the first tab and dine-in tickets on the second. The voucher helper builds each store row from a
 * JSON string, and shown reads the texts of a tab's pull-to-refresh list.
 */
package com.valdelia.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.example.valdelia.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valdelia.AppTest;
import com.valdelia.server.Json;
import com.valdelia.server.Store;

import java.util.Map;

import org.junit.Test;

/** My vouchers, takeaway and dine-in, in the two tabs of MyVoucherActivity. */
public class MyVoucherTest extends AppTest {

    /** A voucher of the user, as YuanApi keeps it in table "vouchers" when the user wins one. */
    @SuppressWarnings("unchecked")
    private void voucher(Store.User u, String ticket) {
        // The ticket argument is spliced in as the last member of the JSON object, so it must be a
        // complete "key":{...} pair with no trailing comma. personalId and userId are both set to
        // the user's id, and store.nextId gives each row its own id.
        store.table("vouchers").add((Map<String, Object>) Json.parse(String.format("{\"id\":%d,\"createTime\":"
                + "\"2024-05-01 12:00\",\"ptStatus\":0,\"personalId\":%d,\"userId\":%d,%s}", store.nextId(), u.id, u.id, ticket)));
    }

    private static String shown(View tab) {
        // Reads the texts of the list inside the list_view of one tab page.
        return texts(((PullToRefreshListView) tab.findViewById(R.id.list_view)).getRefreshableView());
    }

    @Test
    public void myVouchersInBothTabs() {
        Store.User u = signedIn("13912122401");
        voucher(u, "\"takeawayTicket\":{\"ttId\":1,\"ttAmount\":5.0,\"endTime\":\"2099-06-01\"}");
        voucher(u, "\"orderingTicket\":{\"otId\":2,\"otAmount\":20.0,\"endTime\":\"2099-07-01\",\"useRange\":0,"
                + "\"shopOrderingMeal\":{\"bizId\":201,\"shopName\":\"海港酒家\"}}");
        voucher(u, "\"orderingTicket\":{\"otId\":3,\"otAmount\":8.0,\"endTime\":\"2099-08-01\",\"useRange\":1,"
                + "\"shopOrderingMeal\":{\"bizId\":0,\"shopName\":\"\"}}");
        // This voucher belongs to a second user, so it must never appear on the signed-in user's
        // screen.
        voucher(store.newUser("13912122402", "123456"), "\"takeawayTicket\":{\"ttId\":4,\"ttAmount\":9.0,\"endTime\":\"2099-09-01\"}");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.my_btn).performClick();
        settle();
        main.findViewById(R.id.my_voucher).performClick();
        MyVoucherActivity a = start(MyVoucherActivity.class, nextStarted(main));
        View tabs = a.findViewById(R.id.main_fragment);
        until(() -> !shown(tabs).isEmpty());
        // Only ticket 1 of 5.0 shows. The other user's 9.0 ticket is absent, and the dine-in
        // tickets stay off this tab.
        assertEquals("¥ | 5.0 | 有效期至  | 2099-06-01", shown(tabs));

        a.findViewById(R.id.order_radio_btn).performClick();
        ViewGroup frames = (ViewGroup) tabs;
        // The main_fragment container gains its second child only once the dine-in tab is first
        // shown, so the test waits for two children and a filled list.
        until(() -> frames.getChildCount() == 2 && !shown(frames.getChildAt(1)).isEmpty());
        View ordering = frames.getChildAt(1);
        // The ticket with useRange 0 shows its shop restriction line, while the one with useRange
        // 1 shows none.
        assertEquals("¥ | 20.0 | 仅限商家：海港酒家 | 有效期至  | 2099-07-01 | ¥ | 8.0 | 有效期至  | 2099-08-01", shown(ordering));
        ((PullToRefreshListView) ordering.findViewById(R.id.list_view)).pull(true);
        until(() -> shown(ordering).contains("2099-08-01"));
        // After a refresh the list is exactly the same as before, so a refresh replaces the rows
        // rather than appending them again.
        assertEquals("¥ | 20.0 | 仅限商家：海港酒家 | 有效期至  | 2099-07-01 | ¥ | 8.0 | 有效期至  | 2099-08-01", shown(ordering));
    }
}
