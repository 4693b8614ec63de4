/*
 * Shows a paged list of food orders loaded by FoodOrderModel, with this fragment as its
 * IFoodOrderUI callback receiving updateOrderList, success and failed. pageNo and listFoodOrder
 * are the shared paging state: a pull-down or showing the fragment again resets them, and each
 * full page advances pageNo. listFoodOrder only decides whether to show the empty state, while the
 * adapter holds what is displayed. Row taps open OrderFoodDetailActivity, and the refresh_ view
 * opens OrderFoodActivity.
 */
package com.valdelia.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.adapter.OrderFoodListAdapter;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.FoodOrder;
import com.valdelia.iview.IFoodOrderUI;
import com.valdelia.model.impl.FoodOrderModel;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.orderfood.OrderFoodActivity;
import com.valdelia.orderfood.OrderFoodDetailActivity;
import com.valdelia.util.ActivityHelper;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.MultiStateView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订外卖的Fragment
 */
public class OrderFoodFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, IFoodOrderUI {


    private static final String TAG = "OrderFoodFragment";

    private MultiStateView multiStateView;

    private TextView refresh_;
    private PullToRefreshListView xListView;
    private OrderFoodListAdapter adapter;

    /**
     * Page number sent as "pageNo" in the next request. It goes back to 1 on pull-down or when the
     * fragment is shown again.
     */
    private int pageNo = 1;
    /**
     * Holds every row loaded since the last reset, and is read only to tell "nothing loaded yet"
     * apart from "this page was empty".
     */
    private List<FoodOrder> listFoodOrder = new ArrayList<FoodOrder>();

    /**
     * Created when the field is initialized, passing this fragment as the callback that the model
     * reports results to.
     */
    private FoodOrderModel model = new FoodOrderModel(this);
    private Activity activity;

    public static OrderFoodFragment newInstance() {
        OrderFoodFragment fragment = new OrderFoodFragment();

        return fragment;
    }

    public OrderFoodFragment() {
        // Required empty public constructor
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView(view);
        addListener();
        setData();
    }

    @Override
    protected void findView(View view) {
        multiStateView = view.findViewById(R.id.multiStateView);

        refresh_ = view.findViewById(R.id.refresh_);
        xListView = view.findViewById(R.id.xlist_view);
    }

    @Override
    protected void addListener() {
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the position to skip the pull-to-refresh header row at
                // position 0, so the first order is adapter item 0.
                Intent intent = new Intent(activity, OrderFoodDetailActivity.class);
                intent.putExtra("orderingType", adapter.getItem(position - 1)
                    .getOrderType());
                intent.putExtra("orderId", adapter.getItem(position - 1)
                    .getOrderId());
                startActivity(intent);
                activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        xListView.setOnRefreshListener(this);
        // A click on refresh_ goes to onClick, which opens OrderFoodActivity rather than reloading
        // the list.
        refresh_.setOnClickListener(this);
    }

    private RequestParams params() {

        RequestParams params = new RequestParams("UTF-8");
        params.addQueryStringParameter("pageNo", pageNo + "");
        // The page size of 12 matches the full-page check in updateOrderList that decides whether
        // pageNo advances.
        params.addQueryStringParameter("pageSize", "12" + "");
        params.addQueryStringParameter("token", MyApplication.application().token);
        return params;
    }

    private void setData() {
        activity = getActivity();

        // The list is set so that only a pull from the top starts a refresh.
        xListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // "下拉刷新"
        xListView.getLoadingLayoutProxy(true, true)
            .setPullLabel(getString(R.string.pull_to_load));
        // "正在刷新..."
        xListView.getLoadingLayoutProxy(true, true).setRefreshingLabel(
            getString(R.string.loading));
        // "放开刷新"
        xListView.getLoadingLayoutProxy(true, true).setReleaseLabel(
            getString(R.string.release_to_load));
        adapter = new OrderFoodListAdapter(getActivity());
        xListView.setAdapter(adapter);

        // With no connection nothing is requested. When the user is not logged in, the login
        // screen opens instead of loading.
        if (!NetworkUtils.isConnectInternet(activity)) {
            multiStateView.setViewState(1);
        } else {
            if (MyApplication.application().checkLogin()) {
                multiStateView.setViewState(3);
                model.loadData(params());
            } else {
                ActivityHelper.skipLogin(activity);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, it reloads from page 1 into an empty list.
        if (!hidden) {
            if (!NetworkUtils.isConnectInternet(activity)) {
                multiStateView.setViewState(1);
            } else {
                if (MyApplication.application().checkLogin()) {
                    multiStateView.setViewState(3);
                    pageNo = 1;
                    this.listFoodOrder.clear();
                    model.loadData(params());
                } else {
                    ActivityHelper.skipLogin(activity);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onViewCreated, so the state it picks here from connectivity and
        // login replaces the one setData set.
        if (!NetworkUtils.isConnectInternet(activity)) {
            multiStateView.setViewState(1);
        } else if (!MyApplication.application().checkLogin()) {
            multiStateView.setViewState(2);
        } else {
            multiStateView.setViewState(0);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_:
                skip(OrderFoodActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateOrderList(List<FoodOrder> listFoodOrder) {

        Log.i(TAG, "订单共:" + listFoodOrder.size());
        xListView.onRefreshComplete();

        // An empty response shows the empty state only when no earlier pages have loaded.
        if (listFoodOrder.size() == 0 && this.listFoodOrder.size() == 0) {
            multiStateView.setViewState(2);
        } else {
            multiStateView.setViewState(0);

            // Only a page of exactly 12 rows advances pageNo. For example, 12 rows on page 1 lead
            // to page 2 next time, while 7 rows keep pageNo at 1.
            if (listFoodOrder.size() == 12) {
                pageNo++;
            }
            if (listFoodOrder.size() != 0) {
                // The rows are added to listFoodOrder before the adapter is updated, and the
                // adapter receives only the new page.
                this.listFoodOrder.addAll(listFoodOrder);
                adapter.refrshData(listFoodOrder);
            }
        }

    }


    @Override
    public void success() {
        // success only stops the pull indicator; the rows themselves arrive through
        // updateOrderList.
        xListView.onRefreshComplete();
    }

    @Override
    public void failed(String failMsg) {
        xListView.onRefreshComplete();
        // A failure shows the empty state only if nothing has been loaded since the last reset,
        // otherwise the existing rows stay visible.
        if (listFoodOrder.size() == 0) {
            multiStateView.setViewState(2);
        } else {
            multiStateView.setViewState(0);
        }
        ToastUtil.showToast(getActivity(), failMsg);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

        // Clearing listFoodOrder together with resetting pageNo lets an empty first page show the
        // empty state again.
        pageNo = 1;
        listFoodOrder.clear();
        model.loadData(params());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // A pull from the bottom requests the current pageNo without resetting anything.
        model.loadData(params());
    }
}
