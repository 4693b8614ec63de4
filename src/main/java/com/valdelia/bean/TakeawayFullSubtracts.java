/*
 * A shop's discount activity: which shop it belongs to, its type, when it was created, the
 * threshold, and the amount taken off. It is Serializable so it can be passed between screens
 * whole, and it computes no discount itself.
 */
package com.valdelia.bean;

import java.io.Serializable;

/**
 * 满减、首单立减活动
 */
public class TakeawayFullSubtracts implements Serializable {
	private int id;                    //活动id
	private int bizId;                 //商户id
	/**
	 * Per the field comment, 2 marks the first-order discount. This class checks no other values.
	 */
	private int activityType;          //活动类型 2首单立减
	private int afsaId;
	private String createTime;         //创建时间
	private double amount;             //减免金额
	/**
	 * Read with amount as a pair: fullSubtractAmount 30 and amount 5 would mean 5 off once an
	 * order reaches 30. Nothing here applies that rule.
	 */
	private double fullSubtractAmount; //满多少

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getBizId() {
		return bizId;
	}
	public void setBizId(int bizId) {
		this.bizId = bizId;
	}
	public int getActivityType() {
		return activityType;
	}
	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}
	public int getAfsaId() {
		return afsaId;
	}
	public void setAfsaId(int afsaId) {
		this.afsaId = afsaId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public double getFullSubtractAmount() {
		return fullSubtractAmount;
	}
	public void setFullSubtractAmount(double fullSubtractAmount) {
		this.fullSubtractAmount = fullSubtractAmount;
	}
}
