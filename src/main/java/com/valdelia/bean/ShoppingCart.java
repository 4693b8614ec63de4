/*
 * One shopping-cart line, mapped by xUtils to the table shopping_cart. Because dishName is the
 * only @Id, lines are told apart by that string alone, so two lines with equal dishName map to one
 * row even when standId or tasteId differ.
 */
package com.valdelia.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 购物车，存于表shopping_cart，一种规格口味一行
 */
@Table(name = "shopping_cart")
public class ShoppingCart {
	private int bizId;        //商户id
	private String name;      //商户名称
	private int dishId;       //菜品id
	private int classFiId;    //菜品分类id
	/**
	 * Together with tasteId, this picks the variant. The key, though, is the dishName string, so
	 * these ids must be reflected in it to keep variants in separate rows.
	 */
	private int standId;      //规格id
	private int tasteId;      //口味id
	@Id
	private String dishName;  //菜品名+规格+口味，主键
	private double dishPrice; //单价
	/**
	 * The line total is not stored. A caller works it out, e.g. dishPrice 12.5 with countDish 2
	 * gives 25.0.
	 */
	private int countDish;    //数量

	public int getBizId() {
		return bizId;
	}
	public void setBizId(int bizId) {
		this.bizId = bizId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getDishId() {
		return dishId;
	}
	public void setDishId(int dishId) {
		this.dishId = dishId;
	}
	public int getClassFiId() {
		return classFiId;
	}
	public void setClassFiId(int classFiId) {
		this.classFiId = classFiId;
	}
	public int getStandId() {
		return standId;
	}
	public void setStandId(int standId) {
		this.standId = standId;
	}
	public int getTasteId() {
		return tasteId;
	}
	public void setTasteId(int tasteId) {
		this.tasteId = tasteId;
	}
	public String getDishName() {
		return dishName;
	}
	public void setDishName(String dishName) {
		this.dishName = dishName;
	}
	public double getDishPrice() {
		return dishPrice;
	}
	public void setDishPrice(double dishPrice) {
		this.dishPrice = dishPrice;
	}
	public int getCountDish() {
		return countDish;
	}
	public void setCountDish(int countDish) {
		this.countDish = countDish;
	}
}
