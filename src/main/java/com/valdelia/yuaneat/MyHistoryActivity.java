/*
 * Shows three winning-history tabs, all, ongoing and finished, in one container, switching by
 * hiding and showing fragments. addListener wires the top bar and installs the radio listener
 * through selectFragment. initFragment either reuses fragments the manager restored after
 * recreation, keeping the visible one as current, or adds a new AllHistoryFragment. Fragments are
 * tagged with their class names, so those lookups find exactly what switchFragment added.
 * currentFragment is shared between initFragment and switchFragment and must be set before any tab
 * change.
 */
package com.valdelia.yuaneat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.view.TopLayout;

/**
 * 我的中奖历史
 */
public class MyHistoryActivity extends BaseActivity implements TopLayout.TopClickListener {

    private static final String TAG = "MyHistoryActivity";
    /**
     * 绑定控件
     */
    private FragmentTransaction transaction;
    private RadioGroup radioGroup;
    private TopLayout topLayout;

    /**
     * 三个Fragment
     */
    private AllHistoryFragment      allHistoryFragment;
    private ActivityCarrFragment    activityCarrFragment;
    private ActivityFinishFragment  activityFinishFragment;

    /**
     * switchFragment hides this before showing the target, so initFragment must leave it non-null
     * on both of its paths.
     */
    private Fragment currentFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_history);
        init();
        initFragment();
    }

    @Override
    protected void findView() {
        topLayout = (TopLayout) findViewById(R.id.top_layout);
        radioGroup = (RadioGroup) findViewById(R.id.radioSelectBtn);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        // The tab listener is installed with the other listeners; tab changes need
        // currentFragment, which initFragment sets.
        selectFragment();
    }

    @Override
    public void backImgClick() {
        AppManagerUtil.getAppManager().finishActivity(this);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {

    }

    @Override
    public void onClick(View v) {

    }

    private void selectFragment() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.all_radio_btn:     // 全部
                        // Each tab fragment is created on first selection unless it was restored
                        // in initFragment.
                        if (allHistoryFragment == null) {
                            allHistoryFragment = AllHistoryFragment.newInstance();
                        }
                        switchFragment(allHistoryFragment);
                        break;
                    case R.id.order_radio_btn:      // 活动未结束
                        if (activityCarrFragment == null) {
                            activityCarrFragment = ActivityCarrFragment.newInstance();
                        }
                        switchFragment(activityCarrFragment);
                        break;
                    case R.id.finsih_act:       // 活动已结束
                        if (activityFinishFragment == null) {
                            activityFinishFragment = ActivityFinishFragment.newInstance();
                        }
                        switchFragment(activityFinishFragment);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 切换Fragment
     * @param to
     */
    private void switchFragment(Fragment to) {
        transaction = getSupportFragmentManager().beginTransaction();
        // Tapping the tab already shown skips the transaction entirely.
        if (currentFragment != to) {
            if (!to.isAdded()) {
                // A newly added fragment gets its class-name tag, so initFragment can find it
                // after recreation.
                transaction.hide(currentFragment).add(R.id.main_fragment, to, to.getClass().getName()).commit();
            } else {
                transaction.hide(currentFragment).show(to).commit();
            }
            currentFragment = to;
        }
    }

    /**
     * 初始化显示全部
     */
    private void initFragment(){
        allHistoryFragment = (AllHistoryFragment) getSupportFragmentManager().findFragmentByTag(AllHistoryFragment.class.getName());
        // A tagged AllHistoryFragment means the manager restored state; otherwise this is a fresh
        // start.
        if (allHistoryFragment != null) {
            // Fragments restored by the manager after recreation are reused, and the visible one stays current.
            activityCarrFragment = (ActivityCarrFragment) getSupportFragmentManager().findFragmentByTag(ActivityCarrFragment.class.getName());
            activityFinishFragment = (ActivityFinishFragment) getSupportFragmentManager().findFragmentByTag(ActivityFinishFragment.class.getName());
            currentFragment = allHistoryFragment;
            // The checks run in order, so if both later tabs report not hidden, the finished
            // fragment wins. If only the ongoing one is visible, it becomes current instead of the
            // all tab.
            if (activityCarrFragment != null && !activityCarrFragment.isHidden()) {
                currentFragment = activityCarrFragment;
            }
            if (activityFinishFragment != null && !activityFinishFragment.isHidden()) {
                currentFragment = activityFinishFragment;
            }
            // Returning here avoids adding a second AllHistoryFragment on top of the restored one.
            return;
        }
        allHistoryFragment = AllHistoryFragment.newInstance();
        transaction = getSupportFragmentManager().beginTransaction();
        // Fresh start: the all tab is added with its class-name tag and becomes current.
        transaction.add(R.id.main_fragment, allHistoryFragment, AllHistoryFragment.class.getName()).show(allHistoryFragment).commit();
        currentFragment = allHistoryFragment;
    }
}
