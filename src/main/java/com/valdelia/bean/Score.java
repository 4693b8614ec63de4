/*
 * One line of points history: type code, serial number, points moved, time, explanation code and
 * points left after it, with plain accessors.
 */
package com.valdelia.bean;

/**
 * 积分明细
 */
public class Score {
	private int dealType;           //交易类型
	private String serialNumber;    //流水号
	/**
	 * A double, so fractional points can be stored.
	 */
	private double dealPoints;      //交易积分
	private String dealTime;        //交易时间
	private int explainId;          //说明id
	/**
	 * Stored per line as given, not worked out here from dealPoints.
	 */
	private double remainingPoints; //剩余积分

	public int getDealType() {
		return dealType;
	}
	public void setDealType(int dealType) {
		this.dealType = dealType;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public double getDealPoints() {
		return dealPoints;
	}
	public void setDealPoints(double dealPoints) {
		this.dealPoints = dealPoints;
	}
	public String getDealTime() {
		return dealTime;
	}
	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}
	public int getExplainId() {
		return explainId;
	}
	public void setExplainId(int explainId) {
		this.explainId = explainId;
	}
	public double getRemainingPoints() {
		return remainingPoints;
	}
	public void setRemainingPoints(double remainingPoints) {
		this.remainingPoints = remainingPoints;
	}
}
