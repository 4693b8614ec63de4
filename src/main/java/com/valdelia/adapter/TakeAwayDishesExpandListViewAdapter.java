/*
 * Feeds an expandable list of takeaway dish categories in which each group row shows a category
 * name and each child row shows a dish. A dish row shows its image, name, sales volume and like
 * count, plus either a price pair or a specifications label. Groups and children are read straight
 * from the list given to the constructor. Every child uses one layout, so a single holder type
 * serves all recycled child rows. Whether the price pair or the label is visible is decided on
 * each bind from the dish's standards and taste lists.
 */
package com.valdelia.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.bean.FoodTakeProductType;
import com.valdelia.bean.ShopDishTakeaway;
import com.valdelia.bean.TakeawayDishStandards;
import com.valdelia.util.ImageHelp;
import com.valdelia.util.StringUtil;

import java.util.List;

public class TakeAwayDishesExpandListViewAdapter extends BaseExpandableListAdapter {
    private Activity context;
    private LayoutInflater fatherInflater;
    private LayoutInflater sonInflater;
    private List<FoodTakeProductType> categoryList;// 物品类别

    /**
     * The caller's list is stored by reference, so later changes to it show up when the list view
     * redraws.
     */
    public TakeAwayDishesExpandListViewAdapter(Activity context,
                                               List<FoodTakeProductType> data_son) {
        super();
        this.context = context;
        this.fatherInflater = this.context.getLayoutInflater();
        this.sonInflater = this.context.getLayoutInflater();
        this.categoryList = data_son;
    }


    /**
     * 重写ExpandableListAdapter中的各个方法
     */
    @Override
    public int getGroupCount() {
        // A null list reports zero groups, so no group or child view is requested in that state.
        return categoryList == null ? 0 : categoryList.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // A category whose food list is null shows as an empty group.
        return categoryList.get(groupPosition).getListFood() != null ? categoryList.get(groupPosition).getListFood()
                .size() : 0;
    }

    @Override
    public FoodTakeProductType getGroup(int groupPosition) {
        return categoryList == null ? null : categoryList.get(groupPosition);
    }


    @Override
    public ShopDishTakeaway getChild(int group, int child) {
        // Each element of a category's food list is cast to ShopDishTakeaway, so any other element
        // type throws ClassCastException.
        return (ShopDishTakeaway) categoryList.get(group).getListFood().get(child);
    }

    @Override
    public long getGroupId(int groupPostion) {
        return groupPostion;
    }


    @Override
    public long getChildId(int groupPostion, int childPosition) {
        // Ids are only unique within a group, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        GroupHolder headHolder;
        if (convertView == null) {
            headHolder = new GroupHolder();
            // The group layout is inflated with a null parent, and its title view is cached in a
            // GroupHolder tag so reuse skips the lookup.
            convertView = fatherInflater.inflate(R.layout.takeaway_menu_item, null);
            headHolder.headTitle = (TextView) convertView.findViewById(R.id.text_menu);
            convertView.setTag(headHolder);
        } else {
            headHolder = (GroupHolder) convertView.getTag();
        }

        headHolder.headTitle.setText(getGroup(groupPosition).getTypeName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupIndex, int childIndex, boolean b,
                             View convertView, ViewGroup viewGroup) {
        ViewHOlder viewHOlder;
        // Every child row shares one layout, so any recycled view is expected to carry a
        // ViewHOlder tag.
        if (convertView == null) {
            viewHOlder = new ViewHOlder();
            convertView = sonInflater.inflate(R.layout.takeaway_dish_item, null);
            viewHOlder.shop_logo = (ImageView) convertView.findViewById(R.id.shop_logo);
            viewHOlder.dish_name = (TextView) convertView.findViewById(R.id.dish_name);
            viewHOlder.sale_count = (TextView) convertView.findViewById(R.id.sale_count);
            viewHOlder.zan = (TextView) convertView.findViewById(R.id.zan);
            viewHOlder.specifications = (TextView) convertView.findViewById(R.id.specifications);
            viewHOlder.current_price = (TextView) convertView.findViewById(R.id.current_price);
            viewHOlder.discount_price = (TextView) convertView.findViewById(R.id.discount_price);
            convertView.setTag(viewHOlder);
        } else {
            viewHOlder = (ViewHOlder) convertView.getTag();
        }
        ShopDishTakeaway data = getChild(groupIndex, childIndex);
        ImageHelp.displayDishImg(context, viewHOlder.shop_logo, data.getDishImg());
        viewHOlder.dish_name.setText(data.getDishName());
        // The sales volume is formatted through the sale_count string resource, not shown as a
        // bare number.
        viewHOlder.sale_count.setText(StringUtil.getResString(R.string.sale_count, data.getDishSalesVolume()));
        // String.valueOf turns the like count into text so setText does not treat the number as a
        // resource id.
        viewHOlder.zan.setText(String.valueOf(data.getLikeNum()));

        // Both the standards and taste lists must be non-null here. With exactly one standard and
        // no tastes, the single price is read from index 0, so an empty standards list cannot pass
        // this branch.
        if (data.getLsitStandards().size() == 1 && data.getListTaste().size() == 0) {
            // Both branches set all three visibilities, because a recycled row may still carry the
            // opposite state from its previous dish.
            viewHOlder.specifications.setVisibility(View.GONE);
            viewHOlder.current_price.setVisibility(View.VISIBLE);
            viewHOlder.discount_price.setVisibility(View.VISIBLE);
            viewHOlder.current_price.setText(StringUtil.getResString(R.string.money_,
                    ((TakeawayDishStandards) data.getLsitStandards().get(0)).getGoingPrice()));
            viewHOlder.discount_price.setText(StringUtil.getResString(R.string.money_,
                    ((TakeawayDishStandards) data.getLsitStandards().get(0)).getOriginalPrice()));
            // setPaintFlags replaces every paint flag on the original-price text with
            // strike-through only.
            viewHOlder.discount_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            // No standards, two or more standards, or any taste, means the price depends on the choice, so the
            // label takes the place of both prices.
            viewHOlder.specifications.setVisibility(View.VISIBLE);
            viewHOlder.current_price.setVisibility(View.GONE);
            viewHOlder.discount_price.setVisibility(View.GONE);
        }

        return convertView;
    }

    static final class ViewHOlder {
        private ImageView shop_logo;
        private TextView dish_name;
        private TextView sale_count;
        private TextView zan;
        private TextView specifications;
        private TextView current_price;
        private TextView discount_price;
    }

    static final class GroupHolder {
        private TextView headTitle;
    }


}
