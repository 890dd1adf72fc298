package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

class SecretChatActivity$36 implements View.OnClickListener {
	final SecretChatActivity activity;

	SecretChatActivity$36(SecretChatActivity secretchatactivity) {
		activity = secretchatactivity;
	}

	@Override
	public void onClick(View v) {
		// Playback stops and the keyboard hides before finish(). The unread reset runs afterwards
		// on its own thread.
		activity.voiceUtil.stopFile();
		(new SecretChatActivity$36$1(this)).start();
		activity.imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		activity.finish();
	}

}
