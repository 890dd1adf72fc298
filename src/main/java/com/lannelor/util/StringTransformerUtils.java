/*
 * Converts between strings and booleans, numbers, dates, arrays and bytes using fixed encodings:
 * "1"/"0" for flags, comma-joined lists, yyyy-MM-dd dates and one char per byte. The number and
 * date parsers print the stack trace and fall back to 0 or null instead of throwing.
 */
package com.lannelor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: StringTransformerUtils
 * @Description: 字符做相应的转换的工具
 */
public class StringTransformerUtils {

	/**
	 * @param flag
	 * @return String
	 * @Title: BooleanToString
	 * @Description: Boolean转String
	 */
	public static String BooleanToString(Boolean flag) {
		return flag ? "1" : "0";
	}

	/**
	 * @param str
	 * @return Boolean
	 * @Title: StringToBoolean
	 * @Description: String转Boolean
	 */
	public static Boolean StringToBoolean(String str) {
		// Only the exact string "1" is true; "0", "true" or " 1" all give false.
		return str.equals("1") ? true : false;
	}

	public static double StringToDouble(String str) {
		double result = 0.0;
		try {
			result = Double.parseDouble(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @param string
	 * @return boolean[]
	 * @Title: StringToBooleanArray
	 * @Description: String转成booleanArray
	 */
	public static boolean[] StringToBooleanArray(String string) {
		// String.split drops trailing empty pieces, so "1,0,," gives {true, false}, while "" gives
		// one piece and {false}.
		String str[] = string.split(",");
		boolean flags[] = new boolean[str.length];
		for (int i = 0; i < str.length; i++) {
			flags[i] = StringToBoolean(str[i]);
		}
		return flags;
	}

	/**
	 * @param str
	 * @return Date
	 * @Title: StringToDate
	 * @Description: String转Date
	 */
	public static Date StringToDate(String str) {
		SimpleDateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdfr.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 将字符串转为int类型
	 */
	public static int StringToInt(String str) {
		int result = 0;
		try {
			// A result of 0 does not tell a parsed "0" from a failed parse.
			result = Integer.parseInt(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @param key
	 * @return String
	 * @Title: IntArrayToString
	 * @Description: int[]转String
	 */
	public static String IntArrayToString(int key[]) {
		String str = "";
		for (int i = 0; i < key.length; i++) {
			str += key[i] + ",";
		}
		// Cuts the last comma: {1, 2, 3} builds "1,2,3," and returns "1,2,3"; an empty array
		// returns "".
		str = str.isEmpty() ? str : str.substring(0, str.length() - 1);
		return str;
	}

	public static String IntToString(int value) {
		return String.valueOf(value);
	}

	/**
	 * 以逗号连接各对象的toString结果
	 */
	public static String ObjectArrayToString(Object value[]) {
		String str = "";
		for (int i = 0; i < value.length; i++) {
			str += value[i].toString() + ",";
		}
		str = str.isEmpty() ? str : str.substring(0, str.length() - 1);
		return str;
	}

	/**
	 * byte[]数组变为字符串
	 */
	public static String parseByte2Char(byte[] bytes) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF maps bytes to chars 0 to 255, so -1 becomes 255 rather than the
			// sign-extended 65535.
			sb.append((char) (bytes[i] & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * 字符串转换为byte[]数组，空字符串返回null
	 */
	public static byte[] parseStr2Byte(String str) {
		byte[] bytes;
		if ((str.length()) > 0) {
			bytes = new byte[str.length()];
			for (int i = 0; i < str.length(); i++) {
				// The cast keeps only the low 8 bits of each char, so this round-trips with
				// parseByte2Char only for chars 0 to 255.
				bytes[i] = (byte) str.charAt(i);
			}
			return bytes;
		} else {
			return null;
		}
	}

}
