/*
 * Receives classify, shop-sort and privilege-sort lists and a shop list, and supplies page number
 * and page size for the request.
 */
package com.valdelia.iview;

import com.valdelia.bean.Classify;
import com.valdelia.bean.Shop;
import com.valdelia.bean.ShopSort;

import java.util.List;

public interface ITakeawyUI extends IViewUI{
    void updateClassify(List<Classify> list);
    void updateShopSort(List<ShopSort> list);
    void updatePrivilegeSort(List<ShopSort> list);
    void updateTakeway(List<Shop> list);
    int getPageNo();
    int getPageSize();
}
