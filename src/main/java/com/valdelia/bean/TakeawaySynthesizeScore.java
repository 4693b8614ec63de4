/*
 * Carries a shop's overall score together with its taste and delivery-speed scores, keyed by shop
 * id. It implements Serializable, so Java serialization writes all four fields.
 */
package com.valdelia.bean;

import java.io.Serializable;

public class TakeawaySynthesizeScore implements Serializable{
	private int bizId;             //店铺id
	/**
	 * Stored as its own value and not worked out here from the two sub-scores.
	 */
	private double synthesizeScore; //综合评分
	private double dishTaste;       //菜品口感
	private double deliverMeals;    //配送速度
	public int getBizId() {
		return bizId;
	}
	public void setBizId(int bizId) {
		this.bizId = bizId;
	}
	public double getSynthesizeScore() {
		return synthesizeScore;
	}
	public void setSynthesizeScore(double synthesizeScore) {
		this.synthesizeScore = synthesizeScore;
	}
	public double getDishTaste() {
		return dishTaste;
	}
	public void setDishTaste(double dishTaste) {
		this.dishTaste = dishTaste;
	}
	public double getDeliverMeals() {
		return deliverMeals;
	}
	public void setDeliverMeals(double deliverMeals) {
		this.deliverMeals = deliverMeals;
	}
}
