/*
 * Extends BaseDish with pricing and listing data for a dish on a merchant's menu: original and
 * current price, takeaway category, shelf status and time, and a price type code. It has plain
 * getters and setters only, and neither price is computed from the other.
 */
package com.valdelia.bean;

/**
 * 商户菜品列表
 */
public class FoodShopDish extends BaseDish {

	private double originalPrice;// 原价
	/**
	 * Stored independently of originalPrice, and nothing here requires it to be lower.
	 */
	private double goingPrice;// 折扣价
	private int dishClassfiyTakeaway;// 菜品属于外卖内的分类
	private int putawayStatus;// 上架状态
	private String putawayTime;//上架时间
	private int priceType; //优惠状态

	public double getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public double getGoingPrice() {
		return goingPrice;
	}

	public void setGoingPrice(double goingPrice) {
		this.goingPrice = goingPrice;
	}

	public int getDishClassfiyTakeaway() {
		return dishClassfiyTakeaway;
	}

	public void setDishClassfiyTakeaway(int dishClassfiyTakeaway) {
		this.dishClassfiyTakeaway = dishClassfiyTakeaway;
	}

	public int getPutawayStatus() {
		return putawayStatus;
	}

	public void setPutawayStatus(int putawayStatus) {
		this.putawayStatus = putawayStatus;
	}

	public String getPutawayTime() {
		return putawayTime;
	}

	public void setPutawayTime(String putawayTime) {
		this.putawayTime = putawayTime;
	}

	public int getPriceType() {
		return priceType;
	}

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}
}
