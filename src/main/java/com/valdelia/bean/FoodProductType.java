package com.valdelia.bean;

import java.util.List;

/**
 * 商品分类
 */
public class FoodProductType implements Comparable<FoodProductType> {
    private int bizId;// 商户id号
    private int dishClassifyId;// 商品分类标识id
    private String typeName;// 分类名称
    private int sort;// 排序标识
    private List<FoodShopDish> listFood;// 分类菜品列表

    public int getBizId() {
        return bizId;
    }

    public int getDishClassifyId() {
        return dishClassifyId;
    }

    public List<FoodShopDish> getListFood() {
        return listFood;
    }

    public int getSort() {
        return sort;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setDishClassifyId(int dishClassifyId) {
        this.dishClassifyId = dishClassifyId;
    }

    public void setListFood(List<FoodShopDish> listFood) {
        this.listFood = listFood;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    // 排序
    @Override
    public int compareTo(FoodProductType another) {
        // Sorts by sort in descending order, so sorts 1, 5, 3 come out as 5, 3, 1. Comparing
        // instead of subtracting avoids int overflow. Equal values give 0, and a null argument
        // throws NullPointerException.
        return this.sort > another.getSort() ? -1
                : this.sort < another.getSort() ? 1 : 0;
    }

}
