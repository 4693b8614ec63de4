/*
 * Robolectric tests for the main screen's three tabs and the personal centre on the My tab. Each
 * test starts a MainActivity, often through myTab, and seeds the in-process store before opening
 * it. It then clicks views and checks either the texts shown or the intents started. The shown
 * helper finds which tab fragment is visible. The entry tests check that a signed-out click goes
 * to LoginActivity, and that a signed-in click starts the screen paired with that view.
 */
package com.valdelia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.login.LoginActivity;
import com.valdelia.msgcenter.MsgActivity;
import com.valdelia.my.address.MyAddressActivity;
import com.valdelia.my.balance.MyBalanceActivity;
import com.valdelia.my.collection.CollectionActivity;
import com.valdelia.my.redpackets.RedPacketsActivity;
import com.valdelia.my.score.ScoreActivity;
import com.valdelia.my.setting.SettingActivity;
import com.valdelia.my.share.ShareActivity;
import com.valdelia.person.inforamtion.PersonalDataActivity;
import com.valdelia.server.Store;
import com.valdelia.util.AddressURL;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The main tabs; the personal centre on the My tab, its entries, customer service, merchant join. */
public class MyTabTest extends AppTest {

    /**
     * Returns the class of the first fragment that is both added and not hidden, so a tab must be
     * hidden rather than removed when another is picked. It returns null when none is visible,
     * which makes the assertEquals calls fail instead of throwing.
     */
    private static Class<?> shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                return f.getClass();
            }
        }
        return null;
    }

    /**
     * The settle after the click lets the fragment switch finish before callers look up the My
     * tab's views.
     */
    private static MainActivity myTab() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.my_btn).performClick();
        settle();
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void threeTabsSwitch() {
        MainActivity main = start(MainActivity.class);
        assertEquals(HomeFragment.class, shown(main));
        main.findViewById(R.id.order_btn).performClick();
        settle();
        assertEquals(OrderFragment.class, shown(main));
        main.findViewById(R.id.my_btn).performClick();
        settle();
        assertEquals(MyFragment.class, shown(main));
        // With nobody signed in, the My tab's name label reads "登录".
        assertEquals("登录", text(main, R.id.login_txt_btn));
        main.findViewById(R.id.home_btn).performClick();
        settle();
        assertEquals(HomeFragment.class, shown(main));
    }

    @Test
    public void personalCentreShowsTheAccount() {
        Store.User u = signedIn("13800000301");
        u.balance = 12.5;
        u.points = 30;
        u.nickname = "小王";
        // Two red packets share the same far-future end time and differ only in rStatus. The
        // expected count of 1 therefore shows that the one with rStatus 2 is left out.
        store.table("redPackets").add(new HashMap<>(Map.of("userId", u.id, "rStatus", 1, "endTime", "2999-01-01 00:00")));
        store.table("redPackets").add(new HashMap<>(Map.of("userId", u.id, "rStatus", 2, "endTime", "2999-01-01 00:00")));
        store.table("messages").add(new HashMap<>(Map.of("userId", u.id, "title", "t", "content", "c", "time", "", "status", 0)));
        MainActivity main = myTab();
        // The account data fills in after the tab appears, so the test waits for the nickname
        // label, written as the nickname plus " >", before it reads the other fields.
        until(() -> text(main, R.id.login_txt_btn).equals("小王 >"));
        assertEquals("12.5\n余额", text(main, R.id.my_moeny_txt));
        assertEquals("1\n红包", text(main, R.id.my_red_envelope));
        // Points of 30 are shown as "30.0", the way a double is printed.
        assertEquals("30.0\n积分", text(main, R.id.my_score));
        // The one seeded message has status 0 and is counted on the badge.
        assertEquals("1", text(main, R.id.msg_count));
    }

    @Test
    public void entriesAskForLoginThenOpenTheirScreens() {
        MainActivity out = myTab();
        out.findViewById(R.id.my_blance_layout).performClick();
        // The balance entry is checked while signed out: it starts LoginActivity instead of the
        // balance screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(out).getComponent().getClassName());

        signedIn("13800000302");
        // A fresh MainActivity is started so the My tab is built with the user now signed in.
        MainActivity main = myTab();
        // Each row pairs a view id with the activity its click must start. Both the head image and
        // the name label lead to PersonalDataActivity.
        Object[][] entries = {{R.id.msg_layout, MsgActivity.class}, {R.id.my_blance_layout, MyBalanceActivity.class},
                {R.id.my_red_envelope_layout, RedPacketsActivity.class}, {R.id.my_score_layout, ScoreActivity.class},
                {R.id.my_voucher, MyVoucherActivity.class}, {R.id.my_collection_text, CollectionActivity.class},
                {R.id.my_address_text, MyAddressActivity.class}, {R.id.my_share_text, ShareActivity.class},
                {R.id.circle_head_img, PersonalDataActivity.class}, {R.id.login_txt_btn, PersonalDataActivity.class},
                {R.id.icon_set, SettingActivity.class}};
        for (Object[] e : entries) {
            main.findViewById((Integer) e[0]).performClick();
            // nextStarted takes the intent of this click, so each pass of the loop checks only its
            // own entry.
            assertEquals(((Class<?>) e[1]).getName(), nextStarted(main).getComponent().getClassName());
        }
    }

    @Test
    public void customerServiceAndMerchantJoinNeedNoLogin() throws Exception {
        // No user is signed in here, so the dial and merchant-join entries are shown to work
        // without logging in.
        MainActivity main = myTab();
        main.findViewById(R.id.callphone_layout).performClick();
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        main.findViewById(R.id.joine).performClick();
        Intent join = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, join.getAction());
        assertEquals(AddressURL.getIP() + "web/h5/shopJoin", join.getDataString());
        // The page behind the join URL is really fetched, and its UTF-8 text must contain "商家入驻".
        try (InputStream page = new URL(join.getDataString()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("商家入驻"));
        }
    }
}
