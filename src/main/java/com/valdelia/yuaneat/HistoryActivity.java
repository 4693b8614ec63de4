/*
 * Shows a pull-to-refresh list of voucher activity history for either takeaway or ordering, chosen
 * by the integer "type" extra. initData sets the list to pull-from-start only, installs the
 * adapter and sends the first GET. Each pull down resets pageNo to 1, clears the accumulated list
 * and sends the same request again. Each successful response is parsed into VoucherActHistory
 * entries that are appended to listAct, and the whole list is then handed to the adapter. loading
 * and cancel from the base class bracket every request.
 */
package com.valdelia.yuaneat;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.example.valdelia.R;
import com.valdelia.adapter.VoucherHistoryAdapter;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.VoucherActHistory;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AddressURL;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CookieUtil;
import com.valdelia.view.TopLayout;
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
 * 显示中奖记录
 */
public class HistoryActivity extends BaseActivity implements TopLayout.TopClickListener,
        PullToRefreshBase.OnRefreshListener2 {

    private static final String TAG = "HistoryActivity";
    private TopLayout topLayout;
    private PullToRefreshListView list_view;
    private VoucherHistoryAdapter adapter;
    private List<VoucherActHistory> listAct = new ArrayList<>();
    /**
     * 0 selects the takeaway endpoint and the "ttId" key; 1 selects the ordering endpoint and the
     * "otId" key. Any other value sends no request.
     */
    private int type = 0;
    /**
     * Sent as the pageNo query parameter; it starts at 1 and onPullDownToRefresh sets it back to
     * 1.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_history);

        init();
        initData();
    }

    @Override
    protected void findView() {
        topLayout = (TopLayout)findViewById(R.id.top_layout);
        list_view = (PullToRefreshListView)findViewById(R.id.list_view);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        list_view.setOnRefreshListener(this);
    }

    private void initData() {

        // With PULL_FROM_START only onPullDownToRefresh is triggered by the list; the labels below
        // apply to both loading-layout proxies.
        list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        list_view.getLoadingLayoutProxy(true, true).setPullLabel(getString(R.string.pull_to_load));
        list_view.getLoadingLayoutProxy(true, true).setRefreshingLabel(getString(R.string.loading));
        list_view.getLoadingLayoutProxy(true, true).setReleaseLabel(getString(R.string.release_to_load));

        // A missing extra defaults to 0, so the takeaway history is loaded.
        type = getIntent().getIntExtra("type",0);
        adapter = new VoucherHistoryAdapter(this);
        list_view.setAdapter(adapter);
        // For a type other than 0 or 1 the adapter stays empty and no loading indicator is shown.
        if(type == 0){
            request(AddressURL.VOUCHER_HISTORY_TAKE);
        }else if(type == 1){
            request(AddressURL.VOUCHER_HISTORY_ORDER);
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void backImgClick() {
        AppManagerUtil.getAppManager().finishActivity(this);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }


    @Override
    public void rightTxtClick() {

    }

    /**
     * 下拉刷新
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageNo = 1;
        // Clearing before the request makes the next response replace the rows instead of being
        // appended after the old ones.
        listAct.clear();
        if(type == 0){
            request(AddressURL.VOUCHER_HISTORY_TAKE);
        }else if(type == 1){
            request(AddressURL.VOUCHER_HISTORY_ORDER);
        }
    }

    /**
     * 上拉加载
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    private RequestParams params() {
        // The only parameter is the current page, for example pageNo=1.
        RequestParams params = new RequestParams("UTF-8");
        params.addQueryStringParameter("pageNo", String.valueOf(pageNo));
        return params;
    }

    private void request(String url) {
        // A fresh client per request, with no retries and cache expiry set to 0, so every refresh
        // goes to the server.
        HttpUtils httpUtils = new HttpUtils("UTF-8");
        httpUtils.configRequestRetryCount(0);//重试次数
        httpUtils.configResponseTextCharset("UTF-8");//设置字符集编码
        httpUtils.configCurrentHttpCacheExpiry(0L);//设置本次缓存时间
        httpUtils.configDefaultHttpCacheExpiry(0L);//设置默认的缓存时间

        // Uses CookieUtil as the cookie store, built from the application context rather than from
        // this activity.
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params(), new RequestCallBack<String>() {
            @Override
            public void onStart() { //开始请求
                super.onStart();
                loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> res) {
                Log.i(TAG, res.result);
                try {
                    JSONObject jsonObject = new JSONObject(res.result);
                    // optBoolean gives false when "ret" is missing or not a boolean; the list then
                    // stays unchanged, but the refresh indicator still completes below.
                    if (jsonObject.optBoolean("ret")) {
                        JSONArray dataArray = jsonObject.optJSONArray("data");

                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.optJSONObject(i);
                            VoucherActHistory away = new VoucherActHistory();
                            away.setActivityId(object.optInt("activityId"));
                            away.setPeriodsNum(object.optInt("periodsNum"));
                            away.setActivityName(object.optString("activityName"));
                            // The ordering response carries its ticket id under "otId", but both
                            // ids are stored through setTtId, so the adapter reads one field for
                            // either type.
                            if(type == 0){
                                away.setTtId(object.optInt("ttId"));
                            }else{
                                away.setTtId(object.optInt("otId"));
                            }
                            away.setActivityAmount(object.optDouble("activityAmount"));
                            away.setNowAmount(object.optDouble("nowAmount"));
                            away.setActivityStatus(object.optInt("activityStatus"));
                            away.setStartTime(object.optString("startTime"));
                            away.setEndTime(object.optString("endTime"));
                            away.setWinningNum(object.optLong("winningNum"));
                            // Defaults to 0 when "countBuyNum" is absent.
                            away.setCountBuyNum(object.optInt("countBuyNum", 0));
                            JSONObject  personObj = object.optJSONObject("personalUser");
                            // "personalUser" is optional; when it is absent the id and nickname
                            // are left unset. When it is present without "nickname", the fallback
                            // "未知" is used.
                            if(personObj != null){
                                away.setPersonalId(personObj.optInt("personalId",0));
                                away.setNickName(personObj.optString("nickname", "未知"));
                            }
                            listAct.add(away);
                        }
                        // The adapter always receives the full accumulated list, not just the rows
                        // from this page.
                        adapter.refreshData(listAct);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached after a JSONException, because the catch only logs it, so the pull
                // indicator and the loading state always end.
                list_view.onRefreshComplete();
                cancel();
            }

            @Override
            public void onFailure(HttpException e, String s) { // 请求失败
                // The failure path ends the loading state and the refresh indicator just as the
                // success path does.
                cancel();
                list_view.onRefreshComplete();
            }
        });
    }
}
