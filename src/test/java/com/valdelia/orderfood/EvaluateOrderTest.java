/*
 * Rates a finished takeaway order from its order detail screen, then checks the comment stored and
 * shown. The order is seeded with MyOrdersTest.order, and the detail is built with a controller so
 * it can be paused while the rating screen runs and resumed after. Once resumed, the detail must
 * drop its rate button, and a newly opened detail must show the comment text.
 */
package com.valdelia.orderfood;

import static com.valdelia.main.MyOrdersTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.main.OrderDetailActivity;
import com.valdelia.server.Store;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Rate a finished takeaway order and its dishes. */
public class EvaluateOrderTest extends AppTest {

    @Test
    public void rateOrderAndDishes() {
        Store.User u = signedIn("13912122001");
        Map<String, Object> o = order(store, u, 2111, "订单完成");
        // A controller rather than start, so the detail can be paused and resumed around the
        // rating.
        ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                        .putExtra("orderId", ((Number) o.get("orderId")).intValue()).putExtra("shopName", "川味小馆")).setup();
        until(() -> texts(detail.get().findViewById(R.id.order_layout_1)).equals("去评价 | 再来一单"));
        detail.get().findViewById(R.id.disscuss_btn).performClick();
        // Pausing as a screen on top would, so the later resume makes the detail reload the order.
        detail.pause();
        EvaluateOrderActivity ev = start(EvaluateOrderActivity.class, nextStarted(detail.get()));
        assertTrue(texts(ev.findViewById(R.id.dish_list)), texts(ev.getWindow().getDecorView()).contains("川味小馆"));

        ev.findViewById(R.id.commit_btn).performClick();
        // Committing with no rating set is refused with this toast.
        assertEquals("请为每一项打分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) ev.findViewById(R.id.score_bar1)).setRating(5);
        ((RatingBar) ev.findViewById(R.id.score_bar2)).setRating(4);
        ((RatingBar) ev.findViewById(R.id.score_bar3)).setRating(3);
        ((EditText) ev.findViewById(R.id.comment_content)).setText("鱼很嫩");
        ListView dishes = ev.findViewById(R.id.dish_list);
        assertEquals("水煮鱼 | 赞 | 米饭 | 赞", texts(dishes));
        // Ticks only the first dish's like box, so the first stored dish gets ifLike 1 and the
        // second 0.
        dishes.getChildAt(0).findViewById(R.id.zan_checkbox).performClick();
        ev.findViewById(R.id.commit_btn).performClick();
        until(ev::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());

        Map<String, Object> c = store.table("comments").get(0);
        assertEquals("鱼很嫩", c.get("commentContent"));
        // 5.0 matches score_bar1's rating, not the mean 4.0 of 5, 4 and 3.
        assertEquals(5.0, c.get("synthesizeScore"));
        assertEquals(102, ((Number) c.get("bizId")).intValue());
        List<?> liked = (List<?>) c.get("orderTakeawayDetails");
        assertEquals(1, ((Map<?, ?>) liked.get(0)).get("ifLike"));
        assertEquals(0, ((Map<?, ?>) liked.get(1)).get("ifLike"));
        detail.resume();
        // After resume the rate button is gone and only 再来一单 remains.
        until(() -> texts(detail.get().findViewById(R.id.order_layout_1)).equals("再来一单"));
        OrderDetailActivity again = start(OrderDetailActivity.class, detail.get().getIntent());
        until(() -> texts(again.findViewById(R.id.comment_layout)).contains("鱼很嫩"));
    }
}
