/*
 * Receives a classification list together with a full dish list, or a single dish list on its own.
 */
package com.valdelia.iview;

import com.valdelia.bean.DishClassifyTakeaway;
import com.valdelia.bean.FoodShopDish;

import java.util.List;

public interface IFoodShopDishUI extends IViewUI {
    void updateDishClassify(List<DishClassifyTakeaway> classifyList, List<FoodShopDish> everyDishList);

    void updateDish(List<FoodShopDish> dishList);
}
