/*
 * Backs a list of takeaway voucher activities. Each row shows the activity amount, a styled tip,
 * and a progress bar of the current amount against the activity amount. Below these it shows the
 * target and remaining amounts. Rows come from the list given to refrshData, and two private
 * helpers wrap the strings formatted by StringUtil.getResString in spannables from
 * StringUtil.builder.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.VoucherActivity;
import com.valdelia.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class YuanTakeAwayAdapter extends BaseAdapter {
    private final static String TAG = "YuanTakeAwayAdapter";
    /**
     * Starts as an empty list, so getCount returns 0 before the first refrshData call.
     */
    private List<VoucherActivity> list = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public YuanTakeAwayAdapter(Context context) {
        super();
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * The given list replaces the old one by reference, and notifyDataSetChanged makes the list
     * view rebind its rows.
     */
    public void refrshData(List<VoucherActivity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public VoucherActivity getItem(int position) {
        return list.get(position);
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
            convertView = layoutInflater.inflate(R.layout.yuan_waimai_item, null);
            viewHolder.acmountmoney = (TextView) convertView.findViewById(R.id.acmountmoney);
            viewHolder.tips = (TextView) convertView.findViewById(R.id.tips);
            viewHolder.porgress_bar = (ProgressBar) convertView.findViewById(R.id.porgress_bar);
            viewHolder.need_countmoney = (TextView) convertView.findViewById(R.id.need_countmoney);
            viewHolder.surplus_money = (TextView) convertView.findViewById(R.id.surplus_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VoucherActivity data = getItem(position);
        double money = data.getActivityAmount();
        viewHolder.acmountmoney.setText(String.valueOf(money));
        viewHolder.tips.setText(builderTips(StringUtil.getResString(R.string.takwaway_tips, data.getPeriodsNum(), data.getActivityAmount())));
        // Both amounts are truncated to int for the progress bar. For example, 50.8 and 12.3 give
        // a max of 50 and progress of 12.
        viewHolder.porgress_bar.setMax((int) data.getActivityAmount());
        viewHolder.porgress_bar.setProgress((int) data.getNowAmount());
        viewHolder.need_countmoney.setText(builder(StringUtil.getResString(R.string.need_counts_money, data.getActivityAmount())));
        // The remaining amount is computed in double before formatting. For example, 50.0 - 12.5
        // gives 37.5.
        viewHolder.surplus_money.setText(builder(StringUtil.getResString(R.string.surplus_money, data.getActivityAmount() - data.getNowAmount())));
        return convertView;
    }


    private SpannableStringBuilder builderTips(String content) {
        // The tip uses the fixed bounds 0 and 3 regardless of the formatted text's length.
        return StringUtil.builder(0, 3, content);
    }


    private SpannableStringBuilder builder(String content) {
        // The end bound follows the formatted string's length, so it adapts to however long the
        // amount text turns out.
        return StringUtil.builder(2, content.length(), content);
    }


    static class ViewHolder {
        TextView acmountmoney;
        TextView tips;
        TextView need_countmoney;
        TextView surplus_money;
        ProgressBar porgress_bar;
    }
}
