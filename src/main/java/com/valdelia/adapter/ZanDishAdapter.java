/*
 * Shows a list of dishes, each row with a name and a checkbox, and keeps each row's checked state
 * in a map keyed by list position. The constructor seeds that map with false for every position
 * present at that time. getView reuses row views through a Holder stored in the view tag, rebinds
 * the checkbox listener to the current position and then restores the saved state. Callers read
 * the live map through getSelect to learn which rows were ticked.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.BaseDish;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 菜品勾选列表
 */
public class ZanDishAdapter extends BaseAdapter{


    private LayoutInflater inflater;
    private List<BaseDish> listDish = new ArrayList<BaseDish>();
    /**
     * Keys are list positions 0 to size-1, filled by initSelect and then updated by the checkbox
     * listeners.
     */
    private HashMap<Integer, Boolean> selectPosition;

    public ZanDishAdapter(Context context, List<BaseDish> listDish){
        this.inflater = LayoutInflater.from(context);
        this.listDish = listDish;
        this.selectPosition = new HashMap<Integer, Boolean>();
        initSelect();
    }

    @Override
    public int getCount() {
        return listDish.size();
    }



    @Override
    public BaseDish getItem(int position) {
        return listDish.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One false entry per position, so three dishes give {0:false, 1:false, 2:false}.
     */
    private void initSelect(){
        for(int i=0; i<getCount(); i++){
            selectPosition.put(i, false);
        }
    }

    public HashMap<Integer, Boolean>  getSelect(){
        return selectPosition;
    }
    /**
     * 是否选中
     * @param position list 数据position坐标
     * @return true 选中，false 未选中
     */
    public boolean isSelect(int position){
        return selectPosition.get(position);
    }

    private void setSelect(int position, boolean isSelect){
        selectPosition.put(position, isSelect);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if(null == convertView){
            holder = new Holder();
            convertView = inflater.inflate(R.layout.zan_dish_item, null);
            holder.dishName = (TextView) convertView.findViewById(R.id.dish_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.zan_checkbox);
            convertView.setTag(holder);

        }else{
            holder = (Holder) convertView.getTag();
        }
        BaseDish dishItem = getItem(position);
        holder.dishName.setText(dishItem.getDishName());
        // The listener is replaced before setChecked so that the state restore below fires this
        // row's listener, not one left from the row's previous position; the restore writes the
        // same value back to this position.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setSelect(position, isChecked);
            }
        });
        // Boolean.TRUE.equals treats a missing entry as unchecked.
        holder.checkBox.setChecked(Boolean.TRUE.equals(selectPosition.get(position)));

        return convertView;
    }

    /**
     * Caches a row's views in its tag so findViewById runs only when a row is first inflated.
     */
    static class Holder{
        TextView dishName;
        CheckBox checkBox;
    }
}
