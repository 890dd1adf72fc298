package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;

import com.lannelor.venus.bll.CRFApplication;

class SecretChatActivity$36$1 extends Thread {
	final SecretChatActivity$36 listener;

	SecretChatActivity$36$1(SecretChatActivity$36 s) {
		this.listener = s;
	}

	@Override
	public void run() {
		try {
			// Waits 100 ms before notifying and resetting.
			Thread.sleep(100l);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The broadcast goes out only when isAdd is set. The unread count is reset to 0 either
		// way.
		if (listener.activity.isAdd) {
			Intent intent = new Intent(
					"com.lannelor.xmpp.secretChatSetActivity");
			CRFApplication.instance.sendBroadcast(intent);
		}
		CRFApplication.dbService.updateContactUnreadNumber(
				listener.activity.roomname, 0);
	}
}
