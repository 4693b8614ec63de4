/*
 * Lets the user pick a delivery location in three ways: a saved address, a Baidu POI keyword
 * search in the cached city, or positioning the device. Saved addresses come from AddressPresenter
 * through updateListAddr. Typed text starts searchInCity, and its results reach
 * SearchAddressAdapter in onGetPoiResult, while a ViewFlipper switches between the saved-address
 * page and the results page. A chosen saved address or search hit is returned under "data" with
 * result code 2. A successful positioning returns code 3 with no data.
 */
package com.valdelia.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.example.valdelia.R;
import com.valdelia.adapter.SearchAddressAdapter;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.Address;
import com.valdelia.iview.IAddressListUI;
import com.valdelia.presenter.AddressPresenter;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CacheUtils;
import com.valdelia.util.LocationUtil;
import com.valdelia.util.ToastUtil;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseActivity implements IAddressListUI,LocationUtil.LocationHandler{

	private ImageButton back_img_btn;
	private LinearLayout location_layout;
	private ViewFlipper viewFlipper;
	private EditText search_text_input;
	private ListView menuList;
	private TextView cancle_search;
	private PoiSearch mPoiSearch;
	private ListView listAddaressView;
	private List<Address> listAddress;
	private AddaressAdapter listAddressAdapter;
	private SearchAddressAdapter dataAdapter;
	private AddressPresenter presenter;
	private LocationUtil locationUtil;
	private static final String TAG = LocationActivity.class.getName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_layout);
		init();
		setData();
	}
	@Override
	protected void findView() {
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		location_layout = (LinearLayout) findViewById(R.id.location_layout);
		viewFlipper = (ViewFlipper) findViewById(R.id.page_fipper);
		search_text_input = (EditText) findViewById(R.id.search_text_input);
		menuList = (ListView) findViewById(R.id.menu_list);
		cancle_search=(TextView) findViewById(R.id.cancle_search);
		listAddaressView=(ListView) findViewById(R.id.address_list);
	}

	@Override
	protected void addListener() {
		back_img_btn.setOnClickListener(this);
		location_layout.setOnClickListener(this);
		cancle_search.setOnClickListener(this);
		search_text_input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable input) {
				// The trimmed text is the search keyword; the raw text is what gets logged.
				String inputStr=input.toString().trim();
				Log.i(TAG, input.toString());
		    	// This flips to the search-result page (once, not back on the next keystroke) and
		    	// shows the cancel button. The cancel handler calls showNext to flip back and hide it.
		    	if (viewFlipper.getDisplayedChild() == 0) viewFlipper.showPrevious();
		    	cancle_search.setVisibility(View.VISIBLE);
		    	// Every edit starts a new search for page 0 only, even when the trimmed keyword is
		    	// empty. Results arrive later in onGetPoiResult.
		    	mPoiSearch.searchInCity((new PoiCitySearchOption())
		    			.city(CacheUtils.getCity())
		    			.keyword(inputStr).pageNum(0));
			}
		});
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				// position indexes dataAdapter, the search-result list shown in menuList.
				bundle.putParcelable("data", dataAdapter.getItem(position));
				intent.putExtras(bundle);
				setResult(2, intent);
				finish();
			}
			
		});
		listAddaressView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A saved address is handed back as a found place, under the same result code 2.
				Address address = listAddressAdapter.getItem(position);
				PoiInfo poiInfo = new PoiInfo();
				// The saved address text fills both name and address, and the coordinates come
				// from the saved lat/lon.
				poiInfo.name = poiInfo.address = address.getLocationAddr();
				poiInfo.location = new LatLng(address.getLat(), address.getLon());
				setResult(2, new Intent().putExtra("data", poiInfo));
				finish();
			}
		});
	}
	
	 //创建检索监听者
    OnGetPoiSearchResultListener onGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        public void onGetPoiResult(PoiResult result) {
        	// Only an error-free result replaces the list, so a null or failed search leaves the
        	// previous hits on screen.
        	if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR){
        		dataAdapter.freshData(result.getAllPoi());
        	}
        }

        public void onGetPoiDetailResult(PoiDetailResult result) {
        }
    };
    
	private void setData(){
		// This activity is the LocationUtil handler, so positioning ends in locationSuccess or
		// locationFialed.
		locationUtil=new LocationUtil(this);
		mPoiSearch=PoiSearch.newInstance();
		//注册监听事件
		mPoiSearch.setOnGetPoiSearchResultListener(onGetPoiSearchResultListener);
		listAddress=new ArrayList<Address>();
		// The adapter shares listAddress by reference, which lets updateListAddr refill it in
		// place.
		listAddressAdapter=new AddaressAdapter(this,listAddress);
		listAddaressView.setAdapter(listAddressAdapter);
		//地址列表接口的presenter
		presenter=new AddressPresenter(this);
		// Saved addresses are requested here and arrive in updateListAddr.
		presenter.loadAddress();
		dataAdapter=new SearchAddressAdapter(this);
		menuList.setAdapter(dataAdapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_btn:
			finishAct();
			break;
		case R.id.cancle_search:
			// Flips back to the saved-address page and hides cancel, undoing what afterTextChanged
			// did.
			viewFlipper.showNext();
			cancle_search.setVisibility(View.GONE);
			break;
		case R.id.location_layout:
			// Positioning starts only with a connection; the loading indicator stays until
			// locationSuccess or locationFialed calls cancel.
			if (NetworkUtils.isConnectInternet(this)) {
				loading();
				locationUtil.startLocation();
			}else{
				ToastUtil.showToast(this, "网络不好,请稍后重试");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void deleteSuccess() {
		
	}

	@Override
	public void updateListAddr(List<Address> listAddr) {
		// The list is cleared and refilled in place rather than replaced, because the adapter
		// holds this same instance.
		listAddress.clear();
		listAddress.addAll(listAddr);
		// An empty result hides the address_title header instead of notifying the adapter.
		if(listAddress.size()==0){
			findViewById(R.id.address_title).setVisibility(View.GONE);
		}else{
			listAddressAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void success() {
	}

	@Override
	public void failed(String string) {
	}

	
	/**
	 * 收货地址列表的adapter
	 */
	class AddaressAdapter extends BaseAdapter {

		private Context context;
		private List<Address> addressList;

		public AddaressAdapter(Context context, List<Address> addressList) {
			super();
			this.context = context;
			// Keeps the caller's list, not a copy, so changes to it show up after
			// notifyDataSetChanged.
			this.addressList = addressList;
		}

		@Override
		public int getCount() {
			return addressList.size();
		}

		@Override
		public Address getItem(int position) {
			return addressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row is inflated only when no recycled view is offered; its ViewHolder rides in the
			// tag so later rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.address_location_item, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
				viewHolder.gender = (TextView) convertView.findViewById(R.id.gender);
				viewHolder.addressInfo = (TextView) convertView.findViewById(R.id.addrss_info);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Address address = getItem(position);
			viewHolder.name.setText(address.getConsignee());
			viewHolder.phone.setText(address.getPhone());
			// Gender 1 shows the title for men; any other value shows the title for women.
			viewHolder.gender.setText(address.getGender()==1?"男士":"女士");
			viewHolder.addressInfo.setText(address.getLocationAddr());
			return convertView;
		}

		class ViewHolder {
			TextView name;
			TextView phone;
			TextView gender;
			TextView addressInfo;
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the POI search and stops positioning so neither keeps running after the screen
		// closes.
		mPoiSearch.destroy();
		if(locationUtil!=null){
			locationUtil.stopLocation();
		}
	}
	@Override
	public void locationSuccess(String address) {
		// cancel closes the loading indicator opened when positioning started.
		cancel();
		locationUtil.stopLocation();
		// Result code 3 is set with no intent, so the address argument is not put into the result.
		setResult(3);
		AppManagerUtil.getAppManager().finishActivity(this);
	    overridePendingTransition(R.anim.hold, R.anim.left_out);
	}
	@Override
	public void locationFialed() {
		// Only the loading indicator and positioning stop on failure; the screen stays open for
		// another choice.
		cancel();
		locationUtil.stopLocation();
	}

}
