/*
 * Shows takeaway shops in a pull-to-refresh list whose data comes from a RestaurantListPresenter
 * built with this activity as its view. setData creates the adapter and the three filter menus and
 * then calls presenter.loadList(). The update* callbacks fill the cascade classify menu, the two
 * sort menus and the shop list. A menu choice stores its ids in fields and starts a refresh.
 * Pull-down resets pageNo to 1 and pull-up keeps it; updateTakeway then clears or appends rows and
 * advances pageNo after each full page. Tapping a shop opens a POI detail screen or ShopActivity,
 * chosen by the shop's data type.
 */
package com.valdelia.main;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.valdelia.R;
import com.valdelia.adapter.MainListViewAdapter;
import com.valdelia.base.BaseActivity;
import com.valdelia.bean.Classify;
import com.valdelia.bean.DataPOI;
import com.valdelia.bean.Shop;
import com.valdelia.bean.ShopSort;
import com.valdelia.iview.ITakeawyUI;
import com.valdelia.presenter.RestaurantListPresenter;
import com.valdelia.util.AppManagerUtil;
import com.valdelia.util.CacheCartUtil;
import com.valdelia.view.ListCascMenu;
import com.valdelia.view.ListPopMenu;
import com.valdelia.view.TopLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Takeaway shop list with three filter menus and paged pull-to-refresh. Each filter choice reloads
 * the list with the current tier, classifyId, syntheticalId, privilegeId and fieldNameS.
 */
public class TakeAwayActivity extends BaseActivity implements ITakeawyUI,TopLayout.TopClickListener,PullToRefreshBase.OnRefreshListener2{
	
	private final static String TAG  = "TakeAwayActivity";
	private RestaurantListPresenter presenter;
	private TopLayout topLayout;
	private TextView shop_classification,shop_sort,shop_discount;
	private PullToRefreshListView xListView;
	private MainListViewAdapter takeAwayAdapter;
	/**
	 * The rows gathered across every loaded page; updateTakeway's parameter of the same name holds
	 * only the latest page.
	 */
	private List<Shop> listShop;//外卖列表
	
	private ListCascMenu listCascMenu;
	private ListPopMenu listMenu2,listMenu3;
	
	/**
	 * Maps each top-level classify to its children, filled by updateClassify; it has no
	 * comparator, so Classify keys must be Comparable and that comparison sets the key order.
	 */
	private TreeMap<Classify, List<Classify>> treeMapMenu = new TreeMap<Classify, List<Classify>>();
	/**
	 * Top-level classifies (tier 0), in the order the server sent them.
	 */
	private List<Classify> list1 = new ArrayList<Classify>();
	
