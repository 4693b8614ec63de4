package com.valdelia.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Arrays;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;

/**
 * 订单: the orders tab of MainActivity. Each tab of its menu holds one OrderDataFragment list,
 * made on first selection and afterwards hidden and shown. The type sent for each list is 0 for
 * all orders, otherwise the order type of its rows: 1 外卖, 2 预约, 3 预定. The last tab, 订餐,
 * holds the OrderFoodFragment list of dining orders, seat-only bookings among them.
 */
public class OrderFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    private static final int[] TAB_IDS = {R.id.all_order, R.id.takeaway_order, R.id.book_order, R.id.reserve_order, R.id.food_order};

    private RadioGroup order_tab;
    private Fragment[] orderFragments = new Fragment[TAB_IDS.length];
    private Fragment currentFragment;

    public static OrderFragment newInstance() {
        OrderFragment fragment = new OrderFragment();
        return fragment;
    }

    public OrderFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        addListener();
        order_tab.check(R.id.all_order);
    }

    @Override
    protected void findView(View view) {
        order_tab = (RadioGroup) view.findViewById(R.id.order_tab);
    }

    @Override
    protected void addListener() {
        order_tab.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int type = 0; type < TAB_IDS.length; type++) {
            // The chosen tab's text is orange, the others grey.
            ((TextView) group.findViewById(TAB_IDS[type])).setTextColor(TAB_IDS[type] == checkedId ? 0xFFFF8C00 : 0xFF666666);
            if (TAB_IDS[type] == checkedId) {
                if (orderFragments[type] == null) {
                    orderFragments[type] = getChildFragmentManager().findFragmentByTag(String.valueOf(type));
                }
                if (orderFragments[type] == null) {
                    orderFragments[type] = type == 4 ? OrderFoodFragment.newInstance() : OrderDataFragment.newInstance(type);
                }
                switchFragment(orderFragments[type]);
            }
        }
    }

    private void switchFragment(Fragment to) {
        if (currentFragment == to) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        } else {
            for (int type = 0; type < TAB_IDS.length; type++) {
                Fragment restored = getChildFragmentManager().findFragmentByTag(String.valueOf(type));
                if (restored != null && restored != to) {
                    transaction.hide(restored);
                }
            }
        }
        // Hiding and showing, rather than replacing, keeps each list and calls its
        // onHiddenChanged.
        if (!to.isAdded()) {
            transaction.add(R.id.order_content, to, String.valueOf(Arrays.asList(orderFragments).indexOf(to)));
        } else {
            transaction.show(to);
        }
        transaction.commit();
        currentFragment = to;
    }

    @Override
    public void onClick(View v) {

    }
}
