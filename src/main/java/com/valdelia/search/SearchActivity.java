/*
 * Runs the search screen, switching between a takeaway search and a food-merchant search through a
 * radio group and showing either kind of result in one ExpandableListView. The search_type field
 * records the active mode. The radio change, the keyboard search action and the search button each
 * build the matching request with params() or paramsFood() and pass it to SearchModel. SearchModel
 * reports back through the ISearchUI callbacks, which refill the active adapter and expand its
 * first two groups. Tapping a result opens the shop or restaurant detail screen for that mode.
 */
package com.valdelia.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.adapter.SearchAdapter;
import com.valdelia.adapter.SearchFoodAdapter;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.Restaurant;
import com.valdelia.bean.SearchFoodDish;
import com.valdelia.bean.SearchTakeDish;
import com.valdelia.bean.Shop;
import com.valdelia.iview.ISearchUI;
import com.valdelia.main.ShopActivity;
import com.valdelia.model.impl.SearchModel;
import com.valdelia.orderfood.OrderFoodShopDetailActivity;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CacheCartUtil;
import com.valdelia.util.CacheUtils;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 搜索结果页
 */
public class SearchActivity extends BaseActivity implements ISearchUI, View.OnClickListener {

    private static final String TAG = "SearchActivity";

    private ImageButton backImgBtn;

    private EditText searchEditText;

    private RadioGroup select_radiobtn;

    /**
     * 外卖
     */
    private int search_type = 0;

    private ExpandableListView expand_list_view;

    private SearchAdapter searchAdapter;

    private SearchFoodAdapter searchFoodAdapter;

    private ImageButton search_img;

    private SearchModel searchModel;

    /**
     * Page number sent with each request; nothing in this class changes it, so every request asks
     * for page 1 with 10 results.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        init();
        searchAdapter = new SearchAdapter(this);
        searchFoodAdapter = new SearchFoodAdapter(this);
        searchModel = new SearchModel(this);
        // The first takeaway search runs with the field's current text, which getSearchFiled()
        // turns into "" when blank, so the default mode shows results before any typing.
        searchModel.takeAwaySearch(params());
        // Takeaway is the default mode, matching the initial search_type of 0.
        expand_list_view.setAdapter(searchAdapter);
    }

    @Override
    protected void findView() {
        backImgBtn = (ImageButton) findViewById(R.id.back_img_btn);
        searchEditText = (EditText) findViewById(R.id.search_text_input);
        select_radiobtn = (RadioGroup) findViewById(R.id.select_radiobtn);
        expand_list_view = (ExpandableListView) findViewById(R.id.expand_list_view);
        search_img = (ImageButton) findViewById(R.id.search_imgbtn);
    }

    @Override
    protected void addListener() {
        backImgBtn.setOnClickListener(this);
        select_radiobtn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The adapter is swapped before searching so the callback fills the adapter that
                // is on screen. A mode switch searches even when the term is empty, unlike the
                // keyboard and button triggers.
                switch (checkedId) {
                    case R.id.waimai_radio_btn:
                        search_type = 0;
                        expand_list_view.setAdapter(searchAdapter);
                        searchModel.takeAwaySearch(params());
                        break;
                    case R.id.food_radio_btn:
                        search_type = 1;
                        expand_list_view.setAdapter(searchFoodAdapter);
                        searchModel.foodSearch(paramsFood());
                        break;
                    default:
                        break;
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning true consumes it even
                // when the term is blank, while other actions return false and keep their default
                // behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏而软键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // A blank term sends no request, so the previous results stay on screen.
                    if (!TextUtils.isEmpty(getSearchFiled())) {
                        if (search_type == 0) {
                            searchModel.takeAwaySearch(params());
                        } else if (search_type == 1) {
                            searchModel.foodSearch(paramsFood());
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        //搜索
        search_img.setOnClickListener(this);

        expand_list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The mode decides which adapter the clicked child is read from, so it must match
                // the adapter currently attached to the list.
                if (search_type == 0) {
                    Shop shop = searchAdapter.getChild(groupPosition, childPosition);
                    if (shop != null) {
                        // The tapped shop is cached through CacheCartUtil before ShopActivity
                        // starts with its name, bizId and logo.
                        CacheCartUtil.putCartShop(shop);
                        Intent intent = new Intent(SearchActivity.this, ShopActivity.class);
                        intent.putExtra("shopName", shop.getShopName());
                        intent.putExtra("bizId", shop.getBizId());
                        intent.putExtra("shop_logo", shop.getShopLogo());
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in, R.anim.hold);
                    }
                } else if (search_type == 1) {
                    Restaurant restaurant = searchFoodAdapter.getChild(groupPosition, childPosition);
                    if (restaurant != null) {
                        Intent intent = new Intent(SearchActivity.this, OrderFoodShopDetailActivity.class);
                        intent.putExtra("bizId", restaurant.getBizId());
                        intent.putExtra("shopName", restaurant.getShopName());
                        intent.putExtra("shop_logo", restaurant.getShopLogo());
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in, R.anim.hold);
                    }
                }
                // Every child click is reported as handled, including ones whose child is null.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                // Back finishes through AppManagerUtil and plays left_in/right_out, the reverse
                // direction of the right_in transition used when opening a result.
                AppManagerUtil.getAppManager().finishActivity(this);
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
            case R.id.search_imgbtn:
                if (!TextUtils.isEmpty(getSearchFiled())) {
                    if (search_type == 0) {
                        searchModel.takeAwaySearch(params());
                    } else if (search_type == 1) {
                        searchModel.foodSearch(paramsFood());
                    }
                }
                break;
        }
    }


    /**
     * 外卖和商品 dish 参数
     */
    private RequestParams params() {
        // Example: with "noodle" typed, the body holds searchName=noodle, the cached lon and lat,
        // pageNo=1 and pageSize=10.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("searchName", getSearchFiled());
        params.addBodyParameter("lon", CacheUtils.getLongitude());
        params.addBodyParameter("lat", CacheUtils.getLattude());
        params.addBodyParameter("pageNo", String.valueOf(pageNo));
        params.addBodyParameter("pageSize", String.valueOf(10));
        return params;
    }

