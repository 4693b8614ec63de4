/*
 * A FoodShopDish found by search that also carries the Restaurant it belongs to.
 */
package com.valdelia.bean;

/**
 * 搜索到的订餐菜品，带所属餐厅
 */
public class SearchFoodDish extends FoodShopDish {
	private Restaurant restaurant; //所属餐厅

	public Restaurant getRestaurant() {
		return restaurant;
	}
	public void setRestaurant(Restaurant restaurant) {
		this.restaurant = restaurant;
	}
}
