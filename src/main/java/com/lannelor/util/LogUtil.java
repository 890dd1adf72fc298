/*
 * Provides the logging entry points with empty bodies, so callers still evaluate their arguments
 * but nothing is written.
 */
package com.lannelor.util;

// 日志输出已关闭，所有方法均不做任何事
public class LogUtil {
	public static void i(String tag, String message) {
	}

	public static void d(String tag, String message) {
	}
	
	public static void LogCRF(String message) {
	}
	
	public static void print(String message) {
	}
	
	public static void println(String message) {
	}
}
