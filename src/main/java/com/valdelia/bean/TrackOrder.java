/*
 * One step of an order's tracking history, with its status, time and reason, all kept as text.
 */
package com.valdelia.bean;

/**
 * 订单跟踪
 */
public class TrackOrder {
	private String status; //状态
	private String time;   //时间
	private String reson;  //原因

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getReson() {
		return reson;
	}
	public void setReson(String reson) {
		this.reson = reson;
	}
}
