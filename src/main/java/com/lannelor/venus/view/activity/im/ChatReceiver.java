/*
 * Handles the broadcasts ChatActivity registers it for, driving that activity's connection
 * indicator or page.
 */
package com.lannelor.venus.view.activity.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannelor.util.LogUtil;

class ChatReceiver extends BroadcastReceiver
{
	final ChatActivity activity;

	ChatReceiver(ChatActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		LogUtil.i("ChatActivity", intent.toString());
		// A state of "connection" hides the indicator (message 1); any other non-null state starts
		// it spinning (message 0).
		if (intent.getStringExtra("state") != null)
		{
			String msg = intent.getStringExtra("state");
			LogUtil.i("ChatActivity", msg);
			if (msg.equals("connection"))
			{
				activity.handler.sendEmptyMessage(1);
			}
			else
			{
				activity.handler.sendEmptyMessage(0);
			}

		}
		else if (intent.getStringExtra("talk") != null)
		{
			LogUtil.i("ChatActivity", "更改当前页面");
			// A talk extra of any value switches to the message page.
			activity.setCurrentPageIndex(0);
		}
		else
		{
			LogUtil.i("ChatActivity", "状态为空");
		}
		
	}

}
