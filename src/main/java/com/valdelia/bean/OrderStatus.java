/*
 * Maps numeric order status codes to Chinese labels. getName scans the constants for a code and
 * returns that constant's label, or a fixed unknown-status text if none matches.
 */
package com.valdelia.bean;

/**
 * 订单状态
 */
public enum OrderStatus {
    /**
     * Several codes share a label, for example 1120 and 1121, so the label alone cannot tell those
     * codes apart.
     */
    ORDER_1000(1000, "待支付"),
    ORDER_1010(1010, "待接单"),
    ORDER_1110(1110, "待发货"),
    ORDER_1111(1111, "已发货"),
    ORDER_1120(1120, "申请退款"),
    ORDER_1121(1121, "申请退款"),
    ORDER_1140(1140, "退款失败"),
    ORDER_1141(1141, "退款失败"),
    ORDER_2111(2111, "订单完成"),
    ORDER_2130(2130, "退款成功"),
    ORDER_2131(2131, "退款成功"),
    ORDER_2140(2140, "待收货"),
    ORDER_2141(2141, "待收货"),
    ORDER_2230(2230, "退款成功"),
    ORDER_3000(3000, "订单已取消"),
    ORDER_3030(3030, "已退款");

    // 构造函数，枚举类型只能为私有
    OrderStatus(int status, String explain) {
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
        // Linear scan over values(): for status 2140 it stops at ORDER_2140 and returns its label,
        // while 9999 falls through to the default text.
        for (OrderStatus os : OrderStatus.values()) {
            if (os.getStatus() == status) {
                return os.getExplain();
            }
        }
        return "状态未知";
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
