/*
 * Tests the takeaway order detail screen, opened either from the My orders list or directly with
 * the same extras. Orders come from MyOrdersTest.order with a given flowId. bar reads the action
 * buttons in order_layout_1, and the tests check the buttons for each flowId and how each action
 * changes the stored order and the bar.
 */
package com.valdelia.main;

import static com.valdelia.main.MyOrdersTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.server.Store;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A takeaway order's detail, its actions by status, its track, the shop's phone. */
public class OrderDetailTest extends AppTest {

    /**
     * The order id is read as a Number because the store map may hold it as any numeric type.
     */
    private static int id(Map<String, Object> o) {
        return ((Number) o.get("orderId")).intValue();
    }

    /** The detail of the order, opened as the order list opens it. */
    private OrderDetailActivity detail(Store.User u, Map<String, Object> o) {
        // The extras are the same three keys the order list passes: orderId, shopName and tel.
        return start(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderId", id(o)).putExtra("shopName", "川味小馆").putExtra("tel", "075582000102"));
    }

    private static String bar(OrderDetailActivity a) {
        return texts(a.findViewById(R.id.order_layout_1));
    }

    @Test
    public void detailFromMyOrders() {
        Store.User u = signedIn("13912121601");
        Map<String, Object> o = order(store, u, 1000, "待支付");
        // Opens the detail through the real My orders tab by tapping its first row, rather than
        // through detail.
        OrderDetailActivity a = start(OrderDetailActivity.class, MyOrdersTest.tapFirst(MyOrdersTest.ordersTab()));
        until(() -> bar(a).equals("取消订单 | 去支付"));
        String shown = texts(a.findViewById(R.id.viewpager));
        // The expected values are the ones MyOrdersTest.order seeds, including an order number
        // equal to 100000 plus the order id.
        for (String s : new String[] {"水煮鱼", "5.00", "王先生", "13800000000", "科技园3栋", String.valueOf(100000 + id(o)),
                "2024-05-01 12:00", "在线支付", "少辣"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        a.findViewById(R.id.tip_phone).performClick();
        Intent dial = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:075582000102", dial.getData().toString());
        a.findViewById(R.id.pay_btn).performClick();
        Intent pay = nextStarted(a);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay screen receives uuId "100000", a cost of 36.0 and the order id, all joined here
        // so that a single assertion checks them.
        assertEquals("100000 | 36.0 | " + id(o), pay.getStringExtra("uuId") + " | " + pay.getDoubleExtra("orderPayCost", 0)
                + " | " + pay.getIntExtra("orderId", -1));
    }

    @Test
    public void buttonsByStatus() {
        Store.User u = signedIn("13912121602");
        // Each row pairs a flowId with the bar text expected for it. Buttons are joined by " | ",
        // and 3000 expects no buttons at all.
        Object[][] cases = {{1010, "取消订单"}, {1110, "申请退单 | 确认收货"}, {1141, "确认收货"}, {2111, "去评价 | 再来一单"},
                {2130, "去评价"}, {3000, ""}};
        for (Object[] c : cases) {
            OrderDetailActivity a = detail(u, order(store, u, (Integer) c[0], "x"));
            // settle is used instead of waiting on a text, since the 3000 case expects an empty
            // bar that could not be told apart from a bar still loading.
            settle();
            assertEquals("flowId " + c[0], c[1], bar(a));
        }
    }

    @Test
    public void cancelAPaidOrder() {
        Store.User u = signedIn("13912121701");
        Map<String, Object> o = order(store, u, 1010, "待接单");
        OrderDetailActivity a = detail(u, o);
        until(() -> bar(a).equals("取消订单"));
        a.findViewById(R.id.cancel_order).performClick();
        until(() -> bar(a).isEmpty());
        assertEquals("订单已取消", o.get("statusName"));
        // Cancelling this order, which was taken with flowId 1010, leaves the balance at 36.0, the
        // same cost the pay intent carries in detailFromMyOrders.
        assertEquals(36.0, u.balance, 0.001);
    }

    @Test
    public void askForRefund() {
        Store.User u = signedIn("13912121801");
        Map<String, Object> o = order(store, u, 1110, "待发货");
        OrderDetailActivity a = detail(u, o);
        until(() -> bar(a).equals("申请退单 | 确认收货"));
        a.findViewById(R.id.cancel_quest).performClick();
        until(() -> bar(a).isEmpty());
        // A refund request moves the order's flowId from 1110 to 1120 and clears the bar.
        assertEquals(1120, o.get("flowId"));
    }

    @Test
    public void confirmReceipt() {
        Store.User u = signedIn("13912121901");
        Map<String, Object> o = order(store, u, 1111, "已发货");
        OrderDetailActivity a = detail(u, o);
        until(() -> bar(a).equals("申请退单 | 确认收货"));
        a.findViewById(R.id.ok_quest).performClick();
        // After confirming receipt, the bar switches to the review and order-again buttons, and
        // the order's statusName is updated.
        until(() -> bar(a).equals("去评价 | 再来一单"));
        assertEquals("订单完成", o.get("statusName"));
        a.findViewById(R.id.again_btn).performClick();
        Intent shop = nextStarted(a);
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // Ordering again opens the shop that the order belongs to, bizId 102.
        assertEquals(102, shop.getIntExtra("bizId", -1));
    }

    @Test
    public void trackStepsAndTimes() {
        Store.User u = signedIn("13912122101");
        Map<String, Object> o = order(store, u, 1000, "待支付");
        OrderDetailActivity a = detail(u, o);
        until(() -> bar(a).equals("取消订单 | 去支付"));
        a.findViewById(R.id.cancel_order).performClick();
        until(() -> bar(a).isEmpty());
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        until(() -> texts(a.findViewById(R.id.xlist_view)).contains("订单已取消"));
        // The track lists the submit step at its seeded time, then the cancel step with a
        // timestamp in the same format; its value is not fixed, so only the pattern is matched.
        assertTrue(texts(a.findViewById(R.id.xlist_view)).matches(
                "订单已提交 \\| 2024-05-01 12:00 \\| 订单已取消 \\| \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*"));
    }
}
