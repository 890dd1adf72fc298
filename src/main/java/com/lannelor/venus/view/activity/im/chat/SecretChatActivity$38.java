package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;

import com.lannelor.venus.bll.CRFApplication;

/**
 * Same work as $36$1: after 100 ms, notifies the settings screen if isAdd is set, and resets the
 * room's unread count to 0.
 */
class SecretChatActivity$38 extends Thread {
	final SecretChatActivity activity;

	SecretChatActivity$38(SecretChatActivity secretchatactivity) {
		activity = secretchatactivity;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(100l);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (activity.isAdd) {
			Intent intent = new Intent(
					"com.lannelor.xmpp.secretChatSetActivity");
			CRFApplication.instance.sendBroadcast(intent);
		}
		CRFApplication.dbService.updateContactUnreadNumber(activity.roomname, 0);
	}
}
