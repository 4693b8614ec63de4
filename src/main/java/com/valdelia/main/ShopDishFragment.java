/*
 * Shows a shop's takeaway dishes grouped by category, with a side category menu, a cart bar at the
 * bottom and a pop-up cart list. onViewCreated wires views and listeners, then setData creates the
 * presenter and seeds the cart totals from ShopCartDb. onStart asks the presenter to load, and the
 * IShopDishUI callbacks updataAll and updateDistribution build the adapters and read the minimum
 * order fee. The purchase callbacks addDish and removeDish keep the running count_dish and
 * count_money in step with ShopCartDb and redraw the bar through refrshCartData. cartOpen tracks
 * whether the pop-up cart list is showing.
 */
package com.valdelia.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.adapter.ClassifyMenuAdapter;
import com.valdelia.adapter.ShopCartListAdapter;
import com.valdelia.adapter.TakeAwayDishesExpandListViewAdapter;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.DishClassifyTakeaway;
import com.valdelia.bean.FoodTakeProductType;
import com.valdelia.bean.Shop;
import com.valdelia.bean.ShopDishTakeaway;
import com.valdelia.bean.ShoppingCart;
import com.valdelia.bean.TakeawayDistribution;
import com.valdelia.db.ShopCartDb;
import com.valdelia.iview.IShopDishUI;
import com.valdelia.model.BuyDishListener;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.presenter.ShopDishTakeawayPresenter;
import com.valdelia.util.ActivityHelper;
import com.valdelia.util.CacheCartUtil;
import com.valdelia.util.DishDialog;
import com.valdelia.util.StringUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.PinnedHeaderExpandableListView;
import com.valdelia.view.ShoppingCartView;

import java.util.ArrayList;
import java.util.List;

/***
 * *
 * 店铺  外卖商品列表
 *
 */
