/*
 * Menu of dish classifications. Each row shows a classification name and a badge counting how many
 * of its dishes ShopCartDb holds in the cart. The selected row gets a white background and the
 * other rows get light grey. setSelected stores the chosen position and redraws every row. The
 * cart count is read from ShopCartDb each time a row is bound, so calling notifyDataSetChanged
 * after cart edits also refreshes the badges.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.DishClassifyTakeaway;
import com.valdelia.db.ShopCartDb;

import java.util.List;

public class ClassifyMenuAdapter extends BaseAdapter {

    private Context mContext;
    private List<DishClassifyTakeaway> shopMenus;
    /**
     * -1 matches no row, so every row starts grey until setSelected is called.
     */
    private int selectedPosition = -1;

    public ClassifyMenuAdapter(Context mContext, List<DishClassifyTakeaway> shopMenus) {
        this.mContext = mContext;
        this.shopMenus = shopMenus;
    }

    @Override
    public int getCount() {
        return shopMenus == null ? 0 : shopMenus.size();
    }

    @Override
    public DishClassifyTakeaway getItem(int position) {
        return this.shopMenus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelected(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewItem viewItem = null;
        if (view == null) {
            viewItem = new ViewItem();
            view = LayoutInflater.from(mContext).inflate(R.layout.takeaway_menu_item, null);
            viewItem.text_menu = (TextView) view.findViewById(R.id.text_menu);
            viewItem.type_dish_count = (TextView) view.findViewById(R.id.type_dish_count);
            view.setTag(viewItem);
        } else {
            viewItem = (ViewItem) view.getTag();
        }
        DishClassifyTakeaway data = getItem(position);
        viewItem.text_menu.setText(data.getTypeName());

        int countDish = ShopCartDb.countClassFid(data.getBizId(), data.getDishClassifyId());
        // INVISIBLE hides a zero count but keeps the badge's space, so the row's layout stays the
        // same whether or not a count shows.
        if (countDish == 0) {
            viewItem.type_dish_count.setVisibility(View.INVISIBLE);
        } else {
            viewItem.type_dish_count.setText(String.valueOf(countDish));
            viewItem.type_dish_count.setVisibility(View.VISIBLE);
        }

        // Both branches set a color because a recycled row view would otherwise keep the previous
        // row's background.
        if (this.selectedPosition == position) {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
        } else {
            view.setBackgroundColor(mContext.getResources().getColor(R.color.color_light_more_grey));
        }
        return view;
    }

    private final class ViewItem {
        private TextView text_menu;
        private TextView type_dish_count;
    }
}
