/*
 * Tests paying a takeaway order of 56.00, either from the balance with the pay password or by
 * WeChat. payScreen seeds the user, the unpaid order and the PayActivity for each test into shared
 * fields. payWith then drives the password dialog and returns the toast it produces, so several
 * attempts can be checked in sequence against the same order and balance.
 */
package com.valdelia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.server.Store;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A committed takeaway order paid from the balance with the pay password, or by WeChat. */
public class PayTest extends AppTest {

    /**
     * These three fields are set by payScreen and read by payWith and the assertions, so payScreen
     * must run first in each test.
     */
    private Store.User user;
    private Map<String, Object> order;
    private PayActivity pay;

    /** An unpaid order of 56.00, as the commit keeps it, and the pay screen that the commit starts for it. */
    private void payScreen(String phone) {
        user = signedIn(phone);
        user.payPassword = "123456";
        user.balance = 30;
        order = new HashMap<>();
        order.put("orderId", store.nextId());
        // The order keeps orderUuid as a long, while the pay intent carries the same digits as the
        // string extra uuId.
        order.put("orderUuid", 1700000000000L);
        order.put("userId", user.id);
        order.put("flowId", 1000);
        order.put("statusName", "待支付");
        order.put("orderPayCost", 56.0);
        store.table("orders").add(order);
        pay = start(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("uuId", "1700000000000").putExtra("orderPayCost", 56.0).putExtra("orderId", (int) order.get("orderId")));
        // The test waits until the balance text is filled, which marks the user's balance as
        // loaded, before any click.
        until(() -> ((TextView) pay.findViewById(R.id.balance_money)).length() > 0);
    }

    /** Pays from the balance with this password and returns the toast. */
    private String payWith(String password) {
        // The toast is reset first so that the wait below sees only the toast from this attempt.
        ShadowToast.reset();
        pay.findViewById(R.id.pay_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pay_password)).setText(password);
        dialog.findViewById(R.id.pay_ok).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theBalancePaysWithTheRightPasswordWhenItIsEnough() {
        payScreen("13900001105");
        assertEquals("¥56.00", ((TextView) pay.findViewById(R.id.pay_money)).getText().toString());
        assertEquals("¥30.00", ((TextView) pay.findViewById(R.id.balance_money)).getText().toString());
        // A wrong password is refused even though the balance is also too low, so the password is
        // checked first.
        assertEquals("支付密码错误", payWith("654321"));
        // The right password still fails, since a balance of 30 is below the 56 due, and the
        // flowId stays at 1000.
        assertEquals("余额不足", payWith("123456"));
        assertEquals(1000, order.get("flowId"));

        user.balance = 100;
        assertEquals("支付成功", payWith("123456"));
        assertEquals(1010, order.get("flowId"));
        // Once paid, 100 − 56 leaves 44.0, the order's flowId becomes 1010, and the pay screen
        // finishes.
        assertEquals(44.0, user.balance, 1e-9);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void weChatLeavesTheOrderUnpaid() {
        payScreen("13900001106");
        pay.findViewById(R.id.weixin_pay).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        settle();
        // Paying by WeChat shows no toast and changes neither the order's flowId nor the balance.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(1000, order.get("flowId"));
        assertEquals(30.0, user.balance, 1e-9);
    }
}
