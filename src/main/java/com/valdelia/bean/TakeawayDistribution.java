/*
 * Holds one delivery-range record that ties a dish and a shop to a minimum order amount, a
 * delivery fee and a distance band given by start and end values. It has no logic; values go in
 * and come out unchanged.
 */
package com.valdelia.bean;

/**
 * 外卖商品配送范围
 *
 */
public class TakeawayDistribution {
	private int dishId;  //商品id
	private int bizId;   //店铺id
	private double sendOutFee;   //起送费
	private double distributionFee;   //配送费
	/**
	 * The start and end are plain ints and are not checked here, so start may be greater than end
	 * and no unit is enforced.
	 */
	private int distributionScopeStart;   //配送范围（开始）
	private int distributionScopeEnd;   //配送范围（结束）
	
	public int getDishId() {
		return dishId;
	}
	public void setDishId(int dishId) {
		this.dishId = dishId;
	}
	public int getBizId() {
		return bizId;
	}
	public void setBizId(int bizId) {
		this.bizId = bizId;
	}
	public double getSendOutFee() {
		return sendOutFee;
	}
	public void setSendOutFee(double sendOutFee) {
		this.sendOutFee = sendOutFee;
	}
	public double getDistributionFee() {
		return distributionFee;
	}
	public void setDistributionFee(double distributionFee) {
		this.distributionFee = distributionFee;
	}
	public int getDistributionScopeStart() {
		return distributionScopeStart;
	}
	public void setDistributionScopeStart(int distributionScopeStart) {
		this.distributionScopeStart = distributionScopeStart;
	}
	public int getDistributionScopeEnd() {
		return distributionScopeEnd;
	}
	public void setDistributionScopeEnd(int distributionScopeEnd) {
		this.distributionScopeEnd = distributionScopeEnd;
	}
	
	
}
