/*
 * Listens for broadcasts for the secret chat settings screen: an intent carrying a finish extra
 * posts message 8 to the screen's handler, and any other reloads the member list through initView.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannelor.util.LogUtil;

class SecretChatSetReceiver extends BroadcastReceiver {
	
	final SecretChatSetActivity activity;
	
	SecretChatSetReceiver(SecretChatSetActivity activity) {
		this.activity = activity;
	}
	
	public void onReceive(Context context, Intent intent) {
		// 判断是否群聊销毁
		String finish = intent.getStringExtra("finish");
		if (finish != null) {
			activity.handler.sendEmptyMessage(8);
		} else {
			LogUtil.i("ACTION_ADD_MEMBER", "接收广播");
			activity.initView();
		}
	}
	
}
