package com.valdelia.util;

/**
 * 银行卡号校验
 */
public class CheckBankCard {

	/**
	 * 卡号只含数字，并通过Luhn校验（最后一位是校验位）
	 * @param cardNumber 银行卡号
	 * @return true 代表有效
	 */
	public static boolean checkBankCard(String cardNumber) {
		if (cardNumber == null || !cardNumber.matches("\\d{2,}")) {
			return false;
		}
		int sum = 0;
		// 从右往左，偶数位乘2，大于9的减9
		for (int i = cardNumber.length() - 1, k = 0; i >= 0; i--, k++) {
			int digit = cardNumber.charAt(i) - '0';
			if (k % 2 == 1) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}
}
