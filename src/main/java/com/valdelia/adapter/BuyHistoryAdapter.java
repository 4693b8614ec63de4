/*
 * List adapter that shows the buyers in a voucher activity, one row per VoucherActivityUser with
 * the nickname, buy count and creation time. freshData swaps in a new list and redraws. getView
 * inflates each row once, caches its text views in a tag holder and refills them for every
 * position.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.VoucherActivityUser;
import com.valdelia.util.StringUtil;

import java.util.List;

public class BuyHistoryAdapter extends BaseAdapter {

	private static final String TAG = "BuyHistoryAdapter";
	private Context context;
	private List<VoucherActivityUser> listActUser;

	public BuyHistoryAdapter(Context context) {
		super();
		this.context = context;
	}

	public void freshData(List<VoucherActivityUser> listActUser) {
		this.listActUser = listActUser;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list, as before the first freshData call, reports zero rows, so the list view
		// requests none.
		return listActUser == null ? 0 : listActUser.size();
	}

	@Override
	public VoucherActivityUser getItem(int position) {
		return listActUser.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewItem viewItem;
		if (convertView == null) {
			viewItem = new ViewItem();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yuan_buy_history_item, null);
			viewItem.name= (TextView) convertView.findViewById(R.id.name);
			viewItem.buy_counts= (TextView) convertView.findViewById(R.id.buy_counts);
			viewItem.time= (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(viewItem);
		} else {
			// Recycled rows reuse the holder from the tag, so all three texts are reset below to
			// drop the previous row's data.
			viewItem = (ViewItem) convertView.getTag();
		}
		VoucherActivityUser actUser=getItem(position);
		viewItem.name.setText(actUser.getNickname());
		viewItem.buy_counts.setText(builder(StringUtil.getResString(R.string.buy_conts_tips, actUser.getBuyCount())));
		viewItem.time.setText(actUser.getCreateTime());
		return convertView;
	}
	
	private SpannableStringBuilder builder(String res){
		// Passes 2 and res.length()-2 along with the text; a 10-character string gives 2 and 8.
		return StringUtil.builder(2, res.length()-2, res);
	}

	static class ViewItem {
		TextView name;
		TextView buy_counts;
		TextView time;
	}

}
