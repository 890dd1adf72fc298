package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;
import android.view.View;

import com.lannelor.util.ClickUtil;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.view.activity.im.function.BigPictureActivity;

class SecretChatActivity$43 implements View.OnClickListener {
	final SecretChatActivity activity;
	private final MessageData data;

	SecretChatActivity$43(SecretChatActivity secretchatactivity,
			MessageData messagedata) {
		activity = secretchatactivity;
		data = messagedata;
	}

	@Override
	public void onClick(View v) {
		// Rapid double taps open nothing.
		if (!ClickUtil.isFastDoubleClick()) {
			Intent in = new Intent(activity, BigPictureActivity.class);
			// The id is passed as a string, so 42 becomes "42".
			in.putExtra("Id", (new StringBuilder()).append(data.getId()).toString());
			in.putExtra("roomname", activity.roomname);
			activity.startActivity(in);
		}
	}
}
