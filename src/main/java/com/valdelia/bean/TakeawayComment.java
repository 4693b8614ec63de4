/*
 * A takeaway order review: who wrote it, three numeric scores, the comment and the shop's reply
 * with their times, and the dishes reviewed. The times are plain strings and are never parsed
 * here. The dish entries are OrderTakeawayDetail objects, a non-static inner class, so each one is
 * bound to a TakeawayComment instance.
 */
package com.valdelia.bean;

import java.util.List;

/**
 * 外卖评论
 */
public class TakeawayComment {
	private int bizId;                           //商户id
	private int orderId;                         //订单id
	private String commentContent;               //评论
	/**
	 * Times are stored as text exactly as given. This class applies no format or ordering to
	 * commentTime and replyTime.
	 */
	private String commentTime;                  //评论时间
	private String replyContent;                 //商家回复
	private String replyTime;                    //回复时间
	/**
	 * The three scores are doubles with no range check. Any value set is kept as is.
	 */
	private double synthesizeScore;              //综合评分
	private double dishTaste;                    //菜品口感
	private double deliverMeals;                 //配送速度
	private PersonUser user;                     //评论人
	/**
	 * Each entry belongs to the non-static inner class below, so it has to be created through an
	 * outer instance, as in comment.new OrderTakeawayDetail().
	 */
	private List<OrderTakeawayDetail> listDishs; //评论的菜品

	public int getBizId() {
		return bizId;
	}
	public void setBizId(int bizId) {
		this.bizId = bizId;
	}
	public int getOrderId() {
		return orderId;
	}
	public void setOrderI(int orderId) {
		this.orderId = orderId;
	}
	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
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
	public double getSynthesizeScore() {
		return synthesizeScore;
	}
	public void setSynthesizeScore(double synthesizeScore) {
		this.synthesizeScore = synthesizeScore;
	}
	public double getDishTaste() {
		return dishTaste;
	}
	public void setDishTaste(double dishTaste) {
		this.dishTaste = dishTaste;
	}
	public double getDeliverMeals() {
		return deliverMeals;
	}
	public void setDeliverMeals(double deliverMeals) {
		this.deliverMeals = deliverMeals;
	}
	public PersonUser getUser() {
		return user;
	}
	public void setUser(PersonUser user) {
		this.user = user;
	}
	public List<OrderTakeawayDetail> getListDishs() {
		return listDishs;
	}
	public void setListDishs(List<OrderTakeawayDetail> listDishs) {
		this.listDishs = listDishs;
	}

	/**
	 * 评论的菜品，like为1时是赞
	 */
	public class OrderTakeawayDetail {
		/**
		 * The fields of one reviewed dish. Its id and name are repeated here, so no dish lookup is
		 * needed to show them.
		 */
		private int dishId;      //菜品id
		private String dishName; //菜品名称
		/**
		 * Per the class comment, 1 marks a like. This class gives no special meaning to any other
		 * value, including the default 0.
		 */
		private int like;        //是否赞

		public int getDishId() {
			return dishId;
		}
		public void setDishId(int dishId) {
			this.dishId = dishId;
		}
		public String getDishName() {
			return dishName;
		}
		public void setDishName(String dishName) {
			this.dishName = dishName;
		}
		public int getLike() {
			return like;
		}
		public void setLike(int like) {
			this.like = like;
		}
	}
}
