/*
 * Covers table booking from a shop's detail screen through to payment. It checks picking a time
 * within the shop's opening hours and the booking form's checks in their order, with the seat
 * booking that gets stored. It also checks booking with dishes, where the shop's offer and a red
 * packet lower the total, and paying from the balance with a pay password. Each screen is started
 * by hand from the intent the one before sent, and chosen values come back through receiveResult,
 * so each intent must be captured before its screen starts. The store's user, red packets and
 * balance are changed between clicks to steer which answer the app gives.
 */
package com.valdelia.orderfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.example.valdelia.R;
import com.valdelia.db.ShopCartDb;
import com.valdelia.main.PayActivity;
import com.valdelia.my.redpackets.RedPacketsActivity;
import com.valdelia.util.CacheUtils;
import com.valdelia.util.StringUtil;

import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Dining time, seat, seat booking, dishes, booking with dishes, red packet, pay. */
public class BookingTest extends DineTest {

    @Test
    public void choosesATimeWithinTheOpeningHours() {
        BookCommitActivity book = start(BookCommitActivity.class, nextStartedOf(detail("13900001311", 0), R.id.book));
        book.findViewById(R.id.choice_seat_time).performClick();
        Intent toTime = nextStarted(book);
        // The shop's two opening spans reach the time screen as one string.
        assertEquals("10:00-14:00,17:00-22:00", toTime.getStringExtra("shopTime"));
        ChooseTimeActivity time = start(ChooseTimeActivity.class, toTime);
        time.findViewById(R.id.am_radio_btn).performClick();
        GridView grid = (GridView) time.findViewById(R.id.time);
        // The morning list runs from 10:00 to 14:00 in 30-minute steps, both ends included, which
        // makes nine slots.
        assertEquals("10:00 | 10:30 | 11:00 | 11:30 | 12:00 | 12:30 | 13:00 | 13:30 | 14:00", texts(grid));
        time.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择就餐时间!", ShadowToast.getTextOfLatestToast());
        // Picks 10:30 before switching to the afternoon list.
        grid.performItemClick(null, 1, 1);
        time.findViewById(R.id.pm_radio_btn).performClick();
        // The grid text is the failure message, so a mismatch shows the whole list.
        assertTrue(texts(grid), texts(grid).startsWith("17:00 | 17:30") && texts(grid).endsWith("21:30 | 22:00"));
        // the morning slot picked before is not what the afternoon list confirms
        time.findViewById(R.id.btn_ok).performClick();
        // No result intent means the time screen returned no time.
        assertNull(shadowOf(time).getResultIntent());
        // Position 2 of the afternoon list is 18:00 (17:00, 17:30, 18:00), and the day shown is
        // entry 1 of the week labels for today.
        chooseTime(book, R.id.radio_btn2, R.id.pm_radio_btn, 2);
        assertEquals(StringUtil.dateToWeek(new Date()).get(1) + " 18:00", text(book, R.id.book_time_counts));
    }

    @Test
    public void booksASeatOnlyAfterTheFormsChecks() {
        Intent toBook = nextStartedOf(detail("13900001312", 0), R.id.book);
        // PARAMS false opens the booking without dishes, which is why the dish section is hidden.
        assertEquals(false, toBook.getBooleanExtra("PARAMS", true));
        BookCommitActivity book = start(BookCommitActivity.class, toBook);
        assertEquals(View.GONE, book.findViewById(R.id.order_dish_layout).getVisibility());
        // The checks run in a fixed order: remark length, time, name, phone, then the helper's
        // name and phone. Each toast names the first check that fails.
        type(book, R.id.order_mark, "靠窗的位子,最好安静一些,有儿童座椅,谢谢!靠窗的位子,最好安静一些,有儿童座椅。");
        assertEquals("备注信息过长!", toastAfterOk(book));
        type(book, R.id.order_mark, "靠窗");
        assertEquals("请选择就餐时间", toastAfterOk(book));
        chooseTime(book, R.id.radio_btn1, R.id.pm_radio_btn, 0);
        assertEquals("请输入您的姓名", toastAfterOk(book));
        type(book, R.id.input_name, "王先生");
        assertEquals("请输入您的电话", toastAfterOk(book));
        type(book, R.id.input_phone, "13800000000");
        // The toggle turns on booking for someone else and shows the helper's fields, which are
        // then required.
        book.findViewById(R.id.toggle).performClick();
        assertEquals(View.VISIBLE, book.findViewById(R.id.agent_layout).getVisibility());
        assertEquals("请输入帮订人的姓名", toastAfterOk(book));
        type(book, R.id.input_name1, "小李");
        assertEquals("请输入帮订人的电话", toastAfterOk(book));
        type(book, R.id.input_phone1, "13700000000");
        book.findViewById(R.id.delivery_customer_layout).performClick();
        ListView sizes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_time);
        // Position 2 of the party-size list gives 4人.
        sizes.performItemClick(null, 2, 2);
        assertEquals("4人", text(book, R.id.book_customer_counts));
        // The seats the shop has; the chosen one goes back to the booking.
        book.findViewById(R.id.choose_seat).performClick();
        Intent toSeat = nextStarted(book);
        ChoseSeatActivity seat = start(ChoseSeatActivity.class, toSeat);
        ListView seats = (ListView) seat.findViewById(R.id.seat_list);
        until(() -> seats.getAdapter() != null);
        assertEquals("大厅4人桌 | 包间(10人)", texts(seats));
        seats.performItemClick(null, 1, 1);
        // The chosen seat reaches the booking only through this hand-delivered result.
        shadowOf(book).receiveResult(toSeat, shadowOf(seat).getResultCode(), shadowOf(seat).getResultIntent());
        assertEquals("包间(10人)", text(book, R.id.book_counts));
        book.findViewById(R.id.btn_ok).performClick();
        until(() -> "订单已经提交".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(book.isFinishing());
        Map<String, Object> o = store.mine("foodOrders", user).get(0);
        // A seat booking is stored with orderType 2.
        assertEquals(2L, ((Number) o.get("orderType")).longValue());
        assertEquals("包间(10人)", o.get("seatName"));
        Map<?, ?> seated = (Map<?, ?>) o.get("bookingSeat");
        // The stored booking keeps every form value, and ifAgent is 1 because the toggle was
        // turned on.
        assertEquals("4|王先生|13800000000|靠窗|1|小李|13700000000", seated.get("peopleNum") + "|" + seated.get("name") + "|"
                + seated.get("tel") + "|" + seated.get("remark") + "|" + seated.get("ifAgent") + "|" + seated.get("agentName")
                + "|" + seated.get("agentTel"));
    }

