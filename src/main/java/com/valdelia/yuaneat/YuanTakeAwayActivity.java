/*
 * Shows one voucher activity passed in through the intent and lets the user buy a number of shares
 * in it. initData fills the totals, progress and remaining amount from that object, then `request`
 * GETs the activity's buyer records into the history list. The plus/minus control stores the
 * chosen count in numBuy. The commit button opens a password dialog whose callback calls
 * `requestBuy`, which POSTs the purchase and, on a true "ret" reply, reloads the buyer list. Both
 * requests wrap the network call in loading() and cancel(). onCreate calls init() before
 * initData(), and initData reads the view fields, so those must already be bound.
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

import com.example.valdelia.R;
import com.valdelia.adapter.BuyHistoryAdapter;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.VoucherActivity;
import com.valdelia.bean.VoucherActivityUser;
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

/**
 * 汤圆外卖购买界面
 */
public class YuanTakeAwayActivity extends BaseActivity implements TopLayout.TopClickListener {

	private static final String TAG = "YuanTakeAwayActivity";
	private Button commit_ok;
	private TopLayout topLayout;
	private TextView acmountmoney,tips,need_countmoney,surplus_money,time_activity,money,txt_history;
	private ProgressBar porgress_bar;
	private ListView history_act_list;
	private BuyHistoryAdapter adapter;
	private AddSubtraction add_sub_layout;
	private PayYuEDialog yuEDialog;
	
