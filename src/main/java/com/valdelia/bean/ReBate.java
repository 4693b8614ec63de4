/*
 * Holds, for one member, how many members sit at each of three levels below them and the total
 * points earned from each level. The levels are separate field pairs rather than a list, so
 * supporting a fourth level means adding fields and accessors. The class does not implement
 * Serializable, unlike BaseShop and the order records.
 */
package com.valdelia.bean;

/**
 * 类名 会员查看返利积分，有几个孩子，积分来源
 * */
public class ReBate {

	private int personalId;//个人Id号
	/**
	 * Headcounts are ints and point totals are doubles; nothing here adds the three levels into an
	 * overall figure.
	 */
	private int child1Headcount;//1级成员人数
	private double child1TotalPoints;//1级总收入积分
	private int child2Headcount;//2级成员人数
	private double child2TotalPoints;//2级总收入积分
	private int child3Headcount;//3级成员人数
	private double child3TotalPoints;//3级总收入积分

	public int getPersonalId() {
		return personalId;
	}

	public void setPersonalId(int personalId) {
		this.personalId = personalId;
	}

	public int getChild1Headcount() {
		return child1Headcount;
	}

	public void setChild1Headcount(int child1Headcount) {
		this.child1Headcount = child1Headcount;
	}

	public double getChild1TotalPoints() {
		return child1TotalPoints;
	}

	public void setChild1TotalPoints(double child1TotalPoints) {
		this.child1TotalPoints = child1TotalPoints;
	}

	public int getChild2Headcount() {
		return child2Headcount;
	}

	public void setChild2Headcount(int child2Headcount) {
		this.child2Headcount = child2Headcount;
	}

	public double getChild2TotalPoints() {
		return child2TotalPoints;
	}

	public void setChild2TotalPoints(double child2TotalPoints) {
		this.child2TotalPoints = child2TotalPoints;
	}

	public int getChild3Headcount() {
		return child3Headcount;
	}

	public void setChild3Headcount(int child3Headcount) {
		this.child3Headcount = child3Headcount;
	}

	public double getChild3TotalPoints() {
		return child3TotalPoints;
	}

	public void setChild3TotalPoints(double child3TotalPoints) {
		this.child3TotalPoints = child3TotalPoints;
	}
}
