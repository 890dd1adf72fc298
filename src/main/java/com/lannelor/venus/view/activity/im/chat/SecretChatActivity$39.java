package com.lannelor.venus.view.activity.im.chat;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.bll.CRFApplication;

/**
 * Scrolls to the bottom of the list, records allHeight and decides whether older messages can be
 * loaded.
 */
class SecretChatActivity$39 extends Thread {
	final SecretChatActivity activity;

	SecretChatActivity$39(SecretChatActivity secretchatactivity) {
		activity = secretchatactivity;
	}

	@Override
	public void run() {
		LogUtil.i("scrollTo",
				(new StringBuilder()).append(activity.linearLayout.getHeight()).toString());
		LogUtil.i("scrollTo",
				(new StringBuilder()).append(activity.scrollView.getHeight()).toString());
		int height = activity.scrollView.getHeight();
		int linearLayoutHeight = activity.linearLayout.getHeight();
		LogUtil.i("scrollTo",
				(new StringBuilder())
						.append(height)
						.append(",")
						.append(linearLayoutHeight).toString());
		// Example: content of 1500 px in a 1000 px view scrolls to 500, and allHeight becomes
		// 1500.
		if (linearLayoutHeight > height) {
			int y = linearLayoutHeight - height;
			activity.scrollView.scrollTo(0, y);
			if (y != 0) {
				activity.allHeight = linearLayoutHeight;
				LogUtil.i("SecretChatActivity", (new StringBuilder("y")).append(y).toString());
			}
		}
		LogUtil.i("SecretChatActivity_findContactAllMessageNumber",
				(new StringBuilder()).append(
						CRFApplication.dbService.findContactAllMessageNumber(
								activity.roomname, CRFApplication.getCurrentUsername()))
						.toString());
		// Compares readNumber against findContactAllMessageNumber, while $34$1$1 uses
		// findGroupAllMessageNumber.
		if (activity.readNumber >= CRFApplication.dbService
				.findContactAllMessageNumber(activity.roomname,
						CRFApplication.getCurrentUsername()))
			activity.updateFlag = false;
		else
			activity.updateFlag = true;
		activity.handler.sendEmptyMessage(0);
		super.run();
	}
}
