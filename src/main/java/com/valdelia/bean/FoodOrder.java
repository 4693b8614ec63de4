/*
 * Bean for one dining order in a list: id, int type code, status as display text, meal time, count
 * or amount, contact and the shop's name and logo. All values are stored as given, with plain
 * accessors.
 */
package com.valdelia.bean;

/**
 * 订餐订单
 */
public class FoodOrder {
	private int orderId;         //订单id
	private int orderType;       //订单类型
	/**
	 * A string here, whereas OrderTakeAway keeps its status as an int.
	 */
	private String orderStatus;  //订单状态
	private String orderTime;    //用餐时间
	/**
	 * Held as one string so either a head count or a money amount fits, as the field comment says;
	 * the class itself does not parse it.
	 */
	private String personAmount; //人数或金额
	private String name;         //联系人
	private String phone;        //电话
	private String shopName;     //商户名称
	private String shopLogo;     //商户Logo

	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public String getPersonAmount() {
		return personAmount;
	}
	public void setPersonAmount(String personAmount) {
		this.personAmount = personAmount;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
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
}
