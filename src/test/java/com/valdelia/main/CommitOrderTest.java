/*
 * Drives the commit-order screen opened from a shop's cart, using the fake store for addresses,
 * red packets and the order it receives. checkout fills the cart with two 38-yuan dishes and
 * starts the commit screen with the intent the shop queued. A screen asked for a result is started
 * with open, and its answer is handed back with answer, so open must come before answer for the
 * same pick. commitAndPay taps commit and checks the PayActivity intent against the single order
 * the store holds for the user. The tests follow the shown total as the offer, the pay method and
 * red packets change it.
 */
package com.valdelia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.db.ShopCartDb;
import com.valdelia.my.address.MyAddressActivity;
import com.valdelia.my.address.SelectAddressActivity;
import com.valdelia.my.redpackets.RedPacketsActivity;
import com.valdelia.server.Store;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The order committed from the cart, with its address, remark, red packet and totals. */
public class CommitOrderTest extends AppTest {

    /**
     * The signed-in user whose addresses, packets and orders the helpers use; each test must set
     * it before calling them.
     */
    private Store.User user;
    private CommitOrderActivity commit;
    /**
     * Intent of the last request for a result, kept by open so that answer can route the reply to
     * it.
     */
    private Intent asked;

    /**
     * Adds an address of the user straight into the store table and returns the row; the screen
     * shows locationAddr and homeNumber joined.
     */
    private Map<String, Object> address(String consignee) {
        Map<String, Object> a = new HashMap<>();
        a.put("addrId", store.nextId());
        a.put("PersonalId", user.id);
        a.put("consignee", consignee);
        a.put("gender", 1);
        a.put("lon", 114.0);
        a.put("lat", 22.5);
        a.put("locationAddr", "科技园");
        a.put("homeNumber", "3栋");
        a.put("phone", "13800000000");
        a.put("tel", "");
        a.put("userId", user.id);
        store.table("addresses").add(a);
        return a;
    }

    /**
     * money is the amount taken off and useRule the spend it needs; rStatus starts at 1, and a
     * used packet is later expected at 2.
     */
    private void redPacket(double money, double useRule) {
        Map<String, Object> r = new HashMap<>();
        r.put("rId", store.nextId());
        r.put("userId", user.id);
        r.put("money", money);
        r.put("useRule", useRule);
        r.put("createTime", "2026-01-01 00:00");
        r.put("endTime", "2099-01-01 00:00");
        r.put("rStatus", 1);
        store.table("redPackets").add(r);
    }

    /** Two 水煮鱼 (38 each) in the cart of 川味小馆 (满50减10, no delivery fee), then 去下单. */
    private void checkout() {
        ShopActivity shop = ShopTest.openShop(3);
        View dish = ShopTest.tapDish(shop, 0, 0);
        dish.findViewById(R.id.add_img).performClick();
        dish.findViewById(R.id.add_img).performClick();
        shop.findViewById(R.id.buy_ok_btn).performClick();
        // The commit screen is started from the intent that the shop's buy button queued, then
        // settled so its loads finish.
        commit = start(CommitOrderActivity.class, nextStarted(shop));
        settle();
    }

    private String text(int id) {
        return ((TextView) commit.findViewById(id)).getText().toString();
    }

