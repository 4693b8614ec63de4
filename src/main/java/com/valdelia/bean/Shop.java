/*
 * Holds a takeaway shop's data on top of BaseShop: operating status, average delivery time as
 * text, payment and delivery codes, delivery address, the fees that govern an order, and lists of
 * full-reduction offers, opening-time slots and adverts. It is a plain container, and each getter
 * returns the value or list reference the matching setter stored.
 */
package com.valdelia.bean;

import java.util.List;

//商家
public class Shop extends BaseShop {
	
	/**
	 * An int code; ShopStatus maps 0 and 1 to text, but nothing here checks that link.
	 */
	private int operatingStatus;     //运营状态
	private String avgDeliveryTime;  //平均配送时间
	private int payType;             //支付方式
	private int distributionType;    //配送方式
	/**
	 * This field belongs to Shop and is reached through the overriding accessors below.
	 */
	private String shopStreet;       //外卖配送地址
	private List<TakeawayFullSubtracts> listFullSub;//满减
	private List<TakeawayOpeningTimes> listTime; //营业时间
	private List<Advertisement> listAdver;  //广告
	/**
	 * The explicit 0 is the same value a double field gets by default, so a shop with no fee set
	 * reads as free delivery.
	 */
	private double distributionFee = 0;     //配送费
	private double sendOutFee;       //外卖起送费
	
	public double getDistributionFee() {
		return distributionFee;
	}
	public void setDistributionFee(double distributionFee) {
		this.distributionFee = distributionFee;
	}
	public double getSendOutFee() {
		return sendOutFee;
	}
	public void setSendOutFee(double sendOutFee) {
		this.sendOutFee = sendOutFee;
	}
	public int getOperatingStatus() {
		return operatingStatus;
	}
	public void setOperatingStatus(int operatingStatus) {
		this.operatingStatus = operatingStatus;
	}
	public String getAvgDeliveryTime() {
		return avgDeliveryTime;
	}
	public void setAvgDeliveryTime(String avgDeliveryTime) {
		this.avgDeliveryTime = avgDeliveryTime;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public int getDistributionType() {
		return distributionType;
	}
	public void setDistributionType(int distributionType) {
		this.distributionType = distributionType;
	}
	@Override
	public String getShopStreet() {
		return shopStreet;
	}
	@Override
	public void setShopStreet(String shopStreet) {
		this.shopStreet = shopStreet;
	}
	public List<TakeawayFullSubtracts> getListFullSub() {
		return listFullSub;
	}
	public void setListFullSub(List<TakeawayFullSubtracts> listFullSub) {
		this.listFullSub = listFullSub;
	}
	public List<TakeawayOpeningTimes> getListTime() {
		return listTime;
	}
	public void setListTime(List<TakeawayOpeningTimes> listTime) {
		this.listTime = listTime;
	}
	public List<Advertisement> getListAdver() {
		return listAdver;
	}
	public void setListAdver(List<Advertisement> listAdver) {
		this.listAdver = listAdver;
	}
}
