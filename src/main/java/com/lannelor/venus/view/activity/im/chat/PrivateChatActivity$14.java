package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;
import android.view.View;

import com.lannelor.util.ClickUtil;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.view.activity.im.function.BigPictureActivity;

/**
 * 点击图片消息对象,跳转到大图显示
 */
class PrivateChatActivity$14 implements View.OnClickListener {
	final  PrivateChatActivity $0;
	private final MessageData val$data;
	PrivateChatActivity$14(PrivateChatActivity param1, MessageData param2) {
		$0=param1;val$data=param2;
	}

	public void onClick(View v) {
		// Fast repeated taps are ignored.
		if (!ClickUtil.isFastDoubleClick()) {
			Intent intent = new Intent($0,BigPictureActivity.class);
			// The id is sent as a String extra, so the receiving page must read it as a string,
			// not as a number.
			intent.putExtra("Id", "" + val$data.getId());
			$0.startActivity(intent);
		}
	}
}
