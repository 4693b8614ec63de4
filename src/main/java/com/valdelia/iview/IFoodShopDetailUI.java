/*
 * Supplies a bizId and receives that restaurant's details, its advertisement list and its comment
 * list, each through a separate callback.
 */
package com.valdelia.iview;

import com.valdelia.bean.Advertisement;
import com.valdelia.bean.FoodShopComment;
import com.valdelia.bean.Restaurant;

import java.util.List;

public interface IFoodShopDetailUI extends IViewUI {
    int getBizId();

    void updateDetail(Restaurant body);

    void updateAdver(List<Advertisement> adverList);

    void updateComment(List<FoodShopComment> commentList);
}
