/*
 * Checks only that a password has exactly six characters, and stores a message in error otherwise.
 */
package com.lannelor.venus.view.viewUtils;

public class passwordUtils {
	public static String error =null;
public static boolean check(String password)
{
	boolean pass = true;
	if(password.length()!=6)
	{	error = "密码长度不正确,请输入六位数密码";
		 pass = false;
	}
return pass;
}
}
