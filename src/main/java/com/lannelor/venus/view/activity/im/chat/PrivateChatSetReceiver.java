/*
 * Closes the owning chat settings screen by posting what 3 to its handler when a broadcast carries
 * a "finish" extra, or a "finishs" extra naming the friend.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PrivateChatSetReceiver extends BroadcastReceiver {
	
	final PrivateChatSetActivity activity;
	
	PrivateChatSetReceiver(final PrivateChatSetActivity activity){
		this.activity=activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getStringExtra("finish") != null) {
			activity.handler.sendEmptyMessage(3);
		}else if (intent.getStringExtra("finishs") != null) {
			// contains is a substring test: "finishs"="amy,bob" closes the screen for "bob" and
			// also for "am".
			if (intent.getStringExtra("finishs").contains(activity.name)) {
				activity.handler.sendEmptyMessage(3);
			}
		}
	}

}
