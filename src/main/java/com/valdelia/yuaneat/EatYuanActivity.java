/*
 * Hosts a takeaway fragment and an ordering fragment in one container, main_fragment, and switches
 * between them by hiding and showing, never by replacing. onCreate finds the views, wires the top
 * bar and the rule link, and then lets initFragment attach or reuse the takeaway fragment and make
 * it current. Only after that does selectFragment install the radio listener, so the first tab
 * change already has a fragment to hide. Each fragment is tagged with its class name, so after
 * recreation findFragmentByTag returns the instances the manager restored and no duplicates are
 * stacked. currentFragment is the state that switchFragment reads and then updates.
 */
package com.valdelia.yuaneat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.example.valdelia.R;
import com.valdelia.base.OnFragmentInteractionListener;
import com.valdelia.util.ActivityHelper;
import com.valdelia.view.TopLayout;

/**
 * 外卖/订餐 Fragment 切换页
 */
public class EatYuanActivity extends FragmentActivity implements TopLayout.TopClickListener,
        OnFragmentInteractionListener {
    private static final String TAG = "EatYuanActivity";
    /**
     * 绑定控件
     */
    private TopLayout topLayout;
    private RelativeLayout rule_url;
    private RadioGroup radioGroup;
    /**
     * 初始化fragment
     */
    private YuanTakeawayFragment takeawayFragment;
    private YuanOrderingFragment orderingFragment;
    private FragmentTransaction transaction;
    /**
     * The fragment now visible. switchFragment hides it before showing another, so it must be
     * non-null before the first radio change; initFragment sets it.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eat_yuan);

        findView();
        addListener();
        initFragment();
        // Runs after initFragment, so currentFragment is already set when the listener first
        // fires.
        selectFragment();
    }

    @Override
    public void onFragmentInteraction(String className) {

    }

    /**
     * findView
     */
    private void findView(){
        topLayout = (TopLayout)findViewById(R.id.top_layout);
        rule_url = (RelativeLayout)findViewById(R.id.rule_url);
        radioGroup = (RadioGroup) findViewById(R.id.radioSelectBtn);
    }

    private void addListener(){
        topLayout.setTopClickListener(this);
        rule_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.skipYuanEat(EatYuanActivity.this);
            }
        });
    }

    /**
     * 选中Fragment
     */
    private void selectFragment() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.waimai_radio_btn:
                        // The takeaway fragment is normally already set by initFragment, while the
                        // ordering fragment stays null until its tab is first chosen, unless it
                        // was restored.
                        if (takeawayFragment == null) {
                            Log.i(TAG, "YuanTakeawayFragment.newInstance()");
                            takeawayFragment = YuanTakeawayFragment.newInstance();
                        }
                        switchFragment(takeawayFragment);
                        break;
                    case R.id.order_radio_btn:
                        if (orderingFragment == null) {
                            Log.i(TAG, "YuanOrderingFragment.newInstance()");
                            orderingFragment = YuanOrderingFragment.newInstance();
                        }
                        switchFragment(orderingFragment);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 默认初始化显示外卖fragment
     */
    private void initFragment(){
        // After recreation the manager restores fragments under their class-name tags; looking
        // them up avoids adding a second copy to the container.
        takeawayFragment = (YuanTakeawayFragment) getSupportFragmentManager()
                .findFragmentByTag(YuanTakeawayFragment.class.getName());
        orderingFragment = (YuanOrderingFragment) getSupportFragmentManager()
                .findFragmentByTag(YuanOrderingFragment.class.getName());
        transaction = getSupportFragmentManager().beginTransaction();
        // A new takeaway fragment is added only when none was restored, because a restored one is
        // already in the container.
        if (takeawayFragment == null) {
            takeawayFragment = YuanTakeawayFragment.newInstance();
            transaction.add(R.id.main_fragment, takeawayFragment, YuanTakeawayFragment.class.getName());
        }
        // A restored ordering fragment may still be visible, so it is hidden and the screen always
        // starts on takeaway.
        if (orderingFragment != null) {
            transaction.hide(orderingFragment);
        }
        transaction.show(takeawayFragment).commit();
        currentFragment = takeawayFragment;
    }

    /**
     * 切换Fragment
     * @param to fragment
     */
    private void switchFragment(Fragment to) {
        // A committed transaction cannot be reused, so each switch begins a new one.
        transaction = getSupportFragmentManager().beginTransaction();
        // Choosing the fragment already shown does nothing; the new transaction is never
        // committed.
        if (currentFragment != to) {
            // The first time a fragment is shown it is added with its class-name tag, which
            // initFragment relies on after recreation; after that it is only shown.
            if (!to.isAdded()) {
                transaction.hide(currentFragment).add(R.id.main_fragment, to, to.getClass().getName()).commit();
            } else {
                transaction.hide(currentFragment).show(to).commit();
            }
            currentFragment = to;
        }
    }

    /**
     * 返回键事件
     */
    @Override
    public void backImgClick() {
        finish();
        // Called after finish so that the exit uses the slide-back animation.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * 我的记录事件
     */
    @Override
    public void rightTxtClick() {
        Intent intent = new Intent();
        intent.setClass(this, MyHistoryActivity.class);
        startActivity(intent);
        // Forward slide animation, the mirror of the one used in backImgClick.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
