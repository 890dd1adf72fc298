package com.lannelor.venus.view.activity.im.chat;

import android.view.MotionEvent;
import android.view.View;

import com.lannelor.util.Tools;

class SecretChatActivity$34 implements View.OnTouchListener {
	final SecretChatActivity activity;

	SecretChatActivity$34(SecretChatActivity secretchatactivity) {
		activity = secretchatactivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.ViewGone(v);
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (activity.updateFlag) {
				// near the top: load ten more older messages
				if (activity.scrollView.getScrollY() <= 100
						&& !activity.loadingFlag) {
					Tools.showInfo(activity, "正在获取更多消息记录...", true);
					// Both flags are set before the thread starts. Later MOVE events in the same
					// drag then cannot start a second load.
					activity.updateFlag = false;
					activity.loadingFlag = true;
					// Each load widens the window by ten. For example, 20 becomes 30.
					activity.readNumber = activity.readNumber + 10;
					(new SecretChatActivity$34$1(this)).start();
				}
			}
			return false;
		}
		return false;
	}
}
