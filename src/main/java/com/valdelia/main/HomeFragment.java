/*
 * Runs the home screen. It locates the user, then asks a HomeContract presenter to load nearby
 * shops and banner ads, and shows them in a paged list beneath category shortcuts and styled
 * cards. onViewCreated binds the views and listeners, then setData creates the presenter and
 * LocationUtil and starts locating when the network is up. A location fix, or a place returned
 * from LocationActivity, calls presenter.start, while params() offers lat, lon and page for the
 * request. Results come back through showShopList, showViewImg or onError. The page field is
 * shared by params(), showShopList and onActivityResult, and taps on list items and banners route
 * to detail screens by the item's type number.
 */
package com.valdelia.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.example.valdelia.R;
import com.valdelia.adapter.HomeAdapter;
import com.valdelia.base.BaseFragment;
import com.valdelia.bean.Advertisement;
import com.valdelia.bean.HomeShop;
import com.valdelia.contract.HomeContract;
import com.valdelia.contract.HomePresenter;
import com.valdelia.ktvbeauty.KTVBeautyActivity;
import com.valdelia.ktvbeauty.KTVDetailActivity;
import com.valdelia.orderfood.OrderFoodActivity;
import com.valdelia.orderfood.OrderFoodShopDetailActivity;
import com.valdelia.search.LocationActivity;
import com.valdelia.search.SearchActivity;
import com.valdelia.util.ActivityHelper;
import com.valdelia.util.CacheUtils;
import com.valdelia.util.JsonParamUtil;
import com.valdelia.util.LocationUtil;
import com.valdelia.util.StringUtil;
import com.valdelia.util.TextStyleBuilder;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.HomeListView;
import com.valdelia.view.MultiStateView;
import com.valdelia.view.ViewImagePager;
import com.valdelia.yuaneat.EatYuanActivity;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements HomeListView.IListViewListener, HomeContract.View, LocationUtil.LocationHandler {
    /**
     * Request code for LocationActivity; RESULT_SEARCH and RESULT_NOW are the two result codes
     * onActivityResult tells apart.
     */
    public static final int LOCATION_CODE = 1;
    public static final int RESULT_SEARCH = 2;
    public static final int RESULT_NOW = 3;
    private HomeListView main_listview;
    private ViewImagePager viewImagePager;

    private TextView location_address;
    //multistateview
    private MultiStateView multiStateView;
    private TextView refresh_net;

    private ImageButton search_imgbtn;
    private TextView waimaiTxt, dingcanTxt, ktvTxt, lirenTxt;
    private TextView shop_select_txt;
    private TextView food_select_txt;
    private TextView shop_bin_txt;
    private TextView coup_select_txt;

    private ImageView banner_img;


    private LocationUtil locationUtil;
    private HomeAdapter adapter;

    /**
     * Next page to request, starting at 1. showShopList advances it after a full page, and
     * onActivityResult resets it to 1, which also makes the next result clear the list.
     */
    private int page = 1;

    /**
     * Host activity saved in onAttach. It is the context for intents, the adapter and the network
     * check.
     */
    private Activity activity;

    private HomeContract.Presenter presenter;


    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: listeners need the views from findView, and setData may start
        // locating, whose callbacks update those views.
        findView(view);
        addListener();
        setData();
    }

    @Override
    protected void findView(View view) {
        location_address = (TextView) view.findViewById(R.id.location_address);
        // Ellipsizing at the start keeps the end of a long address visible.
        location_address.setEllipsize(TextUtils.TruncateAt.START);
        search_imgbtn = (ImageButton) view.findViewById(R.id.search_imgbtn);
        multiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        refresh_net = (TextView) view.findViewById(R.id.refresh_net);

        main_listview = (HomeListView) view.findViewById(R.id.main_listview);
        // The banner pager, shortcuts, cards and banner image are all looked up under
        // main_listview rather than the root view.
        viewImagePager = (ViewImagePager) main_listview.findViewById(R.id.viewImagePager);

        waimaiTxt = (TextView) main_listview.findViewById(R.id.waimai_txt);
        dingcanTxt = (TextView) main_listview.findViewById(R.id.dingcan_txt);
        ktvTxt = (TextView) main_listview.findViewById(R.id.ktv_txt);
        lirenTxt = (TextView) main_listview.findViewById(R.id.liren_txt);

        shop_select_txt = (TextView) main_listview.findViewById(R.id.shop_select_txt);
        food_select_txt = (TextView) main_listview.findViewById(R.id.food_select_txt);
        shop_bin_txt = (TextView) main_listview.findViewById(R.id.shop_bin_txt);
        coup_select_txt = (TextView) main_listview.findViewById(R.id.coup_select_txt);

        banner_img = (ImageView) main_listview.findViewById(R.id.banner_img);
    }

    @Override
    protected void addListener() {
        refresh_net.setOnClickListener(this);
        location_address.setOnClickListener(this);
        search_imgbtn.setOnClickListener(this);

        //listview
        waimaiTxt.setOnClickListener(this);
        dingcanTxt.setOnClickListener(this);
        ktvTxt.setOnClickListener(this);
        lirenTxt.setOnClickListener(this);

        //listview
        shop_select_txt.setOnClickListener(this);
        food_select_txt.setOnClickListener(this);
        shop_bin_txt.setOnClickListener(this);
        coup_select_txt.setOnClickListener(this);

        banner_img.setOnClickListener(this);

        main_listview.setHomeListViewListener(this);
    }

    /**
     * Without a connection only the view state changes and no location is requested. Tapping
     * refresh_net calls this method again.
     */
    private void freshView() {
        if (NetworkUtils.isConnectInternet(activity)) {
            multiStateView.setViewState(3);
            locationUtil.startLocation();
        } else {
            multiStateView.setViewState(1);
        }
    }

    protected void setData() {
        // Each card's text resource is styled by setStyleCard with its own colors array.
        setStyleCard(shop_select_txt, R.string.shop_select_txt, new int[]{255, 95, 62});
        setStyleCard(food_select_txt, R.string.shop_foot_txt, new int[]{77, 166, 240});
        setStyleCard(shop_bin_txt, R.string.shop_bin_txt, new int[]{126, 211, 33});
        setStyleCard(coup_select_txt, R.string.shop_money_txt, new int[]{255, 177, 61});

        // presenter and locationUtil must exist before freshView, because freshView calls
        // locationUtil.startLocation and a location fix calls presenter.start.
        presenter = new HomePresenter(this);
        locationUtil = new LocationUtil(this);
        freshView();
        adapter = new HomeAdapter(activity);
        main_listview.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result for LOCATION_CODE restarts at page 1 and reloads, including result codes
        // other than the two handled below.
        if (requestCode == LOCATION_CODE) {
            page = 1;
            // A searched place overwrites the cached coordinates so that params() sends them.
            // RESULT_NOW keeps the cached coordinates and only shows the cached address.
            if (resultCode == RESULT_SEARCH) {
                PoiInfo poiInfo = data.getParcelableExtra("data");
                location_address.setText(poiInfo.name);
                CacheUtils.putLongitude(String.valueOf(poiInfo.location.longitude));
                CacheUtils.putLattude(String.valueOf(poiInfo.location.latitude));
            } else if (resultCode == RESULT_NOW) {
                location_address.setText(CacheUtils.getAddress());
            }
            presenter.start();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_imgbtn:
                skip(SearchActivity.class);
                break;
            case R.id.location_address:
                // Opened for a result so that the chosen place comes back to onActivityResult.
                startActivityForResult(new Intent(activity, LocationActivity.class), LOCATION_CODE);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.waimai_txt:
                skip(TakeAwayActivity.class);
                break;
            case R.id.dingcan_txt:
                skip(OrderFoodActivity.class);
                break;
            case R.id.ktv_txt:
                // KTV and beauty open the same KTVBeautyActivity and differ only in the KTV_BEAU
                // extra, "KTV" or "BEAU".
                Intent intent = new Intent(activity, KTVBeautyActivity.class);
                intent.putExtra("KTV_BEAU", "KTV");
                activity.startActivity(intent);
                break;
            case R.id.liren_txt:
                Intent intent1 = new Intent(activity, KTVBeautyActivity.class);
                intent1.putExtra("KTV_BEAU", "BEAU");
                activity.startActivity(intent1);
                break;
            case R.id.shop_select_txt:
                // The four cards open ActivityHelper.skipWebH5 with indices 1 to 4, in card order.
                ActivityHelper.skipWebH5(activity, 1);
                break;
            case R.id.food_select_txt:
                ActivityHelper.skipWebH5(activity, 2);
                break;
            case R.id.shop_bin_txt:
                ActivityHelper.skipWebH5(activity, 3);
                break;
            case R.id.coup_select_txt:
                ActivityHelper.skipWebH5(activity, 4);
                break;
            case R.id.refresh_net:
                freshView();
                break;
            case R.id.banner_img:
                skip(EatYuanActivity.class);
                break;
            default:
                break;
        }
    }


    @Override
    public void locationSuccess(String address) {
        // Search is made clickable again here after locationFialed disabled it.
        search_imgbtn.setClickable(true);
        multiStateView.setViewState(0);
        //关闭重新定位
        locationUtil.stopLocation();
        location_address.setText(address);
        // Loads with whatever page currently holds; this path does not reset page to 1.
        presenter.start();
    }

    @Override
    public void locationFialed() {
        // On failure the location request is stopped, the address line shows a failure text, and
        // search is disabled until a later fix arrives.
        locationUtil.stopLocation();
        location_address.setText("定位失败!");
        multiStateView.setViewState(2);
        search_imgbtn.setClickable(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with startLocation in freshView: locating is stopped on detach as well as in both
        // location callbacks.
        locationUtil.stopLocation();
    }

    @Override
    public void onError(String message) {
        // Ends the list's load-more state before showing the presenter's message.
        main_listview.stopLoadMore();
        ToastUtil.showToast(activity, message);
    }

    @Override
    public HashMap<String, String> params() {
        // All values are strings. Latitude and longitude are read from CacheUtils, and page is
        // converted, so page 3 becomes "3".
        HashMap<String, String> map = new HashMap<>();
        map.put("lat", CacheUtils.getLattude());
        map.put("lon", CacheUtils.getLongitude());
        map.put("page", String.valueOf(page));
        return map;
    }

    @Override
    public void itemClick(int position) {
        // The position goes straight to the adapter; itemSkipShop ignores a null item.
        itemSkipShop(adapter.getItem(position));
    }

    @Override
    public void loadMore() {
        // Requests the page that showShopList has already advanced.
        presenter.start();
    }

    @Override
    public void showShopList(List<HomeShop> list) {
        main_listview.stopLoadMore();
        // Only a page-1 reply clears the old rows, so a reload after onActivityResult replaces the
        // list while later pages append to it.
        if (page == 1) adapter.clearData();
        // A reply of 20 or more items counts as a full page and advances page. For example, a
        // first reply of 20 sets page to 2, so the next loadMore asks for page 2. If that reply
        // holds 7 items, page stays at 2 and loadEnable is called.
        if (list.size() >= 20) {
            page++;
        } else {
            main_listview.loadEnable();
        }
        adapter.addData(list);
    }

    @Override
    public void showViewImg(List<Advertisement> list) {
        // The images are set and scrolling starts before the tap handler is attached. Each banner
        // tap is routed through skipAdver.
        viewImagePager.setImageData(list);
        viewImagePager.startScroll();
        viewImagePager.setGotoViewInterface(new ViewImagePager.GotoViewInterface() {
            @Override
            public void gotoView(Advertisement advertisement) {
                skipAdver(advertisement);
            }
        });
    }


    /**
     * 广告跳转
     */
    private void skipAdver(@NonNull Advertisement advertisement) {
        // Routes by adType. Types 2 and 3 open shop screens with bizId, and 4 opens the ad URL in
        // an outside viewer only when StringUtil.isHttpUrl accepts it. Types 5 and 6 open
        // KTVDetailActivity with a JSON extra, and any other type does nothing.
        switch (advertisement.getAdType()) {
            case 2:
                Intent intent = new Intent(activity, OrderFoodShopDetailActivity.class);
                intent.putExtra("bizId", advertisement.getBizId());
                startActivity(intent);
                break;
            case 3:
                Intent adIntent = new Intent(activity, ShopActivity.class);
                adIntent.putExtra("bizId", advertisement.getBizId());
                startActivity(adIntent);
                break;
            case 4:
                if (StringUtil.isHttpUrl(advertisement.getAdUrl())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(advertisement.getAdUrl())));
                }
                break;
            case 5:
                // The text from initSkipParam has its single quotes changed to double quotes
                // before it becomes the json extra.
                String json = JsonParamUtil.initSkipParam("5",
                        String.valueOf(advertisement.getBizId()), advertisement.getAdImg());
                Intent ktvIntent = new Intent(activity, KTVDetailActivity.class);
                ktvIntent.putExtra("json", json.replace("'", "\""));
                startActivity(ktvIntent);
                break;
            case 6:
                String parJSON = JsonParamUtil.initSkipParam("6", String.valueOf(advertisement.getBizId()),
                        advertisement.getAdImg());
                Intent beauIntent = new Intent(activity, KTVDetailActivity.class);
                beauIntent.putExtra("json", parJSON.replace("'", "\""));
                startActivity(beauIntent);
                break;
            default:
                break;
        }

    }

    private void itemSkipShop(HomeShop homeShop) {
        if (homeShop != null) {
            // Uses the same type numbers as skipAdver, except that type 1 opens ShopActivity and
            // the shop logo, not an ad image, goes into the JSON. Types outside 1, 2, 5 and 6 do
            // nothing.
            if (homeShop.getType() == 1) {
                Intent shopIntent = new Intent(activity, ShopActivity.class);
                shopIntent.putExtra("bizId", homeShop.getBizId());
                startActivity(shopIntent);
            } else if (homeShop.getType() == 2) {
                Intent foodIntent = new Intent(activity, OrderFoodShopDetailActivity.class);
                foodIntent.putExtra("bizId", homeShop.getBizId());
                startActivity(foodIntent);
            } else if (homeShop.getType() == 5) {
                String shopParam = JsonParamUtil.initSkipParam("5",
                        String.valueOf(homeShop.getBizId()), homeShop.getShopLogo());
                Intent intent = new Intent(activity, KTVDetailActivity.class);
                intent.putExtra("json", shopParam.replace("'", "\""));
                startActivity(intent);
            } else if (homeShop.getType() == 6) {
                String parJSON = JsonParamUtil.initSkipParam("6", String.valueOf(homeShop.getBizId()),
                        homeShop.getShopLogo());
                Intent ktvBean = new Intent(activity, KTVDetailActivity.class);
                ktvBean.putExtra("json", parJSON.replace("'", "\""));
                startActivity(ktvBean);
            }
        }
    }


    private void setStyleCard(TextView textView, int textRes, int[] colors) {
        // The colors array and the fixed arguments 18, 0 and 4 go to
        // TextStyleBuilder.setSpanStyle, and complite applies the styled text to textView.
        new TextStyleBuilder(activity, textRes).setSpanStyle(
                colors, 18, 0, 4).complite(textView);
    }

}
