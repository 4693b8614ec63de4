/*
 * Shows a pageable, pull-to-refresh list of restaurants narrowed by four drop-down menus for area,
 * type, sort order and screening filter. Area choices are parsed from a bundled JSON asset for the
 * cached city code, while the other three menus are filled through the presenter's update
 * callbacks. The presenter is handed this activity and reads the search parameters back through
 * the getters, whose values come from the menu selections and the current page number. Each result
 * callback appends one page to listRestant and advances the page counter only when a full page of
 * 12 arrives. Choosing any menu item or pulling down starts again from page 1 with an empty list,
 * and pulling up asks for the next page.
 */
package com.valdelia.orderfood;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.adapter.OrderFoodShopAdapter;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.CityAreaCode;
import com.valdelia.bean.DataPOI;
import com.valdelia.bean.Restaurant;
import com.valdelia.bean.ShopSort;
import com.valdelia.iview.IOrderFoodListShopUI;
import com.valdelia.main.POIDataActivity;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.presenter.OrderFoodShopListPresenter;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CacheCartUtil;
import com.valdelia.util.CacheUtils;
import com.valdelia.view.ListPopMenu;
import com.valdelia.view.TopLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view through IOrderFoodListShopUI, as the top bar's click target, and as
 * the listener for both pull directions of the shop list.
 */
