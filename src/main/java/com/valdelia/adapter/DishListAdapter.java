/*
 * Read-only list of ShoppingCart entries, with each row showing the dish name, the quantity and
 * the line total. refrshData replaces the list and redraws. Each row is inflated once and its text
 * views are cached in a DishHolder tag for reuse.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.ShoppingCart;
import com.valdelia.util.StringUtil;

import java.util.List;

public class DishListAdapter extends BaseAdapter {

	private Context context;
	private List<ShoppingCart> listShopping;

	public DishListAdapter(Context context) {
		super();
		this.context = context;
	}

	public void refrshData(List<ShoppingCart> listShopping) {
		this.listShopping = listShopping;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, before the first refrshData call, yields no rows.
		return listShopping == null ? 0 : listShopping.size();
	}

	@Override
	public ShoppingCart getItem(int position) {
		return listShopping.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DishHolder holder;
		if (convertView == null) {
			holder = new DishHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.commit_order_dish_item, null);
			holder.dish_name = (TextView) convertView
					.findViewById(R.id.dish_name);
			holder.dish_counts = (TextView) convertView
					.findViewById(R.id.dish_counts);
			holder.dish_money = (TextView) convertView
					.findViewById(R.id.dish_money);
			convertView.setTag(holder);
		} else {
			// A reused row takes its cached holder, and all three texts are overwritten below.
			holder = (DishHolder) convertView.getTag();
		}

		ShoppingCart cart = getItem(position);
		holder.dish_name.setText(cart.getDishName());
		holder.dish_counts.setText(StringUtil.getResString(R.string.counts,
				cart.getCountDish()));
		// The line total is unit price times quantity: a price of 12.5 with 3 dishes gives 37.5.
		// It is then formatted through R.string.money_.
		double moeny = cart.getDishPrice() * cart.getCountDish();
		holder.dish_money.setText(StringUtil.getResString(R.string.money_,
				moeny));
		return convertView;
	}

	class DishHolder {
		TextView dish_name;
		TextView dish_counts;
		TextView dish_money;
	}

}
