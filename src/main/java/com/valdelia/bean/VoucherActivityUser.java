/*
 * Records one user's participation in a voucher activity: the activity and user ids, how many they
 * bought, whether they won, the activity status, their nickname, the creation time and the row's
 * own key. Each getter returns what the matching setter stored, and the class implements
 * Serializable.
 */
package com.valdelia.bean;

import java.io.Serializable;

public class VoucherActivityUser implements Serializable{
	private int activityId;      //活动Id
	private int personalId;      //领取人id
	/**
	 * Not checked here, so zero or negative counts are stored as given.
	 */
	private int buyCount;        //购买数量
	/**
	 * Kept as an int flag rather than a boolean; the meaning of each value is not defined in this
	 * class.
	 */
	private int ifWining;        //是否中奖
	private int activityStatus;  //活动状态
	private String nickname;
	private String createTime;  // 创建时间
	private int pId; //主键id
	
	
	/**
	 * The accessor names follow the field's spelling, with a lowercase p after get and set.
	 */
	public int getpId() {
		return pId;
	}
	public void setpId(int pId) {
		this.pId = pId;
	}
	public int getActivityId() {
		return activityId;
	}
	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}
	public int getPersonalId() {
		return personalId;
	}
	public void setPersonalId(int personalId) {
		this.personalId = personalId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getBuyCount() {
		return buyCount;
	}
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}
	public int getIfWining() {
		return ifWining;
	}
	public void setIfWining(int ifWining) {
		this.ifWining = ifWining;
	}
	public int getActivityStatus() {
		return activityStatus;
	}
	public void setActivityStatus(int activityStatus) {
		this.activityStatus = activityStatus;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
