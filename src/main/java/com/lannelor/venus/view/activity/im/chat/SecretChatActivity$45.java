package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

import com.lannelor.venus.model.MessageData;

class SecretChatActivity$45 implements View.OnLongClickListener {
	final SecretChatActivity activity;
	private final MessageData data;
	private final View view;

	SecretChatActivity$45(SecretChatActivity secretchatactivity,
			MessageData messagedata, View view1) {
		activity = secretchatactivity;
		data = messagedata;
		view = view1;
	}

	@Override
	public boolean onLongClick(View v) {
		// Same as $42: opens the image dialog with the row id, the message id and the view. The
		// long press is not marked as consumed.
		activity.showImageAlertDialog(data.getId(), data.getMessageId(), view);
		return false;
	}
}
