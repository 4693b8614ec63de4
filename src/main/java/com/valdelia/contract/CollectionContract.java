package com.valdelia.contract;

import com.valdelia.BasePresenter;
import com.valdelia.BaseView;
import com.valdelia.base.DialogInterface;
import com.lidroid.xutils.http.RequestParams;

/**
 * Contract for collecting a shop from its detail screen. The view is also a DialogInterface, so
 * the presenter can show and close the loading dialog while the collect request runs.
 */
public interface CollectionContract {

    interface View extends BaseView, DialogInterface {
        /**
         * 收藏店铺的参数（body）
         */
        RequestParams collectShopParam();

        /**
         * 查询是否已收藏的参数（query）
         */
        RequestParams isCollectShopParam();

        /**
         * 是否已收藏
         */
        void showConnect(boolean isCollect);

        /**
         * 收藏是否成功
         */
        void showSuccess(boolean isSuccess);
    }

    interface Presenter extends BasePresenter {
        /**
         * 收藏店铺
         */
        void collectionShop();

        /**
         * 查询店铺是否已收藏，同start()
         */
        void isCollectionDish();
    }
}
