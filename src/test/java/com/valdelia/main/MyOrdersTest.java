/*
 * Checks the orders tab of the main screen against orders put straight into the store's tables.
 * order builds a takeaway order from a JSON template in which only the id, owner, flowId and
 * status name vary, and ComplaintTest reuses it. ordersTab opens the tab and returns its list,
 * tapFirst taps the first row and returns the screen it started, and shown finds the list of the
 * sub-tab now visible. The tests cover paging, filtering by order type, leaving out other users'
 * orders, and the refusal when no one is signed in.
 */
package com.valdelia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.server.Json;
import com.valdelia.server.Store;
import com.valdelia.xlistview.LoadMoreListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My orders on the orders tab, page after page, with the login gate. */
public class MyOrdersTest extends AppTest {

    /** A takeaway order of the user, as TakeawayApi keeps it in table "orders". */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> order(Store store, Store.User u, int flowId, String statusName) {
        // The id comes fresh from the store, and the owner, flowId and status from the arguments;
        // every other field, including shop 102 and its two dishes, is fixed.
        Map<String, Object> o = (Map<String, Object>) Json.parse(String.format("{\"orderId\":%d,\"userId\":%d,"
                + "\"bizId\":102,\"orderType\":1,\"shoptype\":1,\"shopName\":\"川味小馆\",\"shopLogo\":\"img/shop102.png\","
                + "\"orderingTime\":\"2024-05-01 12:00\",\"orderPayCost\":36.0,\"flowId\":%d,\"statusName\":\"%s\","
                + "\"evaluate\":0,\"orderTakeawayDetails\":[{\"dishId\":7,\"dishName\":\"水煮鱼\",\"dishNum\":1,"
                + "\"goingPrice\":30.0},{\"dishId\":8,\"dishName\":\"米饭\",\"dishNum\":2,\"goingPrice\":1.0}],"
                + "\"distributionFee\":5.0,\"redEnvelope\":0.0,\"firstSubtractAmount\":0.0,\"fullSubtractAmount\":30.0,"
                + "\"discountAmount\":1.0,\"orderUuid\":100000,\"orderAddress\":{\"gender\":1,\"consignee\":\"王\","
                + "\"phone\":\"13800000000\",\"locationAddr\":\"科技园\",\"homeNumber\":\"3栋\"},\"paymentType\":1,"
                + "\"orderRemark\":\"少辣\"}", store.nextId(), u.id, flowId, statusName));
        store.table("orders").add(o);
        return o;
    }

    /** The orders tab of the main screen, its list shown. */
    static ListView ordersTab() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.order_btn).performClick();
        settle();
        // The list sits inside the tab's order_content container.
        return main.findViewById(R.id.order_content).findViewById(R.id.listview);
    }

    /** The screen a tap on the list's first row starts. */
    static Intent tapFirst(ListView list) {
        // Waits until the first row is laid out and its item has loaded.
        until(() -> list.getChildAt(0) != null && list.getAdapter().getItem(0) != null);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The list's context is the main screen, which is what started the next screen.
        return nextStarted((MainActivity) list.getContext());
    }

    @Test
    public void myOrdersPageAfterPage() {
        Store.User u = signedIn("13912121501");
        // 13 pending orders plus the finished one make 14 for the user, with another user's order
        // mixed in.
        for (int i = 0; i < 13; i++) {
            order(store, u, 1010, "待接单");
        }
        order(store, store.newUser("13912121502", "123456"), 1010, "别人的");
        Map<String, Object> last = order(store, u, 2111, "订单完成");
        ListView list = ordersTab();
        // The finished order, added last, appears on the first page.
        until(() -> texts(list).contains("订单完成"));
        // Counts how often the shop name appears: 12 orders on the first page.
        assertEquals(12, texts(list).split("川味小馆").length - 1);
        list.setSelection(list.getCount() - 1);
        settle();
        ((LoadMoreListView) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // After the idle scroll at the end, the remaining 2 arrive, making 14, and the other
        // user's order is still absent.
        until(() -> texts(list).split("川味小馆").length - 1 == 14);
        assertTrue(!texts(list).contains("别人的"));

        Intent detail = tapFirst(list);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row is the last order added.
        assertEquals(((Number) last.get("orderId")).intValue(), detail.getIntExtra("orderId", -1));
        assertEquals("川味小馆", detail.getStringExtra("shopName"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tabsByOrderType() {
        Store.User u = signedIn("13912121503");
        order(store, u, 1010, "待接单");
        // A restaurant booking of the same user goes into the foodOrders table.
        store.table("foodOrders").add((Map<String, Object>) Json.parse(String.format("{\"orderId\":%d,\"orderType\":1,\"bizId\":201,"
                + "\"userId\":%d,\"shopName\":\"海港酒家\",\"shopLogo\":\"img/rest201.png\",\"orderTime\":\"2024-05-02 18:00\","
                + "\"orderStatus\":1,\"bizResponse\":0,\"payStatus\":1,\"orderPayCost\":88.0}", store.nextId(), u.id)));
        ListView all = ordersTab();
        until(() -> texts(all).contains("海港酒家") && texts(all).contains("川味小馆"));
        View tabs = all.getRootView();
        tabs.findViewById(R.id.takeaway_order).performClick();
        until(() -> texts(shown(tabs)).contains("川味小馆"));
        assertTrue(!texts(shown(tabs)).contains("海港酒家"));
        tabs.findViewById(R.id.book_order).performClick();
        until(() -> texts(shown(tabs)).contains("海港酒家"));
        assertTrue(!texts(shown(tabs)).contains("川味小馆"));
        Intent detail = tapFirst((ListView) shown(tabs).findViewById(R.id.listview));
        assertEquals("com.valdelia.orderfood.OrderFoodDetailActivity", detail.getComponent().getClassName());
        // A booking opens its own detail screen with orderingType 1.
        assertEquals(1, detail.getIntExtra("orderingType", -1));
    }

    /** The list of the orders tab that is shown now. */
    private static View shown(View root) {
        ViewGroup lists = root.findViewById(R.id.order_content);
        // Returns the first visible child, or null if all of them are hidden.
        for (int i = 0; i < lists.getChildCount(); i++) {
            if (lists.getChildAt(i).getVisibility() == View.VISIBLE) {
                return lists.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void ordersAskForLogin() {
        ListView list = ordersTab();
        assertEquals("您尚未登录", ShadowToast.getTextOfLatestToast());
        // With no user, the list keeps only its one extra item and no orders.
        assertEquals(0, list.getAdapter().getCount() - 1);
    }
}
