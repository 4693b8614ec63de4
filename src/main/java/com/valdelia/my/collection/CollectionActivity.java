/*
 * Shows the signed-in user's collected shops in a paged, swipe-refresh list and lets them open or
 * uncollect a shop. The activity is the view of a CollectionShopPresenter. It hands out the token
 * and current page through postParams() and params(). It receives rows through showShopList,
 * removals through cancelSuccess and messages through onError. Loading starts in onCreate only
 * when a network connection exists, and each loadMore asks the presenter again with the page
 * counter that showShopList advances. Tapping a row opens a detail screen chosen by the shop's
 * type, and a long press offers to uncollect it.
 */
package com.valdelia.my.collection;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.adapter.HomeAdapter;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.HomeShop;
import com.valdelia.contract.CollectionShopContract;
import com.valdelia.contract.CollectionShopPresenter;
import com.valdelia.ktvbeauty.KTVDetailActivity;
import com.valdelia.main.ShopActivity;
import com.valdelia.myapplition.MyApplication;
import com.valdelia.orderfood.OrderFoodShopDetailActivity;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.JsonParamUtil;
import com.valdelia.util.ToastUtil;
import com.valdelia.view.MultiStateView;
import com.valdelia.view.TopLayout;
import com.valdelia.xlistview.SwipeRefreshXListView;
import com.lidroid.xutils.http.RequestParams;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;

public class CollectionActivity extends BaseActivity implements TopLayout.TopClickListener, SwipeRefreshXListView.IListViewListener, CollectionShopContract.View {

    private TopLayout topLayout;

    private MultiStateView multiStateView;

    private TextView refresh_, refresh_net;

    private SwipeRefreshXListView swipe_refresh_listview;
    private HomeAdapter adapter;
    /**
     * Row of the shop whose uncollect request is in flight, or -1 before the first cancel.
     * cancelSuccess removes this row, so it must be set before the request is sent.
     */
    private int cancelIndex = -1;

