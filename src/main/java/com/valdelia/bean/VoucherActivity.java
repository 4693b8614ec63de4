/*
 * Describes one period of a voucher activity: its ids, period number, name, face value and current
 * price, status, start and end times, and the draw result as a winning number and winner id. It
 * implements Serializable, and VoucherHisAct and VoucherOrderActivity extend it, so they inherit
 * both these fields and that behaviour.
 */
package com.valdelia.bean;

import java.io.Serializable;

/**
 * 代金券
 */
public class VoucherActivity implements Serializable{
	/**
	 * Kept apart from activityId, so one activity id can appear with different ttId and periodsNum
	 * values.
	 */
	private int ttId;                //主键id
	private int activityId;          //活动主键id
	private int periodsNum;          //期号
	private String activityName;     //商品名称
	/**
	 * The face value and the current price are separate fields, and neither one is worked out from
	 * the other here.
	 */
	private double activityAmount;   //代金券面额
	private double nowAmount;        //当前价格
	private int activityStatus;      //活动状态
	/**
	 * Times are plain strings, so this class does no parsing, format check or ordering check of
	 * start against end.
	 */
	private String startTime;        //开始时间
	private String endTime;          //结束时间
	/**
	 * A long, unlike the int ids, so it holds numbers beyond the int range; it stays 0 until set.
	 */
	private long  winningNum;         //中奖号码
	private int personalId;          //获奖人id
	
	public int getTtId() {
		return ttId;
	}
	public void setTtId(int ttId) {
		this.ttId = ttId;
	}
	public int getActivityId() {
		return activityId;
	}
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
	public int getPeriodsNum() {
		return periodsNum;
	}
	public void setPeriodsNum(int periodsNum) {
		this.periodsNum = periodsNum;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public double getActivityAmount() {
		return activityAmount;
	}
	public void setActivityAmount(double activityAmount) {
		this.activityAmount = activityAmount;
	}
	public double getNowAmount() {
		return nowAmount;
	}
	public void setNowAmount(double nowAmount) {
		this.nowAmount = nowAmount;
	}
	public int getActivityStatus() {
		return activityStatus;
	}
	public void setActivityStatus(int activityStatus) {
		this.activityStatus = activityStatus;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public long getWinningNum() {
		return winningNum;
	}
	public void setWinningNum(long winningNum) {
		this.winningNum = winningNum;
	}
	public int getPersonalId() {
		return personalId;
	}
	public void setPersonalId(int personalId) {
		this.personalId = personalId;
	}
	
}
