/*
 * Seeds thirteen messages for a signed-in user, opens the message screen and checks the paged
 * list, its order and the detail screen. The list loads twelve rows first and the thirteenth after
 * a pull, with the newest message on top. Tapping a row swaps the visible fragment to the detail
 * view, and back swaps it to the list again. The helper `shown` tells the assertions which of the
 * two fragments is on screen.
 */
package com.valdelia.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.example.valdelia.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valdelia.AppTest;
import com.valdelia.server.Store;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The message list, a page at a time, and one message. */
public class MsgTest extends AppTest {

    /**
     * Returns the first fragment in the manager's order that is not hidden, or null when every
     * attached fragment is hidden.
     */
    private static Fragment shown(MsgActivity msg) {
        for (Fragment f : msg.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void listPagesOnAndOpensOneMessage() {
        Store.User u = signedIn("13800000401");
        // The dates run from 2024-05-11 to 2024-05-23; for example i = 13 gives day 10 + 13 = 23,
        // which lets the assertions tell each row's message by its date.
        for (int i = 1; i <= 13; i++) {
            store.table("messages").add(new HashMap<>(Map.of("userId", u.id, "title", "消息" + i,
                    "content", "内容" + i, "time", "2024-05-" + (10 + i) + " 12:00", "status", 0)));
        }
        MsgActivity msg = start(MsgActivity.class);
        PullToRefreshListView list = (PullToRefreshListView) msg.findViewById(R.id.list_view);
        ListView rows = list.getRefreshableView();
        // a header and a footer beside the rows
        until(() -> rows.getCount() == 12 + 2);
        // The pull loads the one message left off the first page of twelve, so the count grows to
        // 13 rows plus the same two extra views.
        list.pull(false);
        until(() -> rows.getCount() == 13 + 2);
        // Adapter position 0 is the header, so position 1 is the newest message (13) and position
        // 13 is the oldest (1).
        assertEquals("消息13 | 2024-05-23 12:00 | 内容13", texts(rows.getAdapter().getView(1, null, rows)));
        assertEquals("消息1 | 2024-05-11 12:00 | 内容1", texts(rows.getAdapter().getView(13, null, rows)));

        // Position 2 is the second row after the header, which is message 12 given the
        // newest-first order checked above.
        rows.performItemClick(null, 2, 2);
        settle();
        assertEquals(MsgInfoFragment.class, shown(msg).getClass());
        assertEquals("消息12 | 2024-05-22 12:00 | 内容12", texts(shown(msg).getView()));
        msg.findViewById(R.id.back_img_btn).performClick();
        settle();
        assertEquals(MsgListFragment.class, shown(msg).getClass());
        // Back only changes the fragment; the activity stays open.
        assertFalse(msg.isFinishing());
    }
}
