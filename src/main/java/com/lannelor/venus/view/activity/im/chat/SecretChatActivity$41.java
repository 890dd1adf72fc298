package com.lannelor.venus.view.activity.im.chat;

import android.view.View;
import android.widget.CompoundButton;

import com.lannelor.venus.model.DeleteMessageData;
import com.lannelor.venus.model.MessageData;

class SecretChatActivity$41 implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final SecretChatActivity activity;
	private final MessageData data;
	private final View view;

	SecretChatActivity$41(SecretChatActivity secretchatactivity,
			MessageData messagedata, View view1) {
		activity = secretchatactivity;
		data = messagedata;
		view = view1;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Entries are keyed by message id, so checking the same row twice keeps a single entry.
		// Unchecking removes it by the same key.
		if (isChecked) {
			DeleteMessageData deleteMessageData = new DeleteMessageData();
			deleteMessageData.setId(data.getId());
			deleteMessageData.setView(view);
			// position holds getMessageId(). $35 deletes the message row by this value.
			deleteMessageData.setPosition(data.getMessageId());
			activity.deleteMap.put(deleteMessageData.getId(),
					deleteMessageData);
		} else {
			activity.deleteMap.remove(data.getId());
		}
	}
}
