/*
 * Lists orders of several kinds, each with a type icon, shop logo, name, paid amount, order time
 * and status. Data accumulates: refrshData appends to a list the adapter owns and creates that
 * list on first use, and clearData empties it. A caller can therefore add page after page and
 * reset the list on reload. Taps on a row's shop area go to the listener set by setItemInterface.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.Order;
import com.valdelia.util.ImageHelp;
import com.valdelia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 点餐 外卖订单列表适配器
 */
public class OrderAdapter extends BaseAdapter {

	/**
	 * Null until the first refrshData; getCount treats null as zero rows.
	 */
	private List<Order> orderList = null;
	private Context context;
	private ItemGoToShopInterface itemGoToShopInterface;

	public OrderAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 清空数据
	 */
	public void clearData() {
		// Does nothing before the first refrshData. Clearing empties the adapter's own list, not
		// any list the caller passed in.
		if (orderList != null) {
			orderList.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * 刷新数据源
	 */
	public void refrshData(List<Order> order) {
		if (orderList == null) {
			orderList = new ArrayList<Order>();
		}
		// Appends rather than replaces: two calls with 10 orders each leave 20 rows.
		orderList.addAll(order);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public Order getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	private void setImgIcon(ImageView imgView, int type) {
		// Types 2 and 3 share the same icon. A type with no case, such as 4, sets no image, so the
		// view keeps whatever it showed before.
		switch (type) {
		case 1:
			imgView.setImageResource(R.mipmap.icon_waimai);
			break;
		case 2:
			imgView.setImageResource(R.mipmap.icon_dingcan);
			break;
		case 3:
			imgView.setImageResource(R.mipmap.icon_dingcan);
			break;
		case 6:
			imgView.setImageResource(R.mipmap.icon_liren);
			break;
		case 5:
			imgView.setImageResource(R.mipmap.icon_ktv);
			break;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ItemHolder itemHolder = null;
		if (convertView == null) {
			itemHolder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.takeaway_order_item, null);
			itemHolder.goto_shop = (RelativeLayout) convertView.findViewById(R.id.goto_shop);
			itemHolder.order_type_icon = (ImageView) convertView.findViewById(R.id.order_type_icon);
			itemHolder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
			itemHolder.shop_logo = (ImageView) convertView.findViewById(R.id.shop_logo);
			itemHolder.order_money = (TextView) convertView.findViewById(R.id.order_money);
			itemHolder.order_time = (TextView) convertView.findViewById(R.id.order_time);
			itemHolder.order_status = (TextView) convertView.findViewById(R.id.order_status);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemHolder) convertView.getTag();
		}
		final Order order = getItem(position);
		setImgIcon(itemHolder.order_type_icon, order.getType());
		ImageHelp.displayShopIcon(context, itemHolder.shop_logo, order.getShopLogo());
		itemHolder.shop_name.setText(order.getShopName());
		itemHolder.order_money.setText(String.valueOf(order.getOrderPayCost()));
		itemHolder.order_time.setText(StringUtil.getResString(R.string.order_time, order.getOrderingTime()));
		itemHolder.order_status.setText(order.getStatusName());
		// A new listener is set on every bind, so a recycled row reports the order at its current
		// position rather than the one it first showed.
		itemHolder.goto_shop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener field is read at click time, so setItemInterface may be called
				// after rows are already on screen. With no listener set, taps do nothing.
				if (itemGoToShopInterface != null) {
					itemGoToShopInterface.itemShop(order);
				}
			}
		});
		return convertView;
	}

	public void setItemInterface(ItemGoToShopInterface itemInterface) {
		this.itemGoToShopInterface = itemInterface;
	}

	public interface ItemGoToShopInterface {
		public void itemShop(Order order);
	}

	static class ItemHolder {
		ImageView order_type_icon, shop_logo;
		TextView shop_name, order_money, order_time, order_status;
		RelativeLayout goto_shop;
	}
}
