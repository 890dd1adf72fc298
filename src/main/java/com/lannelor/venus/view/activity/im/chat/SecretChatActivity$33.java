package com.lannelor.venus.view.activity.im.chat;

import android.view.MotionEvent;
import android.view.View;

import com.lannelor.util.LogUtil;

import java.util.ArrayList;

class SecretChatActivity$33 implements View.OnTouchListener {
	final SecretChatActivity activity;

	SecretChatActivity$33(SecretChatActivity secretchatactivity) {
		activity = secretchatactivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only while touchFlag is set. Returning false leaves the event to the view.
		if (activity.touchFlag) {
			LogUtil.i("body_touch", "被触发" + activity.showFlag);
			activity.llExpression.setVisibility(View.GONE);
			activity.showFlag = false;
			activity.viewList = new ArrayList();
			activity.delayScrollView();
		}
		return false;
	}
}
