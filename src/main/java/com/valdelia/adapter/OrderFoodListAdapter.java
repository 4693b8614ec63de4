/*
 * Renders food orders using two row layouts. Orders of type 3 get a compact layout with logo,
 * amount field, time and shop name. Every other type gets a detailed layout with status, party
 * size, contact name, phone and a dish marker. refrshData swaps in the caller's list,
 * getItemViewType chooses the layout per item, and getView inflates or reuses the matching holder.
 * Shop logos load through the shared ImageLoader, using display options fetched once from
 * ImageHelp.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.FoodOrder;
import com.valdelia.util.ImageHelp;
import com.valdelia.view.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderFoodListAdapter extends BaseAdapter {

	private Context context;
	private DisplayImageOptions options;
	/**
	 * Starts empty. After refrshData it is the caller's own list, which must not be null because
	 * getCount reads its size.
	 */
	private List<FoodOrder> listFoodOrder = new ArrayList<FoodOrder>();
	private static final int VIEW_TYPE_1 = 1;
	private static final int VIEW_TYPE_2 = 2;

	private static final String TAG = "OrderFoodListAdapter";

	public OrderFoodListAdapter(Context context) {
		this.context = context;
		// Fetched once here and reused for every logo load in getView.
		options = ImageHelp.getOptions();
	}

	public void refrshData(List<FoodOrder> listFood) {
		listFoodOrder = listFood;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listFoodOrder.size();
	}

	@Override
	public FoodOrder getItem(int position) {
		return listFoodOrder.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getViewTypeCount() {
		// The types returned are 1 and 2, and the list treats each type as an index that must be
		// below this count.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		FoodOrder order = getItem(position);
		int orderType = order.getOrderType();
		// Order type 3 maps to VIEW_TYPE_2; any other value, such as 1 or 2, maps to VIEW_TYPE_1.
		return orderType == 3 ? VIEW_TYPE_2 : VIEW_TYPE_1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		int viewType = getItemViewType(position);
		ViewHolder1 holder1;
		ViewHolder2 holder2;
		FoodOrder foodOrder = getItem(position);
		// Only one of the two blocks runs, because viewType is 1 or 2. A recycled convertView
		// comes from a row of the same type, so its tag matches the holder cast.
		if (viewType == VIEW_TYPE_1) {
			if (convertView == null) {
				holder1 = new ViewHolder1();
				convertView = LayoutInflater.from(context).inflate(R.layout.food_order_list_item1, null);
				holder1.order_status = (TextView) convertView.findViewById(R.id.order_status);
				holder1.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
				holder1.shop_logo = (RoundedImageView) convertView.findViewById(R.id.shop_logo);
				holder1.order_time = (TextView) convertView.findViewById(R.id.order_time);
				holder1.count_people = (TextView) convertView.findViewById(R.id.count_people);
				holder1.name = (TextView) convertView.findViewById(R.id.name);
				holder1.phone = (TextView) convertView.findViewById(R.id.phone);
				holder1.dish_has = (TextView) convertView.findViewById(R.id.dish_has);
				convertView.setTag(holder1);
			} else {
				holder1 = (ViewHolder1) convertView.getTag();
			}
			holder1.order_status.setText(foodOrder.getOrderStatus());
			holder1.shop_name.setText(foodOrder.getShopName());
			ImageLoader.getInstance().displayImage(foodOrder.getShopLogo(), holder1.shop_logo, options);
			holder1.order_time.setText(foodOrder.getOrderTime());
			holder1.count_people.setText(foodOrder.getPersonAmount());
			holder1.name.setText(foodOrder.getName());
			holder1.phone.setText(foodOrder.getPhone());
			// Only order type 1 shows the dish marker. For type 2 it is INVISIBLE rather than
			// GONE, which keeps its space so the rows line up.
			holder1.dish_has.setVisibility(foodOrder.getOrderType() == 1 ? View.VISIBLE : View.INVISIBLE);
		}
		if (viewType == VIEW_TYPE_2) {
			if (convertView == null) {
				holder2 = new ViewHolder2();
				convertView = LayoutInflater.from(context).inflate(R.layout.food_order_list_item2, null);
				holder2.order_money = (TextView) convertView.findViewById(R.id.order_money);
				holder2.order_time = (TextView) convertView.findViewById(R.id.order_time);
				holder2.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
				holder2.shop_logo = (RoundedImageView) convertView.findViewById(R.id.shop_logo);
				convertView.setTag(holder2);
			} else {
				holder2 = (ViewHolder2) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(foodOrder.getShopLogo(), holder2.shop_logo, options);
			holder2.order_money.setText(foodOrder.getPersonAmount());
			holder2.order_time.setText(foodOrder.getOrderTime());
			holder2.shop_name.setText(foodOrder.getShopName());
		}
		return convertView;
	}

	class ViewHolder1 {
		TextView order_status, shop_name, order_time, count_people, name, phone, dish_has;
		RoundedImageView shop_logo;
	}

	class ViewHolder2 {
		TextView order_money, order_time, shop_name;
		RoundedImageView shop_logo;
	}
}
