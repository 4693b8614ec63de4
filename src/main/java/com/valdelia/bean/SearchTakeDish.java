/*
 * A ShopDishTakeaway found by search, paired with the Shop that sells it.
 */
package com.valdelia.bean;

/**
 * 搜索到的外卖菜品，带所属商家
 */
public class SearchTakeDish extends ShopDishTakeaway {
	private Shop shop; //所属商家

	public Shop getShop() {
		return shop;
	}
	public void setShop(Shop shop) {
		this.shop = shop;
	}
}
