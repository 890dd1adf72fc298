package com.lannelor.venus.chat;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a listener when the screen turns on or off. These broadcasts reach only receivers
 * registered at run time, so the monitor registers one.
 */
public class ScreenStateMonitor {

	private final Context context;
	ScreenStateListener listener;

	public ScreenStateMonitor(Context context) {
		this.context = context;
	}

	public void addListener(ScreenStateListener listener) {
		this.listener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(new ScreenStateReceiver(this, (byte) 0), filter);
	}

}
