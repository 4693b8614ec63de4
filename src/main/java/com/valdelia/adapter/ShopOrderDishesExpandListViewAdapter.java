/*
 * Feeds an expandable list of dish categories in which each group row shows a category name and
 * each child row shows a dish, and lets the user change how many of that dish are in the cart.
 * Groups and children are read straight from the category list given to the constructor.
 * getChildType splits dishes by price type into a plain image-and-name row or a full row with
 * prices and minus/plus buttons. The full row takes its starting count from ShopCartDb when bound,
 * and each button click parses the shown count, rewrites it and hands a newly built ShoppingCart
 * to the BuyDishListener. Both click handlers skip all work until setBuyDishListener has supplied
 * a listener.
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
import com.valdelia.bean.FoodProductType;
import com.valdelia.bean.FoodShopDish;
import com.valdelia.bean.ShoppingCart;
import com.valdelia.db.ShopCartDb;
import com.valdelia.model.BuyDishListener;
import com.valdelia.orderfood.DishActivity;
import com.valdelia.util.ImageHelp;
import com.valdelia.util.StringUtil;

import java.util.List;

public class ShopOrderDishesExpandListViewAdapter extends BaseExpandableListAdapter {

    private Activity context;
    /**
     * Both inflaters come from the same activity, so group and child rows inflate with the same
     * context and theme.
     */
    private LayoutInflater fatherInflater;
    private LayoutInflater sonInflater;
    private List<FoodProductType> categoryList;// 物品类别

    private BuyDishListener buyDishListener;
    /**
     * These are the child view-type codes returned by getChildType. With getChildTypeCount
     * returning 3, the allowed type range is 0 to 2, and both values fall inside it.
     */
    private static final int CURRENT_PRICE = 1;
    private static final int COMMON_PRICE = 2;

    /**
     * The adapter keeps the caller's list reference rather than a copy, so changes made to that
     * list show up once the list view redraws.
     */
    public ShopOrderDishesExpandListViewAdapter(DishActivity context, List<FoodProductType> categoryList2) {
        super();
        this.context = context;
        this.fatherInflater = this.context.getLayoutInflater();
        this.sonInflater = this.context.getLayoutInflater();
        this.categoryList = categoryList2;
    }


    /**
     * 重写ExpandableListAdapter中的各个方法
     */
    @Override
    public int getGroupCount() {
        // A null category list gives zero groups, so the list view never asks for a group or child
        // view in that state.
        return categoryList == null ? 0 : categoryList.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // A category whose food list is null counts as an empty group instead of failing.
        return categoryList.get(groupPosition).getListFood() != null ? categoryList.get(groupPosition).getListFood()
                .size() : 0;
    }

    @Override
    public FoodProductType getGroup(int groupPosition) {
        return categoryList == null ? null : categoryList.get(groupPosition);
    }


    @Override
    public FoodShopDish getChild(int group, int child) {
        // Each element of a category's food list is cast to FoodShopDish, so any other element
        // type throws ClassCastException here.
        return (FoodShopDish) categoryList.get(group).getListFood().get(child);
    }

    @Override
    public long getGroupId(int groupPostion) {
        return groupPostion;
    }


    /**
     * Child ids repeat across groups: child 0 of every group gets id 0. hasStableIds returning
     * false tells the list view not to rely on these ids.
     */
    @Override
    public long getChildId(int groupPostion, int childPosition) {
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
            convertView = fatherInflater.inflate(R.layout.takeaway_menu_item, null);
            headHolder.headTitle = (TextView) convertView.findViewById(R.id.text_menu);
            convertView.setTag(headHolder);
        } else {
            headHolder = (GroupHolder) convertView.getTag();
        }
        // getGroup is only reached with a valid position here, because a null list already reports
        // zero groups.
        headHolder.headTitle.setText(getGroup(groupPosition).getTypeName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildTypeCount() {
        return 3;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // A price type of exactly 1 selects the plain row, and any other value, including 0,
        // selects the full priced row.
        return getChild(groupPosition, childPosition).getPriceType() == 1 ? CURRENT_PRICE : COMMON_PRICE;
    }

    @Override
    public View getChildView(final int groupIndex, final int childIndex, boolean isLastChild, View childView, ViewGroup viewGroup) {
        final FoodShopDish data = getChild(groupIndex, childIndex);
        // The list view only hands back recycled views of the same child type, so the tag cast
        // below always matches the inflated layout.
        if (getChildType(groupIndex, childIndex) == CURRENT_PRICE) {
            CurrentHolder viewHOlder1;
            if (childView == null) {
                viewHOlder1 = new CurrentHolder();
                childView = sonInflater.inflate(R.layout.current_dish_item, null);
                viewHOlder1.dish_logo = (ImageView) childView.findViewById(R.id.dish_logo);
                viewHOlder1.dish_name = (TextView) childView.findViewById(R.id.dish_name);
                childView.setTag(viewHOlder1);
            } else {
                viewHOlder1 = (CurrentHolder) childView.getTag();
            }
            ImageHelp.displayDishImg(context, viewHOlder1.dish_logo, data.getDishImg());
            viewHOlder1.dish_name.setText(data.getDishName());
        } else {
            final CommonOlder older;
            if (childView == null) {
                older = new CommonOlder();
                childView = sonInflater.inflate(R.layout.common_dish_item, null);
                older.dish_logo = (ImageView) childView.findViewById(R.id.dish_logo);
                older.dish_name = (TextView) childView.findViewById(R.id.dish_name);
                older.current_price = (TextView) childView.findViewById(R.id.current_price);
                older.discount_price = (TextView) childView.findViewById(R.id.discount_price);
                older.subtraction_img = (ImageView) childView.findViewById(R.id.subtraction_img);
                older.count_txt = (TextView) childView.findViewById(R.id.count_txt);
                older.add_img = (ImageView) childView.findViewById(R.id.add_img);
                childView.setTag(older);
            } else {
                older = (CommonOlder) childView.getTag();
            }
            ImageHelp.displayDishImg(context, older.dish_logo, data.getDishImg());
            older.dish_name.setText(data.getDishName());
            older.current_price.setText(StringUtil.getResString(R.string.money_, data.getGoingPrice()));
            older.discount_price.setText(StringUtil.getResString(R.string.money_, data.getOriginalPrice()));
            // setPaintFlags replaces every paint flag on the original-price text with
            // strike-through only.
            older.discount_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The count is reloaded from the cart store on every bind, and a dish with no cart
            // entry shows "0".
            ShoppingCart shoppingCart = ShopCartDb.findDishByDishId(data.getBizId(), data.getDishId());
            older.count_txt.setText(shoppingCart == null ? "0" : String.valueOf(shoppingCart.getCountDish()));

            // The listeners are set again on every bind, so a recycled row always acts on the dish
            // it currently shows through the captured data and holder.
            older.subtraction_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buyDishListener != null) {
                        // The count is taken from the displayed text rather than the store, so it
                        // already includes earlier clicks on this row.
                        int dishcount = Integer.parseInt(older.count_txt.getText().toString());
                        // At zero a tap does nothing, so the count never goes negative. For
                        // example, "1" becomes "0" and removeDish receives a cart entry with count
                        // 0.
                        if (dishcount > 0) {
                            older.count_txt.setText(String.valueOf(dishcount - 1));
                            ShoppingCart shoppingCart = new ShoppingCart();
                            shoppingCart.setBizId(data.getBizId());
                            shoppingCart.setName(data.getShopName());
                            shoppingCart.setDishId(data.getDishId());
                            shoppingCart.setDishName(data.getDishName());
                            shoppingCart.setDishPrice(data.getGoingPrice());
                            shoppingCart.setCountDish(dishcount - 1);
                            shoppingCart.setClassFiId(data.getDishClassfiyTakeaway());
                            buyDishListener.removeDish(shoppingCart);
                        }
                    }
                }
            });
            older.add_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (buyDishListener != null) {
                        int dishcount = Integer.parseInt(older.count_txt.getText().toString());
                        // For example, "2" becomes "3", and addDish receives a cart entry with
                        // count 3 together with the plus button view.
                        older.count_txt.setText(String.valueOf(dishcount + 1));

                        ShoppingCart shoppingCart = new ShoppingCart();
                        shoppingCart.setBizId(data.getBizId());
                        shoppingCart.setName(data.getShopName());
                        shoppingCart.setDishId(data.getDishId());
                        shoppingCart.setDishName(data.getDishName());
                        shoppingCart.setDishPrice(data.getGoingPrice());
                        shoppingCart.setCountDish(dishcount + 1);
                        shoppingCart.setClassFiId(data.getDishClassfiyTakeaway());
                        buyDishListener.addDish(shoppingCart, older.add_img);
                    }
                }
            });

        }
        return childView;
    }

    /**
     * Without this call, both buttons stay inert and the displayed count never changes.
     */
    public void setBuyDishListener(BuyDishListener buyDishListener) {
        this.buyDishListener = buyDishListener;
    }


    /**
     * Holds the views of the full priced row, so rebinding a recycled view skips findViewById.
     */
    static final class CommonOlder {
        private ImageView dish_logo;
        private TextView dish_name;
        private TextView current_price;
        private TextView discount_price;
        private ImageView subtraction_img;
        private TextView count_txt;
        private ImageView add_img;
    }

    /**
     * Holds only the image and name views of the plain row used for price type 1.
     */
    static final class CurrentHolder {
        private ImageView dish_logo;
        private TextView dish_name;
    }

    static final class GroupHolder {
        private TextView headTitle;
    }


}
