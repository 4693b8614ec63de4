/*
 * Drives the category column of a takeaway shop menu in a RecyclerView. refreshData sorts the
 * categories and notifies. Each bind goes to the inner ViewHolder, which shows the category name,
 * a badge with the cart quantity ShopCartDb reports for that category, and a click handler. The
 * adapter remembers the last selected position and reports changes through onItemListener, which
 * must be set before a different row is tapped.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.DishClassifyTakeaway;
import com.valdelia.db.ShopCartDb;

import java.util.Collections;
import java.util.List;

/**
 * 外卖餐厅的二级菜单adapter
 *
 */
public class ShopMenuRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ShopMenuRecyclerAdapter";
    private LayoutInflater layoutInflater;
    private List<DishClassifyTakeaway> listDishClassify;
    private onItemListener listener;
    /**
     * Starts at 0, so the first category counts as selected before any click.
     */
    private int oldPositon = 0;

    public ShopMenuRecyclerAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void refreshData(List<DishClassifyTakeaway> list) {
        this.listDishClassify = list;
        // Sorts the caller's list in place by the element type's natural ordering, so the list
        // passed in must not be null.
        Collections.sort(listDishClassify);//排序
        this.notifyDataSetChanged();
    }

    /*
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it to the parent here.
        View view = layoutInflater.inflate(R.layout.takeaway_menu_item, parent, false);
        //查找控件
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The cast holds because onCreateViewHolder only ever creates this inner ViewHolder type.
        viewHolder.onBind(position);
    }

    private DishClassifyTakeaway getItem(int position) {
        // Returns null when there is no list, but getItemCount is then 0, so no row gets bound.
        return listDishClassify == null ? null : listDishClassify.get(position);
    }

    @Override
    public int getItemCount() {
        return listDishClassify == null ? 0 : listDishClassify.size();
    }

    public void setItemListener(onItemListener listener) {
        this.listener = listener;
    }

    /**
     * 自定义RecyclerView的ViewHolder
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout menu_layout;
        private TextView text_menu;
        private TextView type_dish_count;

        public ViewHolder(View itemView) {
            super(itemView);
            menu_layout = (RelativeLayout) itemView.findViewById(R.id.menu_layout);
            text_menu = (TextView) itemView.findViewById(R.id.text_menu);//类型名
            type_dish_count = (TextView) itemView.findViewById(R.id.type_dish_count);//各种类型的菜的数量
        }

        /**
         * 填充数据
         */
        public void onBind(final int position) {
            final DishClassifyTakeaway dishClassifyTakeaway = getItem(position);
            text_menu.setText(dishClassifyTakeaway.getTypeName());
            // The badge number comes from ShopCartDb.countClassFid, keyed by the item's getBizId
            // and getDishClassifyId, on every bind.
            int count = ShopCartDb.countClassFid(dishClassifyTakeaway.getBizId(),dishClassifyTakeaway.getDishClassifyId());
            if (count == 0) {
                // INVISIBLE keeps the badge's space at zero, so the row layout does not shift.
                type_dish_count.setVisibility(View.INVISIBLE);
            } else {
                type_dish_count.setVisibility(View.VISIBLE);
                type_dish_count.setText(String.valueOf(count));
            }

            menu_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "item click" + position);
                    // A tap on the already selected row does nothing. Otherwise the listener gets
                    // the new and previous positions before oldPositon moves, e.g. with 0
                    // selected, tapping 3 calls onItemClick(3, 0) and leaves oldPositon at 3.
                    if (oldPositon != position) {
                        listener.onItemClick(position, oldPositon);
                        oldPositon = position;
                    }
                }
            });
        }
    }

    /**
     * Callback for category changes, receiving the newly tapped position and the one selected
     * before it.
     */
    public interface onItemListener {
        /**
         * 点击切换
         * @param postion 当前
         * @param lastPostion 上一个
         */
        public void onItemClick(int postion, int lastPostion);
    }
}
