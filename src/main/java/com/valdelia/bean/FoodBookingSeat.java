/*
 * Serializable bean for one seat booking: party size, meal time, remark and contact, an optional
 * agent who books for someone else, seat and seat fee, and creation time. Times are kept as
 * unparsed strings, and numeric codes such as gender and ifAgent are stored as plain ints with no
 * checks.
 */
package com.valdelia.bean;

import java.io.Serializable;

/**
 * 订座信息
 */
public class FoodBookingSeat implements Serializable {
	private int bookingId;     //订座id
	private int peopleNum;     //人数
	private String repastTime; //用餐时间
	private String remark;     //备注
	private String name;       //联系人
	private int gender;        //性别
	private String tel;        //电话
	/**
	 * Decides whether the three agent fields below belong to the booking at all.
	 */
	private int ifAgent;       //是否代订 0否
	/**
	 * Agent name, gender and phone mirror the contact's name, gender and tel above, but for the
	 * person who placed the booking.
	 */
	private String agentName;  //代订人
	private int agentGender;   //代订人性别
	private String agentTel;   //代订人电话
	/**
	 * An int for the seat, with its extra charge held separately in seadAddFee.
	 */
	private int seated;        //座位
	/**
	 * The field and its accessors keep the spelling seadAddFee.
	 */
	private double seadAddFee; //座位费
	private String createTime; //下单时间

	public int getBookingId() {
		return bookingId;
	}
	public void setBookingId(int bookingId) {
		this.bookingId = bookingId;
	}
	public int getPeopleNum() {
		return peopleNum;
	}
	public void setPeopleNum(int peopleNum) {
		this.peopleNum = peopleNum;
	}
	public String getRepastTime() {
		return repastTime;
	}
	public void setRepastTime(String repastTime) {
		this.repastTime = repastTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public int getIfAgent() {
		return ifAgent;
	}
	public void setIfAgent(int ifAgent) {
		this.ifAgent = ifAgent;
	}
	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	public int getAgentGender() {
		return agentGender;
	}
	public void setAgentGender(int agentGender) {
		this.agentGender = agentGender;
	}
	public String getAgentTel() {
		return agentTel;
	}
	public void setAgentTel(String agentTel) {
		this.agentTel = agentTel;
	}
	public int getSeated() {
		return seated;
	}
	public void setSeated(int seated) {
		this.seated = seated;
	}
	public double getSeadAddFee() {
		return seadAddFee;
	}
	public void setSeadAddFee(double seadAddFee) {
		this.seadAddFee = seadAddFee;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
