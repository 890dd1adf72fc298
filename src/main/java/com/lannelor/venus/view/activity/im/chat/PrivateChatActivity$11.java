/*
 * Keeps the activity's deleteMap in step with one message's selection checkbox. Checking the box
 * stores a DeleteMessageData that holds the message id and its view, and unchecking it removes the
 * entry for that id.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.view.View;
import android.widget.CompoundButton;

import com.lannelor.venus.model.DeleteMessageData;
import com.lannelor.venus.model.MessageData;

/**
 * 消息多选框
 */
class PrivateChatActivity$11 implements CompoundButton.OnCheckedChangeListener {
	final  PrivateChatActivity $0;
	private final MessageData val$data;
	private final View val$view;
	PrivateChatActivity$11(PrivateChatActivity param1, MessageData param2,
			View param3) {
		$0=param1;val$data=param2;val$view=param3;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			DeleteMessageData deletedata = new DeleteMessageData();
			deletedata.setId(val$data.getId());
			deletedata.setView(val$view);
			// The map is keyed by message id, so checking the same message again replaces its
			// entry instead of adding a second one.
			$0.deleteMap.put(deletedata.getId(), deletedata);
		} else {
			$0.deleteMap.remove(val$data.getId());
		}
	}
	
	
}
