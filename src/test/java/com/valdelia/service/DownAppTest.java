/*
 * Covers the two ways an update download starts, the prompt when the main screen opens and the
 * check in settings, plus the up-to-date answer. download takes the service intent the screen
 * started and runs DownAppService by hand. It steps the main looper one task at a time, reading
 * the progress text from the notification's remote views.
 */
package com.valdelia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.AppTest;
import com.valdelia.main.MainActivity;
import com.valdelia.my.setting.SettingActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check at start and from settings, and the download by DownAppService. */
public class DownAppTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the download that the screen asked for; returns the progress text its notification showed. */
    private String download() {
        // A one-slot array lets the lambda given to until store the intent it finds.
        Intent[] intent = new Intent[1];
        until(() -> (intent[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(DownAppService.class.getName(), intent[0].getComponent().getClassName());
        // Started services are only recorded under Robolectric, so the test builds and starts the
        // service with the screen's intent.
        Robolectric.buildService(DownAppService.class, intent[0]).create().startCommand(0, 1);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        String progress = "";
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            // one task at a time, to see the notification before the finished download takes it away
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                // Inflates each notification's remote views to read the progress text; the last
                // notification read wins.
                progress = ((TextView) n.contentView.apply(app, null).findViewById(R.id.progress_txt)).getText().toString();
            }
            // Done when 100% has been seen and the notifications are gone. After ten seconds, the
            // last text seen is returned instead, possibly empty, and the caller's assertion
            // fails.
            if (progress.equals("100%") && shadowOf(nm).getAllNotifications().isEmpty()) {
                break;
            }
        }
        return progress;
    }

    @Test
    public void updateAtStartDownloadsTheNewVersionWithProgress() throws Exception {
        MainActivity main = start(MainActivity.class);
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("有新版本,是否更新？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // On this dialog, the negative button is the one that starts the download.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("100%", download());
        File apk = new File(Environment.getExternalStorageDirectory(), "valdelia/valdelia_release.apk");
        // The downloaded file lands under valdelia/ on external storage with the bytes the server
        // served.
        assertEquals("valdelia 1.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void settingsChecksForAnUpdateAndDownloadsIt() {
        signedIn("13800000201");
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.version_check).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("是否立即下载并安装新版本？", ((TextView) tip.findViewById(R.id.tips)).getText().toString());
        // Confirming the settings dialog starts the same download service.
        tip.findViewById(R.id.ok).performClick();
        assertEquals("100%", download());
    }

    @Test
    public void settingsSaysWhenTheAppIsUpToDate() {
        ((Map<String, Object>) store.seed.get("app")).put("versionCode", 1);
        // With the seeded versionCode set to 1 just above, the check answers that the app is
        // current.
        signedIn("13800000202");
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.version_check).performClick();
        until(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // No download service is started in that case.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
