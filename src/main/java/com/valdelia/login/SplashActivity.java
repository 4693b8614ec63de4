/*
 * Launch screen: shows a splash image, starts the login service, and after three seconds uses
 * AccountStore.skipWelcome to choose between MainActivity and a four-page welcome pager. The pager
 * reports back through CurrentPositionListener. Reaching the last page, or the pager's lastView
 * signal, leads to startMain, which opens MainActivity and finishes the splash.
 */
package com.valdelia.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.base.BaseIntentService;
import com.valdelia.config.AccountStore;
import com.valdelia.main.MainActivity;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.view.ViewImagePager;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity implements ViewImagePager.CurrentPositionListener{
    private static final String TAG = "SplashActivity";
    private ViewImagePager viewImagePager;

    /**
     * Runs once on the Timer's background thread, then moves to the UI thread because
     * setContentView and view setup must happen there. It reads accountStore, which onCreate
     * assigns before the task is scheduled.
     */
    TimerTask timerTaskLoad = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timerTaskLoad.cancel();
                    boolean startMain = accountStore.skipWelcome();
                    if (!startMain) {
                        // Welcome not skipped: replace the splash layout with the welcome pager,
                        // then run init to set it up.
                        setContentView(R.layout.welcome_layout);
                        init();
                    } else {
                        startMain();
                    }
                }
            });
        }
    };

    private AccountStore accountStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_splash_img);
        BaseIntentService.startActionLogin(this);
        accountStore = new AccountStore(this);
        // The true argument makes the Timer a daemon thread, so it does not keep the process
        // alive; the task fires once after 3000 ms.
        Timer timerLoad = new Timer(true);
        timerLoad.schedule(timerTaskLoad, 3000);
    }

    @Override
    protected void init() {
        super.init();
        // Loads the four welcome images into the pager and puts it in splash mode.
        viewImagePager.displayImageArray(splashImgResId());
        viewImagePager.setIsSplash(true);
    }

    @Override
    protected void findView() {
        viewImagePager = (ViewImagePager) findViewById(R.id.viewImagePager);
    }

    @Override
    protected void addListener() {
        viewImagePager.setCurrentListener(this);
    }

    private void startMain() {
        skip(MainActivity.class);
        AppManagerUtil.getAppManager().finishActivity(this);
    }

    private int[] splashImgResId() {
        // Builds a new array on each call; its length of 4 is what currentView compares against.
        return (new int[] {R.mipmap.default_splash_1, R.mipmap.default_splash_2,
                R.mipmap.default_splash_3, R.mipmap.default_splash_4});
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending task, so leaving within the first three seconds neither switches
        // layouts nor starts MainActivity later.
        timerTaskLoad.cancel();
    }

    @Override
    public void currentView(int position) {
        // Position 3, the fourth image (length 4 minus 1), opens MainActivity at once.
        if (position == splashImgResId().length - 1)
            startMain();
    }

    @Override
    public void lastView() {
        // Waits one second through a Handler, then opens MainActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startMain();
            }
        }, 1000);
    }

}
