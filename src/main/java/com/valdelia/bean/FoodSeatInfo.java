/*
 * Serializable record of a user's seat reservation: the order ids, the user id and creation time,
 * the merchant's response code and response time, and the seat itself. All fields are plain values
 * behind getters and setters, with no checks.
 */
package com.valdelia.bean;

import java.io.Serializable;

/**
 * 类名 用户预订座位状态
 * */
public class FoodSeatInfo implements Serializable{
	
	private int orderId;// 订单号
	private int orderUuid;// 订单uuid
	private int personalId;// 用户id号
	private String createTime;// 创建时间
	private String seatName;//预订座位名称
	/**
	 * The merchant response is a raw int code; bizOperateTime is set separately and stays null
	 * until the caller stores it.
	 */
	private int bizResponse;// 商户响应
	private String bizOperateTime;// 商户响应时间
	/**
	 * Returned as the same reference that was set, and kept independently of seatName.
	 */
	private FoodBookingSeat foodBookingSeat;// 预订座位信息

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public String getSeatName() {
		return seatName;
	}

	public void setSeatName(String seatName) {
		this.seatName = seatName;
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

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getBizResponse() {
		return bizResponse;
	}

	public void setBizResponse(int bizResponse) {
		this.bizResponse = bizResponse;
	}

	public String getBizOperateTime() {
		return bizOperateTime;
	}

	public void setBizOperateTime(String bizOperateTime) {
		this.bizOperateTime = bizOperateTime;
	}

	public FoodBookingSeat getFoodBookingSeat() {
		return foodBookingSeat;
	}

	public void setFoodBookingSeat(FoodBookingSeat foodBookingSeat) {
		this.foodBookingSeat = foodBookingSeat;
	}
	
}
