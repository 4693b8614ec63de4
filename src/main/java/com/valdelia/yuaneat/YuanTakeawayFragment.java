/*
 * Shows voucher activities in a pull-to-refresh list. Once the view exists, it binds the list,
 * installs listeners and GETs page pageNo from TAKEAWAY_LIST. Each JSON item becomes a
 * VoucherActivity in a shared list, which is then handed whole to the adapter. Pulling down resets
 * pageNo to 1, clears the list and fetches again, while pulling up only ends the refresh. Tapping
 * a row opens YuanTakeAwayActivity with that item under "VoucherActivity".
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
import com.valdelia.adapter.YuanTakeAwayAdapter;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.VoucherActivity;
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
 * 汤圆外卖订阅列表
 */
public class YuanTakeawayFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

	private static final String TAG = "YuanTakeawayFragment";
	private PullToRefreshListView list_view;
	/**
	 * Holds the parsed items given to the adapter; it is cleared on pull-down and whenever a reply
	 * carries data.
	 */
	private List<VoucherActivity> list = new ArrayList<VoucherActivity>();
	private YuanTakeAwayAdapter adapter;
	/**
	 * Sent as the pageNo query parameter; the shown code only ever sets it to 1.
	 */
	private int pageNo = 1;

	public YuanTakeawayFragment() {
		Log.i(TAG, "Constructor。。");
	}

	public static YuanTakeawayFragment newInstance() {
		YuanTakeawayFragment fragment = new YuanTakeawayFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "onCreate(...)");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.xlist_view_load, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findView(view);
		addListener();
		initData();
	}

	@Override
	protected void findView(View view) {
		list_view = (PullToRefreshListView) view.findViewById(R.id.list_view);
		// Only pulling from the top is enabled; the labels are set for both ends anyway.
		list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		list_view.getLoadingLayoutProxy(true, true).setPullLabel(getString(R.string.pull_to_load));
		list_view.getLoadingLayoutProxy(true, true).setRefreshingLabel(getString(R.string.loading));
		list_view.getLoadingLayoutProxy(true, true).setReleaseLabel(getString(R.string.release_to_load));
	}

	@Override
	protected void addListener() {
		list_view.setOnRefreshListener(this);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), YuanTakeAwayActivity.class);
				Bundle bundle = new Bundle();
				// The first list position belongs to the pull-to-refresh header, so position 1
				// maps to adapter item 0.
				bundle.putSerializable("VoucherActivity", adapter.getItem(position - 1));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	private void initData() {
		adapter = new YuanTakeAwayAdapter(getActivity());
		list_view.setAdapter(adapter);
		request();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// The list is cleared before the request, so the rows come only from the new reply once it
		// succeeds.
		pageNo = 1;
		list.clear();
		request();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Nothing is loaded on pull-up; the indicator is just stopped.
		list_view.onRefreshComplete();
	}

	private RequestParams params() {
		RequestParams params = new RequestParams("UTF-8");
		params.addQueryStringParameter("pageNo", String.valueOf(pageNo));
		return params;
	}

	private void request() {
		HttpUtils httpUtils = new HttpUtils("UTF-8");
		httpUtils.configRequestRetryCount(0);
		httpUtils.configResponseTextCharset("UTF-8");
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configDefaultHttpCacheExpiry(0);
		httpUtils.configCookieStore(new CookieUtil(MyApplication.application().getApplicationContext()));
		httpUtils.send(HttpRequest.HttpMethod.GET, AddressURL.TAKEAWAY_LIST, params(), new RequestCallBack<String>() {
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
						// A missing "data" array is treated as empty, so the loop below is
						// skipped.
						if (dataArray == null) {
							dataArray = new JSONArray();
						}
						// The list is cleared only when the reply has items, so an empty reply
						// keeps the current items and hands them to the adapter again.
						if (dataArray.length() != 0) {
							list.clear();
						}
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject object = dataArray.optJSONObject(i);
							VoucherActivity away = new VoucherActivity();
							away.setActivityId(object.optInt("activityId"));
							away.setPeriodsNum(object.optInt("periodsNum"));
							away.setActivityName(object.optString("activityName"));
							away.setTtId(object.optInt("ttId"));
							// Amounts are read as doubles; the detail screen truncates them to int
							// for its progress bar.
							away.setActivityAmount(object.optDouble("activityAmount"));
							away.setNowAmount(object.optDouble("nowAmount"));
							away.setActivityStatus(object.optInt("activityStatus"));
							away.setStartTime(object.optString("startTime"));
							away.setEndTime(object.optString("endTime"));
							away.setWinningNum(object.optLong("winningNum"));
							away.setPersonalId(object.optInt("personalId"));
							list.add(away);
						}
						adapter.refrshData(list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// On success, the refresh indicator and loading state end even when the JSON fails
				// to parse; onFailure ends both as well.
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
