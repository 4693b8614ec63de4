/*
 * Redeems red-packet codes through the dialog opened by the screen's right text. A known code adds
 * one packet to the store and shows its amount and spending threshold, an unknown code is refused,
 * and a too-short code is treated as incomplete.
 */
package com.valdelia.my.redpackets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.example.valdelia.R;
import com.valdelia.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RedPacketsTest extends AppTest {

    /**
     * Starts a new activity on every call, so the two redemptions in one test use separate
     * screens.
     */
    private RedPacketsActivity redeem(String code) {
        RedPacketsActivity act = start(RedPacketsActivity.class);
        settle();
        act.findViewById(R.id.right_txt).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.input_edit)).setText(code);
        d.findViewById(R.id.ok).performClick();
        settle();
        return act;
    }

    @Test
    public void redeemedCodeShowsItsPacket() {
        signedIn("13900001601");
        RedPacketsActivity act = redeem("HB2026");
        until(() -> texts(act.findViewById(R.id.packages_grid)).contains("¥10.00"));
        assertTrue(texts(act.findViewById(R.id.packages_grid)).contains("满50.0元可用"));
        // Exactly one packet row is created for the redeemed code.
        assertEquals(1, store.table("redPackets").size());
    }

    @Test
    public void unknownCodeIsRefused() {
        signedIn("13900001602");
        redeem("ZZ999");
        assertEquals("红包码无效", ShadowToast.getTextOfLatestToast());
        // The two-letter code gets the incomplete-input message rather than the invalid-code one.
        redeem("ab");
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast());
    }
}
