/*
 * Bean for one restaurant review: shop and order ids, text, three double scores, comment time, the
 * shop's reply and time, and the reviewer as a nested PersonUser. The reply fields stay null until
 * set.
 */
package com.valdelia.bean;

/**
 * 餐厅评论
 */
public class FoodShopComment {
	private int bizId;                //商户id
	private int orderId;              //订单id
	private String commentContent;    //评论
	/**
	 * Environment, taste and service are three separate doubles, so no overall score is stored or
	 * worked out here.
	 */
	private double environment;       //环境
	private double dishTaste;         //口味
	private double restaurantService; //服务
	private String commentTime;       //评论时间
	private String replyContent;      //商家回复
	private String replyTime;         //回复时间
	/**
	 * The reviewer is held as a whole PersonUser object, not an id, so avatar, nickname and
	 * username come with the comment.
	 */
	private PersonUser user;          //评论人

	public int getBizId() {
		return bizId;
	}
	public void setBizId(int bizId) {
		this.bizId = bizId;
	}
	public int getOrderId() {
		return orderId;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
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
	public String getCommentTime() {
		return commentTime;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public PersonUser getUser() {
		return user;
	}
	public void setUser(PersonUser user) {
		this.user = user;
	}
}
