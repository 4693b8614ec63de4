/*
 * Exercises the balance screen and its sub-pages for a signed-in user whose balance the tests set
 * and read directly on the store's user object. It covers the paged funds records, a recharge that
 * is refused payment, binding bank cards in three steps and withdrawing to a bound card. `user`
 * keeps that user in `u`, and `open` starts the activity into `act`. `page` returns the view of
 * the first visible fragment, so `click` and `type` always act on whichever page is showing, and
 * each `click` settles before the next step.
 */
package com.valdelia.my.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valdelia.AppTest;
import com.valdelia.server.Store;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class BalanceTest extends AppTest {

    private MyBalanceActivity act;
    private Store.User u;

    /**
     * Must run before `open` so the header shows the balance set here.
     */
    private Store.User user(String phone, double balance) {
        u = signedIn(phone);
        u.balance = balance;
        return u;
    }

    private void open() {
        act = start(MyBalanceActivity.class);
        // Advances the main looper by one second so work posted with a delay when the screen opens
        // has run before settling.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settle();
    }

    /** The view of the fragment shown now. */
    private View page() {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f.getView();
            }
        }
        // Fails with a message instead of returning null, so a step that leaves no page shown
        // stops right here.
        throw new AssertionError("no page shown");
    }

    private void click(int id) {
        page().findViewById(id).performClick();
        settle();
    }

    private void type(int id, String text) {
        ((EditText) page().findViewById(id)).setText(text);
    }

    @Test
    public void balanceAndItsRecordsPageAfterPage() {
        // A record of another user; the row count of twelve then fourteen shows it is never
        // listed.
        Store.User other = store.newUser("13900001619", "x");
        store.table("funds").add(Map.of("userId", other.id, "dealType", 1, "serialNumber", "X", "amounts", 9.0));
        user("13900001610", 100);
        // dealType alternates with i % 2: record 14 (type 0) is listed as 支出 -14.0 with balance 50
        // + 14 = 64.0, and record 13 (type 1) as 收入 +13.0.
        for (int i = 1; i <= 14; i++) {
            store.table("funds").add(Map.of("userId", u.id, "dealType", i % 2, "dealTime", "2026-01-" + (10 + i),
                    "serialNumber", "S" + i, "amounts", (double) i, "explainId", 3, "currentBalance", 50.0 + i));
        }
        open();
        PullToRefreshListView list = page().findViewById(R.id.list_mybalance);
        ListView rows = list.getRefreshableView();
        // Counts only data rows by dropping header and footer views; the first page holds 12 of
        // the 14 records.
        until(() -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 12);
        assertEquals("¥100.00", ((TextView) page().findViewById(R.id.my_balance_txt_title)).getText().toString());
        assertTrue(texts(list).startsWith("支出 | -14.0 | 2026-01-24 | 64.0 | 收入 | +13.0"));
        list.pull(false);
        until(() -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 14);
        // The last row is record 1: day 10 + 1 = 11 and balance 50 + 1 = 51.0.
        assertTrue(texts(list).endsWith("收入 | +1.0 | 2026-01-11 | 51.0"));
    }

    @Test
    public void rechargeOfATypedOrPresetAmountAnswersUnpaid() {
        user("13900001611", 5);
        open();
        click(R.id.recharge_btn);
        type(R.id.money_input, "80");
        // The recharge of 80 is answered with an unpaid toast, and the balance stays at 5.
        click(R.id.ok_recharge_btn);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未支付：支付渠道不可用，余额未充值", ShadowToast.getTextOfLatestToast());
        assertEquals(5, u.balance, 0);
        // The preset button only fills the amount field with 100.
        click(R.id.recharge2);
        assertEquals("100", ((TextView) page().findViewById(R.id.money_input)).getText().toString());
        // An empty amount is refused with its own toast.
        type(R.id.money_input, "");
        click(R.id.ok_recharge_btn);
        assertEquals("充值金额无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindACardInThreeStepsThenWithdrawToIt() {
        user("13900001612", 100);
        // A spending record whose balance is 100.0, so the final check can show it is absent from
        // the records page reached from the withdraw page.
        store.table("funds").add(Map.of("userId", u.id, "dealType", 0, "serialNumber", "P1", "amounts", 12.0,
                "explainId", 3, "currentBalance", 100.0));
        open();
        // right_txt on the balance page opens the bound-card list.
        click(R.id.right_txt);
        ListView cards = page().findViewById(R.id.card_listview);
        // The last item of the card list opens the add-card steps.
        cards.getAdapter().getView(cards.getAdapter().getCount() - 1, null, cards).performClick();
        settle();
        type(R.id.bank_card_user_input, "张三");
        // The two card numbers differ only in their last digit, and only the one ending in 94
        // passes step one.
        type(R.id.bank_card_number_input, "6222021234567895");
        click(R.id.bind_next_btn);
        assertEquals("输入不合法", ShadowToast.getTextOfLatestToast());
        type(R.id.bank_card_number_input, "6222021234567894");
        click(R.id.bind_next_btn);
        // Step two shows the bank name for the accepted number.
        assertEquals("工商银行", ((TextView) page().findViewById(R.id.bank_card_type_input)).getText().toString());
        type(R.id.bank_card_phone_input, "13700001612");
        click(R.id.bind_next_btn);
        // The code is sent to the phone typed for the card, and the test reads it from the store's
        // codes by that number.
        click(R.id.get_check_code);
        until(() -> store.codes.containsKey("13700001612"));
        type(R.id.check_code_input, store.codes.get("13700001612"));
        click(R.id.bind_next_btn);
        ListView list = page().findViewById(R.id.card_listview);
        until(() -> texts(list).contains("6222021234567894"));
        assertTrue(texts(list).contains("工商银行"));
        // A second card: step 2 names that card's bank.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        settle();
        type(R.id.bank_card_number_input, "6228481234567894");
        click(R.id.bind_next_btn);
        assertEquals("农业银行", ((TextView) page().findViewById(R.id.bank_card_type_input)).getText().toString());
        // The first two backs leave the second card's steps unbound and return to the card list;
        // the third back returns to the balance page.
        click(R.id.back_img_btn);
        click(R.id.back_img_btn);

        click(R.id.back_img_btn);
        click(R.id.withdrawals_btn);
        click(R.id.bankcard_editText);
        // The dialog lists the bound cards; position 0 is the only bound card, the 工商银行 one.
        ListView choice = ShadowDialog.getLatestDialog().findViewById(R.id.select_listview);
        choice.performItemClick(null, 0, 0);
        assertEquals("工商银行6222021234567894", ((TextView) page().findViewById(R.id.bankcard_editText)).getText().toString());
        click(R.id.get_check_code);
        // The withdrawal code goes to the user's own phone, not the card's phone.
        until(() -> store.codes.containsKey(u.phone));
        type(R.id.code_editText, store.codes.get(u.phone));
        type(R.id.moeny_editText, "30");
        click(R.id.ok_btn);
        // The balance drops by the withdrawn amount: 100 - 30 = 70.
        until(() -> u.balance == 70);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已经提交审核！"));
        click(R.id.right_txt);
        until(() -> texts(page()).contains("余额 70.0"));
        assertTrue(!texts(page()).contains("余额 100.0"));
    }
}
