package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;
import android.view.View;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.DeleteMessageData;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * In delete mode, applies the checked deletions. Otherwise opens the room settings screen.
 */
class SecretChatActivity$35 implements View.OnClickListener {
	final SecretChatActivity activity;

	SecretChatActivity$35(SecretChatActivity secretchatactivity) {
		activity = secretchatactivity;
	}

	@Override
	public void onClick(View v) {
		if (!ClickUtil.isFastDoubleClick()) {
			if (activity.isDelete) {
				// Delete mode is switched off before the collected entries are processed.
				activity.deleteFlag = false;
				activity.isDelete = false;
				activity.deleteMap.size();
				Tools.showInfo(activity,
						(new StringBuilder("删除的条数：")).append(
								activity.deleteMap.size()).toString());
				// Every entry's view is removed. Entries with a stored id are also deleted from
				// the database.
				Iterator iter = activity.deleteMap.keySet().iterator();
				do {
					if (!iter.hasNext())
						break;
					Object key = iter.next();
					View view = ((DeleteMessageData) activity.deleteMap
							.get(key)).getView();
					int id = ((DeleteMessageData) activity.deleteMap.get(key))
							.getId();
					int position = ((DeleteMessageData) activity.deleteMap
							.get(key)).getPosition();
					// an id of -1 marks a view that has no stored message
					if (id == -1)
						activity.linearLayout.removeView(view);
					else {
						activity.linearLayout.removeView(view);
						// The group row is deleted by id. The message row is deleted by position,
						// which $41 and $44 fill from getMessageId().
						CRFApplication.dbService.deleteGroupOneMessageId(
								activity.roomname,
								CRFApplication.getCurrentUsername(), id);
						CRFApplication.dbService.deleteOneMessageOfId(
								CRFApplication.getCurrentUsername(), position);
					}
				} while (true);
				// Reloads with the same readNumber, so the list reflects the deletions.
				ArrayList linkList = CRFApplication.dbService
						.findGroupNeedSomeMessage(activity.roomname,
								CRFApplication.getCurrentUsername(),
								activity.readNumber);
				if (linkList != null) {
					if (linkList.size() == 0) {
						LogUtil.i("MessageFragment", "数据库没有内容");
						// updateLinearLayout is not called on an empty result, so the views are
						// cleared here.
						activity.linearLayout.removeAllViews();
						activity.fristFlag = true;
						LogUtil.i("MessageFragment_fristFlag",
								(new StringBuilder()).append(activity.fristFlag)
										.toString());
					} else {
						activity.updateLinearLayout(linkList);
						activity.fristFlag = false;
						LogUtil.i("FristFlag", "btnMore");
					}
				}
				activity.btnMore.setBackgroundResource(2130837643);
			} else {
				// roomname is sent as "roomId" and roomnickname as "roomname".
				activity.stopActivity();
				Intent intent = new Intent(activity,
						com.lannelor.venus.view.activity.im.chat.SecretChatSetActivity.class);
				intent.putExtra("roomId", activity.roomname);
				intent.putExtra("roomname", activity.roomnickname);
				activity.startActivity(intent);
			}
		}
	}

}
