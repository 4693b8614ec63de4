/*
 * Turns a list of Msg beans into rows inflated from msg_list_item, each showing title, time and
 * content. refreshData replaces the whole list reference and calls notifyDataSetChanged, so the
 * ListView asks getCount and getView again. getView reuses recycled rows through a ViewHolder kept
 * as the row's tag, so the three findViewById lookups run only when a row is first inflated.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.Msg;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the message list: title, time and content. refreshData shows the list it is given.
 */
public class MsgListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount returns 0 before any refreshData; a later null from refreshData
     * also gives 0 rows.
     */
    private List<Msg> listMsg = new ArrayList<Msg>();

    public MsgListAdapter(Context context) {
        this.context = context;
    }

    public void refreshData(List<Msg> listMsg) {
        // Keeps the caller's list object itself, so later changes to that list reach the screen
        // only after another notifyDataSetChanged.
        this.listMsg = listMsg;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listMsg == null ? 0 : listMsg.size();
    }

    @Override
    public Msg getItem(int position) {
        return listMsg.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the message, across
        // refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.msg_list_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.msg_title);
            holder.time = (TextView) convertView.findViewById(R.id.msg_time);
            holder.content = (TextView) convertView.findViewById(R.id.msg_content);
            convertView.setTag(holder);
        } else {
            // A recycled row comes from this adapter, so its tag is the ViewHolder set when it was
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        Msg msg = getItem(position);
        holder.title.setText(msg.getTitle());
        holder.time.setText(msg.getTime());
        holder.content.setText(msg.getContent());
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView time;
        TextView content;
    }
}
