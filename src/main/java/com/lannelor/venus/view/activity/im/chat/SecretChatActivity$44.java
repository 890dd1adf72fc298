package com.lannelor.venus.view.activity.im.chat;

import android.view.View;
import android.widget.CompoundButton;

import com.lannelor.venus.model.DeleteMessageData;
import com.lannelor.venus.model.MessageData;

class SecretChatActivity$44 implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final SecretChatActivity activity;
	private final MessageData data;
	private final View view;

	SecretChatActivity$44(SecretChatActivity secretchatactivity,
			MessageData messagedata, View view1) {
		activity = secretchatactivity;
		data = messagedata;
		view = view1;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Same bookkeeping as $41: entries are keyed by message id, and position holds
		// getMessageId(). Unchecking removes the entry by the same key.
		if (isChecked) {
			DeleteMessageData deleteMessageData = new DeleteMessageData();
			deleteMessageData.setId(data.getId());
			deleteMessageData.setView(view);
			deleteMessageData.setPosition(data.getMessageId());
			activity.deleteMap.put(deleteMessageData.getId(),
					deleteMessageData);
		} else {
			activity.deleteMap.remove(data.getId());
		}
	}
}
