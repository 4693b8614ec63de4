/*
 * Shows a shop's menu with categories in a RecyclerView and their dishes grouped in an
 * ExpandableListView, plus a bar with the cart's dish count and total. setData reads the extras
 * and asks FoodShopDishModel to load the menu for bizId. updateDishClassify then builds one group
 * per category and expands all of them. The dish adapter reports each plus or minus through
 * addDish and removeDish, which adjust the in-memory totals and write the row to ShopCartDb.
 * onResume reloads both totals from ShopCartDb, so the bar matches the stored cart after returning
 * from another screen.
 */
package com.valdelia.orderfood;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.adapter.ShopMenuRecyclerAdapter;
import com.valdelia.adapter.ShopOrderDishesExpandListViewAdapter;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.DishClassifyTakeaway;
import com.valdelia.bean.FoodProductType;
import com.valdelia.bean.FoodShopDish;
import com.valdelia.bean.ShoppingCart;
import com.valdelia.db.ShopCartDb;
import com.valdelia.iview.IFoodShopDishUI;
import com.valdelia.model.BuyDishListener;
import com.valdelia.model.impl.FoodShopDishModel;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.TopLayout;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 点菜: the restaurant's menu by category, with a cart kept in ShopCartDb. 选好了 goes on to
 * BookCommitActivity to book a table with the chosen dishes. Extras: "bizId" (int), "shopName"
 * (String), "shopTime" (String, the opening hours, handed on).
 */
public class DishActivity extends BaseActivity implements IFoodShopDishUI, BuyDishListener, TopLayout.TopClickListener {

    private TopLayout topLayout;
    private RecyclerView menu_list;
    private ExpandableListView dish_list;
    private TextView shop_cart, count_price_dish, buy_ok_btn;

    private ShopMenuRecyclerAdapter shopMenuRecyclerAdapter;
    private ShopOrderDishesExpandListViewAdapter dishAdapter;

