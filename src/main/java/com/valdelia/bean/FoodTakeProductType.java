/*
 * Same shape as FoodProductType, but its list holds ShopDishTakeaway items. compareTo orders
 * categories by the sort key, largest first.
 */
package com.valdelia.bean;

import java.util.List;

/**
 * 外卖商品分类
 */
public class FoodTakeProductType implements Comparable<FoodTakeProductType> {
	private int bizId;// 商户id号
	private int dishClassifyId;// 商品分类标识id
	private String typeName;// 分类名称
	private int sort;// 排序标识
	/**
	 * The list reference is stored and returned as given, and stays null until set.
	 */
	private List<ShopDishTakeaway> listFood;// 分类菜品列表

	public int getBizId() {
		return bizId;
	}

	public int getDishClassifyId() {
		return dishClassifyId;
	}

	public List<ShopDishTakeaway> getListFood() {
		return listFood;
	}

	public int getSort() {
		return sort;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setBizId(int bizId) {
		this.bizId = bizId;
	}

	public void setDishClassifyId(int dishClassifyId) {
		this.dishClassifyId = dishClassifyId;
	}

	public void setListFood(List<ShopDishTakeaway> listFood) {
		this.listFood = listFood;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	// 排序
	@Override
	public int compareTo(FoodTakeProductType another) {
		// With sort values 2 and 7, the category with 2 compared to the one with 7 gives 1, so 7
		// is placed before 2.
		return this.sort > another.getSort() ? -1
				: this.sort < another.getSort() ? 1 : 0;
	}

}
