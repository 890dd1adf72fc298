package com.lannelor.util;

/**
 * Drops taps that come too soon after the last accepted one. One timestamp is shared by every
 * caller, so a tap on one button also blocks a quick tap on another.
 */
public class ClickUtil {
	private static long lastClickTime;
	private static long lastVoiceTime;

	public static boolean isFastDoubleClick() {
		return isFastDoubleClick(800);
	}

	/**
	 * True when the previous accepted tap was less than ms milliseconds ago; the caller then drops
	 * this tap. A dropped tap does not move the window.
	 */
	public static synchronized boolean isFastDoubleClick(long ms) {
		long now = System.currentTimeMillis();
		if (lastClickTime != 0 && now - lastClickTime < ms) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	/**
	 * Throttles the "voice too short" hint: true while a hint shown less than 1.5 s ago is still
	 * on screen.
	 */
	public static synchronized boolean isVoiceShow() {
		long now = System.currentTimeMillis();
		if (lastVoiceTime != 0 && now - lastVoiceTime < 1500) {
			return true;
		}
		lastVoiceTime = now;
		return false;
	}
}
