/*
 * Validates mainland ID numbers of 15 or 18 characters through a chain of checks combined in
 * checkIDCard: length, digits, a real birth date, an age limit, a known two-digit region prefix,
 * and for 18-character ids a weighted check character. The helpers share isData, which cuts the
 * birth date out of either length, and the static weight and check-code tables used by checkLast.
 */
package com.valdelia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * 大陆身份证校验
 *
 */
public class CheckIDCard {

	/**
	 * 加权因子
	 */
	static String Wi[] = { "7", "9", "10", "5", "8", "4", "2", "1", "6", "3", "7", "9", "10", "5", "8", "4", "2" };

	/**
	 * 校验码
	 */
	static String ValCodeArr[] = { "1", "0", "x", "9", "8", "7", "6", "5", "4", "3", "2" };

	/**
	 * Builds a new table on every call, mapping each accepted two-digit prefix to a region name;
	 * checkAreaCode only tests whether the key is present.
	 */
	public static Hashtable<String, String> areaCode() {
		Hashtable<String, String> areaCode = new Hashtable<String, String>();
		areaCode.put("11", "北京");
		areaCode.put("12", "天津");
		areaCode.put("13", "河北");
		areaCode.put("14", "山西");
		areaCode.put("15", "内蒙古");
		areaCode.put("21", "辽宁");
		areaCode.put("22", "吉林");
		areaCode.put("23", "黑龙江");
		areaCode.put("31", "上海");
		areaCode.put("32", "江苏");
		areaCode.put("33", "浙江");
		areaCode.put("34", "安徽");
		areaCode.put("35", "福建");
		areaCode.put("36", "江西");
		areaCode.put("37", "山东");
		areaCode.put("41", "河南");
		areaCode.put("42", "湖北");
		areaCode.put("43", "湖南");
		areaCode.put("44", "广东");
		areaCode.put("45", "广西");
		areaCode.put("46", "海南");
		areaCode.put("50", "重庆");
		areaCode.put("51", "四川");
		areaCode.put("52", "贵州");
		areaCode.put("53", "云南");
		areaCode.put("54", "西藏");
		areaCode.put("61", "陕西");
		areaCode.put("62", "甘肃");
		areaCode.put("63", "青海");
		areaCode.put("64", "宁夏");
		areaCode.put("65", "新疆");
		areaCode.put("71", "台湾");
		areaCode.put("81", "香港");
		areaCode.put("82", "澳门");
		return areaCode;
	}

	/**
	 * 长度是 15 or 18 位
	 */
	public static final boolean idCardLength(String cardist) {
		return (cardist.length() == 15 || cardist.length() == 18);
	}

	/**
	 * Any length other than 15 or 18 gives false; for 18 the last character is left out so it may
	 * be a letter. The digit test itself is StringUtil.isNumeric.
	 */
	public static final boolean isNumber(String cardist) {
		boolean rs = false;
		if (cardist.length() == 15) {
			rs = StringUtil.isNumeric(cardist);
		} else if (cardist.length() == 18) {
			rs = StringUtil.isNumeric(cardist.substring(0, 17));
		}
		return rs;
	}

	/**
	 * Characters 6 to 13 are read as yyyy, MM, dd; digits 19900101 there become "1990/01/01".
	 * A 15-digit id reads characters 6 to 11 as yy, MM, dd in the 1900s.
	 */
	private static final String isData(String cardist) {
		if (cardist.length() == 15) {
			return "19" + cardist.substring(6, 8) + "/" + cardist.substring(8, 10) + "/" + cardist.substring(10, 12);
		}

		String year = cardist.substring(6, 10);
		String month = cardist.substring(10, 12);
		String day = cardist.substring(12, 14);

		return year + "/" + month + "/" + day;
	}

	public static boolean isValidDate(String cardist) {
		boolean convertSuccess = true;
		// 指定日期格式为四位年/两位月份/两位日期，注意yyyy/MM/dd区分大小写；
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		try {
			// 设置lenient为false.
			// 否则SimpleDateFormat会比较宽松地验证日期，比如2007/02/29会被接受，并转换成2007/03/01
			format.setLenient(false);
			format.parse(isData(cardist));
		} catch (ParseException e) {
			convertSuccess = false;
		}
		return convertSuccess;
	}

	public static boolean ageValidate(String cardist) {
		GregorianCalendar gc = new GregorianCalendar();
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		// Calendar field 1 is the current year, and only the birth year counts, so an id whose
		// birth year is 81 below the current year fails whatever its month.
		return gc.get(1) - Integer.parseInt(isData(cardist).substring(0, 4)) <= 80;
	}

	public static boolean checkAreaCode(String cardist) {
		Hashtable<String, String> areaTable = areaCode();
		return areaTable.get(cardist.substring(0, 2)) != null;
	}

	/**
	 * 校验18位身份证的最后一位校验码，其他长度直接通过
	 */
	public static final boolean checkLast(String cardist) {

		boolean rs = false;
		if (cardist.length() != 18) {
			return true;
		}
		String Ai = cardist.substring(0, 17);
		// 执行加权求和
		int TotalmulAiWi = 0;
		for (int i = 0; i < 17; i++) {
			// Each of the first 17 characters, as a digit, is multiplied by its weight in Wi; the
			// sum mod 11, from 0 to 10, indexes ValCodeArr, so a remainder of 2 expects an x.
			TotalmulAiWi = TotalmulAiWi + Integer.parseInt(String.valueOf(Ai.charAt(i))) * Integer.parseInt(Wi[i]);
		}
		// 计算模
		int modValue = TotalmulAiWi % 11;
		// 返回校验码
		String strVerifyCode = ValCodeArr[modValue];
		Ai = Ai + strVerifyCode;
		if (cardist.length() == 18) {
			// The check character x matches in either case.
			rs = Ai.equalsIgnoreCase(cardist) ? true : false;
		} else {
			rs = true;
		}
		return rs;
	}

	/**
	 * @param cardist
	 *            传入要验证的身份证
	 */
	public static final boolean checkIDCard(String cardist) {
		// The && order matters: length runs first because later substring calls assume 15 or 18
		// characters, and isNumber precedes ageValidate and checkLast because their
		// Integer.parseInt calls would throw on non-digits. A null argument throws at the first
		// length call.
		return idCardLength(cardist) && isNumber(cardist) && isValidDate(cardist) && ageValidate(cardist)
				&& checkAreaCode(cardist) && checkLast(cardist);
	}
}
