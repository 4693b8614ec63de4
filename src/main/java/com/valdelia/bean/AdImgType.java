/*
 * Fixed set of ad image kinds, each pairing a numeric type code from 1 to 4 with a Chinese label
 * that getType and getExpain read back.
 */
package com.valdelia.bean;

/**
 * 类名 图片广告类型
 * */
public enum AdImgType {
    AD_IMG_TYPE_1(1,"启动广告"),
    AD_IMG_TYPE_2(2,"订餐商户广告"),
    AD_IMG_TYPE_3(3,"外卖商户广告"),
    AD_IMG_TYPE_4(4,"外部广告");

    // 构造函数，枚举类型只能为私有
    AdImgType(int type,String expain){
        // Each constant's declaration above supplies this code and label.
        this.type = type;
        this.expain = expain;
    }

    private int type;
    private String expain;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExpain() {
        return expain;
    }

    public void setExpain(String expain) {
        this.expain = expain;
    }

}
