package com.lannelor.util;

import android.graphics.drawable.Drawable;

public class CommonUtil {

	/**
	 * The friend's head: the stored picture, else the server's, else the stranger picture.
	 */
	public static Drawable getFriendHeadDrawable(String friendName) {
		return DrawableUtil.getHeadImage(friendName);
	}
}
