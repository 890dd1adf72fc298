package com.lannelor.venus.view.activity.im.chat;

import android.view.View;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;

import java.util.ArrayList;

class SecretChatActivity$32 implements View.OnClickListener {
	final SecretChatActivity activity;

	SecretChatActivity$32(SecretChatActivity secretchatactivity) {
		activity = secretchatactivity;
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are ignored.
		if (!ClickUtil.isFastDoubleClick()) {
			LogUtil.i("body", "被触发" + activity.showFlag);
			activity.llExpression.setVisibility(View.GONE);
			activity.showFlag = false;
			activity.viewList = new ArrayList();
			// Clearing touchFlag disables the matching touch handler in $33 until the flag is set
			// again.
			activity.touchFlag = false;
			activity.delayScrollView();
		}
	}
}
