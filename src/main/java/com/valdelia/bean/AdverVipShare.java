/*
 * Plain bean for one referred member: avatar, phone and time, each kept as a string with a getter
 * and setter.
 */
package com.valdelia.bean;

/**
 * 推荐的会员
 */
public class AdverVipShare {
	private String headImg; //头像
	private String phone;   //手机
	private String time;    //时间

	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
