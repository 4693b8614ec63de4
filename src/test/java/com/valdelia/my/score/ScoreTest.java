/*
 * Exchanges points for balance through a dialog on the score screen. It starts with 500 points,
 * both on the store's user and as the score_key extra. It checks the header, the records list, the
 * user's points and balance after each exchange, and the number of funds records. Exchanges that
 * succeed add a funds record, and one larger than the points held changes nothing.
 */
package com.valdelia.my.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.server.Store;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class ScoreTest extends AppTest {

    private ScoreActivity act;

    private void exchange(String points) {
        act.findViewById(R.id.exchnge_score_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.input_edit)).setText(points);
        d.findViewById(R.id.ok).performClick();
        settle();
    }

    private String header() {
        return ((TextView) act.findViewById(R.id.my_balance_txt_title)).getText().toString();
    }

    @Test
    public void scoreRecordsAndExchangeIntoBalance() {
        Store.User u = signedIn("13900001630");
        u.points = 500;
        // The extra carries the same 500 points as the store's user.
        act = start(ScoreActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScoreActivity.class)
                .putExtra("score_key", 500.0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 200 points become a balance of 2.0, so 100 points make one unit of balance.
        exchange("200");
        until(() -> texts(act.findViewById(R.id.list_myscore)).contains("-200.0"));
        // The header shows the points left, 500 - 200 = 300.0, above the word 积分.
        assertEquals("300.0\n积分", header());
        assertTrue(texts(act.findViewById(R.id.list_myscore)).contains("剩余积分：300.0"));
        assertEquals(2.0, u.balance, 0);
        exchange("100");
        // A second exchange of 100 leaves 300 - 100 = 200 points.
        until(() -> u.points == 200);
        assertEquals("200.0\n积分", header());
        // 1000 is more than the 200 points left, so the header and points stay unchanged.
        exchange("1000");
        assertEquals("200.0\n积分", header());
        assertEquals(200, u.points, 0);
        // Only the two successful exchanges left funds records.
        assertEquals(2, store.mine("funds", u).size());
    }
}
