/*
 * Serializable record of a quick-pay order, holding its identifiers, original and paid amounts,
 * discount details, status codes, timestamps and booked seat. Every field is a plain value behind
 * a getter and setter with no validation, and no amount is derived from another here. Compared
 * with FoodOrderInfo, it adds the pre-discount amount and a confirmation status and time, and has
 * no first-order activity fields.
 */
package com.valdelia.bean;

import java.io.Serializable;

/**
 * 类名 点餐信息
 * */
public class FoodQuickPayInfo implements Serializable {

	private int orderId;// 订单id号
	private int orderUuid;// 订单uuid
	private int personalId;// 个人id号
	/**
	 * Amount before discounts, kept separately from orderPayCost; nothing here compares the two.
	 */
	private double originalPayCost;// 订单支付原金额
	private double orderPayCost;// 订单支付金额
	private int orderStatus;// 订单状态
	private int payStatus;// 支付状态
	/**
	 * Confirmation status code paired with affirmTime; the two are set independently, so a status
	 * can be present without a time.
	 */
	private int affirmStatus;// 确认状态
	/**
	 * Coupon id, which is 0 when never set; no lookup is done here.
	 */
	private int prId;//优惠券Id号
	private int activityId;// 满减活动id号
	private double discountAmount;// 优惠金额
	private double fullSubtractAmount;// 满减金额
	/**
	 * Times are strings stored exactly as given, null until set, with no format check.
	 */
	private String affirmTime;// 确认时间
	private String finishTime;// 订单完成时间
	private String payTime;//支付时间
	private String orderingTime;//下单时间
	private double redEnvelope;// 红包使用金额
	/**
	 * Independent of foodBookingSeat, so setting the seat object does not fill in this name.
	 */
	private String seatName;// 预订座位名称
	/**
	 * The getter returns the stored reference, not a copy.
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
	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
	}
	public int getPersonalId() {
		return personalId;
	}

	public void setPersonalId(int personalId) {
		this.personalId = personalId;
	}

	public double getOriginalPayCost() {
		return originalPayCost;
	}

	public void setOriginalPayCost(double originalPayCost) {
		this.originalPayCost = originalPayCost;
	}

	public double getOrderPayCost() {
		return orderPayCost;
	}

	public void setOrderPayCost(double orderPayCost) {
		this.orderPayCost = orderPayCost;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public int getAffirmStatus() {
		return affirmStatus;
	}

	public void setAffirmStatus(int affirmStatus) {
		this.affirmStatus = affirmStatus;
	}

	public String getAffirmTime() {
		return affirmTime;
	}

	public void setAffirmTime(String affirmTime) {
		this.affirmTime = affirmTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public int getPrId() {
		return prId;
	}

	public void setPrId(int prId) {
		this.prId = prId;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getOrderingTime() {
		return orderingTime;
	}

	public void setOrderingTime(String orderingTime) {
		this.orderingTime = orderingTime;
	}

	public double getRedEnvelope() {
		return redEnvelope;
	}

	public void setRedEnvelope(double redEnvelope) {
		this.redEnvelope = redEnvelope;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public double getFullSubtractAmount() {
		return fullSubtractAmount;
	}

	public void setFullSubtractAmount(double fullSubtractAmount) {
		this.fullSubtractAmount = fullSubtractAmount;
	}

	public FoodBookingSeat getFoodBookingSeat() {
		return foodBookingSeat;
	}

	public void setFoodBookingSeat(FoodBookingSeat foodBookingSeat) {
		this.foodBookingSeat = foodBookingSeat;
	}
}
