/*
 * Serializable bean for one ad or shop image: its id, an int type code, the owning shop's id, and
 * the image and link strings. Nothing here reads or checks the values.
 */
package com.valdelia.bean;

import java.io.Serializable;

/**
 * 广告、商户图片
 */
public class Advertisement implements Serializable {
	private int adId;     //广告id
	private int adType;   //广告类型
	/**
	 * Refers to a shop by id only; no shop object is held.
	 */
	private int bizId;    //商户id
	private String adImg; //图片
	private String adUrl; //链接

	public int getAdId() {
		return adId;
	}
	public void setAdId(int adId) {
		this.adId = adId;
	}
	public int getAdType() {
		return adType;
	}
	public void setAdType(int adType) {
		this.adType = adType;
	}
	public int getBizId() {
		return bizId;
	}
	public void setBizId(int bizId) {
		this.bizId = bizId;
	}
	public String getAdImg() {
		return adImg;
	}
	public void setAdImg(String adImg) {
		this.adImg = adImg;
	}
	public String getAdUrl() {
		return adUrl;
	}
	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
}
