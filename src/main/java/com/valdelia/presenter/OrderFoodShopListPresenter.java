/*
 * Loads the food-shop list for a city and runs filtered, paged searches over it through
 * OrderFoodListModel. The first load uses the screen's city code, while searches use the cached
 * city code and add each filter only when it is set.
 */
package com.valdelia.presenter;

import android.text.TextUtils;

import com.valdelia.iview.IOrderFoodListShopUI;
import com.valdelia.model.impl.OrderFoodListModel;
import com.valdelia.util.CacheUtils;
import com.lidroid.xutils.http.RequestParams;

public class OrderFoodShopListPresenter extends Presenter{
	private static final String TAG="OrderFoodShopListPresenter";
	private IOrderFoodListShopUI iOrderFoodListShopUI;
	private OrderFoodListModel orderFoodListModel;
	public OrderFoodShopListPresenter(IOrderFoodListShopUI iOrderFoodListShopUI){
		this.iOrderFoodListShopUI=iOrderFoodListShopUI;
		orderFoodListModel=new OrderFoodListModel(this.iOrderFoodListShopUI);
	}
	/**
	 * Used only by intoFirstList; the query carries nothing but the city.
	 */
	private RequestParams params(){
		RequestParams params= new RequestParams("UTF-8");
		params.addQueryStringParameter("city", iOrderFoodListShopUI.getCityCode());
		return params;
	}
	public void intoFirstList(){
		orderFoodListModel.firstIntoShopList(params());
	}

	/**
	 * Filters set to -1, or an empty fieldNameS, are left out of the query. For example, area -1,
	 * classifyId 3 and sortId -1 give city, pageNo, pageSize and classifyId=3.
	 */
	private RequestParams paramsSearch(){
		RequestParams params= new RequestParams("UTF-8");
		params.addQueryStringParameter("city", CacheUtils.getCityCode());
		params.addQueryStringParameter("pageNo", String.valueOf(iOrderFoodListShopUI.getPageNo()));
		params.addQueryStringParameter("pageSize", String.valueOf(iOrderFoodListShopUI.getPageSize()));
		if(iOrderFoodListShopUI.getArea()!=-1){
			params.addQueryStringParameter("area", String.valueOf(iOrderFoodListShopUI.getArea()));
		}
		if(iOrderFoodListShopUI.getClassifyId()!=-1){
			params.addQueryStringParameter("classifyId", String.valueOf(iOrderFoodListShopUI.getClassifyId()));
		}
		if(iOrderFoodListShopUI.getSortId()!=-1){
			params.addQueryStringParameter("sortId", String.valueOf(iOrderFoodListShopUI.getSortId()));
		}
		if(!TextUtils.isEmpty(iOrderFoodListShopUI.getfieldNameS())){
			params.addQueryStringParameter("fieldNameS", iOrderFoodListShopUI.getfieldNameS());
		}
		if(iOrderFoodListShopUI.getFilterId()!=-1){
			params.addQueryStringParameter("filterId",String.valueOf(iOrderFoodListShopUI.getFilterId()));
		}
		return params;
	}
	/**
	 * Each call rebuilds the query from the screen's current paging and filter values.
	 */
	public void searchShopList(){
		orderFoodListModel.searchShopList(paramsSearch());
	}

}
