/*
 * Supplies paging, sort, area, classify, filter, field-name and city values to a query, and
 * receives restaurant lists for the first page and for search, plus style, sort and filter option
 * lists.
 */
package com.valdelia.iview;

import com.valdelia.bean.Restaurant;
import com.valdelia.bean.ShopSort;

import java.util.List;

public interface IOrderFoodListShopUI extends IViewUI{
    void updateFirstShop(List<Restaurant> listShops);

    void updateSeachShop(List<Restaurant> listSeachShops);
    void updateStyle(List<ShopSort> styles) ;
    void updateSort(List<ShopSort> styles) ;
    void updateFilter(List<ShopSort> styles) ;

    int getSortId();

    String getfieldNameS() ;
    int getArea() ;
    int getPageNo() ;
    int getPageSize();
    int getClassifyId() ;
    int getFilterId() ;
    String getCityCode();
}
