/*
 * Shows a pull-to-refresh list of history records that ActHistoryModel fetches with activityStatus
 * 0, and opens RecordInfoActivity for the tapped record. The fragment is the model's callback:
 * load sends the request built by params, and replies come back through upateData with records or
 * through failed with a message. When MyHistoryAdapter calls showDialog, a number is requested for
 * that record and updateNumber shows it in a dialog. onViewCreated runs findView, addListener and
 * then initData, and initData builds the model and adapter before starting the first load.
 */
package com.valdelia.yuaneat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.example.valdelia.R;
import com.valdelia.adapter.MyHistoryAdapter;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.VoucherHisAct;
import com.valdelia.iview.IActHistoryUI;
import com.valdelia.model.impl.ActHistoryModel;
import com.valdelia.util.DialogShowNumber;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class AllHistoryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2,IActHistoryUI,MyHistoryAdapter.ShowDialogInterface{

	private static final String TAG="AllHistoryFragment";
	private PullToRefreshListView xListView;
	private MyHistoryAdapter adapter;
	/**
	 * Page 1 is the first page, and each pull-down resets to it; every history request sends it.
	 */
	private int pageNo=1;
	private ActHistoryModel model;
	
	private DialogShowNumber dialogShowNumber;
	
	
	public static AllHistoryFragment newInstance() {
		AllHistoryFragment fregment=new AllHistoryFragment();
		return fregment;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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
		xListView=(PullToRefreshListView) view.findViewById(R.id.list_view);
	}


	@Override
	protected void addListener() {
		xListView.setOnRefreshListener(this);
		// Registered before initData creates the adapter, which is safe for the lookup because
		// adapter is read only when a row is tapped.
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(getActivity(),RecordInfoActivity.class);
				Bundle bundle=new Bundle();
				// Subtracting one from the position gives the adapter index, so a tap at position
				// 1 opens adapter item 0.
				bundle.putSerializable("RecordActivity", adapter.getItem(position -1));
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
	}


	private void initData() {
		dialogShowNumber=new DialogShowNumber(getActivity());
		// Only the top pull is enabled, so onPullDownToRefresh is the refresh callback in use.
		xListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 设置底部加载文案
		xListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_load));
		xListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.loading));
		xListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.release_to_load));
		// The indicator is shown for the first load and cleared when upateData or failed calls
		// onRefreshComplete.
		xListView.setRefreshing(true);
		// The model and adapter come before load, because the request and the callbacks depend on
		// both.
		model=new ActHistoryModel();
		adapter=new MyHistoryAdapter(getActivity());
		adapter.setShowDialogListener(this);
		xListView.setAdapter(adapter);
		load();
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting to page 1 makes a refresh fetch the list from the beginning.
		pageNo=1;
		load();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
	}
	
	
	private void load(){
		model.loadHistory(this, params());
	}
	
	private RequestParams params(){
		// Created on every call, so pageNo is read at the moment the request goes out.
		RequestParams params=new RequestParams("UTF-8");
		//0(全部),1(进行中),2(已结束),
		params.addQueryStringParameter("activityStatus", String.valueOf(0));
		params.addQueryStringParameter("pageNo", String.valueOf(pageNo));
		return params;
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelled with the view because the reply callbacks operate on xListView, which belongs
		// to the destroyed view.
		model.cancelRequest();
	}
	@Override
	public void upateData(List<VoucherHisAct> listActUser) {
		// This callback and failed clear the refreshing indicator.
		xListView.onRefreshComplete();
		adapter.freshData(listActUser);
	}

	@Override
	public void updateNumber(String number) {
		dialogShowNumber.alertDialog("购买号码", number).show();
	}

	@Override
	public void showDialog(VoucherHisAct act) {
		// The answer comes back through updateNumber, which uses the dialog helper made in
		// initData.
		model.loadNumber(this, paramsNumber(act.getActivityId(), act.getTicketType()));
	}

	@Override
	public void success() {
		
	}

	@Override
	public void failed(String message) {
		// Stopping the indicator on failure as well keeps a failed first load from spinning
		// forever.
		xListView.onRefreshComplete();
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
	

	private RequestParams paramsNumber( int activityId,int type) {
		RequestParams params = new RequestParams("UTF-8");
		// The id comes first and the type second, matching the order showDialog passes its getters
		// in.
		params.addQueryStringParameter("activityType", String.valueOf(type));
		params.addQueryStringParameter("activityId", String.valueOf(activityId));
		return params;
	}
	
}
