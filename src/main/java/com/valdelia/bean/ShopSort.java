/*
 * One sort or discount menu entry: an id, a display name, the field name to order by and an int
 * flag. It only holds these values and orders nothing itself.
 */
package com.valdelia.bean;

/**
 * 排序、优惠菜单项
 */
public class ShopSort {
	private int id;           //排序id
	private String sortName;  //名称
	/**
	 * Kept as plain text and never checked against real field names here.
	 */
	private String fieldname; //排序字段
	private int sort;         //排序标识

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSortName() {
		return sortName;
	}
	public void setSortName(String sortName) {
		this.sortName = sortName;
	}
	public String getFieldname() {
		return fieldname;
	}
	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
}
