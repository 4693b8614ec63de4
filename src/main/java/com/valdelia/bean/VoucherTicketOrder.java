/*
 * Adds the shop a voucher applies to, by id and name, and a range code to the ticket fields it
 * inherits.
 */
package com.valdelia.bean;

import java.io.Serializable;

//代金券订单判断信息
public class VoucherTicketOrder extends VoucherTicket implements Serializable {
	private int bizId;		//商家id
	private String shopName;// 适用商家名称
	/**
	 * An int code whose values are not defined in this class.
	 */
	private int useRange;	// 适用范围
	
	public int getBizId() {
		return bizId;
	}
	public void setBizId(int bizId) {
		this.bizId = bizId;
	}
	public int getUseRange() {
		return useRange;
	}
	public void setUseRange(int useRange) {
		this.useRange = useRange;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	
}
