/*
 * Backs a flat list of past voucher activity rounds. Each row shows the round number, end time,
 * winner nickname, winning number and current amount. Data arrives only through refreshData, which
 * swaps in the given list and triggers a redraw; until then the adapter is empty.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.VoucherActHistory;
import com.valdelia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class VoucherHistoryAdapter extends BaseAdapter {
    private final static String TAG = "VoucherHistoryAdapter";
    /**
     * Starts as an empty list, so getCount returns 0 before the first refreshData call.
     */
    private List<VoucherActHistory> listAct = new ArrayList<>();
    private LayoutInflater inflater;

    public VoucherHistoryAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);

    }

    /**
     * The given list replaces the old one by reference rather than being copied, and
     * notifyDataSetChanged makes the list view rebind its rows.
     */
    public void refreshData(List<VoucherActHistory> listAct) {
        this.listAct = listAct;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listAct.size();
    }

    @Override
    public VoucherActHistory getItem(int position) {
        return listAct.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.yuan_history_item, null);
            viewHolder.pernum = (TextView) convertView.findViewById(R.id.pernum);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
            viewHolder.prize_number = (TextView) convertView.findViewById(R.id.prize_number);
            viewHolder.buy_counts = (TextView) convertView.findViewById(R.id.buy_counts);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VoucherActHistory data = getItem(position);
        // The round number and end time are formatted through string resources rather than shown
        // raw.
        viewHolder.pernum.setText(StringUtil.getResString(R.string.pre_num, data.getPeriodsNum()));
        viewHolder.time.setText(StringUtil.getResString(R.string.act_time, data.getEndTime()));
        // A null or empty nickname sets an empty string, clearing any text a recycled row kept
        // from its previous item.
        if (!TextUtils.isEmpty(data.getNickName())) {
            viewHolder.phone.setText(String.valueOf(data.getNickName()));
        } else {
            viewHolder.phone.setText("");
        }
        // String.valueOf turns the numbers into text, so setText does not treat them as resource
        // ids.
        viewHolder.prize_number.setText(String.valueOf(data.getWinningNum()));
        viewHolder.buy_counts.setText(String.valueOf(data.getNowAmount()));
        return convertView;
    }

    static class ViewHolder {
        TextView pernum;
        TextView time;
        TextView phone;
        TextView prize_number;
        TextView buy_counts;
    }
}
