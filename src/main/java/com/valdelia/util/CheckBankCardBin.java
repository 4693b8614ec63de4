package com.valdelia.util;

/**
 * 银行卡bin（卡号前六位）对应的发卡行
 */
public class CheckBankCardBin {

	private static final String[][] BANK_BIN = {
			{ "622202", "工商银行" }, { "622208", "工商银行" }, { "621226", "工商银行" }, { "955880", "工商银行" },
			{ "622848", "农业银行" }, { "622845", "农业银行" },
			{ "621700", "建设银行" }, { "622700", "建设银行" }, { "436742", "建设银行" },
			{ "621661", "中国银行" }, { "601382", "中国银行" }, { "456351", "中国银行" },
			{ "622260", "交通银行" }, { "622262", "交通银行" },
			{ "622580", "招商银行" }, { "622588", "招商银行" },
			{ "621799", "邮政储蓄银行" }, { "622188", "邮政储蓄银行" },
			{ "622908", "兴业银行" }, { "622690", "中信银行" } };

	/**
	 * @param number 卡号或卡bin
	 * @param offset bin在number中的起始位置
	 * @return 银行名称，bin不在列表中时为""
	 */
	public static String getNameOfBank(String number, int offset) {
		if (number == null || number.length() < offset + 6) {
			return "";
		}
		String bin = number.substring(offset, offset + 6);
		for (String[] bank : BANK_BIN) {
			if (bank[0].equals(bin)) {
				return bank[1];
			}
		}
		return "";
	}
}