    /** Starts the screen that the commit screen asked for an answer from. */
    private <T extends Activity> T open(Class<T> screen) {
        // Takes the screen that the commit screen started for a result, checks its class and
        // starts it with that same intent.
        asked = shadowOf(commit).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), asked.getComponent().getClassName());
        return start(screen, asked);
    }

    /** Hands the screen's answer back to the commit screen. */
    private void answer(Activity from) {
        // Passes back the result code and data that the picked screen set.
        shadowOf(commit).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private Map<String, Object> commitAndPay(double expected) {
        // Drains every start queued so far, so the next one read is the one caused by commit.
        while (nextStarted(commit) != null) {
            // what was started before
        }
        commit.findViewById(R.id.commit_order).performClick();
        // Peeks instead of taking, so that nextStarted below still receives the pay intent.
        until(() -> shadowOf(commit).peekNextStartedActivity() != null);
        Intent pay = nextStarted(commit);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay amount must equal the total shown on the screen.
        assertEquals(expected, pay.getDoubleExtra("orderPayCost", 0), 1e-9);
        // Exactly one order may exist for the user, and its id is the one the pay screen gets.
        List<Map<String, Object>> orders = store.mine("orders", user);
        assertEquals(1, orders.size());
        assertEquals(((Number) orders.get(0).get("orderId")).intValue(), pay.getIntExtra("orderId", -1));
        return orders.get(0);
    }

    @Test
    public void withNoAddressOneIsAddedThenTheOrderGoesToPayment() {
        user = signedIn("13900001103");
        // Changes shop 102 in the store before the checkout loads it.
        store.find("shops", "bizId", 102).put("payType", 1);
        checkout();
        assertEquals(View.VISIBLE, commit.findViewById(R.id.empty_address_layout).getVisibility());
        commit.findViewById(R.id.commit_order).performClick();
        // Commit is refused while no address exists.
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
        commit.findViewById(R.id.empty_address_layout).performClick();
        asked = shadowOf(commit).getNextStartedActivityForResult().intent;
        assertEquals(MyAddressActivity.class.getName(), asked.getComponent().getClassName());
        // The address is added in the store and the result comes back cancelled with no data, so
        // the screen must reload the address itself to show it.
        address("王先生");
        shadowOf(commit).receiveResult(asked, Activity.RESULT_CANCELED, null);
        until(() -> "王先生".equals(text(R.id.name)));
        assertEquals("科技园3栋", text(R.id.addrss));
        // Two dishes at 38 make 76; the offer takes 10 off, giving 66 for online payment.
        assertEquals("满50.0减10.0元", text(R.id.coupon_name));
        assertEquals("¥66.00", text(R.id.count_money));
        // the offer is for online payment only
        commit.findViewById(R.id.pay_money).performClick();
        // Paying cash drops the offer, so the total goes back to 76.
        assertEquals("¥76.00", text(R.id.count_money));
        commit.findViewById(R.id.pay_online).performClick();
        assertEquals("¥66.00", text(R.id.count_money));

        Map<String, Object> order = commitAndPay(66.0);
        // The stored order carries flowId 1000 and the 10 taken off by the offer.
        assertEquals(1000.0, ((Number) order.get("flowId")).doubleValue(), 0);
        assertEquals(10.0, ((Number) order.get("discountAmount")).doubleValue(), 0);
        assertEquals("王先生", ((Map<?, ?>) order.get("orderAddress")).get("consignee"));
        Map<?, ?> dish = (Map<?, ?>) ((List<?>) order.get("orderTakeawayDetails")).get(0);
        assertEquals("水煮鱼[标准]", dish.get("dishName"));
        assertEquals(2, ((Number) dish.get("dishNum")).intValue());
        // Committing clears the saved cart of shop 102.
        assertTrue(ShopCartDb.getListCart(102).isEmpty());
    }

    @Test
    public void thePickedAddressRemarkAndRedPacketGoWithTheOrder() {
        user = signedIn("13900001104");
        address("王先生");
        address("李小姐");
        redPacket(20, 100);
        redPacket(10, 50);
        checkout();
        assertEquals("王先生", text(R.id.name));

        commit.findViewById(R.id.layout_address).performClick();
        SelectAddressActivity select = open(SelectAddressActivity.class);
        ListView addresses = (ListView) select.findViewById(R.id.list_view);
        until(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2);
        // Picks the second of the two addresses.
        addresses.performItemClick(null, 1, 1);
        select.findViewById(R.id.back_img_btn).performClick();
        answer(select);
        assertEquals("李小姐", text(R.id.name));

        commit.findViewById(R.id.add_mark_layout).performClick();
        OrderMarkActivity mark = open(OrderMarkActivity.class);
        ((EditText) mark.findViewById(R.id.mark_order_edit)).setText("不要香菜,谢谢");
        mark.findViewById(R.id.right_txt).performClick();
        answer(mark);
        assertEquals("不要香菜,谢谢", text(R.id.add_mark));

        commit.findViewById(R.id.read_package_layout).performClick();
        RedPacketsActivity none = open(RedPacketsActivity.class);
        none.findViewById(R.id.right_txt).performClick();
        answer(none);
        // Confirming without choosing a packet leaves the total at 66.
        assertEquals("¥66.00", text(R.id.count_money));

        commit.findViewById(R.id.read_package_layout).performClick();
        RedPacketsActivity packets = open(RedPacketsActivity.class);
        GridView grid = (GridView) packets.findViewById(R.id.packages_grid);
        until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // The first packet is refused with a toast; the second is accepted, and the total drops
        // from 66 to 56, so it takes 10 off.
        grid.performItemClick(null, 0, 0);
        assertEquals("该红包不满足使用条件!", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(null, 1, 1);
        packets.findViewById(R.id.right_txt).performClick();
        answer(packets);
        assertEquals("¥56.00", text(R.id.count_money));

        Map<String, Object> order = commitAndPay(56.0);
        assertEquals("李小姐", ((Map<?, ?>) order.get("orderAddress")).get("consignee"));
        assertEquals("不要香菜,谢谢", order.get("orderRemark"));
        assertEquals(10.0, ((Number) order.get("redEnvelope")).doubleValue(), 0);
        // The used packet, second in the user's list, moves from status 1 to 2.
        assertEquals(2.0, ((Number) store.mine("redPackets", user).get(1).get("rStatus")).doubleValue(), 0);
    }

    @Test
    public void aRemarkMustHoldFourToFortyCharacters() {
        OrderMarkActivity mark = start(OrderMarkActivity.class);
        EditText edit = (EditText) mark.findViewById(R.id.mark_order_edit);
        // A blank remark, a two-character one and a 41-character one are each refused with their
        // own toast.
        String[][] cases = {{" ", "备注信息不能为空"}, {"少辣", "您输入的字数不够"},
                {new String(new char[41]).replace('\0', '辣'), "您输入的太多啦!"}};
        for (String[] c : cases) {
            edit.setText(c[0]);
            mark.findViewById(R.id.right_txt).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
