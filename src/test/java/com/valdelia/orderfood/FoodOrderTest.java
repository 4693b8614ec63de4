/*
 * Covers dine-in orders from payment to rating: quick pay at a shop, the order list in the main
 * screen, and the order detail screen whose tips and buttons follow the order's type, status and
 * payment. Orders are made through DineTest's flows, then read or changed straight in the store
 * with order and shop, and openDetail opens the detail with the same extras the list gives. screen
 * keeps the last detail's controller, so a test can pause and resume it to make it reload.
 * Balances and pay passwords are set on the user field after detail has signed in.
 */
package com.valdelia.orderfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.example.valdelia.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valdelia.main.ComplaintActivity;
import com.valdelia.main.MainActivity;
import com.valdelia.main.OrderFoodFragment;
import com.valdelia.main.OrderFragment;
import com.valdelia.main.PayActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Quick pay, my dining orders, an order's detail by its type, what the user does with it. */
public class FoodOrderTest extends DineTest {

    /**
     * The i-th of the current user's foodOrders rows, in the order the store returns them; user
     * must be set first.
     */
    private Map<String, Object> order(int i) {
        return store.mine("foodOrders", user).get(i);
    }

    private static int num(Object v) {
        return ((Number) v).intValue();
    }

    /** The shop answers the order (test code stands in for the shop's side). */
    private void shop(int i, String key, int value) {
        // Writes into the stored row itself, so the next opened detail reads the new value.
        order(i).put(key, value);
    }

    /**
     * Controller of the detail opened last by openDetail; each call replaces it.
     */
    private ActivityController<OrderFoodDetailActivity> screen;

    /** The order's detail, opened with the extras the order list gives. */
    private OrderFoodDetailActivity openDetail(int i) {
        // orderingType is taken from the row's orderType field.
        Intent intent = new Intent().putExtra("orderId", num(order(i).get("orderId")))
                .putExtra("orderingType", num(order(i).get("orderType")));
        screen = Robolectric.buildActivity(OrderFoodDetailActivity.class, intent).setup();
        OrderFoodDetailActivity d = screen.get();
        // Empty tips mean the order has not been loaded yet.
        until(() -> !text(d, R.id.order_tips).isEmpty());
        return d;
    }

    private static void click(OrderFoodDetailActivity d, int button, String tips) {
        d.findViewById(button).performClick();
        // Waits for the tips to change, since the answer to the click comes later.
        until(() -> tips.equals(text(d, R.id.order_tips)));
    }

