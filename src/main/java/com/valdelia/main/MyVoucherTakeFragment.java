/*
 * Lists the vouchers the user has taken in a pull-to-refresh list. Creating the view binds the
 * list, sets its pull labels and adapter, and sends the first request. A pull from the top resets
 * pageNo to 1, empties listTick and requests again. request sends a GET with pageNo and the token,
 * turns each item of data into a VoucherTicket, appends it to listTick and hands the whole list to
 * the adapter. listTick is the state shared between the refresh handler and the response callback,
 * so clearing it before the request keeps a refresh from duplicating items.
 */
package com.valdelia.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.valdelia.R;
import com.valdelia.adapter.MyVoucherTakeAdapter;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.VoucherTicket;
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
 * @描述:直接领取的代金券
 */
public class MyVoucherTakeFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2{
    private PullToRefreshListView list_view;
    private MyVoucherTakeAdapter adapter;
    private int pageNo=1;
    private List<VoucherTicket> listTick=new ArrayList<VoucherTicket>();
    private static final String  TAG="MyVoucherTakeFragment";
    public static MyVoucherTakeFragment newInstance(){
        MyVoucherTakeFragment fragment=new MyVoucherTakeFragment();
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.xlist_view_voucher, container,false);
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

    private void initData(){
        // Only pulling from the start is enabled, so onPullUpToRefresh is not triggered.
        list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        list_view.getLoadingLayoutProxy(true, true).setPullLabel(getString(R.string.pull_to_load));
        list_view.getLoadingLayoutProxy(true, true).setRefreshingLabel(getString(R.string.loading));
        list_view.getLoadingLayoutProxy(true, true).setReleaseLabel(getString(R.string.release_to_load));
        adapter=new MyVoucherTakeAdapter(getActivity());
        list_view.setAdapter(adapter);
        request();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase refreshView) {
        pageNo=1;
        listTick.clear();
        request();

    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase refreshView) {

    }
    private RequestParams params(){
        RequestParams params=new RequestParams("UTF-8");
        params.addQueryStringParameter("pageNo", String.valueOf(pageNo));
        params.addQueryStringParameter("token", MyApplication.application().token);
        return params;
    }
    private void request(){
        // A new client is built for every request with no retries and zero cache expiry, so each
        // refresh goes to the server; CookieUtil supplies the cookie store.
        HttpUtils httpUtils=new HttpUtils("UTF-8");
        httpUtils.configRequestRetryCount(0);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.VOUCHER_TAKEAWAY, params(), new RequestCallBack<String>(){

            @Override
            public void onStart() {
                super.onStart();
                MyVoucherTakeFragment.this.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i(TAG, res.result);
                // Stopping the refresh animation before parsing means it ends even if parsing
                // throws.
                list_view.onRefreshComplete();
                try {
                    JSONObject jsonObject=new JSONObject(res.result);
                    // Items are added only when ret is true; otherwise the list and adapter stay
                    // as they were.
                    if (jsonObject.optBoolean("ret")) {
                        JSONArray dataArray=jsonObject.optJSONArray("data");
                        // A missing data array skips the loop but still pushes listTick to the
                        // adapter, and after a pull-down that list is empty.
                        for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                            JSONObject object=dataArray.optJSONObject(i);
                            VoucherTicket ticket=new VoucherTicket();
                            ticket.setId(object.optInt("id"));//领取代金券ID
                            ticket.setCreateTime(object.optString("createTime"));//创建时间
                            ticket.setPtStatus(object.optInt("ptStatus"));//代金券使用状态
                            ticket.setPersonalId(object.optInt("personalId"));//用户编号
                            JSONObject tikObj=object.optJSONObject("takeawayTicket");
                            // A missing takeawayTicket becomes an empty object, so the fields
                            // below get org.json defaults: ttId 0, ttAmount NaN and endTime an
                            // empty string.
                            if (tikObj == null) {
                                tikObj=new JSONObject();
                            }
                            ticket.setTtId(tikObj.optInt("ttId")); //代金券ID
                            ticket.setTtAmount(tikObj.optDouble("ttAmount"));//优惠金额
                            ticket.setEndTime(tikObj.optString("endTime"));//使用截止时间
                            listTick.add(ticket);
                        }
                        // The adapter receives the whole accumulated list, not only this
                        // response's items.
                        adapter.refreshData(listTick);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch so it also runs after a JSON error, pairing with the
                // loading() call in onStart.
                MyVoucherTakeFragment.this.cancel();

            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // On failure the refresh ends and listTick is left unchanged.
                list_view.onRefreshComplete();
                MyVoucherTakeFragment.this.cancel();
            }
        });
    }
}
