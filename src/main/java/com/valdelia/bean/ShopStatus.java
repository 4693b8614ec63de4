package com.valdelia.bean;

/**
 * Maps a shop's numeric open or closed status to display text.
 */
public enum ShopStatus {
	REST(0,"关门"),CAN_SINGLE(1,"开门");
	private int status;
	private String explain;
	private ShopStatus(int status,String explain){
		this.status=status;
		this.explain=explain;
	}
	/**
	 * Scans the constants in declaration order and returns the text of the first match; for
	 * example, 5 matches none and gets the fallback text.
	 */
	public static final String getName(int status){
		for (ShopStatus str : ShopStatus.values()) {
			if(str.getStatus()==status){
				return str.getExplain();
			}
		}
		return "不接单";
	}
	public int getStatus() {
		return status;
	}
	/**
	 * Changing a constant's status changes what getName matches for every caller in the JVM.
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
}
