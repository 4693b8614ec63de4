/*
 * Shows a flat list of Baidu map PoiInfo search results, with each row giving a point's name and
 * address. freshData swaps in a new list and notifies the view, and getView binds rows through a
 * holder kept in each row's tag.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.example.valdelia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表查询适配器
 *
 */
public class SearchAddressAdapter extends BaseAdapter {
    private static final String TAG = SearchAddressAdapter.class.getName();
    private Context context;
    /**
     * Starts empty, so getCount returns 0 before the first freshData call.
     */
    private List<PoiInfo> listPo = new ArrayList<PoiInfo>();

    public SearchAddressAdapter(Context context) {
        this.context = context;
    }

    /**
     * 刷新数据
     */
    public void freshData(List<PoiInfo> listPoi) {
        // The list passed in must not be null, because getCount and getItem use it without a
        // check.
        this.listPo = listPoi;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listPo.size();
    }

    @Override
    public PoiInfo getItem(int position) {
        return listPo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = null;
        // A row is inflated only when there is none to recycle; otherwise its holder is read back
        // from the tag and only the text is rebound.
        if (convertView == null) {
            item = new Item();
            convertView = LayoutInflater.from(context).inflate(R.layout.location_search_address, null);
            item.filed_name = (TextView) convertView.findViewById(R.id.filed_name);
            item.address_info = (TextView) convertView.findViewById(R.id.address_info);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }
        PoiInfo address = getItem(position);
        item.filed_name.setText(address.name);
        item.address_info.setText(address.address);
        return convertView;
    }

    static class Item {
        TextView filed_name;
        TextView address_info;
    }
}
