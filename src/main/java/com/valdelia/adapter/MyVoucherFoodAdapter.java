/*
 * Backs a list of food voucher orders, picking one of two row layouts per item and optionally
 * showing a checkbox that marks one chosen row. The caller hands in the list with refreshData,
 * getView reads it through getItem, and getItemViewType picks the layout from the order's use
 * range. Selection state lives in selectPosition and isSelect. Checkboxes stay hidden until
 * setSelectPosition is first called; after that every row shows its checkbox and only the matching
 * position is ticked.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.VoucherTicketOrder;
import com.valdelia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MyVoucherFoodAdapter extends BaseAdapter {

	private static final int VOUCHER_TYPE_2 = 2;
	private static final int VOUCHER_TYPE_3 = 3;
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount is zero before the first refresh. refreshData swaps in the
	 * caller's own list, which must not be null because getCount reads its size.
	 */
	private List<VoucherTicketOrder> listOrder = new ArrayList<VoucherTicketOrder>();
	/**
	 * Index of the ticked row, where -1 matches no position. It is kept by position, so after
	 * refreshData it marks whichever order now sits at that index.
	 */
	private int selectPosition = -1;
	/**
	 * Stays false until setSelectPosition runs, and nothing in this adapter sets it back.
	 */
	private boolean isSelect = false;
	private static final String TAG = "MyVoucherFoodAdapter";

	public MyVoucherFoodAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listOrder.size();
	}

	public void refreshData(List<VoucherTicketOrder> list) {
		listOrder = list;
		this.notifyDataSetChanged();
	}

	@Override
	public VoucherTicketOrder getItem(int position) {
		return listOrder.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setSelectPosition(int position) {
		selectPosition = position;
		isSelect = true;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		VoucherTicketOrder ticketOrder = getItem(position);
		int useRange = ticketOrder.getUseRange();
		// A use range of 0 picks the layout with the extra shop line (type 3); any other value,
		// such as 1, picks the plain layout (type 2).
		return useRange == 0 ? VOUCHER_TYPE_3 : VOUCHER_TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		// The types are 2 and 3, and ListView takes each type as an index below this count.
		return 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VoucherTicketOrder ticketOrder = getItem(position);
		int viewType = getItemViewType(position);
		if (viewType == VOUCHER_TYPE_2) {
			DingcanHolder holder;
			if (convertView == null) {
				holder = new DingcanHolder();
				convertView = inflater.inflate(R.layout.voucher_dingcan_item, null);
				holder.amount_money = (TextView) convertView.findViewById(R.id.amount_money);
				holder.end_time = (TextView) convertView.findViewById(R.id.end_time);
				holder.select = (CheckBox) convertView.findViewById(R.id.select);
				convertView.setTag(holder);
			} else {
				// The cast holds because the list only hands back a recycled view for a position
				// of the same view type, so the tag is a DingcanHolder.
				holder = (DingcanHolder) convertView.getTag();
			}
			holder.amount_money.setText(String.valueOf(ticketOrder.getTtAmount()));
			holder.end_time.setText(ticketOrder.getEndTime());
			// Both branches set the checked state because a recycled view may still be ticked from
			// an earlier row. With selectPosition 2, row 2 is checked and rows 0, 1 and 3 are
			// cleared.
			if (isSelect) {
				holder.select.setVisibility(View.VISIBLE);
				if (position == selectPosition) {
					Log.i(TAG, "checked "+selectPosition);
					holder.select.setChecked(true);
				}else {
					holder.select.setChecked(false);
				}
			} else {
				holder.select.setVisibility(View.GONE);
			}
		} else if (viewType == VOUCHER_TYPE_3) {
			DingcanHolderBis holder;
			if (convertView == null) {
				holder = new DingcanHolderBis();
				convertView = inflater.inflate(R.layout.voucher_dingcan_item_bis, null);
				holder.amount_money = (TextView) convertView.findViewById(R.id.amount_money);
				holder.bis = (TextView) convertView.findViewById(R.id.bis);
				holder.end_time = (TextView) convertView.findViewById(R.id.end_time);
				holder.select = (CheckBox) convertView.findViewById(R.id.select);
				convertView.setTag(holder);
			} else {
				holder = (DingcanHolderBis) convertView.getTag();
			}
			holder.amount_money.setText(String.valueOf(ticketOrder.getTtAmount()));
			holder.end_time.setText(ticketOrder.getEndTime());
			// Fills the yuan_food_shop string resource with this order's shop name; only the type
			// 3 layout has this line.
			holder.bis.setText(StringUtil.getResString(R.string.yuan_food_shop, ticketOrder.getShopName()));
			if (isSelect) {
				holder.select.setVisibility(View.VISIBLE);
				if (position == selectPosition) {
					Log.i(TAG, "checked "+selectPosition);
					holder.select.setChecked(true);
				}else {
					holder.select.setChecked(false);
				}
			} else {
				holder.select.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	static class DingcanHolder {
		TextView amount_money, end_time;
		CheckBox select;
	}

	static class DingcanHolderBis {
		TextView amount_money, bis, end_time;
		CheckBox select;
	}
}
