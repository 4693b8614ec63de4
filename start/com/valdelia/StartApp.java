/*
 * The start: runs the app from its launcher under Robolectric, against the server replacement on
 * loopback, and prints what its screens show. README: "Start the app".
 */
package com.valdelia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.valdelia.base.BaseIntentService;
import com.valdelia.login.SplashActivity;
import com.valdelia.main.MainActivity;
import com.valdelia.server.Server;
import com.example.valdelia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs as a JUnit test so that Robolectric supplies the Android framework; start() drives the app
 * from the splash screen to the home list and prints each screen's text along the way.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        int port = Server.create().start(Integer.getInteger("port", 0));
        // This is set before any activity is built, so whatever reads valdelia.server during
        // startup already sees the loopback address.
        System.setProperty("valdelia.server", "http://127.0.0.1:" + port + "/");
        System.out.println("server replacement on http://127.0.0.1:" + port + "/");

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric records started services without running them, so the intent the splash
        // started is taken here and passed to BaseIntentService by hand.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(BaseIntentService.class, login).create().startCommand(0, 1);
        System.out.println("== splash: " + AppTest.texts(splash.getWindow().getDecorView()));
        // The splash waits 3 s; a first run then shows the guide pages, which the user swipes.
        Intent main = null;
        // The loop is bounded by 15 s of wall-clock time and ends as soon as the splash has
        // started another activity.
        for (long end = System.currentTimeMillis() + 15000; main == null && System.currentTimeMillis() < end; ) {
            idle(200);
            ViewPager guide = (ViewPager) splash.findViewById(R.id.viewpager);
            // The adapter is checked because the pager can be present before it has pages.
            if (guide != null && guide.getAdapter() != null) {
                System.out.println("== guide page " + (guide.getCurrentItem() + 1) + " of " + guide.getAdapter().getCount());
                guide.setCurrentItem(guide.getCurrentItem() + 1);
                // This moves the main looper's clock 2 s ahead, so delayed posts that follow the
                // page change can run.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            }
            main = shadowOf(splash).getNextStartedActivity();
        }
        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ListView list = (ListView) home.findViewById(R.id.main_listview);
        // The list has rows of data once its count exceeds its header and footer views; the wait
        // stops then or after 15 s.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                && list.getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount(); ) {
            idle(200);
        }
        idle(500);
        System.out.println("== home: " + AppTest.texts(home.findViewById(R.id.location_address)));
        System.out.println("   " + AppTest.texts(list.getChildAt(0)));
        // With 1 header, 5 rows and 1 footer, the count is 7, i runs from 1 to 5, and the rows
        // print as 1 to 5.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            // Passing a null convertView makes the adapter build every row, including rows that
            // are off screen and have no child view.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("   row " + (i - list.getHeaderViewsCount() + 1) + ": " + AppTest.texts(row));
        }
    }

    /**
     * The real sleep gives other threads time to post work, and idle() then runs whatever is due
     * on the main looper.
     */
    private static void idle(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
