/*
 * Loads one food shop's details, images and first page of comments. All three are query-string GET
 * requests keyed by the shop's bizId, which is read from the screen each time.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IFoodShopDetailUI;
import com.valdelia.model.impl.OrderFoodShopModel;
import com.lidroid.xutils.http.RequestParams;

public class FoodShopDetailPresenter extends Presenter{
	private static final String TAG="FoodShopDetailPresenter";
	public IFoodShopDetailUI iFoodShopDetailUI;
	private OrderFoodShopModel orderFoodShopModel;
	public FoodShopDetailPresenter(IFoodShopDetailUI iFoodShopDetailUI){
		this.iFoodShopDetailUI=iFoodShopDetailUI;
		orderFoodShopModel=new OrderFoodShopModel(this.iFoodShopDetailUI);
	}
	/**
	 * Shared by loadData and loadImgs, so both requests carry the same single bizId parameter.
	 */
	private RequestParams params(){
		RequestParams params= new RequestParams("UTF-8");
		params.addQueryStringParameter("bizId", String.valueOf(iFoodShopDetailUI.getBizId()));
		return params;
	}
	public void loadData(){
		orderFoodShopModel.loadData(params());
	}

	public void loadImgs(){
		orderFoodShopModel.loadImgs(params());
	}
	/**
	 * Always asks for comment page 1 with 6 items; there is no way to request other pages here.
	 */
	private RequestParams commentParams(){
		RequestParams params= new RequestParams("UTF-8");
		params.addQueryStringParameter("bizId", String.valueOf(iFoodShopDetailUI.getBizId()));
		params.addQueryStringParameter("pageNo", String.valueOf(1));
		params.addQueryStringParameter("pageSize", String.valueOf(6));
		return params;
	}
	public void listComment(){
		orderFoodShopModel.listComment(commentParams());
	}

}
