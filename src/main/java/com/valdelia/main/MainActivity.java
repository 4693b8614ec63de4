/*
 * Hosts the three bottom tabs (home, orders, mine) as fragments inside R.id.main_content, and
 * changes tab by hiding the current fragment and then adding or showing the target. onCreate calls
 * AccountStore.skipMain, sets up the home fragment, wires the RadioGroup and registers a JPush
 * alias built from the stored user id. It then asks DownAppPresenter to check for a newer app
 * build. Tab changes come either from the RadioGroup listener or from setFragment, and both go
 * through switchFragment. switchFragment keeps currentFragment as the shared record of which
 * fragment is on screen. setDownAppPath offers an update dialog that can start DownAppService with
 * a download path.
 */
package com.valdelia.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.config.AccountStore;
import com.valdelia.iview.IDownAppUI;
import com.valdelia.presenter.DownAppPresenter;
import com.valdelia.service.DownAppService;
import com.valdelia.util.AppManagerUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * app程序的主界面,主界面的fragment
 */
public class MainActivity extends BaseActivity implements IDownAppUI {
    // 订单界面
    private OrderFragment orderFragment;
    // 首页fragment
    private HomeFragment homeFragment;
    // 我的fragemnt
    private MyFragment myFragment;
    // 当前fragment
    private Fragment currentFragment;
    // 主fragment
    private FragmentTransaction transaction;
    // 主页menu
    private RadioGroup radioGroup;
    private DownAppPresenter downAppPresenter;
    /**
     * Empty tag set sent with every alias registration; nothing in this class adds to it.
     */
    private Set<String>tags=new HashSet<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AccountStore accountStore = new AccountStore(this);
        accountStore.skipMain(); //进入非第一次安装
        // The order matters: clickMenu dereferences radioGroup, which only findView assigns, and
        // switchFragment needs currentFragment, which initFragment sets.
        init();
        initFragment();
        clickMenu();
        // Runs on every creation of this activity, using the user id held by AccountStore.
        setAliasTag(accountStore.getUserId());

        // The presenter receives this activity as its IDownAppUI, whose method implemented here is
        // setDownAppPath.
        downAppPresenter=new DownAppPresenter(this);
        downAppPresenter.checkNewApp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is forwarded, and only to homeFragment, which initFragment has
        // already created in onCreate.
        if (requestCode == 1) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void findView() {
        radioGroup = (RadioGroup) findViewById(R.id.tab_menu);
    }

    @Override
    protected void addListener() {

    }

    /**
     * 初始化首页fragment
     */
    private void initFragment() {
        homeFragment = HomeFragment.newInstance();
        transaction = getSupportFragmentManager().beginTransaction();
        // Works on the same transaction as the add below, so both changes are committed together
        // before the home fragment appears.
        removeRestoredFragments(transaction);
        transaction.add(R.id.main_content, homeFragment).show(homeFragment)
                .commit();
        // currentFragment must start as the home fragment because switchFragment hides it on the
        // first tab change.
        currentFragment = homeFragment;
    }

    @SuppressWarnings("deprecation")
    private void clickMenu() {
        // Each fragment is created on its first selection and then reused, so a tab keeps its
        // instance and view state while hidden.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.home_btn:
                        if (homeFragment == null) {
                            homeFragment = HomeFragment.newInstance();
                        }
                        switchFragment(homeFragment);
                        break;
                    case R.id.order_btn:
                        if (orderFragment == null) {
                            orderFragment = OrderFragment.newInstance();
                        }
                        switchFragment(orderFragment);
                        break;
                    case R.id.my_btn:
                        if (myFragment == null) {
                            myFragment = MyFragment.newInstance();
                        }
                        switchFragment(myFragment);
                        break;
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void setFragment(int flagsFragment) {

        // Selects a tab by number: 1 home, 2 orders, 3 mine; any other value does nothing.
        switch (flagsFragment) {
            // 首页fragment
            case 1:
                if (homeFragment == null)
                    homeFragment = HomeFragment.newInstance();
                setStatusBarViewColor(R.color.color_white);
                switchFragment(homeFragment);
                // check() can fire onCheckedChanged, which calls switchFragment with the same
                // fragment again; that call does nothing because currentFragment already equals
                // it, so the tab is not switched twice.
                radioGroup.check(R.id.home_btn);
                break;
            // 订单fragment
            case 2:
                if (orderFragment == null)
                    orderFragment = OrderFragment.newInstance();
                setStatusBarViewColor(R.color.color_white);
                switchFragment(orderFragment);
                radioGroup.check(R.id.order_btn);
                break;
            // 我的fragment
            case 3:
                if (myFragment == null)
                    myFragment = MyFragment.newInstance();
                setStatusBarViewColor(R.color.color_orange);
                switchFragment(myFragment);
                radioGroup.check(R.id.my_btn);
                break;
            default:
                break;
        }
    }

    /**
     * 切换到指定fragment,未添加时先添加
     */
    private void switchFragment(Fragment to) {
        // A fresh transaction is begun on each call because a FragmentTransaction can be committed
        // only once.
        transaction = getSupportFragmentManager().beginTransaction();
        // Choosing the tab already shown commits nothing, so the fragment is not hidden and
        // re-shown.
        if (currentFragment != to) {
            // The first visit adds the fragment, and later visits only show it, so each fragment
            // is added at most once. Example: home to mine adds MyFragment and hides home; mine
            // back to home hides mine and shows home.
            if (!to.isAdded()) {
                transaction.hide(currentFragment).add(R.id.main_content, to)
                        .commit();
            } else {
                transaction.hide(currentFragment).show(to).commit();
            }
            currentFragment = to;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 返回时退出程序
     */
    @Override
    public void onBackPressed() {
        // Default back handling runs first, then AppManagerUtil's AppExit is called.
        super.onBackPressed();
        AppManagerUtil.getAppManager().AppExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置标签别名
     * */
    private void setAliasTag(final int userId) {
        // The alias is the prefix 个人 followed by the id, so userId 42 gives 个人42.
        JPushInterface.setAliasAndTags(MainActivity.this, "个人"+userId,
                tags, new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s,
                                          Set<String> set) {
                        // Result code 6002 sends the same registration again with the same userId;
                        // any other code ends the chain here.
                        if (i == 6002) {
                            setAliasTag(userId);
                        }
                    }
                });

    }

    @Override
    public void setDownAppPath(final String appPath) {
        //确定更新提示框
        new AlertDialog.Builder(MainActivity.this).setTitle("版本更新")
                .setMessage("有新版本,是否更新？").setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                paramDialogInterface.cancel();
            }
        }).setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                DownAppService.startActionService(MainActivity.this, appPath);
                paramDialogInterface.cancel();
            }
        }).show();
    }

    private View statusBarView;
    /**设置状态栏全透明*/
    private void setStatusBarTranslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    /**
     * 添加状态栏占位视图
     */
    private void addStatusBar(){
        statusBarView = new View(this);
        setStatusBarViewColor(R.color.color_white);


        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight());
        ViewGroup decorView = (ViewGroup) findViewById(android.R.id.content);
        decorView.addView(statusBarView, params);
    }

    /**设置占位状态栏颜色*/
    private void setStatusBarViewColor(@NonNull int resColorId){
        // Only addStatusBar assigns statusBarView, so nothing is coloured until it has run.
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(getResources().getColor(resColorId));
        }
    }
    /**获取状态栏高度*/
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
