/*
 * Represents one voucher held by a user: its own id, a ttId link, creation and end times as
 * strings, a status code, the owner's id and its face value. VoucherTicketOrder extends it with
 * shop details, and it implements Serializable.
 */
package com.valdelia.bean;

import java.io.Serializable;

//代金券
public class VoucherTicket implements Serializable{
	private int id;
	/**
	 * The field name matches VoucherActivity's ttId, but this class does not itself check any link
	 * between the two.
	 */
	private int ttId;
	private String createTime;
	/**
	 * An int code whose meaning is not defined in this class.
	 */
	private int ptStatus;
	private int personalId;
	/**
	 * A plain string, so expiry is not checked here.
	 */
	private String endTime;
	private double ttAmount;  //代金券面额
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getTtId() {
		return ttId;
	}
	public void setTtId(int ttId) {
		this.ttId = ttId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getPtStatus() {
		return ptStatus;
	}
	public void setPtStatus(int ptStatus) {
		this.ptStatus = ptStatus;
	}
	public int getPersonalId() {
		return personalId;
	}
	public void setPersonalId(int personalId) {
		this.personalId = personalId;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public double getTtAmount() {
		return ttAmount;
	}
	public void setTtAmount(double ttAmount) {
		this.ttAmount = ttAmount;
	}
	
}
