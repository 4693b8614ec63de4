/*
 * Shows a pull-to-refresh list of voucher activities fetched from ORDER_FOOD_LIST and opens
 * YuanOrderingActivity for the tapped row. onCreateView inflates the layout, then runs findView,
 * addListener and initData in that order, and initData triggers the first request. request GETs
 * page pageNo and parses each entry, with its nested ticket and optional shop, into a
 * VoucherOrderActivity. It appends these to list and passes list to the adapter. A pull-down
 * resets pageNo to 1 and clears list before requesting, so the reload replaces the rows instead of
 * doubling them.
 */
package com.valdelia.yuaneat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.example.valdelia.R;
import com.valdelia.adapter.YuanFoodListAdapter;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.VoucherOrderActivity;
import com.valdelia.bean.VoucherTicketOrder;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AddressURL;
import com.valdelia.util.CookieUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 凑吧优惠/就餐票列表视图控制器
 */
public class YuanOrderingFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    private static final String TAG = "YuanOrderingFragment";
    // 下拉刷新
    private PullToRefreshListView list_view;
    private YuanFoodListAdapter adapter;
    // 集合对象
    private List<VoucherOrderActivity> list = new ArrayList<>();
    // 页数
    private int pageNo = 1;

    public YuanOrderingFragment() {
        Log.i(TAG, "Constructor");
    }
    /**
     * Takes no arguments, so the fragment carries no bundle state.
     */
    public static YuanOrderingFragment newInstance() {
        YuanOrderingFragment fragment = new YuanOrderingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xlist_view_load, container, false);
        // The order matters: addListener and initData both use list_view, which findView assigns.
        findView(view); //控件定位
        addListener();
        initData();
        return view;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void findView(View view) {
        // 列表视图控件
        list_view = (PullToRefreshListView) view.findViewById(R.id.list_view);
        //设置刷新模式
        list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //设置上拉/下拉的文字提示内容
        list_view.getLoadingLayoutProxy(true, true)
                .setPullLabel(getString(R.string.pull_to_load));
        // Like the call above, getLoadingLayoutProxy(true, true) covers both the start and end
        // loading layouts, so each label is set on both.
        list_view.getLoadingLayoutProxy(true, true)
                .setRefreshingLabel(getString(R.string.loading));
        list_view.getLoadingLayoutProxy(true, true)
                .setReleaseLabel(getString(R.string.release_to_load));
    }

    /**
     * 设置具体控件事件触发
     */
    @Override
    protected void addListener() {
        //设置刷新监听
        list_view.setOnRefreshListener(this);
        // The pull-to-refresh list keeps its loading header at position 0, so clicked positions
        // are one ahead of adapter indexes; row 1 maps to adapter item 0.
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent gotoDesc = new Intent();
                gotoDesc.setClass(getActivity(), YuanOrderingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("VoucherActivity", adapter.getItem(position-1));
                gotoDesc.putExtras(bundle);
                startActivity(gotoDesc);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter is attached before the first request so the response has a list to fill.
        adapter = new YuanFoodListAdapter(getActivity());
        list_view.setAdapter(adapter);
        request();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting pageNo and clearing list before the request makes the pulled result replace
        // the current rows.
        pageNo = 1;
        list.clear();
        request();
    }

    /**
     * Left empty; with Mode.PULL_FROM_START set in findView, the list does not offer a pull from
     * the end.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    /**
     * 参数列表
     */
    private RequestParams params() {
        RequestParams params = new RequestParams("UTF-8");
        // In this code pageNo is only ever 1, so each request asks for the first page.
        params.addQueryStringParameter("pageNo", String.valueOf(pageNo));
        return params;
    }

    /**
     * 发送请求
     */
    private void request() {
        HttpUtils httpUtils = new HttpUtils("UTF-8");
        // No retries and zero cache expiry, so a refresh always reaches the server; cookies come
        // from the CookieUtil store.
        httpUtils.configRequestRetryCount(0);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.configDefaultHttpCacheExpiry(0L);
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.ORDER_FOOD_LIST
                , params(), new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        loading();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        Log.i(TAG, res.result);
                        try {
                            JSONObject jsonObject = new JSONObject(res.result);
                            // Rows are added only when ret is true; on any other answer list keeps
                            // its contents and the adapter is not refreshed.
                            if (jsonObject.optBoolean("ret")) {
                                JSONArray dataArray = jsonObject.optJSONArray("data");
                                for (int i = 0; i < dataArray.length(); i++) {
                                    // 单个对象
                                    JSONObject object = dataArray.optJSONObject(i);
                                    VoucherOrderActivity away = new VoucherOrderActivity();
                                    away.setActivityId(object.optInt("activityId"));
                                    away.setPeriodsNum(object.optInt("periodsNum"));
                                    away.setActivityName(object.optString("activityName"));
                                    // Amounts are read as doubles; YuanOrderingActivity later
                                    // truncates them to int for its progress bar.
                                    away.setActivityAmount(object.optDouble("activityAmount"));
                                    away.setNowAmount(object.optDouble("nowAmount"));
                                    away.setActivityStatus(object.optInt("activityStatus"));
                                    away.setStartTime(object.optString("startTime"));
                                    away.setEndTime(object.optString("endTime"));
                                    away.setWinningNum(object.optLong("winningNum"));
                                    away.setPersonalId(object.optInt("personalId"));
                                    // 凑吧优惠券对象
                                    JSONObject tickObj = object.optJSONObject("orderingTicket");
                                    // The nested orderingTicket object supplies the ticket id and
                                    // the use range.
                                    away.setTtId(tickObj.optInt("otId"));
                                    VoucherTicketOrder order = new VoucherTicketOrder();
                                    order.setUseRange(tickObj.optInt("useRange")); // 0=定店吃; 1=通用券
                                    JSONObject shopObj = tickObj.optJSONObject("shopOrderingMeal");
                                    // A ticket without shopOrderingMeal leaves bizId and shopName
                                    // unset; the detail screen shows the shop name only when
                                    // useRange is 0.
                                    if (shopObj != null) {
                                        order.setBizId(shopObj.optInt("bizId"));
                                        order.setShopName(shopObj.optString("shopName"));
                                    }
                                    // 凑吧对象
                                    away.setVoucherTicketOrder(order);
                                    list.add(away);
                                }
                                // The whole accumulated list is passed, not just the rows from
                                // this response.
                                adapter.refrshData(list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // onRefreshComplete runs here after a parse failure as well as after
                        // success, and again in onFailure, so the pull header does not stay in its
                        // refreshing state once a response or error arrives.
                        list_view.onRefreshComplete();
                        cancel();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        cancel();
                        list_view.onRefreshComplete();
                    }
                });
    }
}
