/*
 * Compares the build's fingerprint, model, manufacturer, brand, device, product and hardware
 * strings with names that emulator images report, and only when none of them matches falls back to
 * the network operator name the radio reports.
 */
package com.lannelor.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Tells an emulator from a real device by the build properties that emulators set.
 */
public class DeviceUtil {

	public static boolean isEmulator(Context context) {
		// A single match is enough, except that the brand and device prefixes are tested together
		// and count only when both start with "generic".
		if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
				|| Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| Build.PRODUCT.equals("google_sdk") || Build.PRODUCT.startsWith("sdk")
				|| Build.PRODUCT.contains("vbox86p") || Build.PRODUCT.contains("emulator")
				|| Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
				|| Build.HARDWARE.contains("vbox86")) {
			return true;
		}
		// Reached only when no build string matched; when no telephony service is returned the
		// device counts as real.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The emulator's radio reports the operator name "Android".
		return tm != null && "android".equalsIgnoreCase(tm.getNetworkOperatorName());
	}
}
