/*
 * Describes a dish sold for takeaway on top of BaseDish: its category, listing status and time,
 * sales and like counts, plus its list of specifications and list of taste options. Taste options
 * are the inner TakeTaste objects, each linked back to a dish by dishId.
 */
package com.valdelia.bean;

import java.util.List;

public class ShopDishTakeaway extends BaseDish {
	private int dishClassifyTakeaway;   	//菜品分类
	/**
	 * An int code whose meaning is not defined in this class.
	 */
	private int putawayStatus;			   	//上下架状态
	private int dishSalesVolume;        	//销售量
	private String putawayTime;         	//上架时间
	/**
	 * The accessors keep the field's spelling, so any mapping or serializer sees the property
	 * under that name.
	 */
	private List<TakeawayDishStandards> lsitStandards;//商品规格
	private List<TakeTaste> listTaste;		//菜品口味
	private int likeNum;//点赞数
	
	public int getDishClassifyTakeaway() {
		return dishClassifyTakeaway;
	}
	public void setDishClassifyTakeaway(int dishClassifyTakeaway) {
		this.dishClassifyTakeaway = dishClassifyTakeaway;
	}
	public int getPutawayStatus() {
		return putawayStatus;
	}
	public void setPutawayStatus(int putawayStatus) {
		this.putawayStatus = putawayStatus;
	}
	public int getDishSalesVolume() {
		return dishSalesVolume;
	}
	public void setDishSalesVolume(int dishSalesVolume) {
		this.dishSalesVolume = dishSalesVolume;
	}
	public String getPutawayTime() {
		return putawayTime;
	}
	public void setPutawayTime(String putawayTime) {
		this.putawayTime = putawayTime;
	}
	public List<TakeawayDishStandards> getLsitStandards() {
		return lsitStandards;
	}
	public void setLsitStandards(List<TakeawayDishStandards> lsitStandards) {
		this.lsitStandards = lsitStandards;
	}
	public int getLikeNum() {
		return likeNum;
	}
	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}
	public List<TakeTaste> getListTaste() {
		return listTaste;
	}
	public void setListTaste(List<TakeTaste> listTaste) {
		this.listTaste = listTaste;
	}
	/**
	 * As a non-static inner class, a TakeTaste can only be created through an existing
	 * ShopDishTakeaway instance, written as outer.new TakeTaste().
	 */
	public class TakeTaste{
		/**
		 * Starts at -1 rather than 0, so an object whose id was never set can be told apart from
		 * one with id 0.
		 */
		private int tasteId=-1;			//口味id
		private int dishId;
		private String tasteName;	//口味名称
		public int getTasteId() {
			return tasteId;
		}
		public void setTasteId(int tasteId) {
			this.tasteId = tasteId;
		}
		public int getDishId() {
			return dishId;
		}
		public void setDishId(int dishId) {
			this.dishId = dishId;
		}
		public String getTasteName() {
			return tasteName;
		}
		public void setTasteName(String tasteName) {
			this.tasteName = tasteName;
		}
		
	}
}
