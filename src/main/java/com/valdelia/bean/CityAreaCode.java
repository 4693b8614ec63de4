/*
 * Row bean for the city and district code table: id is the key, and each row pairs a city code and
 * name with one district code and name. The codes are strings, so any leading zeros are kept.
 */
package com.valdelia.bean;

/**
 * 城市区县编码，存于数据库
 */
public class CityAreaCode {
	private int id;          //主键
	private String cityCode; //城市编码
	private String cityName; //城市
	private String areaCode; //区县编码
	private String areaName; //区县

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCityCode() {
		return cityCode;
	}
	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
