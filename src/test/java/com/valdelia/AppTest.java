package com.valdelia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valdelia.bean.User;
import com.valdelia.config.AccountStore;
import com.valdelia.server.Server;
import com.valdelia.server.Store;
import com.valdelia.util.CookieUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.apache.http.impl.cookie.BasicClientCookie;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the app's tests: a fresh server replacement on loopback for each test (always the same
 * port, since AddressURL fixes its addresses once), and helpers to drive the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static Server server;
    private static int port;
    /** The server's state, to seed a test or to check what a call changed. */
    protected Store store;

    @Before
    public void startServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = Server.create();
        port = server.start(port);
        store = server.store;
        System.setProperty("valdelia.server", "http://127.0.0.1:" + port + "/");
    }

    /** A user known to the server and signed in on the device, as after a login: the stored account
     * and the session cookie that the login leaves (some screens send no token, only the cookie). */
    protected Store.User signedIn(String phone) {
        Store.User u = store.newUser(phone, "123456");
        u.token = "token" + phone;
        User user = new User();
        user.setPhoneNumber(phone);
        user.setUserId(u.id);
        user.setToken(u.token);
        new AccountStore(RuntimeEnvironment.getApplication()).save(user);
        BasicClientCookie sid = new BasicClientCookie("SID", u.token);
        sid.setDomain("127.0.0.1");
        sid.setPath("/");
        new CookieUtil(RuntimeEnvironment.getApplication()).addCookie(sid);
        return u;
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen that the activity asked to start next, or null. */
    protected static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Runs the main looper, waiting for the network, until the condition holds (10 s at most). */
    protected static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets calls under way finish and their answers reach the screen. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        until(() -> System.currentTimeMillis() > end);
    }

    /** The page of a link that the app shares, as the server replacement serves it. */
    protected static String sharedPage(String link) throws IOException {
        try (InputStream in = new URL(System.getProperty("valdelia.server") + link.substring(link.indexOf("web/"))).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The shown texts under a view (list rows included), in order, separated by " | ". */
    protected static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(b.length() > 0 ? " | " : "").append(((TextView) v).getText());
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, (ViewGroup) v), b);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }
}
