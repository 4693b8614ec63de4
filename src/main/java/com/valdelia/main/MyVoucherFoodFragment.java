/*
 * Shows a pull-to-refresh list of voucher orders fetched from a paged GET endpoint. onCreateView
 * inflates the layout, then finds the list, sets this fragment as refresh listener, configures the
 * pull labels and adapter, and sends the first request, in that order. A pull-down resets the page
 * to 1, clears the collected orders and requests again. Each successful response is parsed item by
 * item into VoucherTicketOrder objects appended to listTick, and the whole list is handed to the
 * adapter. A loading indicator runs from the start of a request until it succeeds or fails.
 */
package com.valdelia.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.valdelia.R;
import com.valdelia.adapter.MyVoucherFoodAdapter;
import com.valdelia.base.BaseFragment;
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

public class MyVoucherFoodFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView list_view;

    /**
     * Page number sent with every request; it starts at 1 and is set back to 1 on pull-down.
     */
    private int pageNo = 1;
    private MyVoucherFoodAdapter myVoucherFoodAdapter;
    /**
     * Orders collected across responses; only a pull-down clears it, so each success appends to
     * what is already there.
     */
    private List<VoucherTicketOrder> listTick = new ArrayList<>();

    private static final String TAG = "MyVoucherFoodFragment";

    public MyVoucherFoodFragment() {
    }

    public static MyVoucherFoodFragment newInstance() {
        MyVoucherFoodFragment fragment = new MyVoucherFoodFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xlist_view_voucher, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        findView(view);
        addListener();
        initData();
    }

    @Override
    protected void findView(View view) {
        list_view = (PullToRefreshListView) view.findViewById(R.id.list_view);
    }

    @Override
    protected void addListener() {
        list_view.setOnRefreshListener(this);
    }

    private void initData() {
        // PULL_FROM_START enables only the pull-down gesture, so onPullUpToRefresh is not
        // triggered while this mode holds.
        list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Both true flags apply the labels to the header and footer loading views alike.
        list_view.getLoadingLayoutProxy(true, true).setPullLabel(getString(R.string.pull_to_load));
        list_view.getLoadingLayoutProxy(true, true).setRefreshingLabel(getString(R.string.loading));
        list_view.getLoadingLayoutProxy(true, true).setReleaseLabel(getString(R.string.release_to_load));

        myVoucherFoodAdapter = new MyVoucherFoodAdapter(getActivity());
        list_view.setAdapter(myVoucherFoodAdapter);

        request();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting the page and clearing the list makes a refresh replace the shown orders
        // instead of adding a second copy.
        pageNo = 1;
        listTick.clear();

        request();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    private RequestParams params() {
        RequestParams params = new RequestParams("UTF-8");
        // With pageNo at 1 the query carries pageNo=1 plus the session token held by the
        // application object.
        params.addQueryStringParameter("pageNo", String.valueOf(pageNo));
        params.addQueryStringParameter("token", MyApplication.application().token);
        return params;
    }

    private void request() {
        HttpUtils httpUtils = new HttpUtils("UTF-8");
        // No retries and zero cache expiry make each call reach the network exactly once, so a
        // refresh never shows a cached response.
        httpUtils.configRequestRetryCount(0);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        // Cookies come from CookieUtil over the application context, so requests share the app's
        // stored session cookies.
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.VOUCHER_ORDER, params(), new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                MyVoucherFoodFragment.this.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i(TAG, res.result);
                // Stopping the refresh animation before parsing ends it even when the body is not
                // valid JSON.
                list_view.onRefreshComplete();
                try {
                    JSONObject jsonObject = new JSONObject(res.result);
                    // optBoolean returns false when "ret" is missing or not a boolean, and then
                    // the list and adapter are left unchanged.
                    if (jsonObject.optBoolean("ret")) {
                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.optJSONObject(i);
                            VoucherTicketOrder ticket = new VoucherTicketOrder();
                            // Missing fields take the opt defaults, so an absent id becomes 0 and
                            // an absent otAmount becomes NaN.
                            ticket.setId(object.optInt("id"));
                            ticket.setCreateTime(object.optString("createTime"));
                            ticket.setPtStatus(object.optInt("ptStatus"));
                            ticket.setPersonalId(object.optInt("personalId"));
                            // The ticket and shop objects are optional; when one is absent its
                            // fields on the ticket are left as the bean sets them.
                            JSONObject tikObj = object.optJSONObject("orderingTicket");
                            if (tikObj != null) {
                                ticket.setTtId(tikObj.optInt("otId"));
                                ticket.setTtAmount(tikObj.optDouble("otAmount"));
                                ticket.setEndTime(tikObj.optString("endTime"));
                                ticket.setUseRange(tikObj.optInt("useRange"));
                                JSONObject shopObj = tikObj.optJSONObject("shopOrderingMeal");
                                if (shopObj != null) {
                                    ticket.setBizId(shopObj.optInt("bizId"));
                                    ticket.setShopName(shopObj.optString("shopName"));
                                }
                            }
                            listTick.add(ticket);
                        }

                        // The adapter always receives the full accumulated list, not only the
                        // items parsed from this page.
                        myVoucherFoodAdapter.refreshData(listTick);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try block so the loading indicator is dismissed whether parsing
                // succeeds or throws.
                MyVoucherFoodFragment.this.cancel();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the list keeps its earlier items; only the refresh animation and
                // loading indicator are stopped.
                list_view.onRefreshComplete();
                MyVoucherFoodFragment.this.cancel();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
