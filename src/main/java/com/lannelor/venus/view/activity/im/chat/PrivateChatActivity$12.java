/*
 * Long-pressing a text message opens the activity's alert dialog for that message's id and view.
 * The dialog shows the body after parserExp.replace has processed it.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

import com.lannelor.venus.model.MessageData;

/**
 * 文字长按
 */
class PrivateChatActivity$12 implements View.OnLongClickListener {
	final  PrivateChatActivity $0;
	private final MessageData val$data;
	private final View val$view;
	PrivateChatActivity$12(PrivateChatActivity param1, MessageData param2,
			View param3) {
		$0=param1;val$data=param2;val$view=param3;
	}

	/**
	 * 长按，删除文字消息
	 */
	public boolean onLongClick(View v) {
		$0.showAlertDialog(val$data.getId(), val$view, $0.parserExp.replace(val$data.getSendBody()));
		// Returning false tells Android the long press was not consumed.
		return false;
	}
}
