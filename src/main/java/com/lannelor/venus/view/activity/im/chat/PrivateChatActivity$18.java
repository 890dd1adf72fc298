/*
 * Click handler that, unless ClickUtil reports a fast double click, calls stopActivity and opens
 * FriendDataActivity for the chat partner.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;
import android.view.View;

import com.lannelor.util.ClickUtil;
import com.lannelor.venus.view.activity.im.friendmanager.FriendDataActivity;

/**
 * 点击后跳转到聊天对象的好友信息页面
 */
class PrivateChatActivity$18 implements View.OnClickListener {
	final  PrivateChatActivity $0;  
	PrivateChatActivity$18(PrivateChatActivity param) {
		$0 = param;
	}
	
	public void onClick(View v) {
		if (!ClickUtil.isFastDoubleClick()) {
			$0.stopActivity();
			// 跳转到好友信息页面
			Intent intent = new Intent($0,	FriendDataActivity.class);
			// The profile screen receives the partner's name from $0.user and a friendState of 3.
			intent.putExtra("friendName", $0.user);
			intent.putExtra("friendState", 3);
			$0.startActivity(intent);
		}
	}
}
