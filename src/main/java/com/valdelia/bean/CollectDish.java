/*
 * Extends BaseDish with the id of a saved-dish entry and an int goods type, both plain fields
 * behind getters and setters.
 */
package com.valdelia.bean;

/**
 * 类名 收藏菜谱
 * */
public class CollectDish extends BaseDish {

    private int collectId;//收藏id
    private int shopType;//商品类型

    public int getCollectId() {
        return collectId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }
}