    private CollectionShopContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_main);

        init();

        // The long-press dialog reads adapter only when a button is pressed, by which time this
        // assignment has run.
        adapter = new HomeAdapter(this);
        swipe_refresh_listview.setAdapter(adapter);

        // The presenter must exist before freshView, which calls start() on it when online.
        presenter = new CollectionShopPresenter(this);

        freshView();

    }


    private void freshView() {
        // When offline, no request is made and the state view is set to 2. When online, it goes to
        // 3 before the presenter starts.
        boolean connect = NetworkUtils.isConnectInternet(this);
        if (connect) {
            multiStateView.setViewState(3);
            presenter.start();
        } else {
            multiStateView.setViewState(2);
        }
    }
    @Override
    protected void findView() {
        topLayout = (TopLayout) findViewById(R.id.top_layout);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        refresh_ = (TextView) findViewById(R.id.refresh_);
        // INVISIBLE hides refresh_ but keeps its space in the layout.
        refresh_.setVisibility(View.INVISIBLE);
        refresh_net = (TextView) findViewById(R.id.refresh_net);
        swipe_refresh_listview = (SwipeRefreshXListView) findViewById(R.id.swipe_refresh_listview);
        swipe_refresh_listview.setRefreshing(false);
    }

    @Override
    protected void addListener() {
        topLayout.setTopClickListener(this);
        refresh_net.setOnClickListener(this);

        swipe_refresh_listview.setRefreshLoadListener(this);

        swipe_refresh_listview.setItemLongClickListener(new SwipeRefreshXListView.IListViewLongClickListener() {

            @Override
            public void longClick(final int position) {
                // The neutral button only closes the dialog; only the negative button sends the
                // uncollect request.
                new AlertDialog.Builder(CollectionActivity.this).setTitle("我的收藏").setMessage("要取消收藏该店铺吗?").setNeutralButton("再考虑下", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setNegativeButton("立即取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // position is final so this callback can read it. It is saved before the
                        // request so cancelSuccess knows which row to drop.
                        cancelIndex = position;

                        // The request carries the row's cId, not its bizId.
                        presenter.cancelCollectonShop(adapter.getItem(position).getcId());

                        dialog.cancel();
                    }
                }).show();

            }

        });
    }

    @Override
    public void onClick(View v) {

    }




    @Override
    public void backImgClick() {
        // Finishes through the app's activity manager, then plays a slide-out-right animation
        // while the entering screen holds still.
        AppManagerUtil.getAppManager().finishActivity(this);
        overridePendingTransition(R.anim.hold, R.anim.right_out);
    }

    @Override
    public void rightTxtClick() {
        // The right text shows the collected dishes over the shops; back returns to the shops.
        getSupportFragmentManager().beginTransaction().replace(R.id.collection_dish, CollectionDishFragment.newInstance()).addToBackStack(null).commit();
    }

    @Override
    public void refresh() {
        // Pull-to-refresh only stops the indicator: no request is made and page is not reset, so
        // the list keeps what it already had.
        swipe_refresh_listview.setRefreshing(false);

    }

    @Override
    public void loadMore() {
        // Asks the presenter again. The page handed out by postParams() and params() is advanced
        // by showShopList only after a full batch. For example, a first load of 12 rows moves page
        // from 1 to 2, so this call sends page 2.
        presenter.start();
    }

    @Override
    public void itemClick(View view, int position) {
        HomeShop homeShop = adapter.getItem(position);
        itemSkipShop(homeShop);
    }

    // 根据店铺类型跳转到不同的详情页
    private void itemSkipShop(HomeShop homeShop) {
        // Types 1 and 2 pass the numeric bizId, while types 5 and 6 both open KTVDetailActivity
        // with a JSON string whose first argument is the type. Any other type does nothing on tap.
        if (homeShop.getType() == 1) {
            Intent intent = new Intent(this, ShopActivity.class);
            intent.putExtra("bizId", homeShop.getBizId());
            startActivity(intent);
        } else if (homeShop.getType() == 2) {
            Intent intent = new Intent(this, OrderFoodShopDetailActivity.class);
            intent.putExtra("bizId", homeShop.getBizId());
            startActivity(intent);
        } else if (homeShop.getType() == 5) {
            String jsonParm = JsonParamUtil.initSkipParam("5", String.valueOf(homeShop.getBizId()), homeShop.getShopLogo());
            Intent intent = new Intent(this, KTVDetailActivity.class);
            // Single quotes from initSkipParam become double quotes before the string is passed
            // under the "json" extra.
            intent.putExtra("json", jsonParm.replace("'", "\""));
            startActivity(intent);
        } else if (homeShop.getType() == 6) {
            String jsonShop = JsonParamUtil.initSkipParam("6", String.valueOf(homeShop.getBizId()), homeShop.getShopLogo());
            Intent intent = new Intent(this, KTVDetailActivity.class);
            intent.putExtra("json", jsonShop.replace("'", "\""));
            startActivity(intent);
        }
    }

    @Override
    public void cancelSuccess() {
        // Removes the row saved in cancelIndex when the request was sent; cancelIndex is not
        // cleared afterwards.
        adapter.removePointItem(cancelIndex);
    }

    /**
     * Next page to request, starting at 1; only showShopList advances it.
     */
    private int page = 1;
    @Override
    public RequestParams postParams() {
        // Body-parameter form of the same token and page that params() returns as a map.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("token", MyApplication.application().token);
        params.addBodyParameter("page", String.valueOf(page));
        return params;
    }

    @Override
    public void showShopList(List<HomeShop> shopList) {
        // Stops the refresh or load indicator before the batch is checked, so empty batches stop
        // it too.
        swipe_refresh_listview.onRefreshComplete();

        // An empty first page switches the state view to 2 and adds nothing to the adapter. A later
        // empty page keeps the loaded rows and calls noMore().
        if(shopList.size()== 0){
            if (page == 1)
                multiStateView.setViewState(2);
            else
                swipe_refresh_listview.noMore();
        }else {
            multiStateView.setViewState(0);
            adapter.addData(shopList);

            // A batch of 12 or more counts as a full page, so page advances for the next loadMore.
            // Fewer rows, for example 7, mean the last page: noMore() is called and page stays.
            if (shopList.size() >= 12) {
                page++;
            }else
                swipe_refresh_listview.noMore();
        }
    }

    @Override
    public void onError(String error) {
        // Only shows the message; the state view and list are left as they were.
        ToastUtil.showToast(this, error);
    }

    @Override
    public HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", MyApplication.application().token);
        params.put("page", String.valueOf(page));
        return params;
    }
    
    
}
