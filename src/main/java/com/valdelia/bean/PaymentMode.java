/*
 * Payment methods with codes 1 to 4 and Chinese labels; getName returns the label for a given
 * code.
 */
package com.valdelia.bean;

/**
 * 类名 支付方式
 * */
public enum PaymentMode {

    PAY_MENT_TYPE1(1,"余额支付"),
    PAY_MENT_TYPE2(2,"支付宝支付"),
    PAY_MENT_TYPE3(3,"微信支付"),
    PAY_MENT_TYPE4(4,"饭卡支付");

    // 构造函数，枚举类型只能为私有
    PaymentMode(int status,String explain){
        this.status = status;
        this.explain = explain;
    }

    private int status;
    private String explain;


    /**
     * 根据Status获取Name
     *
     * @param status
     * @return String
     */
    public static final String getName(int status) {
        // Reads the private fields directly because the enum has no getters; any code outside 1 to
        // 4, such as 0, gets the fallback label.
        for (PaymentMode mode : PaymentMode.values()) {
            if (mode.status == status) {
                return mode.explain;
            }
        }
        return "其它方式";
    }

}
