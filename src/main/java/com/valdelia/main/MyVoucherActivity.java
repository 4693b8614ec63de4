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

    /**
     * Shows one of two voucher fragments in R.id.main_fragment, switched by the radio group.
     */
    private TopLayout topLayout;
    private RadioGroup radioSelectBtn;

    private MyVoucher1Fragment myVoucher1Fragment;
    private MyVoucher2Fragment myVoucher2Fragment;

    private FragmentTransaction transaction;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_voucher);
        init();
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
                        // Created on first selection. myVoucher1Fragment is already built in
                        // initFragment, so only the second tab normally takes this branch.
                        if (myVoucher1Fragment == null) {
                            myVoucher1Fragment = MyVoucher1Fragment.newInstance();
                        }
                        switchFragment(myVoucher1Fragment);
                        break;
                    case R.id.order_radio_btn:
                        if (myVoucher2Fragment == null) {
                            myVoucher2Fragment = MyVoucher2Fragment.newInstance();
                        }
                        switchFragment(myVoucher2Fragment);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The first fragment is added directly and recorded as currentFragment, so switchFragment has
     * something to hide.
     */
    private void initFragment() {
        myVoucher1Fragment = (MyVoucher1Fragment) getSupportFragmentManager()
                .findFragmentByTag(MyVoucher1Fragment.class.getSimpleName());
        myVoucher2Fragment = (MyVoucher2Fragment) getSupportFragmentManager()
                .findFragmentByTag(MyVoucher2Fragment.class.getSimpleName());
        if (myVoucher1Fragment != null) {
            currentFragment = (myVoucher2Fragment != null && !myVoucher2Fragment.isHidden())
                    ? myVoucher2Fragment : myVoucher1Fragment;
            return;
        }
        myVoucher1Fragment = MyVoucher1Fragment.newInstance();
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.main_fragment, myVoucher1Fragment, MyVoucher1Fragment.class.getSimpleName())
                .show(myVoucher1Fragment).commit();
        currentFragment = myVoucher1Fragment;
    }

    /**
     * Hiding and showing instead of replacing keeps both fragments and their views alive.
     * Switching back to the second tab does not reload its data.
     */
    private void switchFragment(Fragment to) {
        transaction = getSupportFragmentManager().beginTransaction();
        // Reselecting the current fragment does nothing, and the transaction begun above is not
        // committed.
        if (currentFragment != to) {
            // A fragment is added the first time it is selected and only shown after that.
            if (!to.isAdded()) {
                transaction.hide(currentFragment).add(R.id.main_fragment, to, to.getClass().getSimpleName()).commit();
            } else {
                transaction.hide(currentFragment).show(to).commit();
            }
            currentFragment = to;
        }
    }

    @Override
    public void backImgClick() {
        // The activity is finished through AppManagerUtil, and the exit animation slides it out to
        // the right.
        AppManagerUtil.getAppManager().finishActivity(this);
        overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {

    }
}
