/*
 * Static helpers for a four-digit captcha: random digits from getCheckNum are later compared with
 * user input by checkNum, and the other methods give random coordinates bounded by x and y.
 */
package com.lannelor.venus.view.captcha;

import com.lannelor.util.LogUtil;

public class CheckGetUtil{

	/**
	 * Joins the first four digits into a string, e.g. {3,0,7,1} gives "3071", and requires an
	 * exact match; input of any other length is logged and fails.
	 */
	public static boolean checkNum(String input, int[] num) {
		boolean flag = false;
		if (input.length() == 4) {
			String temp = "";
			for (int i = 0; i < 4; i++)
				temp = temp + num[i];
			if (input.equals(temp))
				flag = true;
		} else {
			LogUtil.println("te.checkNum()return falsess");
		}
		return flag;
	}

	public static int[] getCheckNum() {
		int n[] = new int[4];
		for (int i = 0; i < 4; i++)
			n[i] = (int) (Math.random() * 10D);
		return n;
	}

	/**
	 * Index advances by two per pass, so the pairs (n[0],n[1]) and (n[2],n[3]) each get a
	 * y-bounded value and then an x-bounded one.
	 */
	public static int[] getLine(int x, int y) {
		int n[] = new int[4];
		for (int index = 0; index < 4; index++) {
			n[index] = (int) (Math.random() * y);
			n[index + 1] = (int) (Math.random() * x);
			index++;
		}
		return n;
	}

	public static int[] getPoint(int x, int y) {
		int n[] = new int[4];
		n[0] = (int) (Math.random() * y);
		n[1] = (int) (Math.random() * x);
		return n;
	}

	/**
	 * Results below 3 are raised by 3, e.g. with x=10 the draws 0..2 become 3..5, so the result
	 * stays within 3..9.
	 */
	public static int getPositon(int x) {
		int i = (int) (Math.random() * x);
		if (i < 3)
			i += 3;
		return i;
	}

}
