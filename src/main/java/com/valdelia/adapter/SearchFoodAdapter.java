/*
 * Has the same two-group shape as the takeaway search adapter, but for dine-in results: group 0
 * holds Restaurant entries and group 1 holds SearchFoodDish entries, each headed by its title.
 * refrshData stores the caller's lists and notifies, and clearData empties those same lists in
 * place and notifies. getChild resolves a dish row to its Restaurant, so both groups hand callers
 * a Restaurant.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.Restaurant;
import com.valdelia.bean.SearchFoodDish;
import com.valdelia.util.StringUtil;

import java.util.List;

/**
 * 搜索堂食页面的适配器
 *
 */
public class SearchFoodAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "SearchFoodAdapter";
    private Context context;
    private List<Restaurant> listShop;
    private List<SearchFoodDish> listDish;
    /**
     * One title per group, indexed by group position, so its length must stay equal to the 2 from
     * getGroupCount.
     */
    private String[] titles = new String[]{"餐厅", "菜品"};


    public SearchFoodAdapter(Context context) {
        this.context = context;
    }

    /**
     * 刷新数据
     */
    public void refrshData(List<Restaurant> list, List<SearchFoodDish> listd) {
        // References are kept, not copied, and a null list makes its group report 0 children.
        this.listShop = list;
        this.listDish = listd;
        this.notifyDataSetChanged();
    }

    /**
     * 清空数据并刷新页面
     */
    public void clearData() {
        // clear() empties the list objects the caller passed to refrshData, not private copies.
        if (listDish != null) {
            listDish.clear();
        }
        if (listShop != null) {
            listShop.clear();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group other than 0 is counted from the dish list.
        if (groupPosition == 0) {
            return listShop == null ? 0 : listShop.size();
        } else {
            return listDish == null ? 0 : listDish.size();
        }
    }

    @Override
    public String getGroup(int groupPosition) {
        return titles[groupPosition];
    }

    @Override
    public Restaurant getChild(int groupPosition, int childPosition) {
        // Returned when the needed list is null or the group is outside 0 and 1.
        Restaurant s = null;
        if (groupPosition == 0) {
            if (listShop != null) {
                return listShop.get(childPosition);
            }
        } else if (groupPosition == 1) {
            if (listDish != null) {
                return listDish.get(childPosition).getRestaurant();
            }
        }
        return s;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just child positions, so they repeat across the two groups, and hasStableIds is
        // false accordingly.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Headers are inflated anew on each call and tinted orange.
        convertView = LayoutInflater.from(context).inflate(R.layout.menu_text_item, null);
        TextView title = (TextView) convertView.findViewById(R.id.text_menu);
        title.setTextColor(context.getResources().getColor(R.color.color_orange));
        title.setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (groupPosition == 0) {
            // Reads listShop unchecked, relying on getChildrenCount reporting no children while it
            // is null.
            Restaurant shop = listShop.get(childPosition);
            // 两组布局不同，不复用convertView
            convertView = null;
            ShopOrderItem item = null;
            if (convertView == null) {
                item = new ShopOrderItem();
                convertView = LayoutInflater.from(context).inflate(R.layout.search_shop_item_order, null);
                item.shop_name = (TextView) convertView.findViewById(R.id.shop_name);//餐厅名
                item.perCapitaFee = (TextView) convertView.findViewById(R.id.perCapitaFee);//人均消费
                item.away = (TextView) convertView.findViewById(R.id.away);//离我 多少公里
                convertView.setTag(item);
            } else {
                item = (ShopOrderItem) convertView.getTag();
            }
            item.shop_name.setText(shop.getShopName());
            // Per-person spend is the argument to the consumption_fee format string, and the
            // distance text comes from StringUtil.Distance using the restaurant's longitude and
            // latitude.
            item.perCapitaFee.setText(StringUtil.getResString(R.string.consumption_fee, shop.getPerCapitaFee()));
            item.away.setText(StringUtil.Distance(shop.getLon(), shop.getLat()));//离我多远
        }

        if (groupPosition == 1) {
            convertView = null;
            DishHolder dishHolder = null;
            if (convertView == null) {
                dishHolder = new DishHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.search_dish_item, null);
                dishHolder.dish_name = (TextView) convertView.findViewById(R.id.dish_name);
                dishHolder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
                convertView.setTag(dishHolder);
            } else {
                dishHolder = (DishHolder) convertView.getTag();
            }
            dishHolder.dish_name.setText(listDish.get(childPosition).getDishName());
            // The shop name on a dish row is taken from the dish's Restaurant.
            dishHolder.shop_name.setText(listDish.get(childPosition).getRestaurant().getShopName());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //餐厅
    static class ShopOrderItem {
        /**
         * Cached name, per-person spend and distance views of one restaurant row, stored as its
         * tag.
         */
        TextView shop_name;
        TextView perCapitaFee;
        TextView away;

    }

    //菜品
    static class DishHolder {
        TextView dish_name;
        TextView shop_name;
    }
}
