/*
 * Sets up a list screen for collected shops and asks CollectListModel for its first page as soon
 * as the view is created, passing this fragment as the model's ICollectUI. The request sends page
 * 1, a page size of 12 and the token. The list is a pull-to-refresh view with both pull gestures
 * turned off. Its adapter reports a fixed count of three rows, each inflated from the takeaway
 * item layout.
 */
package com.valdelia.my.collection;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.CollectDish;
import com.valdelia.bean.Shop;
import com.valdelia.iview.ICollectUI;
import com.valdelia.model.impl.CollectListModel;
import com.valdelia.myapplition.MyApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏-店铺收藏
 */
public class CollectionShopFragment extends BaseFragment implements ICollectUI ,PullToRefreshBase.OnRefreshListener2 {

	/**
	 * Page sent as pageNo through getPage(); it starts at 1 and nothing in this class changes it.
	 */
	private int pageNo = 1;
	private PullToRefreshListView xListView;
	private DisplayImageOptions options;
	private CollectionShopAdapter collectionShopAdapter;
	/**
	 * A field initializer, so the model exists before onCreateView calls setData.
	 */
	private CollectListModel collectModel = new CollectListModel(this);

	public static CollectionShopFragment newInstance() {
		CollectionShopFragment collectionAddressGood = new CollectionShopFragment();
		return collectionAddressGood;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xlist_view_load, container, false);
		// findView must run before setData, which sets the adapter on xListView.
		findView(view);
		addListener();
		setData();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs after onCreateView, so these options are rebuilt on every start. They show
		// the default icon for empty, loading and failed images, with disk caching.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.default_icon)
				.showImageOnLoading(R.mipmap.default_icon)
				.showImageOnFail(R.mipmap.default_icon)
				.cacheOnDisk(true).build();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void findView(View view) {
		 xListView = (PullToRefreshListView)view.findViewById(R.id.list_view);
		 // DISABLED turns off both pull directions. The labels below configure only the end
		 // (load-more) loading layout, since getLoadingLayoutProxy(false, true) selects the end,
		 // not the start.
		 xListView.setMode(PullToRefreshBase.Mode.DISABLED);
		 xListView.getLoadingLayoutProxy(false,true).setPullLabel(getString(R.string.pull_to_load));
		 xListView.getLoadingLayoutProxy(false,true).setRefreshingLabel(getString(R.string.loading));
		 xListView.getLoadingLayoutProxy(false,true).setReleaseLabel(getString(R.string.release_to_load));
	}
	
	@Override
	protected void addListener() {
		
	}

	private void setData() {
		collectionShopAdapter = new CollectionShopAdapter(getActivity());
		xListView.setAdapter(collectionShopAdapter);
		collectModel.findCollectShopList(params());
	}
	
	private RequestParams params() {
		RequestParams params = new RequestParams("UTF-8");
		// Unlike the dish list, the token goes in the query string here, together with pageNo and
		// a page size of 12.
		params.addQueryStringParameter("pageNo", String.valueOf(getPage()));
		params.addQueryStringParameter("pageSize", String.valueOf(12));
		params.addQueryStringParameter("token", MyApplication.application().token);
		return params;
	}
	
	@Override
	public void onClick(View v) {
		
	}

	class CollectionShopAdapter extends BaseAdapter {
		private static final int SHOP_VIEW_1 = 1;
		private static final int SHOP_VIEW_2 = 2;
		private List<Shop> listShop = new ArrayList<Shop>();
		private Context context;

		public CollectionShopAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Always three rows, whatever listShop holds.
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			// BaseAdapter returns 0 here for every position, so only the first of the two declared
			// view types is used.
			return super.getItemViewType(position);
		}
		
		
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(context).inflate(R.layout.takeaway_item_index, null);
			return view;
		}
	}
	
	@Override
	public int getPage() {
		return pageNo;
	}
	@Override
	public void loadDish(List<CollectDish> listBaseDish) {
		
	}
	@Override
	public void loadShop() {
		
	}
	@Override
	public void success() {
		
	}
	@Override
	public void failed(String error) {
		
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
	}
}
