/*
 * Does double arithmetic through BigDecimal and then rounds the result. Sums and differences go
 * through formatDouble to 2 places and quotients to 3, while products use changeDouble. Each
 * BigDecimal is built from the exact binary value of its double, and the final rounding hides the
 * tail of that value.
 */
package com.lannelor.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MathUtil {
	/**
	 * roundingMode takes a BigDecimal.ROUND_* constant. new BigDecimal(2.675) is 2.67499999…, so
	 * rounding it to 2 places with ROUND_HALF_UP gives 2.67.
	 */
	public static double changeDouble(double data, int scale, int roundingMode) {
		BigDecimal bigData = new BigDecimal(data);
		bigData = bigData.setScale(scale, roundingMode);
		return bigData.doubleValue();
	}

	/**
	 * 加法运算,默认小数点后两位
	 * 
	 * @param datas
	 * @return
	 */
	public static double addDouble(double... datas) {
		BigDecimal base = new BigDecimal(0);
		for (double lon : datas) {
			base = base.add(new BigDecimal(lon));
		}
		// An empty argument list yields 0.0.
		return formatDouble(base.doubleValue(), 2);
	}

	/**
	 * 减法运算
	 * 
	 * @param datas
	 * @return
	 */
	public static double subtractDouble(double... datas) {
		BigDecimal base = null;
		for (double lon : datas) {
			if (base == null) {
				base = new BigDecimal(lon);
			} else {
				base = base.subtract(new BigDecimal(lon));
			}
		}
		// For example, subtractDouble(10, 3, 2) gives 5.0. With no arguments base stays null and
		// this line throws NullPointerException.
		return formatDouble(base.doubleValue(), 2);
	}

	/**
	 * 除法运算
	 * 
	 * @param datas
	 * @return
	 */
	public static double divisionDouble(double... datas) {
		BigDecimal base = null;
		for (double lon : datas) {
			if (base == null) {
				base = new BigDecimal(lon);
			} else {
				// DECIMAL64 limits the quotient to 16 significant digits, so 1/3 does not throw.
				// It ends as 0.333. A zero divisor throws ArithmeticException.
				base = base.divide(new BigDecimal(lon), MathContext.DECIMAL64);
			}
		}
		return formatDouble(base.doubleValue(), 3);
	}

	/**
	 * 乘法运算
	 * 
	 * @param datas
	 * @return
	 */
	public static double multiplyDouble(double... datas) {
		BigDecimal base = null;
		for (double lon : datas) {
			if (base == null) {
				base = new BigDecimal(lon);
			} else {
				base = base.multiply(new BigDecimal(lon));
			}
		}
		// Rounds HALF_UP through changeDouble, and no arguments gives 0.0.
		return changeDouble(base != null ? Double.valueOf(base.toString())
				: 0.0, 2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * n位小数点
	 * 
	 * @param d
	 * @param n
	 * @return
	 */
	public static double formatDouble(double d, int n) {
		String dd = "#.";
		for (int i = 0; i < n; i++) {
			dd += "#";
		}
		// Locale.US keeps '.' as the separator so Double.valueOf can parse the text. DecimalFormat
		// rounds HALF_EVEN, and with n=2 the value 3.14159 becomes "3.14" while 2.0 becomes "2".
		DecimalFormat df = new DecimalFormat(dd, DecimalFormatSymbols.getInstance(Locale.US));
		return Double.valueOf(df.format(d));
	}
}
