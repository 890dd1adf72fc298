package com.lannelor.venus.view.activity.im.chat;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.chat.ChatMessageSender;

/**
 * Sends the text captured at click time, so later edits to the field do not change it.
 */
class SecretChatActivity$37$1 extends Thread {
	final SecretChatActivity$37 listener;
	private final String body;

	SecretChatActivity$37$1(SecretChatActivity$37 s, String s1) {
		this.listener = s;
		this.body = s1;
	}

	@Override
	public void run() {
		ChatMessageSender sender = new ChatMessageSender();
		LogUtil.i("message",
				(new StringBuilder("到达用户:")).append(
						listener.activity.roomname).toString());
		// Runs off the UI thread.
		sender.sendText(body, listener.activity.roomname);
	}
}
