/*
 * Serializable bean for one red packet: id, minimum spend, issue and end times as strings, amount
 * and an int status code.
 */
package com.valdelia.bean;

import java.io.Serializable;

/**
 * 红包
 */
public class RedPackage implements Serializable {
	private int id;            //红包id
	/**
	 * The spend at or above which the packet can be used, held as a double like the amount.
	 */
	private double useRule;    //满多少可用
	private String createTime; //发放时间
	private String endTime;    //截止时间
	/**
	 * The field and its accessors keep the spelling moeny.
	 */
	private double moeny;      //金额
	/**
	 * Accessors read getrStatus and setrStatus, keeping the lowercase r.
	 */
	private int rStatus;       //状态

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public double getUseRule() {
		return useRule;
	}
	public void setUseRule(double useRule) {
		this.useRule = useRule;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public double getMoeny() {
		return moeny;
	}
	public void setMoeny(double moeny) {
		this.moeny = moeny;
	}
	public int getrStatus() {
		return rStatus;
	}
	public void setrStatus(int rStatus) {
		this.rStatus = rStatus;
	}
}
