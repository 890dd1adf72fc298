/*
 * Rounds to two decimals half up via Math.round: 1.236 gives 1.24.
 */
package com.lannelor.venus.view.viewUtils;

public class DecimalUtil {
	// 四舍五入保留两位小数
	public static double decimalAfterTwo(double NumberBeforeDecmal) {
		double absMoney = Math.round(NumberBeforeDecmal*100.0)/100.0;
		return absMoney;
	}

}
