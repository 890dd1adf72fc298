/*
 * Turns the system broadcasts for screen on and screen off into calls on the listener that its
 * monitor holds.
 */
package com.lannelor.venus.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver
{
	/**
	 * The listener is read at every broadcast, so it must be set before any screen event arrives.
	 */
	final ScreenStateMonitor monitor;
	private String action = null;

	private ScreenStateReceiver(ScreenStateMonitor monitor)
	{
		this.monitor = monitor;
	}

	/**
	 * The byte argument is ignored, and this constructor only delegates.
	 */
	ScreenStateReceiver(ScreenStateMonitor monitor, byte ignored)
	{
		this(monitor);
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		// The action is kept in a field and overwritten on each broadcast. Any other action is
		// ignored.
		this.action = intent.getAction();
		if ("android.intent.action.SCREEN_ON".equals(this.action))
			this.monitor.listener.onScreenOn();
		else
			if ("android.intent.action.SCREEN_OFF".equals(this.action))this.monitor.listener.onScreenOff();
			
	}
}
