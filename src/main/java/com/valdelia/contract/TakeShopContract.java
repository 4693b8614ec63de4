/*
 * Declares the shop-header view, which shows a shop's icon and name, and a presenter that adds
 * nothing beyond BasePresenter.
 */
package com.valdelia.contract;

import com.valdelia.BasePresenter;
import com.valdelia.BaseView;

public interface TakeShopContract {

   interface  View extends BaseView{
        void showShopIcon(String shopIcon);
        void showShopName(String shopName);
    }

   interface Presenter extends BasePresenter{
   }
}
