/*
 * Bean for a shop's takeaway dish category: shop id, category id, name and a sort weight that
 * drives compareTo.
 */
package com.valdelia.bean;

/**
 * 外卖菜品分类
 */
public class DishClassifyTakeaway implements Comparable<DishClassifyTakeaway> {
	private int bizId;          //商户id
	private int dishClassifyId; //分类id
	private String typeName;    //分类名称
	private int sort;           //排序标识

	public int getBizId() {
		return bizId;
	}
	public void setBizId(int bizId) {
		this.bizId = bizId;
	}
	public int getDishClassifyId() {
		return dishClassifyId;
	}
	public void setDishClassifyId(int dishClassifyId) {
		this.dishClassifyId = dishClassifyId;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}

	// 排序，与FoodTakeProductType相同：sort大的在前
	@Override
	public int compareTo(DishClassifyTakeaway another) {
		// Returns -1 when this sort is larger, so sort 5 comes before sort 2; equal sort values
		// give 0, so a TreeMap or TreeSet keeps just one of two categories that share a weight.
		return sort > another.getSort() ? -1 : sort < another.getSort() ? 1 : 0;
	}
}
