/*
 * Resend handler for an image message. It reloads the picture bytes stored under the message id,
 * sends them again as a bitmap, and then removes the old bubble and deletes the old record.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

import com.lannelor.util.DrawableUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.MessageData;

/**
 * 重发按钮
 */
class PrivateChatActivity$15 implements View.OnClickListener {
	final  PrivateChatActivity $0;  
	private final MessageData val$data;
	private final View val$view;
	
	PrivateChatActivity$15(PrivateChatActivity param1, MessageData param2, View param3) {
		$0 = param1; val$data = param2; val$view = param3;
		
	}
	public void onClick(View v) {
		LogUtil.i("PrivateChatActivity-后","ID:" + val$data.getId()+"Picture"+val$data.getSendPicture().toString());
		byte[] image = CRFApplication.dbService.findImageMessage(CRFApplication.getCurrentUsername(), val$data.getId() + "");
		if (image != null) {
			$0.sendImageMessage(DrawableUtil.BytetoBitmap(image), 1);
		} else {
			LogUtil.i("PrivateChatActivity-image","image为null");
		}
		// Unlike the text resend, removal and deletion happen here after the send.
		$0.linearLayout.removeView(val$view);
		LogUtil.i("PrivateChatActivity-前","ID:" + val$data.getId()) ;
		CRFApplication.dbService.deleteOneMessageOfId(CRFApplication.getCurrentUsername(), val$data.getId());
	}
}
