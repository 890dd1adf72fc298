/*
 * Resend handler for a text message. On click it removes the message's bubble, deletes the
 * message's stored row, and then sends the same body again through the activity.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.MessageData;

/**
 * 点击重发按钮
 */
class PrivateChatActivity$10 implements View.OnClickListener {
	final  PrivateChatActivity $0;  
	private final MessageData val$data;
	private final View val$view;
	
	PrivateChatActivity$10(PrivateChatActivity param1, View param2, MessageData param3) {
		$0 = param1; val$view = param2; val$data = param3;
		
	}
	
	public void onClick(View v) {
		$0.linearLayout.removeView(val$view);
		LogUtil.i("PrivateChatActivity-前","" + val$data.getSendBody() + "ID:" + val$data.getId()) ;
		// The row is deleted before sendMessage runs, so the old record is gone however the resend
		// turns out.
		CRFApplication.dbService.deleteOneMessageOfId(CRFApplication.getCurrentUsername(), val$data.getId());
		$0.sendMessage(val$data.getSendBody(), 1);
	}
}
