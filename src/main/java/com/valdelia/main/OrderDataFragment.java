/*
 * Shows a paged list of orders for the one order type passed in the fragment's arguments, acting
 * as the view side of OrderContract. presenter.start() triggers a load, params() exposes the
 * token, type and current pageNo, and results come back through showData or onError. The pageNo
 * field is shared paging state: refresh resets it to 1 and clears the adapter, and showData
 * advances it only after a full page arrives. Tapping a row opens a detail screen chosen by the
 * order's type, and the shop button hands off to JsonParamUtil.skip.
 */
package com.valdelia.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.valdelia.R;
import com.valdelia.adapter.OrderAdapter;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.Order;
import com.valdelia.contract.OrderContract;
import com.valdelia.contract.OrderPresenter;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.orderfood.OrderFoodDetailActivity;
import com.valdelia.util.JsonParamUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.MultiStateView;
import com.valdelia.xlistview.SwipeRefreshXListView;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;

public class OrderDataFragment extends BaseFragment implements
    SwipeRefreshXListView.IListViewListener, OrderAdapter.ItemGoToShopInterface, OrderContract.View {

    private MultiStateView multiStateView;
    private SwipeRefreshXListView refreshXListView;
    private OrderContract.Presenter presenter;

    private OrderAdapter orderListAdapter;
    /**
     * Page number sent with the next request; it starts at 1, refresh() puts it back to 1, and
     * only showData moves it forward.
     */
    private int pageNo = 1;

    private static final String ARG_TYPE = "ARG_TYPE";

    private Activity activity;

    public OrderDataFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance for the given order type.
     */
    public static OrderDataFragment newInstance(int type) {
        // The type goes into the arguments bundle rather than a field because params() reads it
        // back with getArguments() on every request, so instances must be created through this
        // method.
        OrderDataFragment fragment = new OrderDataFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_order_food, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findView must run before setData, because setData attaches the adapter to
        // refreshXListView and sets states on multiStateView.
        findView(view);
        addListener();
        setData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs only when the fragment becomes visible again. It reloads only if nothing has
        // been loaded yet and the user is logged in, so a list that already has rows is kept as it
        // is. It relies on setData having already created orderListAdapter.
        if (!hidden) {
            if (!NetworkUtils.isConnectInternet(activity)) {
                multiStateView.setViewState(1);
            } else {
                multiStateView.setViewState(0);
                if (orderListAdapter.getCount() == 0 && MyApplication.application().checkLogin()) {
                    refresh();
                    multiStateView.setViewState(3);
                }
            }
        }
    }

    @Override
    public void showData(List<Order> orderList) {

        refreshXListView.onRefreshComplete();
        // Only an empty first page shows state 2. An empty later page takes the else branch,
        // appends nothing and ends in noMore().
        if (pageNo == 1 && orderList.size() == 0) {
            multiStateView.setViewState(2);

        } else {
            multiStateView.setViewState(0);

            orderListAdapter.refrshData(orderList);
            // A page of 12 or more rows is taken to mean more may follow. For example, 12 rows on
            // page 1 make pageNo 2 for the next loadMore, while 5 rows call noMore() and leave
            // pageNo unchanged.
            if (orderList.size() >= 12) {
                pageNo++;
            } else {
                refreshXListView.noMore();
            }
        }
    }


    /**
     * 下拉刷新
     */
    @Override
    public void refresh() {
        // Resetting to page 1 and clearing the adapter before start() keeps the first page from
        // being added after stale rows.
        pageNo = 1;
        orderListAdapter.clearData();
        presenter.start();
    }

    @Override
    public void loadMore() {
        // Loading more reuses the pageNo that showData already advanced, so nothing changes it
        // here.
        presenter.start();
    }

    @Override
    protected void findView(View view) {
        multiStateView = view.findViewById(R.id.multiStateView);
        view.findViewById(R.id.refresh_).setVisibility(View.INVISIBLE);
        refreshXListView = view.findViewById(R.id.swipe_refresh_listview);
    }

    private void setData() {

        // activity is first assigned here, so the network checks and toasts in the other callbacks
        // depend on setData having run.
        activity = getActivity();
        presenter = new OrderPresenter(this);
        orderListAdapter = new OrderAdapter(activity);
        orderListAdapter.setItemInterface(this);
        refreshXListView.setAdapter(orderListAdapter);

        // With no connection it returns before any request, but the adapter is already attached,
        // so onHiddenChanged can still read its count later.
        if (!NetworkUtils.isConnectInternet(activity)) {
            multiStateView.setViewState(1);
            return;
        }
        
        if (MyApplication.application().checkLogin()) {
            presenter.start();
            multiStateView.setViewState(3);

        } else {
            // When the user is not logged in, only a toast is shown and no request is made.
            ToastUtil.showToast(activity, "您尚未登录");
        }
    }

    @Override
    protected void addListener() {
        refreshXListView.setRefreshLoadListener(this);
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onError(String tips) {
        // A failure stops the refresh indicator and returns to state 0, keeping any rows already
        // shown, then shows the message.
        refreshXListView.onRefreshComplete();
        multiStateView.setViewState(0);
        ToastUtil.showToast(activity, tips);
    }


    @Override
    public HashMap<String, String> params() {
        int type = getArguments().getInt(ARG_TYPE);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", MyApplication.application().token);
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(pageNo));
        return params;
    }

    @Override
    public void itemClick(View view, int position) {

        // Type 1 opens OrderDetailActivity with the id, phone and shop name. Type 2 opens
        // OrderFoodDetailActivity with orderingType 1, and type 3 opens it with orderingType 3.
        // Any other type does nothing.
        int OrderType = orderListAdapter.getItem(position).getOrderType();
        if (OrderType == 1) {//外卖订单跳转
            Intent intent = new Intent(activity, OrderDetailActivity.class);
            intent.putExtra("orderId", orderListAdapter.getItem(position).getOrderId());
            intent.putExtra("tel", orderListAdapter.getItem(position).getTel());
            intent.putExtra("shopName", orderListAdapter.getItem(position).getShopName());
            startActivity(intent);
        } else if (OrderType == 2) {//预约订单
            Intent intent = new Intent(activity, OrderFoodDetailActivity.class);
            intent.putExtra("orderId", orderListAdapter.getItem(position).getOrderId());
            intent.putExtra("orderingType", 1);
            startActivity(intent);
        } else if (OrderType == 3) {//预定订单
            Intent intent = new Intent(activity, OrderFoodDetailActivity.class);
            intent.putExtra("orderId", orderListAdapter.getItem(position).getOrderId());
            intent.putExtra("orderingType", 3);
            startActivity(intent);
        }
    }

    @Override
    public void itemShop(Order order) {
        // Passes the row's type, business id and logo to JsonParamUtil.skip, which decides where
        // to navigate.
        JsonParamUtil.skip(activity, order.getType(), order.getBizId(),order.getShopLogo());
    }
}
