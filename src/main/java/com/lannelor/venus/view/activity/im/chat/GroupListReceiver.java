/*
 * Starts a server refresh of GroupListActivity's group list on a new thread whenever a broadcast
 * arrives; the intent's contents are ignored.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GroupListReceiver extends BroadcastReceiver
{
	final GroupListActivity activity; 
	public GroupListReceiver(GroupListActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{				
			// getRoomList waits on the network and the lock, so it runs here instead of inside
			// onReceive.
			Thread t = new Thread(){
				public void run(){
					activity.getRoomList();
					super.run();
				}
			};
			t.start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
	}	
}
