/*
 * Bean for one takeaway order: id, order number string, amount, review flag, flow id, int status,
 * order time, the shop's id, logo, name and phone, and the dishes ordered as BaseDish items.
 * Values are stored as given.
 */
package com.valdelia.bean;

import java.util.List;

/**
 * 外卖订单
 */
public class OrderTakeAway {
	private int orderId;             //订单id
	/**
	 * Named UUID but typed String; java.util.UUID is not imported, so the name does not clash.
	 */
	private String UUID;             //订单编号
	private double dishMoney;        //金额
	/**
	 * An int flag, not a boolean.
	 */
	private int evaluate;            //是否评价
	private int flowId;              //流程id
	/**
	 * An int code here, unlike the string status in FoodOrder.
	 */
	private int orderStatus;         //订单状态
	private String orderTime;        //下单时间
	private int bizId;               //商户id
	private String shopLogo;         //商户Logo
	private String shopName;         //商户名称
	private String tel;              //商户电话
	/**
	 * Each BaseDish also holds its own bizId and shopName. getListDish returns this stored list
	 * itself, so changes made through it change the order.
	 */
	private List<BaseDish> listDish; //菜品

	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public String getUUID() {
		return UUID;
	}
	public void setUUID(String UUID) {
		this.UUID = UUID;
	}
	public double getDishMoney() {
		return dishMoney;
	}
	public void setDishMoney(double dishMoney) {
		this.dishMoney = dishMoney;
	}
	public int getEvaluate() {
		return evaluate;
	}
	public void setEvaluate(int evaluate) {
		this.evaluate = evaluate;
	}
	public int getFlowId() {
		return flowId;
	}
	public void setFlowId(int flowId) {
		this.flowId = flowId;
	}
	public int getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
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
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public List<BaseDish> getListDish() {
		return listDish;
	}
	public void setListDish(List<BaseDish> listDish) {
		this.listDish = listDish;
	}
}
