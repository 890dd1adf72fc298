package com.lannelor.util;

import android.content.Context;
import android.widget.Toast;

public class Tools {
	
	public static boolean isNull(String string){
		// True for null, "", a single space and the text "null". Two spaces or other blanks count
		// as non-empty. Calling equals on the literals keeps null from throwing.
		return "".equals(string) || string == null || " ".equals(string) || "null".equals(string);
	}

	/**
	 * Any failure while showing the toast is printed and swallowed, never thrown to the caller.
	 */
	public static void showInfo(Context context, String info) {
		try {
			Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * tag true shows a long toast, false a short one.
	 */
	public static void showInfo(Context context, String info,boolean tag) {
		if (tag) {
			try {
				Toast.makeText(context, info, Toast.LENGTH_LONG).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
