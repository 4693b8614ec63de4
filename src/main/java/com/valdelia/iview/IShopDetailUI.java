/*
 * Supplies a bizId and receives that shop's details and its advertisement list.
 */
package com.valdelia.iview;

import com.valdelia.bean.Advertisement;
import com.valdelia.bean.Shop;

import java.util.List;

public interface IShopDetailUI extends IViewUI {
    int getBizId();
    void updateShopDetail(Shop body);
    void updateAdver(List<Advertisement> list);
}
