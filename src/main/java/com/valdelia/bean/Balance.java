/*
 * One line of balance history: type code, time, serial number, amount moved and the balance after
 * it, with plain accessors.
 */
package com.valdelia.bean;

/**
 * 余额明细
 */
public class Balance {
	private int dealType;          //交易类型
	private String dealTime;       //交易时间
	private String serialNumber;   //流水号
	private double amounts;        //交易金额
	/**
	 * Only a numeric code is stored; the text it stands for is not held in this class.
	 */
	private int explainId;         //说明id
	/**
	 * Kept per line as given, not worked out here from amounts.
	 */
	private double currentBalance; //当前余额

	public int getDealType() {
		return dealType;
	}
	public void setDealType(int dealType) {
		this.dealType = dealType;
	}
	public String getDealTime() {
		return dealTime;
	}
	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public double getAmounts() {
		return amounts;
	}
	public void setAmounts(double amounts) {
		this.amounts = amounts;
	}
	public int getExplainId() {
		return explainId;
	}
	public void setExplainId(int explainId) {
		this.explainId = explainId;
	}
	public double getCurrentBalance() {
		return currentBalance;
	}
	public void setCurrentBalance(double currentBalance) {
		this.currentBalance = currentBalance;
	}
}
