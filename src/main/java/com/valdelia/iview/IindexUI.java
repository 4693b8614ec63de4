/*
 * Receives advertisement, restaurant and takeaway-shop lists, and supplies page size and page
 * number.
 */
package com.valdelia.iview;

import com.valdelia.bean.Advertisement;
import com.valdelia.bean.Restaurant;
import com.valdelia.bean.Shop;

import java.util.List;

public interface IindexUI extends IViewUI{
    void updateViewPage(List<Advertisement> list);

    void updateRestaurant(List<Restaurant> list);

    void updateTakeaway(List<Shop> list);

    int getPageSize();

    int getPageNum();
}
