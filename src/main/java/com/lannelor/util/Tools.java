/*
 * Small UI helpers: a loose emptiness test for strings, and a toast helper that can be called from
 * any thread.
 */
package com.lannelor.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Tools {
	
	/**
	 * Treats null, the empty string, a single space and the literal text "null" as empty. Any
	 * other whitespace, such as two spaces or a tab, counts as non-empty.
	 */
	public static boolean isNull(String string){
		return "".equals(string) || string == null || " ".equals(string) || "null".equals(string);
	}

	public static void showInfo(Context context, String info) {
		showInfo(context, info, false);
	}
	
	public static void showInfo(final Context context, final String info, final boolean tag) {
		// Called from a worker thread, the toast is shown from the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					showInfo(context, info, tag);
				}
			});
			return;
		}
		// A true tag selects the long toast duration and false the short one. Errors while
		// building or showing the toast are printed and swallowed.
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
