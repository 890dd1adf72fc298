/*
 * Contract for an object that holds an int array through a getter and setter, plus one no-argument
 * method.
 */
package com.lannelor.venus.view.captcha;

public interface CheckAction {
	public void invaliChenkNum();

	public int[] getCheckNum();

	public void setCheckNum(int num[]);

}
