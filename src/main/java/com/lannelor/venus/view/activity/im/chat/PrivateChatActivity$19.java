/*
 * Handles a long press on an image message by passing the message's id and view to the activity's
 * showImageAlertDialog.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

import com.lannelor.venus.model.MessageData;

/**
 * 图片长按
 */
class PrivateChatActivity$19 implements View.OnLongClickListener {
	final  PrivateChatActivity $0;
	private final MessageData val$data;
	private final View val$view;
	PrivateChatActivity$19(PrivateChatActivity param1, MessageData param2,
			View param3) {
		$0=param1;val$data=param2;val$view=param3;
	}

	@Override
	/**
	 * 长按删除图片消息
	 */
	public boolean onLongClick(View v) {
		$0.showImageAlertDialog(val$data.getId(), val$view);
		// Returning false reports the long press as not consumed.
		return false;
	}
}