    private int bizId;
    private String shopName;
    private String shopTime;
    /**
     * In-memory copies of this shop's cart totals. onResume sets them from ShopCartDb, and addDish
     * and removeDish adjust them by one dish and its price.
     */
    private int count_dish = 0;
    private double count_money = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dish);
        init();
        setData();
    }

    @Override
    protected void findView() {
        topLayout = (TopLayout) findViewById(R.id.top_layout);
        menu_list = (RecyclerView) findViewById(R.id.menu_list);
        dish_list = (ExpandableListView) findViewById(R.id.dish_list);
        shop_cart = (TextView) findViewById(R.id.shop_cart);
        count_price_dish = (TextView) findViewById(R.id.count_price_dish);
        buy_ok_btn = (TextView) findViewById(R.id.buy_ok_btn);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        buy_ok_btn.setOnClickListener(this);
    }

    private void setData() {
        // bizId is -1 when the extra is missing, and that value is still sent to the server and
        // used as the cart key.
        bizId = getIntent().getIntExtra("bizId", -1);
        shopName = getIntent().getStringExtra("shopName");
        shopTime = getIntent().getStringExtra("shopTime");
        topLayout.setMiddleText(shopName);
        // Removes the default expand arrow; every group is expanded in updateDishClassify, so
        // there is nothing to toggle.
        dish_list.setGroupIndicator(null);
        menu_list.setLayoutManager(new LinearLayoutManager(this));
        shopMenuRecyclerAdapter = new ShopMenuRecyclerAdapter(this);
        // Tapping a category scrolls the dish list to the group at the same position instead of
        // filtering it.
        shopMenuRecyclerAdapter.setItemListener(new ShopMenuRecyclerAdapter.onItemListener() {
            @Override
            public void onItemClick(int postion, int lastPostion) {
                // One group per category, in the menu's order.
                dish_list.setSelectedGroup(postion);
            }
        });
        menu_list.setAdapter(shopMenuRecyclerAdapter);
        RequestParams params = new RequestParams("UTF-8");
        params.addQueryStringParameter("bizId", String.valueOf(bizId));
        // The result comes back through the IFoodShopDishUI callbacks, such as updateDishClassify.
        new FoodShopDishModel(this).loadData(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart may have changed on the booking screen.
        count_dish = ShopCartDb.getDishCount(bizId);
        count_money = ShopCartDb.getMoney(bizId);
        refreshCart();
        // dishAdapter stays null until updateDishClassify has built it, for example on the first
        // onResume if the menu has not arrived yet. When it exists, its rows are redrawn after the
        // cart may have changed.
        if (dishAdapter != null) {
            dishAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateDishClassify(List<DishClassifyTakeaway> classifyList, List<FoodShopDish> everyDishList) {
        // The menu adapter sorts the categories first; the groups follow that order.
        shopMenuRecyclerAdapter.refreshData(classifyList);
        // Each dish goes into every category whose id equals its classify id, and a dish that
        // matches no category is shown nowhere. For example, categories 1 and 2 with dishes
        // classed 1, 2, 1 give group 0 the first and third dishes and group 1 the second. The scan
        // is categories × dishes.
        List<FoodProductType> listProductType = new ArrayList<>();
        for (DishClassifyTakeaway classify : classifyList) {
            FoodProductType productType = new FoodProductType();
            productType.setBizId(classify.getBizId());
            productType.setDishClassifyId(classify.getDishClassifyId());
            productType.setTypeName(classify.getTypeName());
            productType.setSort(classify.getSort());
            List<FoodShopDish> listFood = new ArrayList<>();
            for (FoodShopDish dish : everyDishList) {
                if (dish.getDishClassfiyTakeaway() == classify.getDishClassifyId()) {
                    // The cart row takes its shop name from the dish.
                    dish.setShopName(shopName);
                    listFood.add(dish);
                }
            }
            productType.setListFood(listFood);
            listProductType.add(productType);
        }
        // Each load builds a new adapter, which replaces the previous one.
        dishAdapter = new ShopOrderDishesExpandListViewAdapter(this, listProductType);
        dishAdapter.setBuyDishListener(this);
        dish_list.setAdapter(dishAdapter);
        // All groups are opened, so the whole menu shows as one scrolling list.
        for (int i = 0; i < listProductType.size(); i++) {
            dish_list.expandGroup(i);
        }
    }

    @Override
    public void updateDish(List<FoodShopDish> dishList) {

    }

    @Override
    public void addDish(ShoppingCart shoppingCart, ImageView view) {
        // Each call stands for exactly one more item: the count goes up by 1 and the total by the
        // dish's unit price. The row passed in is saved as it is.
        count_dish++;
        count_money += shoppingCart.getDishPrice();
        ShopCartDb.saveShopCart(shoppingCart);
        refreshCart();
    }

    @Override
    public void removeDish(ShoppingCart shoppingCart) {
        // The row's count is read as already lowered. At 0 the row is deleted by bizId and dish
        // name; otherwise the lowered row is saved.
        count_dish--;
        count_money -= shoppingCart.getDishPrice();
        // A dish whose count reaches 0 leaves the cart.
        if (shoppingCart.getCountDish() == 0) {
            ShopCartDb.deleteCart(bizId, shoppingCart.getDishName());
        } else {
            ShopCartDb.saveShopCart(shoppingCart);
        }
        refreshCart();
    }

    @Override
    public void collectionDish() {

    }

    private void refreshCart() {
        // Redraws the bar from the in-memory totals, with the total formatted by the money_
        // string.
        shop_cart.setText(String.valueOf(count_dish));
        count_price_dish.setText(StringUtil.getResString(R.string.money_, count_money));
        // The per-category counts in the menu come from the cart.
        shopMenuRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_ok_btn:
                // Booking needs at least one dish in the cart. Only bizId, the PARAMS flag and
                // shopTime go in the intent, not the dishes.
                if (count_dish > 0) {
                    Intent intent = new Intent(this, BookCommitActivity.class);
                    intent.putExtra("bizId", bizId);
                    intent.putExtra("PARAMS", true);
                    intent.putExtra("shopTime", shopTime);
                    startActivity(intent);
                    // Slides in from the right while this screen holds; backImgClick plays the
                    // reverse.
                    overridePendingTransition(R.anim.right_in, R.anim.hold);
                } else {
                    failed("请先选择菜品");
                }
                break;
        }
    }

    @Override
    public void failed(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void backImgClick() {
        // Removes this screen from the AppManagerUtil list and finishes it.
        AppManagerUtil.getAppManager().finishActivity(this);
        overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {

    }
}
