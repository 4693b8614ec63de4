/*
 * Bean for one bank card: an id, a bank type code, the card number as a string and the holder's
 * name.
 */
package com.valdelia.bean;

/**
 * 银行卡
 */
public class BankCard {
	private int cId;           //卡id
	private int cardType;      //银行类型
	private String cardNumber; //卡号
	private String name;       //持卡人

	/**
	 * The accessors keep the field's lowercase c, reading getcId and setcId rather than getCId.
	 */
	public int getcId() {
		return cId;
	}
	public void setcId(int cId) {
		this.cId = cId;
	}
	public int getCardType() {
		return cardType;
	}
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}
	public String getCardNumber() {
		return cardNumber;
	}
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
