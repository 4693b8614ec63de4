/*
 * Serializable bean for a dish that carries the shop id and shop name next to its own id, name and
 * image. OrderTakeAway keeps a list of these, so each dish in an order names its own shop.
 */
package com.valdelia.bean;

import java.io.Serializable;

/**
 * 菜品
 */
public class BaseDish implements Serializable {
	private int dishId;      //菜品id
	private String dishName; //菜品名称
	private String dishImg;  //菜品图片
	private int bizId;       //商户id
	private String shopName; //商户名称

	public int getDishId() {
		return dishId;
	}
	public void setDishId(int dishId) {
		this.dishId = dishId;
	}
	public String getDishName() {
		return dishName;
	}
	public void setDishName(String dishName) {
		this.dishName = dishName;
	}
	public String getDishImg() {
		return dishImg;
	}
	public void setDishImg(String dishImg) {
		this.dishImg = dishImg;
	}
	public int getBizId() {
		return bizId;
	}
	public void setBizId(int bizId) {
		this.bizId = bizId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
}
