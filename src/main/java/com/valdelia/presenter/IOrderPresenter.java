/*
 * Fetches the order list page by page and requests a refund for one order. Both are POST requests
 * built on the base parameters and sent only for a logged-in user.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IOrderListUI;
import com.valdelia.model.impl.OrderModel;
import com.lidroid.xutils.http.RequestParams;

public class IOrderPresenter extends Presenter{
	private static final String TAG="IOrderPresenter";
	private IOrderListUI iOrderListUI;
	private OrderModel orderModel;

	public  IOrderPresenter(IOrderListUI iOrderListUI){
		this.iOrderListUI=iOrderListUI;
		orderModel=new OrderModel(iOrderListUI);
	}
	/**
	 * Two private overloads named params: this one adds the paging pair, while the one-int version
	 * adds only orderId.
	 */
	private RequestParams params(int pageNo,int pageSize){
		RequestParams params=postParams();
		params.addBodyParameter("pageNo", String.valueOf(pageNo));
		params.addBodyParameter("pageSize", String.valueOf(pageSize));
		return params;
	}
	public void reqTakeOrderList(int pageNo,int pageSize){
		if(isLogin(iOrderListUI)){
			orderModel.reqOrderList(params(pageNo,pageSize));
		}
	}
	private RequestParams params(int orderId){
		RequestParams params=postParams();
		params.addBodyParameter("orderId", String.valueOf(orderId));
		return params;
	}
	/**
	 * Sends nothing when the user is not logged in; the base isLogin receives the screen.
	 */
	public void backMoney(int orderId){
		if(isLogin(iOrderListUI)){
			orderModel.backMoney(params(orderId));
		}
	}

}
