/*
 * Shows a title bar over one fragment container and uses a two-button radio group to switch that
 * container between two voucher list fragments. After the layout is set, initFragment either
 * reuses fragments the fragment manager restored under their class-name tags or adds the first
 * list fresh. Each radio change creates the chosen fragment on first use, and switchFragment hides
 * the visible one and adds or shows the target. currentFragment is the state shared by these
 * steps. The back button closes the screen through AppManagerUtil with a slide-out animation.
 */
package com.valdelia.main;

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
 * -----------我的优惠券----------
 */
public class MyVoucherActivity extends BaseActivity implements TopLayout.TopClickListener {

    private TopLayout topLayout;
    private RadioGroup radioSelectBtn;

    private MyVoucherTakeFragment myVoucherTakeFragment;
    private MyVoucherFoodFragment myVoucherFoodFragment;

    /**
     * Holds the most recent transaction only; every switch begins a new one, so it carries no
     * state between calls.
     */
    private FragmentTransaction transaction;
    /**
     * The fragment now visible in R.id.main_fragment; switchFragment hides it and must keep it in
     * step with what is on screen.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_voucher);
        init();
        // Runs after setContentView because the fragments are added into R.id.main_fragment from
        // this layout.
        initFragment();
    }

    @Override
    protected void findView() {
        topLayout = (TopLayout) findViewById(R.id.top_layout);
        radioSelectBtn = (RadioGroup) findViewById(R.id.radioSelectBtn);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        radioSelectBtn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.waimai_radio_btn:
                        // Created on first selection. myVoucherTakeFragment is already built in
                        // initFragment, so only the second tab normally takes this branch.
                        if (myVoucherTakeFragment == null) {
                            myVoucherTakeFragment = MyVoucherTakeFragment.newInstance();
                        }
                        switchFragment(myVoucherTakeFragment);
                        break;
                    case R.id.order_radio_btn:
                        if (myVoucherFoodFragment == null) {
                            myVoucherFoodFragment = MyVoucherFoodFragment.newInstance();
                        }
                        switchFragment(myVoucherFoodFragment);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    private void initFragment() {
        // Fragments are looked up by the same simple-class-name tag used when adding them, so a
        // recreated activity reuses restored fragments instead of stacking duplicates.
        myVoucherTakeFragment = (MyVoucherTakeFragment) getSupportFragmentManager()
                .findFragmentByTag(MyVoucherTakeFragment.class.getSimpleName());
        myVoucherFoodFragment = (MyVoucherFoodFragment) getSupportFragmentManager()
                .findFragmentByTag(MyVoucherFoodFragment.class.getSimpleName());
        if (myVoucherTakeFragment != null) {
            // If both were restored and the food list is not hidden, it becomes current; otherwise
            // the take-out list is, even when the food list was never added.
            currentFragment = (myVoucherFoodFragment != null && !myVoucherFoodFragment.isHidden())
                    ? myVoucherFoodFragment : myVoucherTakeFragment;
            return;
        }
        // Fresh start: only the first tab's fragment is added, and the other is created when its
        // radio button is first checked.
        myVoucherTakeFragment = MyVoucherTakeFragment.newInstance();
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.main_fragment, myVoucherTakeFragment, MyVoucherTakeFragment.class.getSimpleName())
                .show(myVoucherTakeFragment).commit();
        currentFragment = myVoucherTakeFragment;
    }

    private void switchFragment(Fragment to) {
        transaction = getSupportFragmentManager().beginTransaction();
        // Reselecting the shown fragment does nothing, so hide and show are never applied to the
        // same fragment.
        if (currentFragment != to) {
            if (!to.isAdded()) {
                // A fragment shown for the first time is added with its class-name tag, which lets
                // initFragment find it after recreation.
                transaction.hide(currentFragment).add(R.id.main_fragment, to, to.getClass().getSimpleName()).commit();
            } else {
                transaction.hide(currentFragment).show(to).commit();
            }
            currentFragment = to;
        }
    }

    @Override
    public void backImgClick() {
        AppManagerUtil.getAppManager().finishActivity(this);
        // Must follow finishing the activity so the close uses the hold and right-out animations
        // instead of the default.
        overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {

    }
}
