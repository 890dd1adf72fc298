/*
 * Splits a string into space-separated groups of four, and strips the spaces back out.
 */
package com.lannelor.venus.view.viewUtils;

public class NumberShowUtil {
	public static String NumberAddSpace(String OldNumber){
		//每四位插入一个空格
    	String number = "" ;
    	int length = 0 ;
    	// Stops while more than four characters remain, so "1234567890" becomes "1234 5678 90"
    	// with no trailing space.
    	for (length =0; length+4 < OldNumber.length();) {
    	    number = number + OldNumber.substring(length, length + 4)+" ";
    	    length= length+4 ; 
		}
		number = number+OldNumber.substring(length);
		return number;
	}

	public static String NumberShow(String llBankNo) {
		//去除空格
		return llBankNo.replace(" ", "");
	}

}
