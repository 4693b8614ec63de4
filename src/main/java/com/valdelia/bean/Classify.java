/*
 * Bean for one takeaway category, where tier links a subcategory to its parent id, and compareTo
 * orders categories by id.
 */
package com.valdelia.bean;

/**
 * 外卖分类
 */
public class Classify implements Comparable<Classify> {
	private int id;              //分类id
	private String classifyName; //分类名称
	private int tier;            //0为一级分类，否则为上级分类id

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getClassifyName() {
		return classifyName;
	}
	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}
	public int getTier() {
		return tier;
	}
	public void setTier(int tier) {
		this.tier = tier;
	}

	// 按id排序，作TreeMap的键
	@Override
	public int compareTo(Classify another) {
		// Compares instead of subtracting, so no overflow; ids 3 and 7 give -1, and equal ids give
		// 0, so a sorted map keeps only one of them.
		return id < another.getId() ? -1 : id > another.getId() ? 1 : 0;
	}
}
