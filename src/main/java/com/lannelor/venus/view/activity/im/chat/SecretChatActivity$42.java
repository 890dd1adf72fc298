package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

import com.lannelor.venus.model.MessageData;

class SecretChatActivity$42 implements View.OnLongClickListener {
	final SecretChatActivity activity;
	private final MessageData data;
	private final View view;

	SecretChatActivity$42(SecretChatActivity secretchatactivity,
			MessageData messagedata, View view1) {
		activity = secretchatactivity;
		data = messagedata;
		view = view1;
	}

	@Override
	public boolean onLongClick(View v) {
		// Opens the image dialog with the row id, the message id and the row's view.
		activity.showImageAlertDialog(data.getId(), data.getMessageId(), view);
		// Returning false does not mark the long press as consumed.
		return false;
	}
}
