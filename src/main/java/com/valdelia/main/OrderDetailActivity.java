/*
 * Shows one order. It reads orderId, shopName and tel from the launching intent, puts the shop
 * name in the title, and builds a two-tab pager with a detail page and a tracking page, both keyed
 * by orderId. Header icons go back, open the complaint screen, or open the dialer. setData must
 * run before initTabView, because the pager adapter reads orderId and shopName when it creates its
 * fragments.
 */
package com.valdelia.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseActivity;
import com.valdelia.util.AppManagerUtil;

/**
 * 订单详情
 */

public class OrderDetailActivity extends BaseActivity {

    private ImageButton back_img_btn;
    private TextView title;
    private ImageView tip_tousu;
    private ImageView tip_phone;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Stays -1 when the intent has no "orderId" extra, and is then passed on unchanged to the
     * complaint screen and both tabs.
     */
    private int orderId = -1;
    private String shopName;
    private String tel;

    /**
     * 启动界面的入口
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_order_detail_layout);
        init();
        setData();
        initTabView();

    }


    @Override
    protected void findView() {
        back_img_btn = findViewById(R.id.back_img_btn);
        title = findViewById(R.id.title);
        tip_tousu = findViewById(R.id.tip_tousu);
        tip_phone = findViewById(R.id.tip_phone);
        viewPager = findViewById(R.id.viewpager);
        tabLayout= findViewById(R.id.tablayout_order);
        
    }

    @Override
    protected void addListener() {
        back_img_btn.setOnClickListener(this);
        tip_tousu.setOnClickListener(this);
        tip_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                AppManagerUtil.getAppManager().finishActivity(OrderDetailActivity.this);
                break;
            case R.id.tip_tousu:
                // The complaint screen gets the same order id and shop name this screen received.
                Intent intent = new Intent();
                intent.putExtra("orderId", orderId);
                intent.putExtra("shopName", shopName);
                intent.setClass(this, ComplaintActivity.class);
                startActivity(intent);
                break;
            case R.id.tip_phone:
                if (!TextUtils.isEmpty(tel)) {
                    // tel can hold several numbers separated by ';', and only the first is used,
                    // so "111;222" becomes "tel:111". ACTION_DIAL opens the dialer without placing
                    // the call. A null or empty tel does nothing.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.split(";")[0])));
                }
                break;
            default:
                break;

        }

    }


    private void initTabView() {
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds the tabs from the adapter, taking their labels from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }


    private void setData() {
        orderId = getIntent().getIntExtra("orderId", -1);
        shopName = getIntent().getStringExtra("shopName");
        tel = getIntent().getStringExtra("tel");
        title.setText(shopName);
    }


    /**
     * This is a non-static inner class so that getItem can read the activity's orderId and
     * shopName at the moment each page is created.
     */
    class FragmentAdapter extends FragmentStatePagerAdapter {
        final int PAGE_COUNT = 2;
        final String title[] = {"订单详情", "订单状态"};

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 is the tracking page, and every other position falls through to the
            // detail page.
            if (position == 1) {
                return OrderTrackFragment.newInstance(orderId);
            }
            return OderDetailFragment.newInstance(orderId, shopName);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles are indexed by position, and their order matches getItem: index 0 is
            // detail and index 1 is status.
            return title[position];
        }
    }
}
