/*
 * Serializable record of one table-booking order's state: identifiers, the paid amount,
 * timestamps, status codes, and the deductions from red envelopes, coupons, full-reduction and
 * first-order activities, plus the booked seat. Fields are plain values behind getters and
 * setters. No method here derives one amount from another, so the paid amount and the deduction
 * amounts are only as consistent as the values passed to the setters. Times are held as strings in
 * whatever form the setter receives.
 */
package com.valdelia.bean;

import java.io.Serializable;

/**
 * 类名 订餐订单状态记录
 * */
public class FoodOrderInfo implements Serializable {

    private int orderId;// 订单id号
    /**
     * The uuid is held as an int, not a UUID object, so it has the same int range as orderId.
     */
    private int orderUuid;// 订单uuid
    private int personalId;// 个人id号
    /**
     * Amounts are doubles, so arithmetic on them follows binary floating point; for example, 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    private double orderPayCost;// 订单支付金额
    /**
     * Times are plain strings with no parsing or format check here, and each one is null until
     * set.
     */
    private String orderingTime;//下单时间
    private String payTime;// 支付时间
    private String finishTime;// 订单完成时间
    /**
     * Status codes are raw ints; OrderStatus.getName turns a code into its label and returns the
     * unknown-status text for codes it does not list.
     */
    private int orderStatus;// 订单状态
    private int bizResponse;// 商户响应状态
    private int payStatus;// 支付状态
    private double redEnvelope;// 红包使用金额
    /**
     * Coupon id, which defaults to 0 when never set.
     */
    private int prId;//优惠券Id号
    private double discountAmount;// 用户优惠金额
    private int activityId;// 满减活动id号
    private double fullSubtractAmount;// 满减金额
    private int activityFirstId;// 首单活动id号
    private double firstSubtractAmount;// 首单满减金额
    /**
     * seatName and foodBookingSeat are stored independently, so setting one does not update the
     * other.
     */
    private String seatName;//预订座位名称
    /**
     * The getter returns the same reference the setter stored, so changes made through that object
     * are visible here.
     */
    private FoodBookingSeat foodBookingSeat;// 预订座位信息

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderUuid() {
        return orderUuid;
    }

    public void setOrderUuid(int orderUuid) {
        this.orderUuid = orderUuid;
    }

    public int getPersonalId() {
        return personalId;
    }

    public void setPersonalId(int personalId) {
        this.personalId = personalId;
    }

    public double getOrderPayCost() {
        return orderPayCost;
    }

    public void setOrderPayCost(double orderPayCost) {
        this.orderPayCost = orderPayCost;
    }

    public String getOrderingTime() {
        return orderingTime;
    }

    public void setOrderingTime(String orderingTime) {
        this.orderingTime = orderingTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getBizResponse() {
        return bizResponse;
    }

    public void setBizResponse(int bizResponse) {
        this.bizResponse = bizResponse;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public double getRedEnvelope() {
        return redEnvelope;
    }

    public void setRedEnvelope(double redEnvelope) {
        this.redEnvelope = redEnvelope;
    }

    public int getPrId() {
        return prId;
    }

    public void setPrId(int prId) {
        this.prId = prId;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public double getFullSubtractAmount() {
        return fullSubtractAmount;
    }

    public void setFullSubtractAmount(double fullSubtractAmount) {
        this.fullSubtractAmount = fullSubtractAmount;
    }

    public int getActivityFirstId() {
        return activityFirstId;
    }

    public void setActivityFirstId(int activityFirstId) {
        this.activityFirstId = activityFirstId;
    }

    public double getFirstSubtractAmount() {
        return firstSubtractAmount;
    }

    public void setFirstSubtractAmount(double firstSubtractAmount) {
        this.firstSubtractAmount = firstSubtractAmount;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public FoodBookingSeat getFoodBookingSeat() {
        return foodBookingSeat;
    }

    public void setFoodBookingSeat(FoodBookingSeat foodBookingSeat) {
        this.foodBookingSeat = foodBookingSeat;
    }
}
