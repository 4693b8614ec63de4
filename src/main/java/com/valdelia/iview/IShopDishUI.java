/*
 * Supplies a bizId and receives distribution entries, classifications with their dishes, or one
 * flat dish list.
 */
package com.valdelia.iview;

import com.valdelia.bean.DishClassifyTakeaway;
import com.valdelia.bean.ShopDishTakeaway;
import com.valdelia.bean.TakeawayDistribution;

import java.util.List;

public interface IShopDishUI extends IViewUI{
    int getBizId();

    void updateDistribution(List<TakeawayDistribution> distributionList);

    /**
     * Here classifications and dishes arrive together, while updateAllDish gets the flat list
     * alone.
     */
    void updataAll(List<DishClassifyTakeaway> listClassify,List<ShopDishTakeaway> dishList);

    void updateAllDish(List<ShopDishTakeaway> listDishTotal);
}
