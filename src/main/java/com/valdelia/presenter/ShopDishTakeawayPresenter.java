/*
 * Loads a shop's dishes by sending the view's bizId as the only query parameter to
 * ShopDishListModel, which reports to the same view; no token, network or login check is added.
 */
package com.valdelia.presenter;

import com.valdelia.iview.IShopDishUI;
import com.valdelia.model.impl.ShopDishListModel;
import com.lidroid.xutils.http.RequestParams;

public class ShopDishTakeawayPresenter extends Presenter{
    private static final String TAG="ShopDishTakeawayPresenter";
    private ShopDishListModel shopDishListModel;
    private IShopDishUI iShopDishUI;
    public ShopDishTakeawayPresenter(IShopDishUI iShopDishUI){
        this.iShopDishUI=iShopDishUI;
        this.shopDishListModel=new ShopDishListModel(iShopDishUI);
    }
    private RequestParams params(){
        RequestParams params =new RequestParams("UTF-8");
        params.addQueryStringParameter("bizId",String.valueOf(iShopDishUI.getBizId()));
        return params;
    }
    public void loadData(){
     shopDishListModel.loadData(params());
    }

}
