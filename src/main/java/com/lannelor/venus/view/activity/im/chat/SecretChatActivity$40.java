package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

import com.lannelor.venus.model.MessageData;

class SecretChatActivity$40 implements View.OnLongClickListener {
	final SecretChatActivity activity;
	private final MessageData data;
	private final View view;

	SecretChatActivity$40(SecretChatActivity secretchatactivity,
			MessageData messagedata, View view1) {
		activity = secretchatactivity;
		data = messagedata;
		view = view1;
	}

	@Override
	public boolean onLongClick(View v) {
		// The body passes through parserExp.replace before it reaches the dialog.
		activity.showAlertDialog(data.getId(), data.getMessageId(), view,
				activity.parserExp.replace(data.getSendBody()));
		// Returning false does not mark the long press as consumed.
		return false;
	}
}
