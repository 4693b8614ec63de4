/*
 * Serializable data holder for one merchant's profile, location, rating and sales figures. Every
 * field sits behind a plain getter and setter pair with no validation or derivation, so values
 * come back exactly as they were set. Because the class implements Serializable, every field type
 * must stay serializable for instances to be written out.
 */
package com.valdelia.bean;

import java.io.Serializable;

/**
 * 商户信息
 *
 */
public class BaseShop implements Serializable {
    private int bizId;// 商户Id号
    private String shopLogo;// 商店Logo
    private String shopName;// 商店名称
    /**
     * Longitude, read and written as a raw double; nothing here checks its range or ties it to
     * lat.
     */
    private double lon;
    /**
     * Latitude, kept as a raw double with no range check.
     */
    private double lat;
    private float scoring;// 商户评分
    /**
     * Explicitly starts at 0; the other int fields are also 0 until set, but only through the
     * language default.
     */
    private int shopLable = 0;// 商户标签
    private String shopStreet;//地址
    private int shopStatus; // 商户状态
    private String shopAffiche;//商户公告
    private String shopIntro;//商户介绍
    private String tel;// 商户电话
    /**
     * Held as an int, so the monthly count is in whole units and is 0 until set.
     */
    private int saleaVolume;// 商户月销售量
    /**
     * Int type code with no mapping in this class, so each value's meaning is not defined here.
     */
    private int dataType;// 商户类型


    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public float getScoring() {
        return scoring;
    }

    public void setScoring(float scoring) {
        this.scoring = scoring;
    }

    public int getShopLable() {
        return shopLable;
    }

    public void setShopLable(int shopLable) {
        this.shopLable = shopLable;
    }

    public String getShopStreet() {
        return shopStreet;
    }

    public void setShopStreet(String shopStreet) {
        this.shopStreet = shopStreet;
    }

    public int getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(int shopStatus) {
        this.shopStatus = shopStatus;
    }

    public String getShopAffiche() {
        return shopAffiche;
    }

    public void setShopAffiche(String shopAffiche) {
        this.shopAffiche = shopAffiche;
    }

    public String getShopIntro() {
        return shopIntro;
    }

    public void setShopIntro(String shopIntro) {
        this.shopIntro = shopIntro;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getSaleaVolume() {
        return saleaVolume;
    }

    public void setSaleaVolume(int saleaVolume) {
        this.saleaVolume = saleaVolume;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
