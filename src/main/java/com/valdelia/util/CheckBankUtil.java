/*
 * Validates bank card numbers by length and a CheckBankCard test, and looks up a bank name from a
 * card's first six characters via CheckBankCardBin.
 */
package com.valdelia.util;

import android.text.TextUtils;

public class CheckBankUtil {
	public static final String TAG = "CheckBankUtil";

	/**
	 * 判断银行卡是否有效
	 * @param bankCardNumber 银行卡
	 * @return true 代表有效
	 */
	public static final boolean checkCard(String bankCardNumber) {
		if ((bankCardNumber.length() == 16 || bankCardNumber.length() == 19) && CheckBankCard.checkBankCard(bankCardNumber)) {// 卡长度和bin列表验证
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 获得银行卡名字
	 * @param bankCardNumber 银行卡
	 */
	public static final String getCardName(String bankCardNumber) {
		// An invalid card yields null before the six-character prefix is cut, so the substring
		// never sees a string shorter than 16.
		if (!checkCard(bankCardNumber))
			return null;
		String bin = bankCardNumber.substring(0, 6);
		String name = CheckBankCardBin.getNameOfBank(bin, 0);
		return name;
	}
	
	public static final String getCardNameBin(String binNUm){
		if (TextUtils.isEmpty(binNUm)||binNUm.length()!=6) {
			return null;
		}
		String name = CheckBankCardBin.getNameOfBank(binNUm, 0);
		return name;
	}
}