	/**
	 * -1 means no filter chosen yet. These are sent to loadMoreSearch as they are, by the refresh
	 * from page 1 that each choice starts (onPullDownToRefresh).
	 */
	private int tier = -1,classifyId = -1,syntheticalId = -1,privilegeId = -1;//分类tier,分类classifyId ,排序ID,优惠ID
	/**
	 * Name of the sort chosen in the second menu, sent with syntheticalId; empty until a sort is
	 * picked.
	 */
	private String fieldNameS = "";
	/**
	 * Page to request next: 1 after a pull-down, raised by updateTakeway after each full page.
	 */
	private int pageNo = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_away);
		init();
		// setData uses xListView, so it must run after the views are found.
		setData();
	}
	
	@Override
	protected void findView() {
		topLayout = (TopLayout) findViewById(R.id.top_layout);
		shop_classification = (TextView) findViewById(R.id.shop_classification);
		shop_sort = (TextView) findViewById(R.id.shop_sort);
		shop_discount = (TextView) findViewById(R.id.shop_discount);
		xListView = (PullToRefreshListView) findViewById(R.id.xlist_view);
		xListView.setOnRefreshListener(this);
		// BOTH lets a pull-down reload and a pull-up fetch the next page; updateTakeway drops to
		// PULL_FROM_START once a short page shows there is no more.
		xListView.setMode(PullToRefreshBase.Mode.BOTH);
		xListView.getLoadingLayoutProxy(true, true).setPullLabel(getString(R.string.pull_to_load));
		xListView.getLoadingLayoutProxy(true, true).setRefreshingLabel(getString(R.string.loading)); 
		xListView.getLoadingLayoutProxy(true, true).setReleaseLabel(getString(R.string.release_to_load)); 
	}
	
	@Override
	protected void addListener() {
		topLayout.setTopClickListener(this);
		shop_classification.setOnClickListener(this);
		shop_sort.setOnClickListener(this);
		shop_discount.setOnClickListener(this);
		xListView.setOnRefreshListener(this);
		addXlistViewListener();
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressWarnings("deprecation")
	private void setData(){
		listShop = new ArrayList<Shop>();
		takeAwayAdapter = new MainListViewAdapter(TakeAwayActivity.this);
		xListView.setAdapter(takeAwayAdapter);
		listCascMenu = new ListCascMenu(this);
		listMenu2 = new ListPopMenu(this);
		listMenu3 = new ListPopMenu(this);
		// Needs the three menus created just above, or the listeners would be set on null.
		popMenuClick();
		presenter = new RestaurantListPresenter(TakeAwayActivity.this);
		presenter.loadList();
	}
	
	private void popMenuClick(){
		// 打开详细分类界面
		listCascMenu.setItemListener(new ListCascMenu.ItemMenuListener() {
			public void itemListener(Classify classify1,Classify classify2) {
				// tier comes from the first-level pick and classifyId from the second-level pick.
				tier = classify1.getTier();
				classifyId = classify2.getId();
				shop_classification.setText(classify2.getClassifyName());
				shop_classification.setTextColor(getResources().getColor(R.color.color_orange));
				xListView.setRefreshing(true);
			}
		});
		// 打开菜单2界面
		listMenu2.setSelectItemListener(new ListPopMenu.selectItemListener() {
			public void itemListener(ShopSort shopSort) {
				syntheticalId = shopSort.getId();
				// The sort's display name is sent as the field name and also shown as the label.
				fieldNameS = shopSort.getSortName();
				shop_sort.setTextColor(getResources().getColor(R.color.color_orange));
				shop_sort.setText(fieldNameS);
				xListView.setRefreshing(true);
			}
		});
		// 打开菜单3界面
		listMenu3.setSelectItemListener(new ListPopMenu.selectItemListener() {
			public void itemListener(ShopSort shopSort) {
				privilegeId = shopSort.getId();
				shop_discount.setTextColor(getResources().getColor(R.color.color_orange));
				shop_discount.setText(shopSort.getSortName());
				xListView.setRefreshing(true);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_classification:
			listCascMenu.showAsDropDown(shop_classification);
			break;
		case R.id.shop_sort:
			listMenu2.showAsDropDown(shop_sort);
			break;
		case R.id.shop_discount:
			listMenu3.showAsDropDown(shop_discount);
			break;
		}
	}
	
	private void setRightImg(TextView textView,int resid){
		Drawable nav_up = this.getResources().getDrawable(resid);
        // 这一步必须要做,否则不会显示.
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),nav_up.getMinimumHeight());
		// Unlike setCompoundDrawablesWithIntrinsicBounds, this keeps the bounds set above; the
		// nulls clear the left, top and bottom drawables.
		textView.setCompoundDrawables(null, null, nav_up, null);
	}
	
	@Override
	public void backImgClick() {
		AppManagerUtil.getAppManager().finishActivity(this);
		// The reverse of the right_in/left_out pair used when this list opens a screen.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	@Override
	public void rightTxtClick() {
		// Reloads from page 1 with whatever filters are stored.
		xListView.setRefreshing(true);
	}
	
	// 外卖列表数据
	@Override
	public void updateTakeway(List<Shop> listShop) {
		xListView.onRefreshComplete();
		// Page 1 means a pull-down result, so it replaces the rows instead of adding to them.
		if (pageNo == 1) {
			this.listShop.clear();
		}
		this.listShop.addAll(listShop);
		takeAwayAdapter.refreshData(this.listShop);
		// With page size 12, a page of 11 rows disables pull-up and leaves pageNo as it is. A page
		// of 12 keeps BOTH and moves pageNo from 1 to 2. If the last page holds exactly 12, one
		// more pull-up fetches an empty page before paging stops.
		if (listShop.size() < getPageSize()) {
			xListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			xListView.setMode(PullToRefreshBase.Mode.BOTH);
			pageNo++;
		}
	}
	// 外卖分类数据
	@Override
	public void updateClassify(List<Classify> classifyList) {
        // Top-level entries are those with tier 0.
        for(Classify classify : classifyList){
        	 if(classify.getTier() == 0){
            	list1.add(classify);
            }
        }
        // A child is any classify whose tier equals a parent's id, so parent id 5 gets every item
        // with tier 5. A parent with no match gets an empty list, and items that match no parent
        // are left out.
        for( int i = 0; i < list1.size(); i++){
        	List<Classify> listSecond = new ArrayList<Classify>();
        	for(Classify classify : classifyList){
        		if(classify.getTier() == list1.get(i).getId()){
                	listSecond.add(classify);
                }
        	}
        	treeMapMenu.put(list1.get(i), listSecond);
        }
        listCascMenu.initMenuData(list1, treeMapMenu);
	}
	// 外卖菜单2数据
	@Override
	public void updateShopSort(List<ShopSort> listsort) {
		listMenu2.setListData(listsort);
	}
	// 外卖菜单3数据
	@Override
	public void updatePrivilegeSort(List<ShopSort> listsort) {
		listMenu3.setListData(listsort);
	}

	@Override
	public int getPageNo() {
		return pageNo;
	}

	@Override
	public int getPageSize() {
		// Rows per page; updateTakeway treats a smaller page as the last one.
		return 12;
	}
	
	// 接口访问成功
	@Override
	public void success() {
		xListView.onRefreshComplete();
	}
	// 接口访问失败
	@Override
	public void failed(String string) {
		// Only stops the refresh animation; the message is not shown.
		xListView.onRefreshComplete();
	}
	
	// 列表点击跳转
	private void addXlistViewListener(){
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// position counts the list's refresh header row, so the first shop arrives as
				// position 1 and the adapter index is position - 1.
				if(takeAwayAdapter.getItem(position-1).getDataType() == 0){
					Intent intent = new Intent(TakeAwayActivity.this, POIDataActivity.class);
					Bundle bundle = new Bundle();
					Shop takeAwayDishes = takeAwayAdapter.getItem(position-1);
					// Copies the shop into a DataPOI: send-out fee as price, scoring as
					// overall_rating, street as address, lon as lng.
					DataPOI dataPOI = new DataPOI();
					dataPOI.setPrice(takeAwayDishes.getSendOutFee());
					dataPOI.setOverall_rating(takeAwayDishes.getScoring());
					dataPOI.setTelephone(takeAwayDishes.getTel());
					dataPOI.setAddress(takeAwayDishes.getShopStreet());
					dataPOI.setName(takeAwayDishes.getShopName());
					dataPOI.setLat(takeAwayDishes.getLat());
					dataPOI.setLng(takeAwayDishes.getLon());
					bundle.putSerializable("dataPOI", dataPOI);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}else{
					// Stores the tapped shop in CacheCartUtil before opening ShopActivity with its
					// name, bizId and logo as extras.
					CacheCartUtil.putCartShop(takeAwayAdapter.getItem(position-1));
					Intent intent = new Intent(TakeAwayActivity.this, ShopActivity.class);
					intent.putExtra("shopName", takeAwayAdapter.getItem(position-1).getShopName());
					intent.putExtra("bizId", takeAwayAdapter.getItem(position-1).getBizId());
					intent.putExtra("shop_logo", takeAwayAdapter.getItem(position-1).getShopLogo());
					startActivity(intent);
					overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}
			}
		});
		
	}
	

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Reset before the request so updateTakeway treats the reply as page 1 and clears the old
		// rows.
		pageNo = 1;
		presenter.loadMoreSearch(tier, classifyId, syntheticalId, privilegeId, fieldNameS);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// pageNo stays where updateTakeway last advanced it, so this fetches the page after the
		// rows already shown.
		presenter.loadMoreSearch(tier, classifyId, syntheticalId, privilegeId, fieldNameS);
	}
	
}
