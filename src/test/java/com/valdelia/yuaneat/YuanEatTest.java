/*
 * Exercises yuan-eat vouchers: rounds are sold number by number, bought with balance and pay
 * password, and drawn when sold out. Static helpers walk the screens: list finds the visible tab's
 * list, tap opens a row's screen, round opens a takeaway or ordering round, and buy sets the count
 * and pays. The instance round and payer work on the test store. They read a round's row by id and
 * give a user a balance and the password 135790.
 */
package com.valdelia.yuaneat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.main.MainActivity;
import com.valdelia.server.Store;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The yuan-eat rounds, buying into one, past rounds and my records. */
public class YuanEatTest extends AppTest {

    /** The list of the visible fragment of a tabbed screen. */
    private static ListView list(FragmentActivity screen) {
        until(() -> true);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The tabs hide the fragments not shown, so the first fragment not hidden belongs to
            // the current tab.
            if (!f.isHidden()) {
                ListView l = f.getView().findViewById(android.R.id.list);
                // Requires more than two adapter entries before the list is returned.
                until(() -> l.getAdapter() != null && l.getAdapter().getCount() > 2);
                return l;
            }
        }
        throw new AssertionError("no fragment shown");
    }

    /** Taps the row of the visible list and starts the screen it asks for. */
    private static <T extends Activity> T tap(FragmentActivity screen, int row, Class<T> next) {
        ListView l = list(screen);
        // Row n is tapped at list position n+1, so position 0 is never treated as a round;
        // getView(1) for row 0 below uses the same offset.
        l.performItemClick(null, row + 1, row + 1);
        Intent i = nextStarted(screen);
        assertEquals(next.getName(), i.getComponent().getClassName());
        return start(next, i);
    }

    /** The round screen of the row of the yuan-eat takeaway (or ordering) tab. */
    private static Activity round(boolean ordering, int row) {
        EatYuanActivity eat = start(EatYuanActivity.class);
        if (ordering) {
            eat.findViewById(R.id.order_radio_btn).performClick();
        }
        // Takeaway rows must open YuanTakeAwayActivity and ordering rows YuanOrderingActivity; tap
        // fails if another screen starts.
        return ordering ? tap(eat, row, YuanOrderingActivity.class) : tap(eat, row, YuanTakeAwayActivity.class);
    }

    /** Sets the count with + (as often as asked), then pays with the password; returns the pay dialog. */
    private static Dialog buy(Activity round, int plus, String password) {
        // Each + raises the count by one from a starting value of 1, capped at the numbers left:
        // 25 presses on a round with 20 left show 20.
        for (int i = 0; i < plus; i++) {
            round.findViewById(R.id.add_img).performClick();
        }
        round.findViewById(R.id.commit_ok).performClick();
        // The pay dialog stays open when paying fails, so callers check isShowing on the returned
        // dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.pay_password)).setText(password);
        d.findViewById(R.id.pay_ok).performClick();
        settle();
        return d;
    }

    private Map<String, Object> round(Object activityId) {
        for (Map<String, Object> r : store.table("yuanRounds")) {
            // Compares as strings so the id matches whether the store holds it as an int, a long
            // or text; returns null if no round has it.
            if (String.valueOf(activityId).equals(String.valueOf(r.get("activityId")))) {
                return r;
            }
        }
        return null;
    }


    private Store.User payer(String phone, double balance) {
        // Sets the balance and pay password directly on the store's user.
        Store.User u = signedIn(phone);
        u.payPassword = "135790";
        u.balance = balance;
        return u;
    }

    @Test
    public void homeBannerOpensTheRoundsOfBothTabs() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_listview).findViewById(R.id.banner_img).performClick();
        Intent next = nextStarted(main);
        assertEquals(EatYuanActivity.class.getName(), next.getComponent().getClassName());
        EatYuanActivity eat = start(EatYuanActivity.class, next);
        // Each row shows price, round, voucher, total needed and what is left; the 10-yuan round
        // has 6 of its 10 numbers sold.
        assertEquals("10.0 | 第1期 10.00元外卖代金券 | 总需10.00元 | 剩余4.00元 | 20.0 | 第1期 20.00元外卖代金券 | 总需20.00元 "
                + "| 剩余20.00元", texts(list(eat)));
        eat.findViewById(R.id.order_radio_btn).performClick();
        assertEquals("30.0 | 第1期 30.00元订餐代金券 | 总需30.00元 | 剩余18.00元 | 50.0 | 第2期 50.00元订餐代金券 "
                + "| 仅限商家：海港酒家 | 总需50.00元 | 剩余50.00元", texts(list(eat)));
    }

    @Test
    public void buyingTheLastNumbersChargesTheBalanceAndDrawsTheRound() {
        Store.User u = payer("13900001401", 25);
        Activity round = round(false, 1);
        String shown = texts(round.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("第1期 20.00元外卖代金券 | 总需20.00元 | 剩余20.00元"));
        // A balance of 25 buys the 20 numbers left at one yuan each, leaving 5; selling the last
        // number draws the round.
        buy(round, 25, "135790");
        assertEquals("20", texts(round.findViewById(R.id.count_txt)));
        until(() -> texts(round.findViewById(R.id.history_act_list)).contains("13900001401 | 参与20人次"));
        assertEquals(5.0, u.balance, 0);

        Map<String, Object> drawn = round(302);
        // Status 2 marks the round as drawn; the winning number is one of the 20 sold, 10000001 to
        // 10000020, and the only buyer wins one 20-yuan voucher.
        assertEquals(2L, ((Number) drawn.get("activityStatus")).longValue());
        long winning = ((Number) drawn.get("winningNum")).longValue();
        assertTrue(winning >= 10000001 && winning <= 10000020);
        assertEquals(u.id, drawn.get("personalId"));
        List<Map<String, Object>> vouchers = store.mine("vouchers", u);
        assertEquals(1, vouchers.size());
        assertEquals(20.0, ((Number) ((Map<?, ?>) vouchers.get(0).get("takeawayTicket")).get("ttAmount")).doubleValue(), 0);
        // The next round of the activity is on sale.
        EatYuanActivity eat = start(EatYuanActivity.class);
        // Drawing opens round 2 of the same activity with all 20 numbers left.
        assertTrue(texts(list(eat)).contains("第2期 20.00元外卖代金券 | 总需20.00元 | 剩余20.00元"));
    }

    @Test
    public void aWrongPasswordOrTooLittleBalanceBuysNothing() {
        Store.User u = payer("13900001402", 3);
        Activity round = round(true, 0);
        // Three presses make the count 4; the wrong password leaves the dialog open and buys
        // nothing.
        Dialog pay = buy(round, 3, "000000");
        assertTrue(pay.isShowing());
        // With the right password, 4 numbers cost 4 and a balance of 3 falls short, so nothing is
        // charged.
        pay = buy(round, 0, "135790");
        assertTrue(pay.isShowing());
        assertEquals(3.0, u.balance, 0);
        assertFalse(texts(round.findViewById(R.id.history_act_list)).contains("13900001402"));

        u.balance = 4;
        // Count 4 is kept from before; a balance of 4 pays exactly, leaving 0, and the dialog
        // closes.
        pay = buy(round, 0, "135790");
        until(() -> texts(round.findViewById(R.id.history_act_list)).startsWith("13900001402 | 参与4人次"));
        assertFalse(pay.isShowing());
        assertEquals(0.0, u.balance, 0);
    }

    @Test
    public void pastRoundsShowTheirWinnerDrawnFromTheNumbersSold() {
        Activity round = round(true, 1);
        round.findViewById(R.id.txt_history).performClick();
        Intent next = nextStarted(round);
        // The history screen for ordering rounds gets type 1.
        assertEquals(1, next.getIntExtra("type", -1));
        HistoryActivity history = start(HistoryActivity.class, next);
        until(() -> texts(history.findViewById(R.id.list_view)).contains("第1期"));
        // The expected winner name depends on the drawn number, so it is chosen from the number
        // read back from the store.
        Map<String, Object> drawn = round(311);
        long winning = ((Number) drawn.get("winningNum")).longValue();
        // 阿华 holds 10000001-10000030, 小美 10000031-10000050.
        assertEquals("第1期 | 揭晓时间：" + drawn.get("endTime") + " | " + (winning <= 10000030 ? "阿华" : "小美") + " | "
                + winning + " | 50.0", texts(history.findViewById(R.id.list_view)));
    }

    @Test
    public void myRecordsByStateWithMyNumbersAndDetail() {
        Store.User u = payer("13900001403", 30);
        // Ordering round: 2 numbers, leaving 16 of 30; takeaway round: the 20 numbers left.
        // Together they spend 22 of the balance of 30.
        buy(round(true, 0), 1, "135790");
        buy(round(false, 1), 19, "135790");
        settle();
        EatYuanActivity eat = start(EatYuanActivity.class);
        eat.findViewById(R.id.top_layout).findViewById(R.id.right_txt).performClick();
        MyHistoryActivity mine = start(MyHistoryActivity.class, nextStarted(eat));
        String all = texts(list(mine));
        assertTrue(all, all.startsWith("20.00元 | 第1期 20.00元外卖代金券 | 总额20.00元 | 查看号码 | 30.00元 | 第1期 30.00元订餐代金券"));
        mine.findViewById(R.id.order_radio_btn).performClick();
        // The ongoing tab shows the ordering round still on sale.
        assertTrue(texts(list(mine)).startsWith("30.00元 | 第1期 30.00元订餐代金券 | 总需30.00元 | 剩余16.00元"));

        ListView l = list(mine);
        l.getAdapter().getView(1, null, l).findViewById(R.id.win_num).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.number) != null);
        // That round's first 12 numbers were already sold, so this user's 2 are 10000013 and
        // 10000014.
        assertEquals("[10000013,10000014]", texts(ShadowDialog.getLatestDialog().findViewById(R.id.number)));

        mine.findViewById(R.id.finsih_act).performClick();
        // The finished tab's first row is the drawn takeaway round 302, which this user won as its
        // only buyer.
        RecordInfoActivity record = tap(mine, 0, RecordInfoActivity.class);
        View won = record.findViewById(R.id.include_history_1);
        until(() -> texts(record.findViewById(R.id.history_act_list)).contains("参与20人次"));
        assertEquals("20.00元 | 第1期 20.00元外卖代金券 | 总需20.00元 | 13900001403 | " + round(302).get("winningNum") + " | "
                + round(302).get("endTime"), texts(won));
        // Winning gives exactly one voucher.
        assertEquals(1, store.mine("vouchers", u).size());
    }
}
