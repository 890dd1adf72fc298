/*
 * Callbacks that ScreenStateReceiver calls when the screen switches on or off.
 */
package com.lannelor.venus.chat;

public abstract interface ScreenStateListener
{
	public abstract void onScreenOff();

	public abstract void onScreenOn();
}
