/*
 * Sleeps 200 ms and then broadcasts the private-chat refresh intent tagged "mysend", which is the
 * same behaviour as the delayed refresh.
 */
package com.lannelor.venus.chat;

import android.content.Intent;

import com.lannelor.venus.bll.CRFApplication;

final class PrivateChatRefreshThread extends Thread
{
	PrivateChatRefreshThread(MessageSender messageSender)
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
			// If interrupted, it only logs, and no refresh is broadcast.
			e.printStackTrace();
		}
	}
}