    @Test
    public void booksASeatWithDishesLessTheShopsOfferAndARedPacket() {
        CacheUtils.putRedPackage("2");
        BookCommitActivity book = bookDishes("13900001313");
        // Three dishes cost 74.00, and the shop's offer of 5 off over 50 brings the total to 74 -
        // 5 = 69.00.
        assertEquals("3", text(book, R.id.count_dish));
        assertEquals("¥74.00", text(book, R.id.count_dish_money));
        assertEquals("满50.0减5.0元", text(book, R.id.coupon_name));
        assertEquals("¥69.00", text(book, R.id.count_money));
        // Two packets: 10 off over 50 and 30 off over 100.
        packet(901, 10.0, 50.0);
        packet(902, 30.0, 100.0);
        Intent toRed = nextStartedOf(book, R.id.read_package_layout);
        RedPacketsActivity red = start(RedPacketsActivity.class, toRed);
        GridView grid = (GridView) red.findViewById(R.id.packages_grid);
        until(() -> grid.getAdapter().getCount() == 2);
        // Position 1 is refused because its threshold of 100 is above the dish total of 74.00.
        grid.performItemClick(null, 1, 1);
        assertEquals("该红包不满足使用条件!", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 0, 0);
        red.findViewById(R.id.right_txt).performClick();
        shadowOf(book).receiveResult(toRed, shadowOf(red).getResultCode(), shadowOf(red).getResultIntent());
        // The packet at position 0 takes 10 more off: 69 - 10 = 59.00.
        assertEquals("¥59.00", text(book, R.id.count_money));
        // With the packet's status changed, the commit is refused with the same message. The
        // status goes back to 1 before the real commit.
        store.table("redPackets").get(0).put("rStatus", 2);
        // Clears the last toast so the wait below can only match a toast raised by this commit.
        ShadowToast.reset();
        book.findViewById(R.id.btn_ok).performClick();
        until(() -> "该红包不满足使用条件!".equals(ShadowToast.getTextOfLatestToast()));
        store.table("redPackets").get(0).put("rStatus", 1);
        Intent toPay = commit(book);
        assertEquals(PayActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(59.0, toPay.getDoubleExtra("orderPayCost", 0), 0.001);
        Map<String, Object> o = store.mine("foodOrders", user).get(0);
        assertEquals(toPay.getIntExtra("orderId", -1), ((Number) o.get("orderId")).intValue());
        // The order keeps the offer of 5.0 and the packet of 10.0, and the packet now has status
        // 2, the status that made the earlier commit refuse it.
        assertEquals("5.0|10.0|2", o.get("discountAmount") + "|" + o.get("redEnvelope") + "|"
                + store.table("redPackets").get(0).get("rStatus"));
        assertEquals(2, ((java.util.List<?>) o.get("orderDish")).size());
        // Committing empties the cart kept for shop 201.
        assertTrue(ShopCartDb.getListCart(201).isEmpty());
    }

    @Test
    public void paysTheBookingFromTheBalanceWithThePayPassword() {
        CacheUtils.putRedPackage("0");
        // With no packet this time, the amount to pay is the 69.00 left after the offer.
        Intent toPay = commit(bookDishes("13900001314"));
        user.balance = 100;
        PayActivity pay = start(PayActivity.class, toPay);
        until(() -> text(pay, R.id.balance_money).equals("¥100.00"));
        assertEquals("¥69.00", text(pay, R.id.pay_money));
        pay.findViewById(R.id.pay_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no pay password set on the user, confirming is refused before any password check.
        dialog.findViewById(R.id.pay_ok).performClick();
        until(() -> "请先设置支付密码".equals(ShadowToast.getTextOfLatestToast()));
        user.payPassword = "654321";
        pay.findViewById(R.id.pay_btn).performClick();
        ((EditText) dialog.findViewById(R.id.pay_password)).setText("111111");
        // A password that does not match the user's payPassword is refused.
        dialog.findViewById(R.id.pay_ok).performClick();
        until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A balance of 50 is below the 69.00 due, so the payment is refused for lack of funds.
        user.balance = 50;
        pay.findViewById(R.id.pay_btn).performClick();
        ((EditText) dialog.findViewById(R.id.pay_password)).setText("654321");
        dialog.findViewById(R.id.pay_ok).performClick();
        until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        user.balance = 100;
        pay.findViewById(R.id.pay_btn).performClick();
        ((EditText) dialog.findViewById(R.id.pay_password)).setText("654321");
        dialog.findViewById(R.id.pay_ok).performClick();
        until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.isFinishing());
        // Paying takes the order's cost from the balance: 100 - 69 = 31.
        assertEquals(31.0, user.balance, 0.001);
        assertEquals(1L, ((Number) store.mine("foodOrders", user).get(0).get("payStatus")).longValue());
    }
}
