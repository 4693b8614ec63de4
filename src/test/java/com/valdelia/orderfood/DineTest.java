/*
 * Shared steps for the dine-in tests, reaching a restaurant's booking screens the way a user does.
 * detail signs in, opens the restaurant list and follows a row into the shop detail; bookDishes
 * and bookSeat go on from there through the dish menu, the time picker and the booking form, and
 * commit or quickPay finish a flow. The user field keeps the signed-in account between calls
 * within one test, and packet adds red packets for it, so detail must be called before packet. The
 * small static helpers read, fill and click views by id.
 */
package com.valdelia.orderfood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.valdelia.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valdelia.AppTest;
import com.valdelia.server.Store;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The way to a restaurant's booking screens, shared by the dine-in tests. */
public abstract class DineTest extends AppTest {

    /**
     * Set by detail; null until the first detail call in a test.
     */
    protected Store.User user;

    /** The restaurant's detail, opened from the restaurant list as the user does, signed in (once a phone). */
    protected OrderFoodShopDetailActivity detail(String phone, int row) {
        // Signs in again only for a different phone, so repeated calls with one phone keep the
        // same account and any balance or pay password a test set on it.
        if (user == null || !user.phone.equals(phone)) {
            user = signedIn(phone);
        }
        OrderFoodActivity list = start(OrderFoodActivity.class);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.shop_list)).getRefreshableView();
        // More than 2 means at least one shop beyond the header and footer.
        until(() -> rows.getAdapter().getCount() > 2);
        // row + 1 skips the header, so row 0 is the first shop.
        rows.performItemClick(null, row + 1, row + 1);
        OrderFoodShopDetailActivity d = start(OrderFoodShopDetailActivity.class, nextStarted(list));
        // The opening hours text holds a dash, as in 10:00-14:00, once the detail has loaded, so
        // callers get a filled screen.
        until(() -> text(d, R.id.shop_time).contains("-"));
        return d;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    protected static String toastAfterOk(Activity a) {
        a.findViewById(R.id.btn_ok).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks the time on the screen the booking starts, and hands the choice back. */
    protected static void chooseTime(BookCommitActivity book, int day, int half, int slot) {
        book.findViewById(R.id.choice_seat_time).performClick();
        Intent toTime = nextStarted(book);
        ChooseTimeActivity time = start(ChooseTimeActivity.class, toTime);
        ((RadioButton) time.findViewById(day)).performClick();
        ((RadioButton) time.findViewById(half)).performClick();
        GridView grid = (GridView) time.findViewById(R.id.time);
        grid.performItemClick(null, slot, slot);
        time.findViewById(R.id.btn_ok).performClick();
        // The time screen was started on its own rather than by book, so its result code and
        // intent are handed to book by hand, as onActivityResult would receive them.
        shadowOf(book).receiveResult(toTime, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
    }

    protected static Intent nextStartedOf(Activity a, int button) {
        a.findViewById(button).performClick();
        return nextStarted(a);
    }

    /** Two 虾饺皇 and one 叉烧包 from the menu, then the booking with them. */
    protected BookCommitActivity bookDishes(String phone) {
        OrderFoodShopDetailActivity d = detail(phone, 0);
        DishActivity dish = start(DishActivity.class, nextStartedOf(d, R.id.book_dish));
        ExpandableListView menu = (ExpandableListView) dish.findViewById(R.id.dish_list);
        until(() -> menu.getExpandableListAdapter() != null);
        // The regex drops each " | " plus number that follows a group name, so "点心 | 2 | 海鲜 | 1"
        // becomes "点心 | 海鲜".
        assertEquals("点心 | 海鲜", texts(dish.findViewById(R.id.menu_list)).replaceAll(" \\| \\d+", ""));
        dish.findViewById(R.id.buy_ok_btn).performClick();
        // With an empty cart the order button only shows this toast and starts nothing.
        assertEquals("请先选择菜品", ShadowToast.getTextOfLatestToast());
        // A fresh child view from the adapter; the add clicks on it still reach the cart count
        // shown on the dish screen.
        View prawn = menu.getExpandableListAdapter().getChildView(0, 0, false, null, menu);
        assertEquals("虾饺皇 | ¥28.00 | ¥32.00 | － | 0 | ＋", texts(prawn));
        prawn.findViewById(R.id.add_img).performClick();
        prawn.findViewById(R.id.add_img).performClick();
        menu.getExpandableListAdapter().getChildView(0, 1, false, null, menu).findViewById(R.id.add_img).performClick();
        assertEquals("3", text(dish, R.id.shop_cart));
        // ¥74.00 is two 虾饺皇 at ¥28.00, which is ¥56.00, plus one of the second dish.
        assertEquals("¥74.00", text(dish, R.id.count_price_dish));
        Intent toBook = nextStartedOf(dish, R.id.buy_ok_btn);
        // PARAMS true marks a booking that carries dishes; bookSeat reaches the booking screen
        // through the book button instead.
        assertTrue(toBook.getBooleanExtra("PARAMS", false));
        BookCommitActivity book = start(BookCommitActivity.class, toBook);
        chooseTime(book, R.id.radio_btn1, R.id.pm_radio_btn, 0);
        type(book, R.id.input_name, "王先生");
        type(book, R.id.input_phone, "13800000000");
        return book;
    }

    protected void packet(int rId, double money, double useRule) {
        // Map.of gives an immutable map, so it is copied into a HashMap the app can change; the
        // row belongs to user, which must already be set.
        store.table("redPackets").add(new HashMap<>(Map.of("rId", rId, "userId", user.id, "money", money, "useRule", useRule,
                "createTime", "2026-01-01 00:00", "endTime", "2099-01-01 00:00", "rStatus", 1)));
    }

    /** Commits the booking and returns the payment screen's intent. */
    protected static Intent commit(BookCommitActivity book) {
        book.findViewById(R.id.btn_ok).performClick();
        // A one-element array lets the lambda keep the intent, since a lambda cannot assign a
        // local variable; polling ends once the booking screen starts the payment screen.
        Intent[] toPay = new Intent[1];
        until(() -> (toPay[0] = nextStarted(book)) != null);
        return toPay[0];
    }

    /** Books a table at the first restaurant for tonight, seat only. */
    protected void bookSeat(String phone) {
        BookCommitActivity book = start(BookCommitActivity.class, nextStartedOf(detail(phone, 0), R.id.book));
        chooseTime(book, R.id.radio_btn1, R.id.pm_radio_btn, 0);
        type(book, R.id.input_name, "王先生");
        type(book, R.id.input_phone, "13800000000");
        book.findViewById(R.id.btn_ok).performClick();
        // This toast is the sign the seat booking was stored.
        until(() -> "订单已经提交".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Quick pay at the restaurant's detail: the amount, then the pay password in the dialog. */
    protected PayOrderFoodActivity quickPay(OrderFoodShopDetailActivity detail, String amount, String password) {
        PayOrderFoodActivity pay = start(PayOrderFoodActivity.class, nextStartedOf(detail, R.id.pay_order));
        // Waits until the balance is shown, so the pay screen has loaded before the amount is
        // typed.
        until(() -> !text(pay, R.id.balance_money).isEmpty());
        type(pay, R.id.input_money, amount);
        pay.findViewById(R.id.commit_btn).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.pay_password)).setText(password);
        // Returns without waiting for the payment's outcome; callers wait for its toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_ok).performClick();
        return pay;
    }
}
