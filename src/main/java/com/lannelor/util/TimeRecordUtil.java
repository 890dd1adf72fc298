/*
 * Times code: init stores the current millisecond clock in a static field, and getNowPassTime
 * returns the milliseconds elapsed since then.
 */
package com.lannelor.util;

/**
 * 性能调试工具类
 */
public class TimeRecordUtil {
	public static long starttime = 0;
	
	public static void init(){
		starttime = System.currentTimeMillis();
		LogUtil.println("开始时间"+starttime);
	}
	
	public static long getNowPassTime(){
		long endtime = System.currentTimeMillis();
		return endtime - starttime;
	}
}