public class OrderFoodActivity extends BaseActivity implements IOrderFoodListShopUI, TopLayout.TopClickListener
        , PullToRefreshBase.OnRefreshListener2 {

    private static final String TAG = "OrderFoodActivity";
    private ListPopMenu listAreaMenu;
    private ListPopMenu listTypeMenu;
    private ListPopMenu listSortMenu;
    private ListPopMenu listScreenMenu;
    private TextView spinner_area;
    private TextView spinner_type;
    private TextView spinner_sort;
    private TextView spinner_screen;
    private TopLayout topLayout;
    private List<ShopSort> areaList = new ArrayList<ShopSort>();
    /**
     * Holds every restaurant loaded so far across pages, and the whole list is handed to the
     * adapter after each page arrives.
     */
    private List<Restaurant> listRestant = new ArrayList<Restaurant>();
    private OrderFoodShopAdapter orderFoodShopAdapter;
    private PullToRefreshListView xListView;

    /**
     * Set in setData and used only by areaCodeSave.
     */
    private DbUtils dbUtils;
    /*分页的时候参数*/
    private int page = 1;
    private OrderFoodShopListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_food);
        // The presenter has to exist before setData runs, because setData calls intoFirstList on
        // it.
        presenter = new OrderFoodShopListPresenter(this);
        init();
        setData();
    }

    @Override
    protected void findView() {
        topLayout = (TopLayout) findViewById(R.id.top_layout);
        spinner_area = (TextView) findViewById(R.id.spinner_area);
        spinner_type = (TextView) findViewById(R.id.spinner_type);
        spinner_sort = (TextView) findViewById(R.id.spinner_sort);
        spinner_screen = (TextView) findViewById(R.id.spinner_screen);
        listAreaMenu = new ListPopMenu(this);
        listTypeMenu = new ListPopMenu(this);
        listSortMenu = new ListPopMenu(this);
        listScreenMenu = new ListPopMenu(this);

        xListView = (PullToRefreshListView) findViewById(R.id.shop_list);
        // BOTH allows pull-down to reload from page 1 and pull-up to load more; the update
        // callbacks switch to PULL_FROM_START once a short page shows there is nothing left to
        // load.
        xListView.setMode(PullToRefreshBase.Mode.BOTH);
        xListView.getLoadingLayoutProxy(true, true).setPullLabel(getString(R.string.pull_to_load));
        xListView.getLoadingLayoutProxy(true, true).setRefreshingLabel(getString(R.string.loading));
        xListView.getLoadingLayoutProxy(true, true).setReleaseLabel(getString(R.string.release_to_load));
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        spinner_area.setOnClickListener(this);
        spinner_type.setOnClickListener(this);
        spinner_sort.setOnClickListener(this);
        spinner_screen.setOnClickListener(this);
        xListView.setOnRefreshListener(this);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are one higher than adapter indexes because the refresh header takes
                // the first row, so tapping the first shop gives position 1 and adapter item 0. A
                // shop whose data type is 0 opens the POI detail screen; any other type opens the
                // shop detail screen.
                if (orderFoodShopAdapter.getItem(position - 1).getDataType() == 0) {
                    Intent intent = new Intent(OrderFoodActivity.this, POIDataActivity.class);
                    Bundle bundle = new Bundle();
                    Restaurant shop = orderFoodShopAdapter.getItem(position - 1);
                    // Copies the shop's price, rating, phone, address, name and coordinates into a
                    // serializable DataPOI sent under the key "dataPOI".
                    DataPOI dataPOI = new DataPOI();
                    dataPOI.setPrice(shop.getPerCapitaFee());
                    dataPOI.setOverall_rating(shop.getScoring());
                    dataPOI.setTelephone(shop.getTel());
                    dataPOI.setAddress(shop.getShopStreet());
                    dataPOI.setName(shop.getShopName());
                    dataPOI.setLat(shop.getLat());
                    dataPOI.setLng(shop.getLon());
                    bundle.putSerializable("dataPOI", dataPOI);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);

                } else {

                    Intent intent = new Intent(OrderFoodActivity.this, OrderFoodShopDetailActivity.class);
                    // The shop's bizId is sent as an extra, and the Restaurant itself is stored
                    // through CacheCartUtil before the detail screen starts.
                    intent.putExtra("bizId", orderFoodShopAdapter.getItem(position - 1).getBizId());
                    CacheCartUtil.putRestaurant(orderFoodShopAdapter.getItem(position - 1));
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        });

        listAreaMenu.setSelectItemListener(new ListPopMenu.selectItemListener() {
            @Override
            public void itemListener(ShopSort sortShop) {
                selectMenu(spinner_area, sortShop);
                // Any menu choice restarts paging and empties the list before searching, so
                // results from the old filter are not mixed in. The refresh searches: it calls
                // onPullDownToRefresh.
                page = 1;
                listRestant.clear();
                spinner_area.setText(sortShop.getSortName());
                xListView.setRefreshing(true);
            }
        });
        listTypeMenu.setSelectItemListener(new ListPopMenu.selectItemListener() {
            @Override
            public void itemListener(ShopSort sortShop) {
                selectMenu(spinner_type, sortShop);
                page = 1;
                listRestant.clear();
                xListView.setRefreshing(true);
            }
        });
        listSortMenu.setSelectItemListener(new ListPopMenu.selectItemListener() {
            @Override
            public void itemListener(ShopSort sortShop) {
                selectMenu(spinner_sort, sortShop);
                page = 1;
                listRestant.clear();
                xListView.setRefreshing(true);
            }
        });
        listScreenMenu.setSelectItemListener(new ListPopMenu.selectItemListener() {
            @Override
            public void itemListener(ShopSort sortShop) {
                selectMenu(spinner_screen, sortShop);
                page = 1;
                listRestant.clear();
                xListView.setRefreshing(true);
            }
        });
    }

    /**
     * 修改选择的菜单样式
     *
     * @param textView
     * @param shopSort
     */
    private void selectMenu(TextView textView, ShopSort shopSort) {
        // Marks the menu's label orange and shows the chosen name; nothing in this code sets the
        // color back.
        textView.setTextColor(getResources().getColor(R.color.color_orange));
        textView.setText(shopSort.getSortName());
    }

    /**
     * 首次获取一次数据,主要获取种类和筛选
     */
    @TargetApi(16)
    private void setData() {
        // The adapter is attached before any results can arrive, and parseJson must fill areaList
        // before the list is given to the area menu.
        dbUtils = MyApplication.application().getDb();
        presenter.intoFirstList();
        orderFoodShopAdapter = new OrderFoodShopAdapter(this);
        xListView.setAdapter(orderFoodShopAdapter);
        parseJson(InitData());
        listAreaMenu.setListData(areaList);
    }

    /**
     * Expects an object whose array "a" holds objects keyed by city code, and takes the first one
     * that has a non-empty array for the current city code. Each element of that array maps id
     * strings to names, and each key becomes one ShopSort, so an entry {"101":"Centre"} gives id
     * 101 and name "Centre".
     */
    private void parseJson(String str) {
        JSONObject json;
        try {
            json = new JSONObject(str);
            JSONArray arraylist = json.optJSONArray("a");
            JSONArray arrayArea = null;
            for (int i = 0; i < arraylist.length(); i++) {
                JSONObject jsonObject = arraylist.optJSONObject(i);
                // When no element lists the current city, arrayArea is left null or empty, nothing
                // is added, and the area menu gets an empty list.
                arrayArea = jsonObject.optJSONArray(CacheUtils.getCityCode());
                if (arrayArea != null && arrayArea.length() != 0)
                    break;
            }
            if (arrayArea != null && arrayArea.length() != 0) {
                for (int j = 0; j < arrayArea.length(); j++) {
                    JSONObject jsonArea = arrayArea.optJSONObject(j);
                    Iterator<String> keys = jsonArea.keys();
                    while (keys.hasNext()) {
                        ShopSort shopSort = new ShopSort();
                        String key = keys.next().toString();
                        shopSort.setId(Integer.parseInt(key));
                        String value = jsonArea.optString(key);
                        shopSort.setSortName(value);
                        areaList.add(shopSort);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the asset city_code.json as UTF-8 text, with the buffer sized from available(); an
     * IOException is printed and null is returned.
     */
    private String InitData() {
        StringBuffer sb = new StringBuffer();
        AssetManager am = getAssets();
        try {
            InputStream is = am.open("city_code.json");
            byte[] buffer = new byte[is.available()];
            int read;
            while ((read = is.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, read, "utf-8"));
            }
            is.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将信息存入到数据库
     *
     * @param areaCode areaCode
     */
    private void areaCodeSave(String areaCode, String areaName) {
        // Pairs the cached city code and name with the given area and saves the row through
        // DbUtils; a DbException is printed and the save is skipped.
        CityAreaCode cityAreaCode = new CityAreaCode();
        cityAreaCode.setCityCode(CacheUtils.getCityCode());
        cityAreaCode.setCityName(CacheUtils.getCity());
        cityAreaCode.setAreaCode(areaCode);
        cityAreaCode.setAreaName(areaName);
        try {
            dbUtils.save(cityAreaCode);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each filter label opens its own menu as a drop-down anchored below that label.
        switch (v.getId()) {
            case R.id.spinner_area:
                listAreaMenu.showAsDropDown(spinner_area);
                break;
            case R.id.spinner_type:
                listTypeMenu.showAsDropDown(spinner_type);
                break;
            case R.id.spinner_sort:
                listSortMenu.showAsDropDown(spinner_sort);
                break;
            case R.id.spinner_screen:
                listScreenMenu.showAsDropDown(spinner_screen);
                break;
        }
    }

    @Override
    public void backImgClick() {
        // Ends the activity through AppManagerUtil, then plays the back transition.
        AppManagerUtil.getAppManager().finishActivity(this);
        overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {

    }

    @Override
    public int getArea() {
        // These getters provide the search parameters through IOrderFoodListShopUI. Each id is -1
        // while nothing has been picked in its menu, and getfieldNameS gives an empty string in
        // that case.
        return listAreaMenu.getSelectObj() == null ? -1 : listAreaMenu.getSelectObj().getId();
    }

    @Override
    public int getClassifyId() {
        return listTypeMenu.getSelectObj() == null ? -1 : listTypeMenu.getSelectObj().getId();
    }

    @Override
    public int getSortId() {
        return listSortMenu.getSelectObj() == null ? -1 : listSortMenu.getSelectObj().getId();
    }

    @Override
    public String getfieldNameS() {
        return listSortMenu.getSelectObj() == null ? "" : listSortMenu.getSelectObj().getFieldname();
    }

    @Override
    public int getFilterId() {
        return listScreenMenu.getSelectObj() == null ? -1 : listScreenMenu.getSelectObj().getId();
    }

    @Override
    public String getCityCode() {
        return CacheUtils.getCityCode();
    }

    @Override
    public int getPageNo() {
        // The page to request next. It starts at 1, is set back to 1 by pull-down and by menu
        // choices, and rises only after a full page arrives.
        return page;
    }

    @Override
    public int getPageSize() {
        // The same 12 is used in the update callbacks to spot the last page.
        return 12;
    }

    @Override
    public void updateFirstShop(List<Restaurant> listRestant) {
        // Stops the refresh indicator first. On page 1 the old rows are dropped so a refresh
        // replaces them. A page of fewer than 12 is taken as the last: page stays put and only
        // pull-down remains. For example, 12 rows on page 1 make page 2; a following pull-up that
        // returns 5 leaves page at 2, shows 17 rows and turns off load-more.
        xListView.onRefreshComplete();
        if (page == 1)
            this.listRestant.clear();
        if (listRestant.size() < 12)
            xListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        else {
            page++;
            xListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        this.listRestant.addAll(listRestant);
        orderFoodShopAdapter.refrshData(this.listRestant);

    }

    @Override
    public void updateSeachShop(List<Restaurant> listRestant) {
        // Uses the same paging rules as updateFirstShop, applied to search results: clear on page
        // 1, stop paging on a short page, otherwise advance page and keep both pull directions.
        xListView.onRefreshComplete();
        if (page == 1)
            this.listRestant.clear();
        if (listRestant.size() < 12)
            xListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        else {
            page++;
            xListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        this.listRestant.addAll(listRestant);
        orderFoodShopAdapter.refrshData(this.listRestant);
    }

    @Override
    public void updateFilter(List<ShopSort> listFilter) {
        // The screening, sort and type menus are each filled from the lists the presenter delivers
        // here and in the next two callbacks.
        listScreenMenu.setListData(listFilter);
    }

    @Override
    public void updateSort(List<ShopSort> listSort) {
        listSortMenu.setListData(listSort);
    }

    @Override
    public void updateStyle(List<ShopSort> listStyle) {
        listTypeMenu.setListData(listStyle);
    }

    @Override
    public void success() {

        // Only stops the refresh indicator; the list and page are left as they are.
        xListView.onRefreshComplete();
    }

    @Override
    public void failed(String errmsg) {
        // Stops the refresh indicator; the error message is not shown and the list stays as it
        // was.
        xListView.onRefreshComplete();

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resets paging and empties the list before searching, so updateFirstShop or
        // updateSeachShop fill it again from page 1.
        page = 1;
        listRestant.clear();
        presenter.searchShopList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Searches with the current page, which was already advanced when the last full page
        // arrived, so this fetches the next page; it can only happen while the mode is BOTH.
        presenter.searchShopList();
    }
}
