package com.valdelia.bean;

import java.io.Serializable;

/**
 * 地图上的商户（POI）
 */
public class DataPOI implements Serializable {
	private String name;               //名称
	private String address;            //地址
	private String telephone;          //电话
	private double lat;
	private double lng;
	private double price;              //人均
	private double overall_rating;     //总评分
	private double environment_rating; //环境评分
	private double service_rating;     //服务评分
	private String distance;           //距离

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public double getLng() {
		return lng;
	}
	public void setLng(double lng) {
		this.lng = lng;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getOverall_rating() {
		return overall_rating;
	}
	public void setOverall_rating(double overall_rating) {
		this.overall_rating = overall_rating;
	}
	public double getEnvironment_rating() {
		return environment_rating;
	}
	public void setEnvironment_rating(double environment_rating) {
		this.environment_rating = environment_rating;
	}
	public double getService_rating() {
		return service_rating;
	}
	public void setService_rating(double service_rating) {
		this.service_rating = service_rating;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
}
