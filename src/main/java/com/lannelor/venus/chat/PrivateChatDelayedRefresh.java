/*
 * After a 200 ms pause it broadcasts a private-chat refresh with a "mysend" extra. Presumably this
 * gives the screen time to see newly saved rows.
 */
package com.lannelor.venus.chat;

import android.content.Intent;

import com.lannelor.venus.bll.CRFApplication;

final class PrivateChatDelayedRefresh extends Thread
{
	PrivateChatDelayedRefresh(MessageSender messageSender)
	{
	}

	@Override
	public final void run()
	{
		try
		{
			Thread.sleep(200L);
			Intent intent = new Intent("com.lannelor.xmpp.privateChatBiz");
			intent.putExtra("mysend", "mysend");
			CRFApplication.instance.sendBroadcast(intent);
			return;
		}
		catch (InterruptedException e)
		{
			// An interrupt during the sleep skips the broadcast entirely.
			e.printStackTrace();
		}
	}
}
