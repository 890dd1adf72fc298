package com.lannelor.venus.view.activity.im.chat;

import android.content.Intent;

import com.lannelor.util.LogUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.chat.GroupChatBiz;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.GroupData;

import java.util.ArrayList;

import org.jivesoftware.smack.XMPPException;

/**
 * 邀请好友进入已有的房间（extra roomname 为房间号，roomType 为 group 或 secret），
 * 只列出还不是成员的好友；完成后通知设置界面刷新成员
 */
public class AddFriendGroupChatActivity extends AddGroupChatActivity {

	@Override
	String title() {
		return "添加成员";
	}

	@Override
	int memberCount() {
		return CRFApplication.memberlist.size();
	}

	@Override
	boolean selectable(String jid) {
		for (Object member : CRFApplication.memberlist) {
			if (jid.equals(((ContactsData) member).getName() + "@" + CRFApplication.instance.suffixName)) {
				return false;
			}
		}
		return true;
	}

	@Override
	void submit(ArrayList<String> members) {
		try {
			if (GroupChatBiz.addMembers(getIntent().getStringExtra("roomname"), members)) {
				handler.sendMessage(handler.obtainMessage(0, null));
				return;
			}
		} catch (XMPPException e) {
			LogUtil.i("AddFriendGroupChatActivity", "addMembers " + e);
		}
		handler.sendEmptyMessage(1);
	}

	@Override
	void done(GroupData group) {
		Tools.showInfo(this, "邀请成功");
		sendBroadcast(new Intent(CRFApplication.ACTION_ADD_MEMBER));
		finish();
	}
}