public class ShopDishFragment extends BaseFragment implements IShopDishUI, BuyDishListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    /**
     * Dimming overlay behind the pop-up cart list; it is visible exactly while cartOpen is true.
     */
    private View view_mask;
    /***
     * 菜单种类显示
     */
    private ListView listMenu;
    /**
     * Dish list whose group positions match the side menu positions one to one, so a menu index
     * can be used directly as a group index.
     */
    private PinnedHeaderExpandableListView listDishRecyclerView;
    /**
     * True while the pop-up cart list is shown; the shop_cart click toggles it and deleteAll
     * clears it.
     */
    private boolean cartOpen = false;
    private ShopCartListAdapter shopCardListAdapter;
    private ShoppingCartView commodity_list;
    private TextView gonggao;
    private ClassifyMenuAdapter shopMenuRecyclerAdapter;
    private TakeAwayDishesExpandListViewAdapter shopDishRecyclerAdapter;
    private ShopDishTakeawayPresenter shopDishTakeawayPresenter;
    private TextView shop_cart, count_price_dish, buy_ok_btn;
    /**
     * Starts at -1 and is overwritten from the intent extra each time getBizId runs; setData calls
     * getBizId before it first reads this field.
     */
    private int bizId = -1;
    /**
     * Running dish count and total price shown on the cart bar, seeded from ShopCartDb in setData
     * and changed one dish at a time by addDish and removeDish.
     */
    private int count_dish = 0;
    private double count_money = 0;
    private List<ShoppingCart> listShoppingcart;
    private Activity activity;
    /**
     * Minimum order amount taken from the cached shop in updateDistribution; it stays 0 until
     * then, so any positive total enables ordering.
     */
    private double sendOutFee = 0.0;

    public static ShopDishFragment newInstance() {
        ShopDishFragment shopDishFragment = new ShopDishFragment();
        return shopDishFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_dish, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setData must follow findView because it writes into the found views, and it creates the
        // presenter that onStart relies on.
        findView(view);
        addListener();
        setData();

    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity is captured here and not in onViewCreated, so showDialog, failed and the
        // ClassifyMenuAdapter built in updataAll all use this reference.
        activity = getActivity();
        shopDishTakeawayPresenter.loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void findView(View view) {
        gonggao = (TextView) view.findViewById(R.id.gonggao);
        listMenu = (ListView) view.findViewById(R.id.list_menu);
        listMenu.setEnabled(true);
        listDishRecyclerView = (PinnedHeaderExpandableListView) view.findViewById(R.id.list_dish);
        shop_cart = (TextView) view.findViewById(R.id.shop_cart);
        count_price_dish = (TextView) view.findViewById(R.id.count_price_dish);
        buy_ok_btn = (TextView) view.findViewById(R.id.buy_ok_btn);
        commodity_list = (ShoppingCartView) view.findViewById(R.id.commodity_list);
        commodity_list.setShowFootView(false);
        view_mask = view.findViewById(R.id.view_mask);
    }

    @Override
    protected void addListener() {
        shop_cart.setOnClickListener(this);
        buy_ok_btn.setOnClickListener(this);
        // Clearing the cart resets the counters before refrshCartData so the bar shows zero, then
        // removes every stored dish for this shop.
        commodity_list.setDeleteClickListener(new ShoppingCartView.DeleteClickListener() {
            @Override
            public void deleteAll() {
                listShoppingcart.clear();
                shopCardListAdapter.refreshData(listShoppingcart);
                cartOpen = false;
                commodity_list.setShowFootView(false);
                view_mask.setVisibility(View.GONE);
                shopDishRecyclerAdapter.notifyDataSetChanged();
                count_money = 0.0;
                count_dish = 0;
                refrshCartData();
                ShopCartDb.deleteDishByBizId(bizId);
            }
        });
        // Tapping a category highlights it and scrolls the dish list to the group at the same
        // position.
        listMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                shopMenuRecyclerAdapter.setSelected(position);
                listDishRecyclerView.setSelectedGroup(position);
            }
        });
        listDishRecyclerView.setOnHeaderUpdateListener(ShopDishFragment.this);
        listDishRecyclerView.setOnChildClickListener(this);
        listDishRecyclerView.setOnGroupClickListener(this);
    }

    private void setData() {
        shopDishTakeawayPresenter = new ShopDishTakeawayPresenter(this);
        if (CacheCartUtil.getCartShop() != null) {
            gonggao.setText(CacheCartUtil.getCartShop().getShopAffiche());
        }
        shopCardListAdapter = new ShopCartListAdapter(getActivity());
        shopCardListAdapter.setBuyDishListener(this);
        commodity_list.setAdapter(shopCardListAdapter);
        // getBizId runs here first, so the bizId field is filled before the next line reads it.
        shop_cart.setText(String.valueOf(ShopCartDb.getDishCount(getBizId())));
        count_price_dish.setText(StringUtil.getResString(R.string.money_, ShopCartDb.getMoney(bizId)));
        count_dish = ShopCartDb.getDishCount(bizId);
        count_money = ShopCartDb.getMoney(getBizId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_ok_btn:
                // Ordering needs a positive total that also reaches the minimum fee; for example
                // with sendOutFee 20 and count_money 15 the tap does nothing.
                if (count_money >= sendOutFee && count_money > 0)
                    if (MyApplication.application().checkLogin()) {
                        skip(CommitOrderActivity.class);
                    } else {
                        //跳转到登陆界面
                        ActivityHelper.skipLogin(activity);
                    }
                break;
            case R.id.shop_cart:
                // The list is re-read from the database on every tap, so the pop-up always shows
                // the stored cart rather than a stale copy.
                listShoppingcart = ShopCartDb.getListCart(getBizId());
                // Closes the list when it is open or when no list could be read; otherwise it
                // opens only when the stored cart holds at least one dish.
                if (cartOpen || listShoppingcart == null) {
                    if (listShoppingcart != null) listShoppingcart.clear();
                    shopCardListAdapter.refreshData(listShoppingcart);
                    cartOpen = false;
                    commodity_list.setShowFootView(false);
                    view_mask.setVisibility(View.GONE);
                    shopDishRecyclerAdapter.notifyDataSetChanged();
                } else {
                    if (listShoppingcart.size() != 0) {
                        shopCardListAdapter.refreshData(listShoppingcart);
                        cartOpen = true;
                        view_mask.setVisibility(View.VISIBLE);
                        commodity_list.setShowFootView(true);
                    }
                }
                break;
        }
    }

    private void showDialog(ShopDishTakeaway shopDishTakeaway) {
        DishDialog dialogView = new DishDialog(activity);
        dialogView.buildData(shopDishTakeaway);
        dialogView.setBuyDishListener(this);
        dialogView.show();
    }

    /***
     * @param listClassify
     * @param listDish 处理expandlistView
     */
    @Override
    public void updataAll(List<DishClassifyTakeaway> listClassify, List<ShopDishTakeaway> listDish) {
        // Turns the flat dish list into one FoodTakeProductType per category, in category order,
        // so group i of the dish list lines up with row i of the side menu. Each category scans
        // every dish; a dish joins it when its category id equals the category's id. setListFood
        // is only called after a match, so a category with no dishes never has it set.
        if (listClassify != null) {
            List<FoodTakeProductType> listProductType = new ArrayList<>();
            for (int i = 0; i < listClassify.size(); i++) {
                DishClassifyTakeaway dishClassifyTakeaway = listClassify.get(i);
                FoodTakeProductType foodTakeProductType = new FoodTakeProductType();
                foodTakeProductType.setBizId(dishClassifyTakeaway.getBizId());
                foodTakeProductType.setSort(dishClassifyTakeaway.getSort());
                foodTakeProductType.setDishClassifyId(dishClassifyTakeaway.getDishClassifyId());
                foodTakeProductType.setTypeName(dishClassifyTakeaway.getTypeName());
                List<ShopDishTakeaway> listShopDish = new ArrayList<>();
                for (int j = 0; j < listDish.size(); j++) {
                    if (dishClassifyTakeaway.getDishClassifyId() == listDish.get(j).getDishClassifyTakeaway()) {
                        listShopDish.add(listDish.get(j));
                        foodTakeProductType.setListFood(listShopDish);
                    }
                }
                listProductType.add(foodTakeProductType);
            }
            shopMenuRecyclerAdapter = new ClassifyMenuAdapter(activity, listClassify);
            listMenu.setAdapter(shopMenuRecyclerAdapter);
            shopDishRecyclerAdapter = new TakeAwayDishesExpandListViewAdapter(getActivity(), listProductType);
            listDishRecyclerView.setAdapter(shopDishRecyclerAdapter);
            // Every group is expanded so all dishes show at once and the pinned header can follow
            // scrolling.
            deployExpandableListView(listProductType.size());
            refrshCartData();
        }
    }

    /**
     * 展开ExpandableListView
     *
     * @param groupCount
     */
    private void deployExpandableListView(int groupCount) {
        // These listeners are registered again after the new adapter is set;
        // setGroupIndicator(null) hides the default expand arrow.
        listDishRecyclerView.setOnHeaderUpdateListener(ShopDishFragment.this);
        listDishRecyclerView.setOnChildClickListener(this);
        listDishRecyclerView.setOnGroupClickListener(this);
        listDishRecyclerView.setGroupIndicator(null);
        for (int i = 0; i < groupCount; i++) {
            listDishRecyclerView.expandGroup(i);
        }
    }

    @Override
    public void updateAllDish(List<ShopDishTakeaway> listShopDish) {

    }

    @Override
    public void updateDistribution(List<TakeawayDistribution> listDistribution) {
        // The distribution list is cached only when it is non-empty, so an empty reply leaves any
        // earlier cached list in place.
        if (listDistribution.size() != 0) {
            CacheCartUtil.putDisbution(listDistribution);
        }
        Shop shop = CacheCartUtil.getCartShop();
        sendOutFee = shop == null ? 0 : shop.getSendOutFee();
        refrshCartData();
    }

    @Override
    public int getBizId() {
        // Reads bizId from the host activity's intent, giving 0 when the extra is absent, and
        // keeps it in the field for removeDish and deleteAll.
        bizId = getActivity().getIntent().getIntExtra("bizId", 0);
        return bizId;
    }

    @Override
    public void success() {
    }

    @Override
    public void failed(String message) {
        ToastUtil.showToast(activity, message);
    }

    ImageView buyImg;

    /****
     * 购买 +1 回调
     *
     * @param addImg
     */
    @Override
    public void addDish(ShoppingCart shopItem, ImageView addImg) {
        // Nothing is added when no shop is cached or its operating status is 2; otherwise the
        // totals grow by one dish price and the item is saved.
        Shop shop = CacheCartUtil.getCartShop();
        if (shop != null) {
            if (shop.getOperatingStatus() != 2) {
                count_dish++;
                count_money += shopItem.getDishPrice();
                refrshCartData();
                ShopCartDb.saveShopCart(shopItem);//点击数量操作缓存
                // The fly-to-cart animation starts at the tapped button's window position and only
                // runs when a button image is passed in.
                if (addImg != null) {
                    int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                    addImg.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
                    buyImg = new ImageView(getActivity());// buyImg是动画的图片
                    buyImg.setImageResource(R.mipmap.shuliang_jia);// 设置buyImg的图片
                    setAnim(buyImg, start_location);
                }
            }
        }
    }

    @Override
    public void removeDish(ShoppingCart shopItem) {
        // Unlike addDish, this applies no shop-status check. When the item count reaches 0 the row
        // is deleted by shop id and dish name; otherwise the new count is saved.
        count_dish--;
        count_money -= shopItem.getDishPrice();
        refrshCartData();
        if (shopItem.getCountDish() == 0) {
            ShopCartDb.deleteCart(bizId, shopItem.getDishName());
        } else {
            ShopCartDb.saveShopCart(shopItem);
        }
    }

    @Override
    public void collectionDish() {

    }

    private void refrshCartData() {
        // The bar is only redrawn when a shop is cached. When its time list passes
        // StringUtil.complete and its status is not 2, it shows count and total and either enables
        // ordering or shows the amount still missing; for example a fee of 20 and a total of 12.5
        // gives 7.5. Otherwise only the rest label is set.
        Shop localShop = CacheCartUtil.getCartShop();
        if (localShop != null) {
            if (StringUtil.complete(localShop.getListTime()) && localShop.getOperatingStatus() != 2) {
                shopMenuRecyclerAdapter.notifyDataSetChanged();
                shop_cart.setText(String.valueOf(count_dish));
                count_price_dish.setText(StringUtil.getResString(R.string.money_, count_money));
                if (count_money >= sendOutFee && count_money > 0) {
                    buy_ok_btn.setText("去下单");
                    buy_ok_btn.setBackgroundResource(R.color.color_green);
                } else {
                    buy_ok_btn.setText(StringUtil.getResString(R.string.need_by_dish, sendOutFee - count_money));
                    buy_ok_btn.setBackgroundResource(R.color.color_grey);
                }
            } else
                buy_ok_btn.setText("商家休息中");
        }

    }


    private ViewGroup anim_mask_layout;//动画层

    /**
     * @return 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // Adds a full-window transparent layer to the decor view on each call, so the animated
        // icon can move over every other view of the window.
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE - 1);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        // The icon is placed by margins equal to the window coordinates of the tapped button, so
        // it starts exactly on top of it.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    private void setAnim(final View v, int[] start_location) {
        // A fresh layer is created for each animation, so every tap gets its own animated icon.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();// 创建动画层
        anim_mask_layout.addView(v);// 把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v,
                start_location);
        int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
        shop_cart.getLocationInWindow(end_location);// shop_cart是底部购物车
        // 计算位移
        int endX = 0 - start_location[0] + 40;
        int endY = end_location[1] - start_location[1];
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
                0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());// 用来指定一个动画片断改变的比率
        translateAnimationX.setRepeatCount(0);// 设置动画重复情况,0代表1次
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
                endY);
        // Linear horizontal motion paired with accelerating vertical motion makes the icon fall
        // along a curve.
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);
        translateAnimationX.setFillAfter(true);
        // 下落模式
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(400);
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {// 动画开始
                v.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            // The icon is hidden when the move ends, so it does not stay where it landed.
            public void onAnimationEnd(Animation animation) {// 动画结束

                v.setVisibility(View.GONE);

            }
        });

    }

    /****
     * child 事件
     *
     * @param expandableListView
     * @param view
     * @param group              位置(分组)
     * @param child              子项位置
     * @param id
     * @return
     */
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int group, int child, long id) {
        // The dish dialog opens only when a shop is cached and its time list passes
        // StringUtil.complete. Returning true consumes the click either way.
        Shop shop = CacheCartUtil.getCartShop();
        if (shop != null) {
            if (StringUtil.complete(shop.getListTime())) {
                ShopDishTakeaway shopDishTakeaway = shopDishRecyclerAdapter.getChild(group, child);
                showDialog(shopDishTakeaway);
            }
        }
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        // Returning false leaves the list's default expand and collapse handling on group taps.
        return false;
    }

    @Override
    public View getPinnedHeader() {
        // Inflates the category row layout to act as the floating header over the dish list.
        View headerView = getActivity().getLayoutInflater()
                .inflate(R.layout.takeaway_menu_item, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // The adapter is only created in updataAll, so headers drawn before loading finishes are
        // left alone. Otherwise the header shows the top visible group's name and moves the side
        // menu highlight to that same index.
        if (shopDishRecyclerAdapter != null) {
            FoodTakeProductType data = shopDishRecyclerAdapter.getGroup(firstVisibleGroupPos);
            TextView tvTitle = (TextView) headerView.findViewById(R.id.text_menu);
            tvTitle.setText(data.getTypeName());
            shopMenuRecyclerAdapter.setSelected(firstVisibleGroupPos);
        }
    }
}