	/**
	 * Reused for every buyer-list load: it is cleared and refilled on each successful reply, then
	 * handed to the adapter.
	 */
	private List<VoucherActivityUser> listActUser = new ArrayList<VoucherActivityUser>();
	/**
	 * Assigned once in initData from the intent extra; both request builders read activityId from
	 * it.
	 */
	private VoucherActivity voucherActivity = null;
	/**
	 * Sent as buyCount in the purchase request; starts at 1 and changes only through the
	 * plus/minus callbacks.
	 */
	private int numBuy = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuan_take_away);
		init();
		initData();
	}


	@Override
	protected void findView() {
		topLayout = (TopLayout)findViewById(R.id.top_layout);
		acmountmoney = (TextView)findViewById(R.id.acmountmoney);
		tips = (TextView)findViewById(R.id.tips);
		porgress_bar = (ProgressBar)findViewById(R.id.porgress_bar);
		need_countmoney = (TextView)findViewById(R.id.need_countmoney);
		surplus_money = (TextView)findViewById(R.id.surplus_money);
		add_sub_layout = (AddSubtraction)findViewById(R.id.add_sub_layout);
		money = (TextView)findViewById(R.id.money);
		txt_history = (TextView)findViewById(R.id.txt_history);
		time_activity = (TextView)findViewById(R.id.time_activity);
		history_act_list = (ListView)findViewById(R.id.history_act_list);
		commit_ok = (Button)findViewById(R.id.commit_ok);
	}

	@Override
	protected void addListener() {
		topLayout.setTopClickListener(this);
		txt_history.setOnClickListener(this);
		commit_ok.setOnClickListener(this);
		// Both callbacks do the same thing: record the new count and show it through the money_int
		// format.
		add_sub_layout.setSubAddListener(new AddSubtraction.AddSubInterface() {
			
			@Override
			public void sub(int num) {
				numBuy = num;
				money.setText(StringUtil.getResString(R.string.money_int,num));
				
			}
			
			@Override
			public void add(int num) {
				numBuy = num;
				money.setText(StringUtil.getResString(R.string.money_int,num));
				
			}
		});
	}

	private void initData() {
		yuEDialog = new PayYuEDialog(this, R.style.pay_yue_dialog);
		adapter = new BuyHistoryAdapter(this);
		history_act_list.setAdapter(adapter);
		// Shows the count the control currently holds, before any plus/minus press.
		money.setText(StringUtil.getResString(R.string.money_int,add_sub_layout.getNum()));
		// The list fragment puts this extra under the same key; it is dereferenced right away with
		// no null check, so the extra is required.
		voucherActivity = (VoucherActivity)getIntent().getSerializableExtra("VoucherActivity");
		acmountmoney.setText(String.valueOf(voucherActivity.getActivityAmount()));
		tips.setText(builderTips(StringUtil.getResString(R.string.takwaway_tips,voucherActivity.getPeriodsNum(), voucherActivity.getActivityAmount())));
		// Both amounts are cast to int, so fractions are dropped, e.g. activityAmount 100.0 and
		// nowAmount 37.5 give max 100 and progress 37.
		porgress_bar.setMax((int)voucherActivity.getActivityAmount());
		porgress_bar.setProgress((int)voucherActivity.getNowAmount());
		need_countmoney.setText(builder(StringUtil.getResString(R.string.need_counts_money, voucherActivity.getActivityAmount())));
		// Remaining amount is activityAmount minus nowAmount, e.g. 100.0 - 37.5 = 62.5.
		surplus_money.setText(builder(StringUtil.getResString(R.string.surplus_money, voucherActivity.getActivityAmount() - voucherActivity.getNowAmount())));
		time_activity.setText(voucherActivity.getStartTime());
		// The same remaining amount becomes the control's upper limit, so the count cannot be
		// raised past what is left.
		add_sub_layout.setMaxNum( voucherActivity.getActivityAmount() - voucherActivity.getNowAmount());
		request();
	}
	/**
	 * Passes the range 0 to 3 of the formatted tips text to StringUtil.builder; `builder` below
	 * passes the range from index 2 to the end.
	 */
	private SpannableStringBuilder builderTips(String res) {
		return StringUtil.builder(0, 3, res);
	}
	private SpannableStringBuilder builder(String res) {
		return StringUtil.builder(2,res.length(), res);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_ok:
			// The listener is replaced on every click, so only the latest one handles the entered
			// password.
			yuEDialog.setPayListener(new PayYuEDialog.CommitPayWordListener() {
				@Override
				public void onClick( String passWord) {
					requestBuy(passWord);
				}
			});
			yuEDialog.show();
			break;
		case R.id.txt_history:
			Intent intent = new Intent();
			intent.setClass(YuanTakeAwayActivity.this, HistoryActivity.class);
			// Sends type 0 to HistoryActivity.
			intent.putExtra("type", 0);
			startActivity(intent);
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void backImgClick() {
		// Finishes the screen through AppManagerUtil, then plays the reverse of the forward slide
		// animation.
		AppManagerUtil.getAppManager().finishActivity(this);
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}


	@Override
	public void rightTxtClick() {
		
	}
	/**
	 * The buyer-list GET carries only the activityId as a query parameter.
	 */
	private RequestParams params() {
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("activityId", String.valueOf(voucherActivity.getActivityId()));
		return params;
	}
	private void request() {
		HttpUtils httpUtils = new HttpUtils("UTF-8");
		// Retries are off and both cache expiries are 0, so each call goes to the network; the
		// cookie store carries the session cookies.
		httpUtils.configRequestRetryCount(0);
		httpUtils.configResponseTextCharset("UTF-8");
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
		httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.SUBSCRIPTION_ACT_URL,
				params(), new RequestCallBack<String>() {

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
							// Only a true "ret" is processed; on a false one the list and adapter
							// are left untouched.
							if (jsonObject.optBoolean("ret")) {
								JSONArray dataArray = jsonObject.optJSONArray("data");
								listActUser.clear();
								for (int i = 0; i < dataArray.length(); i++) {
									VoucherActivityUser activityUser = new VoucherActivityUser();
									JSONObject actUserObj = dataArray.optJSONObject(i);
									// Missing keys fall back to 0 or the empty string through the
									// opt getters; note the JSON key "ifWinning" feeds
									// setIfWining.
									activityUser.setActivityId(actUserObj.optInt("activityId"));
									activityUser.setpId(actUserObj.optInt("pId"));
									activityUser.setPersonalId(actUserObj.optInt("personalId"));
									activityUser.setActivityStatus(actUserObj.optInt("activityStatus"));
									activityUser.setCreateTime(actUserObj.optString("createTime"));
									activityUser.setBuyCount(actUserObj.optInt("buyCount"));
									activityUser.setIfWining(actUserObj.optInt("ifWinning"));
									activityUser.setNickname(actUserObj.optString("nickname"));
									listActUser.add(activityUser);
								}
								// The adapter is refreshed only when at least one record came
								// back, so an empty reply leaves the rows already shown.
								if (listActUser.size() != 0) {
									adapter.freshData(listActUser);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after parsing whether "ret" was true, false, or the JSON failed to
						// parse.
						cancel();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						cancel();
					}
				});
	}
	
	/**
	 * The password travels in the POST body, while activityId and buyCount go in the query string,
	 * e.g. numBuy 3 gives buyCount=3.
	 */
	private RequestParams requestParams(String password) {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("payPassword", password);
		params.addQueryStringParameter("activityId", String.valueOf(voucherActivity.getActivityId()));
		params.addQueryStringParameter("buyCount", String.valueOf(numBuy));
		return params;
	}
	private void requestBuy(String password) {
		HttpUtils httpUtils = new HttpUtils("UTF-8");
		httpUtils.configRequestRetryCount(0);
		httpUtils.configResponseTextCharset("UTF-8");
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
		httpUtils.send(HttpRequest.HttpMethod.POST, AddressURL.VOUCHER_BUY_TAKEAWAY,
				requestParams(password), new RequestCallBack<String>() {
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
							// Only the buyer list is reloaded; the progress bar and amount texts
							// keep the values set in initData.
							if (jsonObject.optBoolean("ret")) {
									request();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The loading state ends and the dialog closes on every reply, including a
						// false "ret", which shows no message.
						cancel();
						yuEDialog.dismiss();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						cancel();
						yuEDialog.dismiss();
					}
				});
	}

}
