/*
 * The login user: phone, password, token, last login time, real-name flag and id.
 * AccountStore.save persists only the id, phone, token and isReal, so the rest lives only in
 * memory.
 */
package com.valdelia.bean;

import java.util.Date;

/**
 * 登录用户
 */
public class User {
	private String phoneNumber; //手机号
	/**
	 * Not written by AccountStore.save, so this value is lost after the process ends.
	 */
	private String passWord;    //密码
	/**
	 * A Date, unlike the string times in the other beans here. It is not written by AccountStore.
	 */
	private Date lastLoginTime; //最后登录时间
	/**
	 * Per AccountStore.saveisReal, 1 means real-name verified. The default 0 is what getUser
	 * returns when no account is stored.
	 */
	private int isReal;         //是否实名
	private int userId;         //用户id
	private String token;       //登录令牌

	public String getPhoneNumber() {
		return phoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	public String getPassWord() {
		return passWord;
	}
	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
	public Date getLastLoginTime() {
		return lastLoginTime;
	}
	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}
	public int getIsReal() {
		return isReal;
	}
	public void setIsReal(int isReal) {
		this.isReal = isReal;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
