/*
 * One opening span of a shop, stored as start and end strings in HH:mm. It is Serializable so it
 * can move between screens, and it does no time checks of its own.
 */
package com.valdelia.bean;

import java.io.Serializable;

/**
 * 营业时间
 */
public class TakeawayOpeningTimes implements Serializable {
	private int bizId;         //商户id
	private int openingTimeId; //id
	private String startTime;  //开始 HH:mm
	/**
	 * These are plain strings, never parsed. A span past midnight, such as 22:00 to 02:00, has an
	 * endTime that sorts before its startTime.
	 */
	private String endTime;    //结束 HH:mm

	public int getBizId() {
		return bizId;
	}
	public void setBizId(int bizId) {
		this.bizId = bizId;
	}
	public int getOpeningTimeId() {
		return openingTimeId;
	}
	public void setOpeningTimeId(int openingTimeId) {
		this.openingTimeId = openingTimeId;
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
}
