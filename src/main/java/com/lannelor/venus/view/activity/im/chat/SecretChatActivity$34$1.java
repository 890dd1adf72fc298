package com.lannelor.venus.view.activity.im.chat;

/**
 * Only hands the work to the handler. No database access runs on this thread.
 */
class SecretChatActivity$34$1 extends Thread {
	final SecretChatActivity$34 listener;

	SecretChatActivity$34$1(SecretChatActivity$34 s) {
		this.listener = s;
	}

	@Override
	public void run() {
		listener.activity.handler.post(new SecretChatActivity$34$1$1(this));
	}
}
