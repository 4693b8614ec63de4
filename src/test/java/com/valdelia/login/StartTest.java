/*
 * Runs the splash screen under Robolectric to check what it opens: the guide pager on the first
 * run, then the main screen, and the main screen directly on a later run. A back press on the
 * splash must cancel the delayed start. The re-login path is exercised by catching the service
 * intent that the splash starts and running BaseIntentService with it by hand. The cached
 * first-order flag and the saved account are checked afterwards.
 */
package com.valdelia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.base.BaseIntentService;
import com.valdelia.config.AccountStore;
import com.valdelia.main.MainActivity;
import com.valdelia.server.Store;
import com.valdelia.util.CacheUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The splash and the first-run guide; the silent re-login at start. */
public class StartTest extends AppTest {

    /** Waits out the splash (3 s) and returns the screen it starts next. */
    private static Intent afterSplash(SplashActivity splash) {
        Intent[] next = new Intent[1];
        // Each poll turns the guide one page and idles the main looper for a second, so the guide
        // reaches its last page; the wait ends only once the splash has started a screen, and
        // without a guide the loop just waits.
        until(() -> {
            ViewPager guide = (ViewPager) splash.findViewById(R.id.viewpager);
            if (guide != null && guide.getCurrentItem() < guide.getAdapter().getCount() - 1) {
                guide.setCurrentItem(guide.getCurrentItem() + 1);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            return (next[0] = nextStarted(splash)) != null;
        });
        return next[0];
    }

    @Test
    public void firstRunSwipesTheGuideThenALaterStartGoesStraightToMain() {
        SplashActivity splash = start(SplashActivity.class);
        until(() -> splash.findViewById(R.id.viewpager) != null);
        // The first run shows a guide of four pages.
        assertEquals(4, ((ViewPager) splash.findViewById(R.id.viewpager)).getAdapter().getCount());
        Intent main = afterSplash(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        start(MainActivity.class, main);

        SplashActivity again = start(SplashActivity.class);
        Intent next = afterSplash(again);
        // On the second run the guide is not shown at all.
        assertNull(again.findViewById(R.id.viewpager));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backOnTheSplashStartsNothingLater() {
        new AccountStore(RuntimeEnvironment.getApplication()).skipMain();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // A wall-clock wait of 3.5 s, past the splash delay, so any start left scheduled would
        // have fired.
        long end = System.currentTimeMillis() + 3500;
        until(() -> System.currentTimeMillis() > end);
        assertNull(nextStarted(splash.get()));
    }

    private void runReLogin() {
        Robolectric.buildActivity(SplashActivity.class).create();
        // The splash is only created; the re-login request is the service intent it queued, which
        // Robolectric records instead of running.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand with flags 0 and start id 1 runs the service's work on that intent.
        Robolectric.buildIntentService(BaseIntentService.class, login).create().startCommand(0, 1);
    }

    @Test
    public void reLoginAtStartKeepsFirstOrderingAndIsReal() {
        Store.User u = signedIn("13800000101");
        u.firstOrdering = "0";
        u.isReal = 1;
        runReLogin();
        until(() -> "0".equals(CacheUtils.getKeyFirstOrder()));
        until(() -> new AccountStore(RuntimeEnvironment.getApplication()).getUser().getIsReal() == 1);
        // Puts the flag back to 1, the value that the no-user case expects.
        CacheUtils.putKeyFirstOrder("1");
    }

    @Test
    public void reLoginWithNoStoredUserLeavesTheAccountEmpty() {
        runReLogin();
        settle();
        // With no stored user, the re-login saves no token and leaves the first-order flag at 1.
        assertNull(new AccountStore(RuntimeEnvironment.getApplication()).getUser().getToken());
        assertEquals("1", CacheUtils.getKeyFirstOrder());
    }
}
