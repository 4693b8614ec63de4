/*
 * Bean for the author of a FoodShopComment: avatar, nickname and username, all strings.
 */
package com.valdelia.bean;

/**
 * 评论人
 */
public class PersonUser {
	private String headImg;  //头像
	private String nickname; //昵称
	private String username; //用户名

	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
}
