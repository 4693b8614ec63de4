/*
 * Receives takeaway orders, plus a no-argument refreshData request.
 */
package com.valdelia.iview;

import com.valdelia.bean.OrderTakeAway;

import java.util.List;

public interface IOrderListUI extends IViewUI {
    void updateTakeOrderList(List<OrderTakeAway> orderList);

    void refreshData();
}
