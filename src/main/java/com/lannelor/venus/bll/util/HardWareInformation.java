package com.lannelor.venus.bll.util;

import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.lannelor.venus.bll.CRFApplication;

public class HardWareInformation {

	/**
	 * The screen as (0, 0, width, height) in pixels, read from the application's display metrics.
	 */
	public static Rect GetScreenSize() {
		DisplayMetrics dm = CRFApplication.instance.getResources().getDisplayMetrics();
		return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
	}
}
