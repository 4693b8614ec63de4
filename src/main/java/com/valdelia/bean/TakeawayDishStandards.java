/*
 * One size option of a takeaway dish, keyed by dishId and standardId, with its current and
 * original price. Every field is a primitive or a String, so default Java serialization covers the
 * whole object, for example when it is put in an Intent or Bundle.
 */
package com.valdelia.bean;

import java.io.Serializable;

/**
 * 外卖菜品规格
 */
public class TakeawayDishStandards implements Serializable {
	private int dishId;           //菜品id
	private int standardId;       //规格id
	private String standardName;  //规格名称
	/**
	 * Nothing ties goingPrice to originalPrice. A current price above the original is stored just
	 * the same.
	 */
	private double goingPrice;    //现价
	private double originalPrice; //原价

	public int getDishId() {
		return dishId;
	}
	public void setDishId(int dishId) {
		this.dishId = dishId;
	}
	public int getStandardId() {
		return standardId;
	}
	public void setStandardId(int standardId) {
		this.standardId = standardId;
	}
	public String getStandardName() {
		return standardName;
	}
	public void setStandardName(String standardName) {
		this.standardName = standardName;
	}
	public double getGoingPrice() {
		return goingPrice;
	}
	public void setGoingPrice(double goingPrice) {
		this.goingPrice = goingPrice;
	}
	public double getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}
}
