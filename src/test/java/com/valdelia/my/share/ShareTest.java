/*
 * Opens the share screen the way a user reaches it, from the My tab of MainActivity, then checks
 * two things. The share carries the account's invite code and the app's link. The referral summary
 * counts each level's invited users and rebates, and the first level can list its users. `open`
 * keeps the share activity in `act`, which `text` reads, and `invited` adds a user plus the
 * referral row that ties that user to the inviter.
 */
package com.valdelia.my.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.main.MainActivity;
import com.valdelia.server.Store;
import com.valdelia.util.CacheUtils;
import com.umeng.socialize.ShareAction;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ShareTest extends AppTest {

    private ShareActivity act;

    /** Opens 分享有奖 from the My tab, which first loads the account and its invite code. */
    private Store.User open(String phone) {
        Store.User u = signedIn(phone);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.my_btn).performClick();
        // The share entry is only clicked once the cached invite code equals the account's, since
        // the share screen shows that cached code.
        until(() -> u.inviteCode.equals(CacheUtils.getInviteCode()));
        main.findViewById(R.id.my_share_text).performClick();
        // The share activity is started from the intent the My tab sent.
        act = start(ShareActivity.class, nextStarted(main));
        return u;
    }

    /** The user invited the child, who invited the grandchild. */
    private Store.User invited(Store.User by, String phone) {
        // A new account with its referral row; the row's userId is the inviter and childId the
        // invited user.
        Store.User child = store.newUser(phone, "123456");
        store.table("referrals").add(new LinkedHashMap<>(Map.of("childId", child.id, "phone", phone,
                "time", "2026-01-02 10:00", "userId", by.id)));
        return child;
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The screen shows my invite code, and the share carries it with the app's link. */
    @Test
    public void shareCarriesTheInviteCode() {
        Store.User u = open("13900001531");
        assertEquals(u.inviteCode, text(R.id.invite_code));
        act.findViewById(R.id.share_btn).performClick();
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 0 of the share board is the channel the test shares through.
        board.getListView().performItemClick(null, 0, 0);
        settle();
        assertTrue(ShareAction.getLastShared().getText().endsWith("邀请码:" + u.inviteCode));
        assertEquals(act.getString(R.string.doudou_url), ShareAction.getLastShared().getTargetUrl());
    }

    /** The summary counts each level's referrals and rebates; the first level lists its users. */
    @Test
    public void referralsAreCountedAndListed() {
        Store.User u = open("13900001532");
        // u invited 1533, who invited 1534, so 1533 is u's first level and 1534 the second level.
        invited(invited(u, "13900001533"), "13900001534");
        // The only rebate is a first-level one of 2.5 points.
        store.table("rebates").add(new LinkedHashMap<>(Map.of("level", 1, "points", 2.5, "userId", u.id)));
        act.findViewById(R.id.referrals_layout).performClick();
        until(() -> text(R.id.head2_p).equals("1人"));
        assertEquals("1人 | 2.5积分", text(R.id.head1_p) + " | " + text(R.id.head1_score));
        // The total counts both levels, 1 + 1 = 2 people, and the rebate sum is 2.5.
        assertEquals("2人\n共为您带来2.5积分", text(R.id.referrals_msg));
        act.findViewById(R.id.head1_p_layout).performClick();
        // The first level lists 1533 with the middle of the phone number masked.
        until(() -> texts(act.findViewById(R.id.multiStateView)).contains("139****1533 | 2026-01-02 10:00"));
    }
}