    @Test
    public void quickPaysABillLessTheShopsOffer() {
        OrderFoodShopDetailActivity d = detail("13900001321", 0);
        // Set after detail signed in, on the same account the pay screen reads.
        user.balance = 100;
        user.payPassword = "654321";
        Intent toPay = nextStartedOf(d, R.id.pay_order);
        // Quick pay is started with orderingType 3.
        assertEquals(3, toPay.getIntExtra("orderingType", 0));
        PayOrderFoodActivity pay = start(PayOrderFoodActivity.class, toPay);
        until(() -> text(pay, R.id.balance_money).equals("¥100.00"));
        pay.findViewById(R.id.commit_btn).performClick();
        assertEquals("请输入消费金额", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.input_money, "60");
        // 60 meets the 满50.0减5.0元 offer, so 60 − 5 = 55 is due.
        assertEquals("满50.0减5.0元", text(pay, R.id.coupon_name));
        assertEquals("¥55.00", text(pay, R.id.pay_money));
        pay.findViewById(R.id.commit_btn).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pay_password)).setText("111111");
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_ok).performClick();
        // A wrong password only shows a toast; the button is then clicked again to reopen the
        // dialog.
        until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        pay.findViewById(R.id.commit_btn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pay_password)).setText("654321");
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_ok).performClick();
        until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // 100 − 55 leaves 45; the one stored order is type 3, status 2, bizResponse 1, payStatus
        // 1, discount 5.0.
        assertEquals(45.0, user.balance, 0.001);
        assertEquals(1, store.mine("foodOrders", user).size());
        assertEquals("3|2|1|1|5.0", order(0).get("orderType") + "|" + order(0).get("orderStatus") + "|"
                + order(0).get("bizResponse") + "|" + order(0).get("payStatus") + "|" + order(0).get("discountAmount"));
    }

    @Test
    public void myDiningOrdersListBothKindsAndOpenEachByItsType() {
        bookSeat("13900001322");
        user.balance = 100;
        user.payPassword = "654321";
        // Same phone, so detail keeps the account and balance; row 1 is the second shop.
        quickPay(detail("13900001322", 1), "30", "654321");
        until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.order_btn).performClick();
        settle();
        OrderFragment orders = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps the last OrderFragment found among the main screen's fragments.
            orders = f instanceof OrderFragment ? (OrderFragment) f : orders;
        }
        orders.getView().findViewById(R.id.food_order).performClick();
        settle();
        OrderFoodFragment food = null;
        for (Fragment f : orders.getChildFragmentManager().getFragments()) {
            food = f instanceof OrderFoodFragment ? (OrderFoodFragment) f : food;
        }
        ListView list = ((PullToRefreshListView) food.getView().findViewById(R.id.xlist_view)).getRefreshableView();
        // Two orders plus header and footer.
        until(() -> list.getAdapter().getCount() == 4);
        String rows = texts(list);
        // The list shows the quick pay at 湘里人家 first and the seat booking at 海港酒家 after it.
        assertTrue(rows, rows.startsWith("湘里人家 | ") && rows.contains(" | 30.0 | 海港酒家 | 待接单 | ")
                && rows.endsWith(" | 1 | 王先生 | 13800000000"));
        // Position 1, the quick pay, opens a finished order with no booking section; position 2
        // opens the seat booking, still waiting for the shop, with the booker's name.
        list.performItemClick(null, 1, 1);
        OrderFoodDetailActivity pay = start(OrderFoodDetailActivity.class, nextStarted(main));
        until(() -> "订单已完成".equals(text(pay, R.id.order_tips)));
        assertTrue(texts(pay.findViewById(R.id.add_view_layout)).startsWith("湘里人家 | "));
        assertEquals(View.GONE, pay.findViewById(R.id.msg_order_layout).getVisibility());
        list.performItemClick(null, 2, 2);
        OrderFoodDetailActivity seat = start(OrderFoodDetailActivity.class, nextStarted(main));
        until(() -> "待接单".equals(text(seat, R.id.order_tips)));
        assertTrue(texts(seat.findViewById(R.id.add_view_layout)).startsWith("海港酒家 | "));
        assertEquals("王先生", text(seat, R.id.name));
        // order(0) is the seat booking here, so a bizResponse of 1 turns its tips to 商家已接单.
        shop(0, "bizResponse", 1);
        assertEquals("商家已接单", text(openDetail(0), R.id.order_tips));
    }

    @Test
    public void dishOrderIsPaidThenRefundAskedAndRefusedThenConfirmedAndRated() {
        // commit returns the first pay intent, kept to compare its cost with the one the detail
        // sends later.
        Intent toPay = commit(bookDishes("13900001324"));
        user.balance = 100;
        user.payPassword = "654321";
        OrderFoodDetailActivity d = openDetail(0);
        assertEquals("待付款", text(d, R.id.order_tips));
        assertEquals(String.valueOf(order(0).get("orderUuid")), text(d, R.id.order_uuid));
        assertEquals(View.VISIBLE, d.findViewById(R.id.cancel_order_btn).getVisibility());
        assertTrue(texts(d.findViewById(R.id.add_view_layout)).contains("虾饺皇"));
        d.findViewById(R.id.pay_order_btn).performClick();
        Intent again = nextStarted(d);
        // The detail's pay button asks for the same orderPayCost the booking did.
        assertEquals(toPay.getDoubleExtra("orderPayCost", 0), again.getDoubleExtra("orderPayCost", -1), 0.001);
        PayActivity pay = start(PayActivity.class, again);
        pay.findViewById(R.id.pay_btn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pay_password)).setText("654321");
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_ok).performClick();
        until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // Pausing and resuming the first detail makes it reload the paid order.
        screen.pause().resume();
        OrderFoodDetailActivity paid = d;
        until(() -> "订单已提交,待商家处理!".equals(text(paid, R.id.order_tips)));
        shop(0, "bizResponse", 1);
        d = openDetail(0);
        assertEquals("商家接单,请准时到店就餐!", text(d, R.id.order_tips));
        // From here each step writes the shop's answer into the store, opens a fresh detail to
        // show it, and clicks the user's button: accept, ask a refund, refund refused via
        // payStatus 4, confirm dining, then rate.
        click(d, R.id.back_money_btn, "已申请退款,请等待");
        shop(0, "payStatus", 4);
        d = openDetail(0);
        assertEquals("您的申请退款被拒绝了!", text(d, R.id.order_tips));
        click(d, R.id.sure_dinner_btn, "订单已完成!");
        assertEquals(View.VISIBLE, d.findViewById(R.id.discuss_btn).getVisibility());
        d.findViewById(R.id.discuss_btn).performClick();
        Intent toRate = nextStarted(d);
        // Two dish lines, though three items were bought.
        assertEquals(2, ((List<?>) toRate.getSerializableExtra("listDish")).size());
        EvaluateOrderActivity rate = start(EvaluateOrderActivity.class, toRate);
        rate.findViewById(R.id.commit_btn).performClick();
        assertEquals("请为每一项打分", ShadowToast.getTextOfLatestToast());
        for (int bar : new int[] {R.id.score_bar1, R.id.score_bar2, R.id.score_bar3}) {
            ((RatingBar) rate.findViewById(bar)).setRating(4);
        }
        type(rate, R.id.comment_content, "虾饺很鲜");
        rate.findViewById(R.id.commit_btn).performClick();
        until(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // Rating marks the order with evaluate 1, and the comment then shows on the detail of shop
        // 201, the first restaurant.
        assertEquals(1, num(order(0).get("evaluate")));
        OrderFoodShopDetailActivity shop = start(OrderFoodShopDetailActivity.class, new Intent().putExtra("bizId", 201));
        until(() -> texts(shop.findViewById(R.id.comment_list)).contains("虾饺很鲜"));
    }

    @Test
    public void cancelsAPaidOrderWithARefundAndAnUnpaidQuickPayAndComplainsAboutTheShop() {
        commit(bookDishes("13900001325"));
        user.balance = 100;
        user.payPassword = "654321";
        PayActivity pay = start(PayActivity.class, nextStartedOf(openDetail(0), R.id.pay_order_btn));
        pay.findViewById(R.id.pay_btn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pay_password)).setText("654321");
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_ok).performClick();
        until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // 31 left means 69 was paid, ¥5 under the cart's ¥74.00.
        assertEquals(31.0, user.balance, 0.001);
        OrderFoodDetailActivity d = openDetail(0);
        assertEquals("订单已提交,待商家处理!", text(d, R.id.order_tips));
        click(d, R.id.cancel_order_btn, "订单已取消,退款到余额账户");
        // Cancelling before the shop answers puts the whole payment back in the balance.
        assertEquals(100.0, user.balance, 0.001);
        OrderFoodShopDetailActivity shop = detail("13900001325", 0);
        PayOrderFoodActivity quick = start(PayOrderFoodActivity.class, nextStartedOf(shop, R.id.pay_order));
        type(quick, R.id.input_money, "20");
        quick.findViewById(R.id.commit_btn).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Cancelling the password dialog leaves an unpaid quick pay order as the user's second
        // row.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_cancel).performClick();
        d = openDetail(1);
        assertEquals("订单待付款", text(d, R.id.order_tips));
        click(d, R.id.cancel_order_btn, "订单已取消");
        // Cancelling the unpaid order leaves the balance as it was.
        assertEquals(100.0, user.balance, 0.001);
        ComplaintActivity complain = start(ComplaintActivity.class, nextStartedOf(shop, R.id.tip_tousu));
        complain.findViewById(R.id.tousu1).performClick();
        complain.findViewById(R.id.right_txt).performClick();
        until(() -> "投诉已收到,我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        // The complaint is stored under bizId 201, the shop whose detail raised it.
        assertEquals(201, num(store.table("complaints").get(0).get("bizId")));
    }
}
