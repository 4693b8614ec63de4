/*
 * Serializable bean for one delivery address, with plain getters and setters and no checks on any
 * value. Serializable lets a whole address travel inside an Intent or Bundle. The coordinates sit
 * beside the readable location text and house number, so one object carries both the map point and
 * the text shown to the user.
 */
package com.valdelia.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable {
	private int addrId;          //地址id
	private int personalId;      //用户id
	private String consignee;    //收货人
	private int gender;          //性别 1男
	/**
	 * Longitude, paired with lat below; both are doubles and stay 0.0 if never set.
	 */
	private double lon;
	private double lat;
	private String locationAddr; //定位地址
	private String homeNumber;   //门牌号
	/**
	 * phone and tel are two separate contact fields, and either may be null.
	 */
	private String phone;        //手机
	private String tel;          //电话

	public int getAddrId() {
		return addrId;
	}
	public void setAddrId(int addrId) {
		this.addrId = addrId;
	}
	public int getPersonalId() {
		return personalId;
	}
	public void setPersonalId(int personalId) {
		this.personalId = personalId;
	}
	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public String getLocationAddr() {
		return locationAddr;
	}
	public void setLocationAddr(String locationAddr) {
		this.locationAddr = locationAddr;
	}
	public String getHomeNumber() {
		return homeNumber;
	}
	public void setHomeNumber(String homeNumber) {
		this.homeNumber = homeNumber;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
}
