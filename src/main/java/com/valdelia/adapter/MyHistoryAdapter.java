/*
 * Lists voucher activity history in two layouts: entries with a winning number of zero use the
 * progress layout, and all others use the win layout. freshData swaps in the caller's list
 * reference and redraws. Both layouts pick the amount's color, background and tip text by ticket
 * type. They format tips and amounts through StringUtil, passing span ranges set by builderTips
 * and builder. Each binds its win_num text to the registered ShowDialogInterface, which receives
 * that row's VoucherHisAct when clicked.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.VoucherHisAct;
import com.valdelia.util.StringUtil;

import java.util.List;

public class MyHistoryAdapter extends BaseAdapter {
	private final static String TAG = "MyHistoryAdapter";
	private Context context;
	private List<VoucherHisAct> listViucherAct;
	/**
	 * View type ids 1 and 2; because getViewTypeCount returns 3, the larger id still falls below
	 * the count, as the list view requires.
	 */
	private static final int VIEW_TYPE = 1;
	private static final int VIEW_JIANG = 2;

	public MyHistoryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list reference without copying it; null makes getCount report zero.
	 */
	public void freshData(List<VoucherHisAct> listViucherAct) {
		this.listViucherAct = listViucherAct;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listViucherAct == null ? 0 : listViucherAct.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The winning number alone picks the layout, so any non-zero value, including a negative
		// one, selects the win layout.
		VoucherHisAct vucher = getItem(position);
		// 未中奖
		return vucher.getWinningNum() == 0 ? VIEW_TYPE : VIEW_JIANG;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public VoucherHisAct getItem(int position) {
		return listViucherAct.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// Declared final so the click listeners below capture this row's own entry.
		final VoucherHisAct act = getItem(position);
		if (type == VIEW_TYPE) {
			ViewItem1 viewItem1;
			if (convertView == null) {
				viewItem1 = new ViewItem1();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_history_item, null);
				viewItem1.acmountmoney = (TextView) convertView
						.findViewById(R.id.acmountmoney);
				viewItem1.tips = (TextView) convertView.findViewById(R.id.tips);
				viewItem1.porgress_bar = (ProgressBar) convertView
						.findViewById(R.id.porgress_bar);
				viewItem1.need_countmoney = (TextView) convertView
						.findViewById(R.id.need_countmoney);
				viewItem1.surplus_money = (TextView) convertView
						.findViewById(R.id.surplus_money);
				viewItem1.buy_counts = (TextView) convertView
						.findViewById(R.id.buy_counts);
				viewItem1.win_num = (TextView) convertView
						.findViewById(R.id.win_num);
				convertView.setTag(viewItem1);
			} else {
				viewItem1 = (ViewItem1) convertView.getTag();
			}
			// Ticket types 1 and 2 choose the text color, background and tip string; any other
			// value sets none of these three, so the view keeps what it already had.
			int tikcType = act.getTicketType();
			if (tikcType == 1) {
				viewItem1.acmountmoney.setTextColor(Color.rgb(255, 178, 13));
				viewItem1.acmountmoney.setBackgroundResource(R.mipmap.quan_waimai);
				viewItem1.tips
						.setText(builderTips(StringUtil.getResString(
								R.string.takwaway_tips, act.getPeriodsNum(),
								act.getActivityAmount())));
			} else if (tikcType == 2) {
				viewItem1.acmountmoney.setTextColor(Color.rgb(52, 199, 145));
				viewItem1.acmountmoney.setBackgroundResource(R.mipmap.quan_dingcan);

				viewItem1.tips
						.setText(builderTips(StringUtil.getResString(
								R.string.ordering_tips, act.getPeriodsNum(),
								act.getActivityAmount())));
			}

			viewItem1.acmountmoney.setText(StringUtil.getResString(
					R.string.last_money, act.getActivityAmount()));
			// Both max and progress are cut to int, so an activity amount of 100.8 with 35.6
			// raised shows a bar of 35 out of 100.
			viewItem1.porgress_bar.setMax((int) act.getActivityAmount());
			viewItem1.porgress_bar.setProgress((int) act.getNowAmount());
			viewItem1.need_countmoney
					.setText(builder(StringUtil.getResString(
							R.string.need_counts_money,
							act.getActivityAmount())));
			// The remaining amount is activity minus raised, computed before formatting; for
			// example, 100 - 35.5 gives 64.5.
			viewItem1.surplus_money
					.setText(builder(StringUtil.getResString(
							R.string.surplus_money,
							(act.getActivityAmount() - act.getNowAmount()))));
			// A new listener is set on each bind and replaces the one from any earlier row that
			// used this view. The interface field is read at click time, so a listener registered
			// later still applies, and null makes the click do nothing.
			viewItem1.win_num.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (showDialogInterface != null) {
						showDialogInterface.showDialog(act);
					}
				}
			});

		} else if (type == VIEW_JIANG) {
			ViewItem2 viewItem2;
			if (convertView == null) {
				viewItem2 = new ViewItem2();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_history_win, null);
				viewItem2.acmountmoney = (TextView) convertView
						.findViewById(R.id.acmountmoney);
				viewItem2.tips = (TextView) convertView.findViewById(R.id.tips);
				viewItem2.all_money = (TextView) convertView
						.findViewById(R.id.all_money);
				viewItem2.buy_counts = (TextView) convertView
						.findViewById(R.id.buy_counts);
				viewItem2.win_num = (TextView) convertView
						.findViewById(R.id.win_num);
				convertView.setTag(viewItem2);
			} else {
				viewItem2 = (ViewItem2) convertView.getTag();
			}
			int tikcType = act.getTicketType();
			if (tikcType == 1) {
				viewItem2.acmountmoney.setTextColor(Color.rgb(255, 178, 13));
				viewItem2.acmountmoney.setBackgroundResource(R.mipmap.quan_waimai);
				viewItem2.tips
						.setText(builderTips(StringUtil.getResString(
								R.string.takwaway_tips, act.getPeriodsNum(),
								act.getActivityAmount())));
			} else if (tikcType == 2) {
				viewItem2.acmountmoney.setTextColor(Color.rgb(52, 199, 145));
				viewItem2.acmountmoney.setBackgroundResource(R.mipmap.quan_dingcan);
				viewItem2.tips
						.setText(builderTips(StringUtil.getResString(
								R.string.ordering_tips, act.getPeriodsNum(),
								act.getActivityAmount())));
			}

			// The win layout shows the full activity amount in place of the progress bar and
			// remaining amount.
			viewItem2.all_money
					.setText(builder(StringUtil.getResString(
							R.string.all_money, act.getActivityAmount())));
			viewItem2.acmountmoney.setText(StringUtil.getResString(
					R.string.last_money, act.getActivityAmount()));

			viewItem2.win_num.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (showDialogInterface != null) {
						showDialogInterface.showDialog(act);
					}
				}
			});
		}
		return convertView;
	}

	static class ViewItem1 {
		TextView acmountmoney;
		TextView tips;
		ProgressBar porgress_bar;
		TextView need_countmoney;
		TextView surplus_money;
		TextView buy_counts;
		TextView win_num;
	}

	/**
	 * Passes the character range 0 to 3 of the tip string to StringUtil.builder.
	 */
	private SpannableStringBuilder builderTips(String res) {
		return StringUtil.builder(0, 3, res);
	}

	/**
	 * The range starts at index 2 and runs to the end, so a 9-character string passes 2 and 9.
	 */
	private SpannableStringBuilder builder(String res) {
		return StringUtil.builder(2, res.length(), res);
	}

	static class ViewItem2 {
		TextView acmountmoney;
		TextView tips;
		TextView all_money;
		TextView buy_counts;
		TextView win_num;
	}

	public interface ShowDialogInterface {
		void showDialog(VoucherHisAct voucherAct);
	}

	/**
	 * Null until setShowDialogListener is called; each call replaces the earlier listener.
	 */
	public ShowDialogInterface showDialogInterface;

	public void setShowDialogListener(ShowDialogInterface showDialogInterface) {
		this.showDialogInterface = showDialogInterface;
	}
}
