/*
 * Detail page for one voucher activity, passed in as the serializable extra "RecordActivity".
 * initData starts a GET for that activity's buyer records, choosing the takeaway or ordering
 * endpoint by ticket type 1 or 2, and meanwhile fills one of two header layouts. A non-zero
 * winning number shows the first layout with the winner's details; otherwise the second shows the
 * target amount, the progress and the remaining amount. Text colors and badge images depend on the
 * ticket type. Response rows become VoucherActivityUser entries in listActUser, which is passed to
 * BuyHistoryAdapter.
 */
package com.valdelia.yuaneat;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.adapter.BuyHistoryAdapter;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.VoucherActivityUser;
import com.valdelia.bean.VoucherHisAct;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AddressURL;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CookieUtil;
import com.valdelia.util.StringUtil;
import com.valdelia.view.TopLayout;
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
 * Description:中奖详细
 */
public class RecordInfoActivity extends BaseActivity {

    private static final String TAG = "RecordInfoActivity";

    private TopLayout topLayout;


    private TextView acmountmoney;
    private TextView act_name;
    private TextView need_countmoney;
    private TextView name;
    private TextView act_code;
    private TextView buy_counts;
    private TextView start_time;

    private TextView moeny_all;
    private TextView tips;


    private ProgressBar porgress_bar;

    private TextView need_count;
    private TextView sur_money;

    private TextView time_activity;
    private ListView history_act_list;
    private LinearLayout include_history_1;
    private LinearLayout include_history_2;


    /**
     * Refilled from scratch on each successful response, then passed to the adapter.
     */
    private List<VoucherActivityUser> listActUser = new ArrayList<>();
    private BuyHistoryAdapter adapter;

