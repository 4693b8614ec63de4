/*
 * Pairs an order-list presenter, adding nothing to BasePresenter, with a view receiving parsed
 * orders.
 */
package com.valdelia.contract;

import com.valdelia.BasePresenter;
import com.valdelia.BaseView;
import com.valdelia.bean.Order;

import java.util.List;

public interface OrderContract {
    interface Presenter extends BasePresenter {

    }

    interface View extends BaseView {
        void showData(List<Order> orders);
    }
}
