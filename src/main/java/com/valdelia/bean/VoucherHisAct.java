/*
 * Extends a voucher activity with the details of one history entry: creation time, the claimant's
 * nickname, a ticket type code and a purchase count.
 */
package com.valdelia.bean;

public class VoucherHisAct extends VoucherActivity{
	/**
	 * The accessors keep this spelling, so the property name is careteTime.
	 */
	private String careteTime;  		//创建时间
	/**
	 * VoucherActivity has no nickname field, so this field does not hide an inherited one.
	 */
	private String nickname;            //领取人名称
	private int ticketType;   			//當前代金券的類型
	private int countBuyNum;            //购买数量
	
	public int getCountBuyNum() {
		return countBuyNum;
	}
	public void setCountBuyNum(int countBuyNum) {
		this.countBuyNum = countBuyNum;
	}
	public int getTicketType() {
		return ticketType;
	}
	public void setTicketType(int ticketType) {
		this.ticketType = ticketType;
	}
	public String getCareteTime() {
		return careteTime;
	}
	public void setCareteTime(String careteTime) {
		this.careteTime = careteTime;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
