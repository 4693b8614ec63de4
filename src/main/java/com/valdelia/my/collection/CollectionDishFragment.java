/*
 * Shows the user's collected dishes in a grid loaded through CollectListModel, which gets this
 * fragment as its ICollectUI and calls back loadDish, success and failed. A long press toggles a
 * delete overlay on one cell. deletePosition in the fragment and selectIndex in the adapter hold
 * the same index, and a tap on that cell hides the overlay again. The overlay's delete button asks
 * the model to cancel the collection, and success() then drops that cell from the adapter's list.
 * The list request is sent only from setData when the view is created.
 */
package com.valdelia.my.collection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.BaseDish;
import com.valdelia.bean.CollectDish;
import com.valdelia.iview.ICollectUI;
import com.valdelia.model.impl.CollectListModel;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.RoundedImageView;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CollectionDishFragment extends BaseFragment implements ICollectUI {

	/**
	 * Page number sent as pageNo, starting at 0; loadDish advances it after a batch of 12 or more.
	 */
	private int pageNo = 0;
	private GridView grid_view;
	private List<BaseDish> listBaseDish;
	private DisplayImageOptions options;
	private CollectionDishAdapter collectionDishAdapter;
	
	
	/**
	 * Cell showing the delete overlay, or -1 for none; success() removes the item at this index.
	 */
	private int deletePosition = -1;
	
	/**
	 * Created with the fragment, so it is ready before onCreateView sends the first request.
	 */
	private CollectListModel collectModel = new CollectListModel(this);

	public static CollectionDishFragment newInstance() {
		CollectionDishFragment collectionAddressGood = new CollectionDishFragment();
		return collectionAddressGood;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.grid_view, container, false);
		
		// findView must run first, because addListener and setData both use grid_view.
		findView(view);
		addListener();
		setData();
		return view;
	}
	
	@Override
	protected void findView(View view) {
		grid_view = (GridView) view.findViewById(R.id.grid_view);
	}
	@Override
	protected void addListener() {
		
		//长按时添加删除界面
		grid_view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					View view, int position, long id) {
				// Long-pressing the cell that already has the overlay hides it, and any other cell
				// moves the overlay there, so at most one shows. For example, long-pressing 3 and
				// then 3 again sets deletePosition to 3, then to -1.
				if(deletePosition == position){
					deletePosition = -1;
				}else{
					deletePosition = position;
				}
				collectionDishAdapter.deleteSelection(deletePosition);
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});
		
		//点击菜时判断是否有删除界面
		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap on the overlaid cell only dismisses the overlay; taps on other cells, or
				// with no overlay, do nothing.
				if(deletePosition == position){
					deletePosition = -1;
					collectionDishAdapter.deleteSelection(deletePosition);
					return;
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	private RequestParams params() {
		RequestParams params = new RequestParams("UTF-8");
		// Query parameters are the current pageNo and a fixed page size of 12, the same number
		// loadDish uses as its full-batch threshold.
		params.addQueryStringParameter("pageNo", String.valueOf(pageNo));
		params.addQueryStringParameter("pageSize", String.valueOf(12));
		return params;
	}

	private void setData() {
		
		// These options must be built before the adapter is set, since getView reads this field
		// for every image. They give 8-pixel rounded corners, the default dish image when the URL
		// is empty, loading or failed, and disk caching.
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(8))
				.showImageForEmptyUri(R.mipmap.dish_default)
				.showImageOnLoading(R.mipmap.dish_default)
				.showImageOnFail(R.mipmap.dish_default)
				.cacheOnDisk(true).build();
		
		listBaseDish = new ArrayList<BaseDish>();
		collectionDishAdapter = new CollectionDishAdapter(getActivity());
		grid_view.setAdapter(collectionDishAdapter);
		collectModel.findCollectDishList(params());
	}
	

	@Override
	public int getPage() {
		return pageNo;
	}

	@Override
	public void loadDish(List<CollectDish> listBaseDish) {
		// Replaces the grid's contents with this batch rather than appending. The adapter keeps
		// the given list itself, and success() later removes from it.
		collectionDishAdapter.refushData(listBaseDish);
		
		if(listBaseDish.size() >= 12){
			pageNo++;
		}
	}
	
	class CollectionDishAdapter extends BaseAdapter {
		
		private List<CollectDish> listBaseDish = new ArrayList<CollectDish>();
		private int selectIndex = -1;
		
		private Context context;

		public CollectionDishAdapter(Context context) {
			this.context = context;
		}
		public void refushData(List<CollectDish> listBaseDish) {
			// Keeps the caller's list reference, not a copy, and redraws the grid.
			this.listBaseDish = listBaseDish;
			notifyDataSetChanged();
		}
		public void deleteSelection(int selectIndex){
			// -1 hides every overlay, since no position equals it.
			this.selectIndex = selectIndex;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return listBaseDish.size();
		}

		@Override
		public CollectDish getItem(int position) {
			return listBaseDish.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			CollDishHolder holder = null;
			// Views are recycled, and the holder saved in the tag avoids repeated findViewById
			// calls.
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.collectiion_dish_item, null);
				holder = new CollDishHolder();
				holder.dishImg = (RoundedImageView)convertView.findViewById(R.id.dish_img);
				holder.dish_name = (TextView)convertView.findViewById(R.id.dish_name);
				holder.shop_name = (TextView)convertView.findViewById(R.id.shop_name);
				holder.delete_layout = (LinearLayout)convertView.findViewById(R.id.delete_layout);
				holder.delete = (TextView)convertView.findViewById(R.id.delete);
				convertView.setTag(holder);
			}else{
				holder = (CollDishHolder) convertView.getTag();
			}
			
			final CollectDish baseDish = getItem(position);
			
			ImageLoader.getInstance().displayImage(baseDish.getDishImg(), holder.dishImg, options);
			
			holder.dish_name.setText(baseDish.getDishName());
			
			holder.shop_name.setText(baseDish.getShopName());
			// Visibility is set in both branches so a recycled view never keeps another cell's
			// overlay. The delete listener is attached only for the selected cell and reads that
			// cell's collectId.
			if(selectIndex == position){
				holder.delete_layout.setVisibility(View.VISIBLE);
				holder.delete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The same request that removes a collected shop, with the dish's collectId.
						RequestParams params = new RequestParams("UTF-8");
						params.addBodyParameter("token", MyApplication.application().token);
						params.addBodyParameter("cId", String.valueOf(baseDish.getCollectId()));
						collectModel.cancelCollect(params);
					}
				});
			}else
				holder.delete_layout.setVisibility(View.GONE);
			return convertView;
		}
		
		class CollDishHolder{
			
			RoundedImageView dishImg;
			TextView dish_name;
			TextView shop_name;
			
			LinearLayout delete_layout;
			TextView delete;
			
		}
	}
	
	@Override
	public void loadShop() {
		
	}
	/**
	 * The dish under the delete overlay is no longer collected: its cell goes.
	 */
	@Override
	public void success() {
		// The removal must come before deletePosition is cleared, since it needs the index.
		// deleteSelection(-1) then hides the overlay and redraws the grid without the cell.
		collectionDishAdapter.listBaseDish.remove(deletePosition);
		deletePosition = -1;
		collectionDishAdapter.deleteSelection(deletePosition);
	}
	@Override
	public void failed(String error) {
		// Only shows the error; the overlay and deletePosition stay as they were.
		ToastUtil.showToast(getActivity(), error);
	}
}
