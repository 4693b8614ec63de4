/*
 * Opens the complaint screen from an order's detail screen or with only a shop id, submits, and
 * checks the toast and the row saved in the store's complaints table. send picks the free-text
 * option, types the text and taps submit.
 */
package com.valdelia.main;

import static com.valdelia.main.MyOrdersTest.order;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.server.Store;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Complain about an order (from its detail) or a shop (as ShopActivity opens it). */
public class ComplaintTest extends AppTest {

    private static void send(ComplaintActivity c, String text) {
        c.findViewById(R.id.other_tousu).performClick();
        ((EditText) c.findViewById(R.id.tousu_input)).setText(text);
        c.findViewById(R.id.right_txt).performClick();
    }

    @Test
    public void complainAboutAnOrder() {
        Store.User u = signedIn("13912122201");
        // A finished order of the signed-in user, built by the MyOrdersTest helper.
        Map<String, Object> o = order(store, u, 2111, "订单完成");
        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailActivity.class).putExtra("orderId", ((Number) o.get("orderId")).intValue()));
        detail.findViewById(R.id.tip_tousu).performClick();
        ComplaintActivity c = start(ComplaintActivity.class, nextStarted(detail));
        // Text made only of whitespace counts as no content.
        send(c, "   ");
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        send(c, "送餐太慢");
        until(c::isFinishing);
        assertEquals("投诉已收到,我们会尽快处理", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = store.table("complaints").get(0);
        assertEquals("送餐太慢", saved.get("complaintContent"));
        assertEquals(((Number) o.get("orderId")).intValue(), saved.get("orderId"));
        // The complaint keeps the order id and an orderType of 1.
        assertEquals(1, saved.get("orderType"));
    }

    @Test
    public void complainAboutAShop() {
        signedIn("13912122202");
        ComplaintActivity c = start(ComplaintActivity.class, new Intent().putExtra("bizId", 102));
        // Submitting without choosing or typing saves the text of the first preset reason.
        c.findViewById(R.id.right_txt).performClick();
        until(c::isFinishing);
        Map<String, Object> saved = store.table("complaints").get(0);
        assertEquals(102, saved.get("bizId"));
        assertEquals(((android.widget.TextView) c.findViewById(R.id.tousu1)).getText().toString(), saved.get("complaintContent"));

        // No shop has bizId 999, so the submit is refused and the screen stays open.
        ComplaintActivity unknown = start(ComplaintActivity.class, new Intent().putExtra("bizId", 999));
        send(unknown, "虚假宣传");
        // String.valueOf turns a missing toast into text, so the comparison never meets null.
        until(() -> "商家不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(false, unknown.isFinishing());
    }
}
