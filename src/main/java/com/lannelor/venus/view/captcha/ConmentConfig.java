/*
 * Holds three integer constants shared within the captcha package.
 */
package com.lannelor.venus.view.captcha;

public class ConmentConfig {
	public static final int POINT_NUM = 100;
	public static final int LINE_NUM = 2;
	public static final int PTEDE_TIME = 1200;

}
