/*
 * Extends ObjShop with extras for a homepage recommendation, such as business district, category,
 * full-reduction offers and per-person spend, each behind a plain getter and setter.
 */
package com.valdelia.bean;

import java.util.List;

/**
 * 类名 首页推荐商品返回结果
 * */
public class HomeShop extends ObjShop {


    private String bizCircles;//商户商圈
    /**
     * Held as a string here, while CollectDish keeps its shopType as an int.
     */
    private String shopType;//商品类型
    /**
     * Its accessors are named getcId and setcId with a lowercase c, so callers and any name-based
     * mapping must use that exact spelling.
     */
    private int cId;// 商品类别id号
    private String classifyName;// 商品类别名称
    /**
     * The list reference is stored as given and is null until set; nothing here creates it.
     */
    private List<TakeawayFullSubtracts> listFullSub;// 满减列表
    private double perCapitaFee;//人均消费

    public String getBizCircles() {
        return bizCircles;
    }

    public void setBizCircles(String bizCircles) {
        this.bizCircles = bizCircles;
    }

    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public List<TakeawayFullSubtracts> getListFullSub() {
        return listFullSub;
    }

    public void setListFullSub(List<TakeawayFullSubtracts> listFullSub) {
        this.listFullSub = listFullSub;
    }

    public double getPerCapitaFee() {
        return perCapitaFee;
    }

    public void setPerCapitaFee(double perCapitaFee) {
        this.perCapitaFee = perCapitaFee;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }
}