    /**
     * 吃喝玩乐商户搜索 参数
     */
    private RequestParams paramsFood() {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("searchName", getSearchFiled());
        // Food search filters by the cached city code instead of coordinates.
        params.addBodyParameter("city", CacheUtils.getCityCode());
        params.addBodyParameter("pageNo", String.valueOf(pageNo));
        params.addBodyParameter("pageSize", String.valueOf(10));
        return params;
    }

    @Override
    public String getSearchFiled() {
        // Trimming turns "  rice " into "rice" and makes an all-space entry count as blank for the
        // search checks.
        String search = searchEditText.getText().toString().trim();
        if (TextUtils.isEmpty(search)) {
            search = "";
        }
        return search;
    }

    @Override
    public void upateDataTakeAway(List<Shop> list, List<SearchTakeDish> listDish) {
        // Results are applied only when both lists arrive; if either is null the old results stay.
        // The adapter is cleared before refilling, then groups 0 and 1 are expanded with
        // animation.
        if (list != null && listDish != null) {
            searchAdapter.clearData();
            searchAdapter.refrshData(list, listDish);
            expand_list_view.expandGroup(0, true);
            expand_list_view.expandGroup(1, true);
        }
    }

    @Override
    public void updateDataFood(List<Restaurant> listShop, List<SearchFoodDish> listDish) {
        // Same rule as the takeaway callback: both lists must be non-null before the food adapter
        // is cleared, refilled and its first two groups expanded.
        if (listShop != null && listDish != null) {
            searchFoodAdapter.clearData();
            searchFoodAdapter.refrshData(listShop, listDish);
            expand_list_view.expandGroup(0, true);
            expand_list_view.expandGroup(1, true);
        }
    }

}
