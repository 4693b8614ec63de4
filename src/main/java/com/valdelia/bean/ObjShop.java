/*
 * Shop entry that adds an int type code to what it inherits from BaseShop.
 */
package com.valdelia.bean;

/**
 * 首页、收藏的商户
 */
public class ObjShop extends BaseShop {
	private int type; //商户类型

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
