/*
 * Shows takeaway voucher tickets in a single row layout with amount, end time and a radio button.
 * refreshData replaces the held list with the caller's list. setSelectPosition turns the buttons
 * on for all rows and checks only the chosen position, then re-renders the visible rows.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.VoucherTicket;

import java.util.ArrayList;
import java.util.List;

public class MyVoucherTakeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int selectPosition = -1;
	private boolean isSelect = false;
	/**
	 * After refreshData this is the caller's list itself, which must not be null because getCount
	 * reads its size.
	 */
	private List<VoucherTicket> listTicket = new ArrayList<VoucherTicket>();
	private static final String TAG = "MyVoucherTakeAdapter";

	public MyVoucherTakeAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void refreshData(List<VoucherTicket> list) {
		listTicket = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listTicket.size();
	}

	@Override
	public VoucherTicket getItem(int position) {
		return listTicket.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectPosition(int position) {
		selectPosition = position;
		isSelect = true;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Delegates to BaseAdapter, which reports a single view type, so every recycled view
		// carries a WaimaiHolder tag.
		return super.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoucherTicket ticket = getItem(position);
		WaimaiHolder holder;
		if (convertView == null) {
			holder = new WaimaiHolder();
			convertView = inflater.inflate(R.layout.voucher_waimai_item, null);
			holder.amount_money = (TextView) convertView.findViewById(R.id.amount_money);
			holder.end_time = (TextView) convertView.findViewById(R.id.end_time);
			holder.select = (RadioButton) convertView.findViewById(R.id.select);
			convertView.setTag(holder);
		} else {
			holder = (WaimaiHolder) convertView.getTag();
		}
		holder.amount_money.setText(String.valueOf(ticket.getTtAmount()));
		holder.end_time.setText(ticket.getEndTime());
		// The radio buttons stay gone until setSelectPosition is called. After that the clearing
		// branch matters, because a recycled row may still be checked from the position it showed
		// before.
		if (isSelect) {
			holder.select.setVisibility(View.VISIBLE);
			if (position == selectPosition) {
				Log.i(TAG, "checked " + selectPosition);
				holder.select.setChecked(true);
			} else {
				holder.select.setChecked(false);
			}
		} else {
			holder.select.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class WaimaiHolder {
		TextView amount_money, end_time;
		RadioButton select;
	}
}
