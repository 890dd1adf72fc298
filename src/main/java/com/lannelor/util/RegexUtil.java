package com.lannelor.util;

import java.util.regex.Pattern;

public class RegexUtil {
	/** A mainland mobile number: 11 digits starting with 13 to 19. */
	private static final Pattern CELLPHONE = Pattern.compile("^1[3-9]\\d{9}$");
	/** Only double-byte characters, such as Chinese. */
	private static final Pattern DOUBLE_CHAR = Pattern.compile("^[^\\x00-\\xff]+$");

	public static boolean isCellphone(String text) {
		return text != null && CELLPHONE.matcher(text).matches();
	}

	public static boolean isDoubleChar(String text) {
		return text != null && DOUBLE_CHAR.matcher(text).matches();
	}
}