    private int pageNo = 1;
    /**
     * Must be present in the intent: initData and params read it without a null check.
     */
    private VoucherHisAct voucherHisAct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_info);

        init();
        initData();
    }

    @Override
    protected void findView() {

        topLayout = (TopLayout)findViewById(R.id.top_layout);

        include_history_1 = (LinearLayout) findViewById(R.id.include_history_1);
        acmountmoney = (TextView)findViewById(R.id.acmountmoney);
        act_name = (TextView)findViewById(R.id.act_name);
        need_countmoney = (TextView)findViewById(R.id.need_countmoney);
        name = (TextView)findViewById(R.id.name);
        act_code = (TextView)findViewById(R.id.act_code);
        buy_counts = (TextView)findViewById(R.id.buy_counts);
        start_time = (TextView)findViewById(R.id.start_time);

        include_history_2 = (LinearLayout) findViewById(R.id.include_history_2);
        moeny_all = (TextView)findViewById(R.id.moeny_all);
        tips = (TextView)findViewById(R.id.tips);
        porgress_bar = (ProgressBar) findViewById(R.id.porgress_bar);
        need_count = (TextView)findViewById(R.id.need_count);
        sur_money = (TextView)findViewById(R.id.sur_money);


        time_activity = (TextView)findViewById(R.id.time_activity);
        history_act_list = (ListView) findViewById(R.id.history_act_list);

    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(new TopLayout.TopClickListener() {
            @Override
            public void backImgClick() {
                // Passes the class rather than this instance to the app manager, unlike the other
                // screens.
                AppManagerUtil.getAppManager().finishActivity(RecordInfoActivity.class);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }

            @Override
            public void rightTxtClick() {

            }
        });
    }

    private void initData(){

        voucherHisAct = (VoucherHisAct) getIntent().getSerializableExtra("RecordActivity");
        adapter = new BuyHistoryAdapter(this);
        history_act_list.setAdapter(adapter);

        // 1 is takeaway and 2 is ordering. Any other value sends no request, and the header text
        // and colors stay as the layout defines them.
        int tickType = voucherHisAct.getTicketType();
        if(tickType == 1) { //外卖
            request(AddressURL.SUBSCRIPTION_ACT_URL);
        }else if(voucherHisAct.getTicketType() == 2) { //订餐
            request(AddressURL.VOUCHER_ORDER_ACT_URL);
        }
        // The request above runs asynchronously, so the header is filled without waiting for it.
        if(voucherHisAct.getWinningNum() != 0L){

            include_history_1.setVisibility(View.VISIBLE);
            include_history_2.setVisibility(View.GONE);
            if(tickType == 1) { //外卖

                acmountmoney.setTextColor(Color.rgb(255, 178, 13));
                acmountmoney.setBackgroundResource(R.mipmap.quan_waimai);

                // The tips text is built from the period number and the activity amount, with its
                // first three characters passed to StringUtil.builder.
                act_name.setText(builderTips(StringUtil.getResString(R.string.takwaway_tips, voucherHisAct.getPeriodsNum(), voucherHisAct.getActivityAmount())));
                need_countmoney.setText(builder(StringUtil.getResString(R.string.need_counts_money, voucherHisAct.getActivityAmount())));
            }else if(tickType == 2){
                acmountmoney.setTextColor(Color.rgb(52, 199, 145));
                acmountmoney.setBackgroundResource(R.mipmap.quan_dingcan);

                act_name.setText(builderTips(StringUtil.getResString(R.string.ordering_tips, voucherHisAct.getPeriodsNum(), voucherHisAct.getActivityAmount())));
                need_countmoney.setText(builder(StringUtil.getResString(R.string.need_counts_money, voucherHisAct.getActivityAmount())));
            }
            acmountmoney.setText(StringUtil.getResString(R.string.last_money, voucherHisAct.getActivityAmount()));
            name.setText(voucherHisAct.getNickname());
            act_code.setText(String.valueOf(voucherHisAct.getWinningNum()));
            // The start_time view is given the end time.
            start_time.setText(String.valueOf(voucherHisAct.getEndTime()));
        }else{
            include_history_1.setVisibility(View.GONE);
            include_history_2.setVisibility(View.VISIBLE);
            if(tickType == 1) { //外卖
                moeny_all.setTextColor(Color.rgb(255, 178, 13));
                moeny_all.setBackgroundResource(R.mipmap.quan_waimai);
                tips.setText(builderTips(StringUtil.getResString(R.string.takwaway_tips, voucherHisAct.getPeriodsNum(), voucherHisAct.getActivityAmount())));
            }else if(tickType == 2){
                moeny_all.setTextColor(Color.rgb(52, 199, 145));
                moeny_all.setBackgroundResource(R.mipmap.quan_dingcan);
                tips.setText(builderTips(StringUtil.getResString(R.string.ordering_tips, voucherHisAct.getPeriodsNum(), voucherHisAct.getActivityAmount())));
            }

            moeny_all.setText(StringUtil.getResString(R.string.last_money, voucherHisAct.getActivityAmount()));
            // Both doubles are truncated to int, so an amount of 99.9 with 50.5 raised gives max
            // 99 and progress 50.
            porgress_bar.setMax((int) voucherHisAct.getActivityAmount());
            porgress_bar.setProgress((int) voucherHisAct.getNowAmount());

            need_count.setText(builder(StringUtil.getResString(R.string.need_counts_money, voucherHisAct.getActivityAmount())));
            // The remaining amount is the target minus what has been raised, for example 100.0 −
            // 37.5 = 62.5, which is passed to the surplus_money format.
            sur_money.setText(builder(StringUtil.getResString(R.string.surplus_money, (voucherHisAct.getActivityAmount() - voucherHisAct.getNowAmount()))));
        }
        // Set on both paths, always from the start time.
        time_activity.setText(voucherHisAct.getStartTime());
    }

    /**
     * Passes the range 0 to 3 of res to StringUtil.builder.
     */
    private SpannableStringBuilder builderTips(String res){
        return StringUtil.builder(0, 3, res);
    }

    /**
     * Passes the range from index 2 to the end of res; for a 10-character string that is 2 to 10.
     */
    private SpannableStringBuilder builder(String res){
        return StringUtil.builder(2, res.length(), res);
    }

    @Override
    public void onClick(View v) {

    }

    private RequestParams params() {
        RequestParams params = new RequestParams("UTF-8");
        // The only query parameter is the id of the activity received in the intent.
        params.addQueryStringParameter("activityId", String.valueOf(voucherHisAct.getActivityId()));
        return params;
    }

    private void request(String url) {
        // A fresh client per request, with no retries, no caching and the app-wide CookieUtil
        // store, the same setup as the history list.
        HttpUtils httpUtils = new HttpUtils("UTF-8");

        //设置重试回数　　　
        httpUtils.configRequestRetryCount(0);
        //设置字符集编码
        httpUtils.configResponseTextCharset("UTF-8");
        //设置本次缓存的有效时间
        httpUtils.configCurrentHttpCacheExpiry(0L);
        //设置默认的缓存有效时间
        httpUtils.configDefaultHttpCacheExpiry(0L);

        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params(), new RequestCallBack<String>() {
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

                    if (jsonObject.optBoolean("ret")) {

                        JSONArray dataArray = jsonObject.optJSONArray("data");
                        // Clearing first makes each response replace the previous rows.
                        listActUser.clear();
                        // The null check lets a response without a "data" array produce an empty
                        // list instead of failing.
                        for (int i = 0; dataArray != null && i < dataArray.length(); i++) {

                            VoucherActivityUser activityUser = new VoucherActivityUser();
                            JSONObject actUserObj = dataArray.optJSONObject(i);
                            activityUser.setActivityId(actUserObj.optInt("activityId"));
                            activityUser.setpId(actUserObj.optInt("pId"));
                            activityUser.setPersonalId(actUserObj.optInt("personalId"));
                            activityUser.setActivityStatus(actUserObj.optInt("activityStatus"));
                            activityUser.setCreateTime(actUserObj.optString("createTime"));
                            activityUser.setBuyCount(actUserObj.optInt("buyCount"));
                            // The JSON key is "ifWinning"; the setter is named setIfWining.
                            activityUser.setIfWining(actUserObj.optInt("ifWinning"));
                            activityUser.setNickname(actUserObj.optString("nickname"));

                            listActUser.add(activityUser);
                        }
                        // An empty result does not call freshData, so the adapter keeps whatever
                        // it showed before.
                        if(listActUser.size() != 0){
                            adapter.freshData(listActUser);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Also reached after a JSONException, because the catch only logs it, so the
                // loading state always ends.
                cancel();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure path only ends the loading state and leaves the list unchanged.
                cancel();
            }
        });
    }
}
