/*
 * Bean for one order list entry: order and shop ids, two type codes, order time, paid amount,
 * status text and the shop's name, logo and phone. Every field is plain state with a getter and
 * setter.
 */
package com.valdelia.bean;

/**
 * 订单列表项
 */
public class Order {
	private int orderId;         //订单id
	private int bizId;           //商户id
	/**
	 * Two int codes sit side by side: orderType for the kind of order, type for the kind of shop.
	 */
	private int orderType;       //订单类型
	private int type;            //商户类型
	private String orderingTime; //下单时间
	/**
	 * Amount actually paid, as a double.
	 */
	private double orderPayCost; //支付金额
	private String statusName;   //状态
	private String shopName;     //商户名称
	private String shopLogo;     //商户Logo
	/**
	 * The shop's phone, not the customer's.
	 */
	private String tel;          //商户电话

	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public int getBizId() {
		return bizId;
	}
	public void setBizId(int bizId) {
		this.bizId = bizId;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getOrderingTime() {
		return orderingTime;
	}
	public void setOrderingTime(String orderingTime) {
		this.orderingTime = orderingTime;
	}
	public double getOrderPayCost() {
		return orderPayCost;
	}
	public void setOrderPayCost(double orderPayCost) {
		this.orderPayCost = orderPayCost;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopLogo() {
		return shopLogo;
	}
	public void setShopLogo(String shopLogo) {
		this.shopLogo = shopLogo;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
}
