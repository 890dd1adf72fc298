/*
 * Reuses the group-chat creation screen with its own title and the secret room type, then opens
 * SecretChatActivity for the new room and closes itself.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;

import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.GroupData;

/**
 * 发起私密聊天：与发起群聊相同，房间类型为 "2"，建好后进入私密聊天
 */
public class AddSecretChatActivity extends AddGroupChatActivity {

	@Override
	String title() {
		return "发起私密聊天";
	}

	@Override
	String roomType() {
		return CRFApplication.SECRET_ROOM_TYPE;
	}

	@Override
	void done(GroupData group) {
		Intent intent = new Intent(this, SecretChatActivity.class);
		intent.putExtra("roomId", group.getRoomName());
		intent.putExtra("roomname", group.getRoomNickName());
		intent.putExtra("add", true);
		startActivity(intent);
		// Finishing takes this creation screen off the back stack, so the new chat sits in its
		// place.
		finish();
	}
}
