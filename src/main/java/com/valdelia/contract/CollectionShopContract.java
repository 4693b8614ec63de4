package com.valdelia.contract;

import com.valdelia.BasePresenter;
import com.valdelia.BaseView;
import com.valdelia.bean.HomeShop;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * Contract for the list of collected shops: load it page by page and cancel a collection.
 */
public interface CollectionShopContract {

    interface View extends BaseView {
        /**
         * 取消收藏的参数（body）
         */
        RequestParams postParams();

        void showShopList(List<HomeShop> shopList);

        /**
         * 取消收藏成功
         */
        void cancelSuccess();
    }

    interface Presenter extends BasePresenter {
        /**
         * 取消收藏，cId为收藏记录的id
         */
        void cancelCollectonShop(int cId);
    }
}
