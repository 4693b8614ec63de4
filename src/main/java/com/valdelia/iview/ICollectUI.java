/*
 * Supplies a page number and receives collected dishes or a shop-reload call.
 */
package com.valdelia.iview;

import com.valdelia.bean.CollectDish;

import java.util.List;

public interface ICollectUI extends IViewUI {
    void loadDish(List<CollectDish> dishList);

    void loadShop();

    int getPage();
}
