package com.lannelor.venus.view.activity.im.chat;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.bll.CRFApplication;

import java.util.ArrayList;
import java.util.Date;

/**
 * Runs on the handler's thread. It reloads the newest readNumber messages of the room and
 * refreshes the list.
 */
class SecretChatActivity$34$1$1 implements Runnable {
	final SecretChatActivity$34$1 thread;

	SecretChatActivity$34$1$1(SecretChatActivity$34$1 thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		ArrayList linkList = CRFApplication.dbService.findGroupNeedSomeMessage(
				thread.listener.activity.roomname,
				CRFApplication.getCurrentUsername(),
				thread.listener.activity.readNumber);
		// A null result leaves the list as it is. An empty result only sets fristFlag.
		if (linkList != null) {
			if (linkList.size() == 0) {
				LogUtil.i("MessageFragment", "数据库没有内容");
				thread.listener.activity.fristFlag = true;
				LogUtil.i("MessageFragment_fristFlag",
						(new StringBuilder()).append(
								thread.listener.activity.fristFlag).toString());
			} else {
				thread.listener.activity.updateLinearLayout(linkList);
				thread.listener.activity.fristFlag = false;
				LogUtil.i("FristFlag", "scrollView");
			}
		}
		int allHeight = thread.listener.activity.scrollView.getHeight();
		LogUtil.i("scrollTo",
				(new StringBuilder())
						.append(allHeight)
						.append(",")
						.append(thread.listener.activity.allHeight)
						.toString());
		// allHeight is the content height that $39 recorded.
		thread.listener.activity.scrollView.scrollTo(0,
				thread.listener.activity.allHeight);
		// Once readNumber reaches the stored total, loading stops for good. Otherwise updateFlag
		// re-enables loading after the pause.
		if (thread.listener.activity.readNumber >= CRFApplication.dbService
				.findGroupAllMessageNumber(thread.listener.activity.roomname,
						CRFApplication.getCurrentUsername())) {
			LogUtil.i("SecretChatActivity.this",
					(new StringBuilder()).append("不可以刷新了")
							.append(new Date().toString()).toString());
			thread.listener.activity.updateFlag = false;
		} else {
			try {
				// This sleep blocks the handler's thread for 1500 ms.
				Thread.sleep(1500l);
			} catch (InterruptedException interruptedexception) {
				interruptedexception.printStackTrace();
			}
			thread.listener.activity.updateFlag = true;
			LogUtil.i("SecretChatActivity.this",
					(new StringBuilder()).append("可以刷新了")
							.append(new Date().toString()).toString());
		}
		// loadingFlag is cleared last on both paths, so $34 can start another load.
		thread.listener.activity.loadingFlag = false;
	}
}
