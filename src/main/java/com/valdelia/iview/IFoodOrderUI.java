/*
 * View contract that is handed a list of FoodOrder entries.
 */
package com.valdelia.iview;

import com.valdelia.bean.FoodOrder;

import java.util.List;

public interface IFoodOrderUI extends IViewUI {
    void updateOrderList(List<FoodOrder> orderList);
}
