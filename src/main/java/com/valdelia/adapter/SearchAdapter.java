/*
 * Backs a two-group expandable list of takeaway search results: group 0 lists matching shops and
 * group 1 lists matching dishes, and the titles array supplies each group header. refrshData
 * stores both lists and clearData empties them. Both then notify the view, so getChildrenCount and
 * getChildView re-read the current lists. Each group builds its rows from its own layout: shop
 * rows are filled from Shop fields, and dish rows from SearchTakeDish plus the Shop that owns the
 * dish.
 */
package com.valdelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.SearchTakeDish;
import com.valdelia.bean.Shop;
import com.valdelia.util.StringUtil;

import java.util.List;

/**
 * 搜索时两个expandablelistview的适配器
 *
 */
public class SearchAdapter extends BaseExpandableListAdapter{
    private static final String TAG = "SearchAdapter";
    private Context context;
    private List<Shop> listShop;
    private List<SearchTakeDish> listDish;
    /**
     * Indexed by group position, so its length must stay equal to the 2 returned by getGroupCount.
     */
    private String[] titles = new String[]{"餐厅", "菜品"};

    public SearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * 刷新数据
     */
    public void refrshData(List<Shop> list, List<SearchTakeDish> listd) {
        // Keeps references to the caller's lists rather than copies, so clearData later empties
        // the caller's lists too. Either list may be null, and that group then reports 0 children.
        this.listShop = list;
        this.listDish = listd;
        this.notifyDataSetChanged();
    }

    /**
     * 清空数据并刷新页面
     */
    public void clearData() {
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
        // Every position other than 0 is counted from the dish list.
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
    public Shop getChild(int groupPosition, int childPosition) {
        // Stays null when the needed list is null or the group is neither 0 nor 1.
        Shop s = null;
        if (groupPosition == 0) {
            if (listShop != null) {
                return listShop.get(childPosition);
            }
        } else if (groupPosition == 1) {
            if (listDish != null) {
                // A dish row resolves to the shop selling that dish, so callers get a Shop from
                // either group.
                return listDish.get(childPosition).getShop();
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
        // Child ids restart at 0 in each group, so the same id appears in both groups, and
        // hasStableIds returns false accordingly.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Each call inflates a new header rather than reusing convertView, then tints the title
        // orange.
        convertView = LayoutInflater.from(context).inflate(R.layout.menu_text_item, null);
        TextView title = (TextView) convertView.findViewById(R.id.text_menu);
        title.setTextColor(context.getResources().getColor(R.color.color_orange));
        title.setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (groupPosition == 0) {
            // Reads listShop with no null check, which relies on getChildrenCount reporting no
            // children while the list is null.
            Shop shop = listShop.get(childPosition);
            // 两组布局不同，不复用convertView
            convertView = null;
            ShopTakeawayItem item = null;
            if (convertView == null) {
                item = new ShopTakeawayItem();
                convertView = LayoutInflater.from(context).inflate(R.layout.search_shop_item_takeway, null);
                item.shop_name = (TextView) convertView.findViewById(R.id.shop_name);//餐厅名
                item.sendOutFee = (TextView) convertView.findViewById(R.id.sendOutFee);//起送费
                item.distributionFee = (TextView) convertView.findViewById(R.id.distributionFee);//配送费
                item.away = (TextView) convertView.findViewById(R.id.away);//离我 多少公里
                item.time = (TextView) convertView.findViewById(R.id.time);//平均配送时间
                convertView.setTag(item);
            } else {
                item = (ShopTakeawayItem) convertView.getTag();
            }
            item.shop_name.setText(shop.getShopName());
            // A zero minimum order fee gets its own literal text. Any other value is the argument
            // to the send_out_fee format string, so a fee of 20 is formatted into that resource.
            if (shop.getSendOutFee() == 0) {
                item.sendOutFee.setText("0元起送");
            } else {
                item.sendOutFee.setText(StringUtil.getResString(R.string.send_out_fee, shop.getSendOutFee()));
            }
            // Likewise, a zero delivery fee gets its own literal, and any other value goes through
            // the distributionFee format string.
            if (shop.getDistributionFee() == 0) {
                item.distributionFee.setText("免配送费");
            } else {
                item.distributionFee.setText(StringUtil.getResString(R.string.distributionFee, shop.getDistributionFee()));
            }
            item.away.setText(StringUtil.Distance(shop.getLon(), shop.getLat()));//离我多远
            item.time.setText(StringUtil.getResString(R.string.minutes, shop.getAvgDeliveryTime()));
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
            // The shop name under a dish comes from that dish's own Shop, the same object getChild
            // returns for this row.
            dishHolder.shop_name.setText(listDish.get(childPosition).getShop().getShopName());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    //外卖餐厅
    static class ShopTakeawayItem {
        /**
         * Cached views of one shop row, stored as the row's tag.
         */
        TextView shop_name;
        TextView sendOutFee;
        TextView away;
        TextView time;
        TextView distributionFee;

    }

    //菜品
    static class DishHolder {
        /**
         * Cached name views of one dish row, stored as the row's tag.
         */
        TextView dish_name;
        TextView shop_name;
    }
}
