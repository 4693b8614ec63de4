/*
 * Holds the profile of a dine-in restaurant on top of the fields it inherits from BaseShop:
 * cuisine and shop type codes, per-person cost, region codes, business district, score breakdown,
 * opening hours as one string, full-reduction offers and a tag name. It has no logic of its own,
 * and each getter hands back exactly what the matching setter stored. Numeric fields start at 0
 * and the String and List fields start at null until a setter runs.
 */
package com.valdelia.bean;

import java.util.List;

/**
 * 
 * 商家
 *
 */
public class Restaurant extends BaseShop {
	
	/**
	 * Stored as an int code; this class does not define or check which values are valid.
	 */
	private int shopDishType;      //商家菜系
	private int shopType;          //商家类型
	private double perCapitaFee;   //人均费用
	/**
	 * The province, city and area codes are kept as separate ints and are not checked against each
	 * other here.
	 */
	private int province;     //省
	private int city;         //市
	private int area;         //县区
	private String bizCircles;//商圈
	/**
	 * Stays 0 until it is set; nothing here works it out from listFullSub.
	 */
	private double maxDiscount;//最大优惠金额
	/**
	 * The three scores are independent doubles, and this class neither combines them nor limits
	 * their range.
	 */
	private double environment;//环境评分
	private double dishTaste;//饭菜口味评分
	private double restaurantService;//餐厅服务评分
	/**
	 * Kept as one free-form string, unlike Shop, which keeps a list of opening-time records.
	 */
	private String openingTime;//营业时间
	/**
	 * The setter stores the caller's list reference, so later changes to that list show through
	 * the getter.
	 */
	private List<TakeawayFullSubtracts> listFullSub;//满减
	private String classifyName;//商家标签
	
	public int getShopDishType() {
		return shopDishType;
	}
	public void setShopDishType(int shopDishType) {
		this.shopDishType = shopDishType;
	}
	public int getShopType() {
		return shopType;
	}
	public void setShopType(int shopType) {
		this.shopType = shopType;
	}
	public double getPerCapitaFee() {
		return perCapitaFee;
	}
	public void setPerCapitaFee(double perCapitaFee) {
		this.perCapitaFee = perCapitaFee;
	}
	public int getProvince() {
		return province;
	}
	public void setProvince(int province) {
		this.province = province;
	}
	public int getCity() {
		return city;
	}
	public void setCity(int city) {
		this.city = city;
	}
	public int getArea() {
		return area;
	}
	public void setArea(int area) {
		this.area = area;
	}
	public String getBizCircles() {
		return bizCircles;
	}
	public void setBizCircles(String bizCircles) {
		this.bizCircles = bizCircles;
	}
	public double getMaxDiscount() {
		return maxDiscount;
	}
	public void setMaxDiscount(double maxDiscount) {
		this.maxDiscount = maxDiscount;
	}
	public double getEnvironment() {
		return environment;
	}
	public void setEnvironment(double environment) {
		this.environment = environment;
	}
	public double getDishTaste() {
		return dishTaste;
	}
	public void setDishTaste(double dishTaste) {
		this.dishTaste = dishTaste;
	}
	public double getRestaurantService() {
		return restaurantService;
	}
	public void setRestaurantService(double restaurantService) {
		this.restaurantService = restaurantService;
	}
	public String getOpeningTime() {
		return openingTime;
	}
	public void setOpeningTime(String openingTime) {
		this.openingTime = openingTime;
	}
	public List<TakeawayFullSubtracts> getListFullSub() {
		return listFullSub;
	}
	public void setListFullSub(List<TakeawayFullSubtracts> listFullSub) {
		this.listFullSub = listFullSub;
	}
	public String getClassifyName() {
		return classifyName;
	}
	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}
}
