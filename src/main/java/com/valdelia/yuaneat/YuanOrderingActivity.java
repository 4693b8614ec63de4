/*
 * Shows one group-buy voucher activity, which arrives in the intent under the key VoucherActivity,
 * lets the user pick how many units to buy, and lists who has already joined. initData fills the
 * header views from that object and then calls request, which GETs the participant list for the
 * activity id and hands it to BuyHistoryAdapter. Pressing the commit button opens PayYuEDialog,
 * and the password entered there goes to requestBuy. requestBuy POSTs the purchase and, when the
 * server answers ret true, calls request again, so the list reloads and the dialog is dismissed.
 * numBuy carries the count chosen in the AddSubtraction callbacks into the purchase parameters.
 */
package com.valdelia.yuaneat;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.valdelia.R;
import com.valdelia.adapter.BuyHistoryAdapter;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.VoucherActivityUser;
import com.valdelia.bean.VoucherOrderActivity;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.AddressURL;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CookieUtil;
import com.valdelia.util.StringUtil;
import com.valdelia.view.AddSubtraction;
import com.valdelia.view.PayYuEDialog;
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

public class YuanOrderingActivity extends BaseActivity implements TopLayout.TopClickListener {

    private static final String TAG = "YuanOrderingActivity";
    /** 标题栏 **/
    private TopLayout topLayout;
    /** 金额 **/
    private TextView acmountmoney;
    private TextView
            tips, shop_sure
            , need_countmoney, surplus_money, money, txt_history, time_activity;
    private ProgressBar porgress_bar;
    private AddSubtraction add_sub_layout;
    private ListView history_act_list;
    private Button commit_ok;
    /**
     * Participant rows parsed by request; each successful response clears and refills this list
     * before it is handed to the adapter.
     */
    private List<VoucherActivityUser> listActUser = new ArrayList<>();
    /**
     * Read from the launching intent in initData; every header view and both requests read its
     * fields, so it must be set before request or requestBuy runs.
     */
    private VoucherOrderActivity voucherActivity = null;
    private BuyHistoryAdapter adapter;
    /**
     * Purchase count sent as buyCount; it starts at 1 and changes only through the add and sub
     * callbacks of add_sub_layout.
     */
    private int numBuy = 1;
    /**
     * Created once in initData and reused; onClick replaces its listener before each show, and the
     * success path of request dismisses it.
     */
    private PayYuEDialog yuEDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init() and initData() run, because both work on views from
        // this layout.
        setContentView(R.layout.activity_yuan_ordering);
        init();
        initData();
    }

    @Override
    protected void findView() {
        topLayout = (TopLayout) findViewById(R.id.top_layout);
        acmountmoney = (TextView) findViewById(R.id.acmountmoney);
        tips = (TextView) findViewById(R.id.tips);
        shop_sure = (TextView) findViewById(R.id.shop_sure);
        porgress_bar = (ProgressBar) findViewById(R.id.porgress_bar);
        need_countmoney = (TextView) findViewById(R.id.need_countmoney);
        surplus_money = (TextView) findViewById(R.id.surplus_money);
        add_sub_layout = (AddSubtraction) findViewById(R.id.add_sub_layout);
        money = (TextView) findViewById(R.id.money);
        txt_history = (TextView) findViewById(R.id.txt_history);
        time_activity = (TextView) findViewById(R.id.time_activity);
        // 已报名列表
        history_act_list = (ListView) findViewById(R.id.history_act_list);
        // 确认提交
        commit_ok = (Button) findViewById(R.id.commit_ok);
    }

    @Override
    protected void addListener() {
        // This activity handles clicks for the history link and the commit button, and onClick
        // tells them apart by view id.
        topLayout.setTopClickListener(this);
        txt_history.setOnClickListener(this);
        commit_ok.setOnClickListener(this);
        // 硬币数量添加减少事件触发器
        add_sub_layout.setSubAddListener(new AddSubtraction.AddSubInterface() {
            @Override
            public void sub(int num) {
                // Both callbacks store the new count and redraw the amount text, so the value sent
                // on purchase matches the last count shown.
                numBuy = num;
                money.setText(StringUtil.getResString(R.string.money_int, num));
            }

            @Override
            public void add(int num) {
                numBuy = num;
                money.setText(StringUtil.getResString(R.string.money_int, num));
            }
        });
    }

    private void initData() {
        yuEDialog = new PayYuEDialog(this, R.style.pay_yue_dialog);
        adapter = new BuyHistoryAdapter(this);
        history_act_list.setAdapter(adapter);
        // The first amount text comes from the widget's current number rather than from numBuy.
        money.setText(StringUtil.getResString(R.string.money_int, add_sub_layout.getNum()));
        // The list fragment puts a VoucherOrderActivity under this key when a row is tapped; it is
        // read before any view is filled.
        voucherActivity = (VoucherOrderActivity) getIntent().getSerializableExtra("VoucherActivity");
        acmountmoney.setText(String.valueOf(voucherActivity.getActivityAmount()));
        tips.setText(builderTips(StringUtil.getResString(R.string.ordering_tips, voucherActivity.getPeriodsNum(), voucherActivity.getActivityAmount())));
        int range = voucherActivity.getVoucherTicketOrder().getUseRange();
        // 0=定店吃; 1=通用券
        if (range == 0) {
            // For a shop-bound ticket the formatted shop name is shown; otherwise the view is
            // INVISIBLE, which keeps its space in the layout.
            shop_sure.setVisibility(View.VISIBLE);
            shop_sure.setText(
                    shure(StringUtil.getResString(R.string.yuan_food_shop, voucherActivity.getVoucherTicketOrder().getShopName())));
        } else {
            shop_sure.setVisibility(View.INVISIBLE);
        }
        // The double amounts are truncated to int for the bar; for example, activityAmount 100.0
        // and nowAmount 40.5 give max 100 and progress 40.
        porgress_bar.setMax((int) (voucherActivity.getActivityAmount()));
        porgress_bar.setProgress((int) (voucherActivity.getNowAmount()));
        need_countmoney.setText(builder(StringUtil.getResString(R.string.need_counts_money, voucherActivity.getActivityAmount())));
        // The remaining amount is the total minus the amount collected; for example, 100.0 - 40.0
        // shows 60.0, and the same difference becomes the selector's maximum below.
        surplus_money.setText(builder(StringUtil.getResString(R.string.surplus_money, voucherActivity.getActivityAmount()-voucherActivity.getNowAmount())));
        time_activity.setText(voucherActivity.getStartTime());
        // 根据 剩余的硬币数 重设定Max值
        add_sub_layout.setMaxNum(voucherActivity.getActivityAmount()-voucherActivity.getNowAmount());
        // Runs last because params reads the activity id from voucherActivity, which is only set
        // above.
        request();
    }

    /**
     * 顶部提示语资源
     */
    private SpannableStringBuilder builderTips(String res) {
        // Passes the range 0 to 3 of the formatted tips text to StringUtil.builder.
        return StringUtil.builder(0, 3, res);
    }

    /**
     * 资源文件设置
     */
    private SpannableStringBuilder builder(String res) {
        // The range starts at index 2 and runs to the end of the string, so the first two
        // characters lie outside it.
        return StringUtil.builder(2, res.length(), res);
    }

    private SpannableStringBuilder shure(String res) {
        // Same pattern with builderShure, starting at index 5 of the shop text.
        return StringUtil.builderShure(5, res.length(), res);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.txt_history:
            Intent gotoHis = new Intent();
            gotoHis.setClass(this, HistoryActivity.class);
            gotoHis.putExtra("type", 1);
            startActivity(gotoHis);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            break;
        case R.id.commit_ok:
            // Each press attaches a new listener in place of the old one, and the password typed
            // in the dialog is passed straight to requestBuy.
            yuEDialog.setPayListener(new PayYuEDialog.CommitPayWordListener() {
                @Override
                public void onClick(String passWord) {
                    // 发送请求
                    requestBuy(passWord);
                }
            });
            yuEDialog.show();
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void backImgClick() {
        // Finishes through AppManagerUtil, then plays left_in/right_out, the reverse of the
        // right_in/left_out used when opening the history screen.
        AppManagerUtil.getAppManager().finishActivity(this);
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {

    }

    /**
     * 参数列表
     */
    private RequestParams params() {
        // The participant-list GET takes a single activityId query parameter.
        RequestParams params = new RequestParams("UTF-8");
        params.addQueryStringParameter("activityId", String.valueOf(voucherActivity.getActivityId()));
        return params;
    }

    /**
     * 发送请求
     */
    private void request() {
        HttpUtils httpUtils = new HttpUtils("UTF-8");
        // Retry count 0 and zero cache expiry make each call go to the server once with no cached
        // reply, and the CookieUtil store attaches the app's cookies to the request.
        httpUtils.configRequestRetryCount(0);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.configDefaultHttpCacheExpiry(0L);
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.VOUCHER_ORDER_ACT_URL, params(),
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // loading() here is paired with cancel() on both the success path and the
                        // failure path.
                        loading();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        Log.i(TAG, res.result);
                        try {
                            JSONObject jsonObject = new JSONObject(res.result);
                            // Only a response with ret true touches the list; any other response
                            // leaves the current rows as they are.
                            if (jsonObject.optBoolean("ret")) {
                                JSONArray dataArray = jsonObject.optJSONArray("data");
                                // Clearing first makes each successful load replace the rows
                                // rather than add to them.
                                listActUser.clear();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    VoucherActivityUser activityUser = new VoucherActivityUser();
                                    // 单个人的报名信息
                                    JSONObject actUserObj = dataArray.optJSONObject(i);
                                    activityUser.setActivityId(actUserObj.optInt("activityId"));
                                    activityUser.setpId(actUserObj.optInt("pId"));
                                    activityUser.setPersonalId(actUserObj.optInt("personalId"));
                                    activityUser.setActivityStatus(actUserObj.optInt("activityStatus"));
                                    activityUser.setCreateTime(actUserObj.optString("createTime"));
                                    activityUser.setBuyCount(actUserObj.optInt("buyCount"));
                                    activityUser.setIfWining(actUserObj.optInt("ifWinning"));
                                    activityUser.setNickname(actUserObj.optString("nickname"));
                                    // 添加到集合
                                    listActUser.add(activityUser);
                                }
                                // An empty data array clears listActUser but skips freshData, so
                                // the adapter keeps showing the rows from the previous load.
                                if (listActUser.size() != 0) {
                                    adapter.freshData(listActUser);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after parsing whatever the outcome, including a JSONException; when
                        // this load follows a purchase, this closes the payment dialog.
                        yuEDialog.dismiss();
                        cancel();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failure only ends the loading state; the list and the dialog are left
                        // unchanged.
                        cancel();
                    }
                });
    }

    /**
     * 参数列表
     */
    private RequestParams requestParams(String password) {
        // The password goes in the POST body, while activityId and buyCount go in the query
        // string; buyCount is numBuy at the moment the dialog's listener fires.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("payPassword", password);
        params.addQueryStringParameter("activityId", String.valueOf(voucherActivity.getActivityId()));
        params.addQueryStringParameter("buyCount", String.valueOf(numBuy));
        return params;
    }

    /**
     * 发送请求
     *
     * @param password
     *            支付密码
     *
     */
    private void requestBuy(String password) {
        HttpUtils httpUtils = new HttpUtils("UTF-8");
        httpUtils.configRequestRetryCount(0);
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.configDefaultHttpCacheExpiry(0L);
        httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
        httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.VOUCHER_BUY_ORDER, requestParams(password),
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> res) {
                        Log.i(TAG, res.result);
                        try {
                            JSONObject jsonObject = new JSONObject(res.result);
                            // On ret true the participant list is reloaded, and the success path
                            // of that load closes the dialog; any other answer leaves the dialog
                            // open with no message.
                            if (jsonObject.optBoolean("ret")) {
                                request();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network failure is logged and shown to the user; the dialog is left open.
                        Log.i(TAG, String.valueOf(s));
                        Toast.makeText(YuanOrderingActivity.this, "请求失败，请稍后查看支付结果", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
