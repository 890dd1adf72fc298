package com.lannelor.venus.view.activity.im.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.util.ClickUtil;
import com.lannelor.util.FriendRelationUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.PinyinComparator;
import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.chat.GroupChatBiz;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.GroupData;
import com.lannelor.venus.model.SortModel;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.adapter.SortFriendAdapter;
import com.lannelor.venus.view.dialog.MyProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

/**
 * 发起群聊：勾选好友，在服务器登记房间，建成员制的持久房间（自己为群主），
 * 授予成员资格并邀请，然后进入群聊
 */
public class AddGroupChatActivity extends BaseActivity {
	private ListView lvFriend;
	Button btnOk;
	SortFriendAdapter adapter;
	List<SortModel> friendList = new ArrayList<SortModel>();
	private AddGroupChatReceiver addGroupChatReceiver;

	/** 0 成功（obj 为房间），1 失败 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				MyProgressDialog.Dissmiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (msg.what == 0) {
				done((GroupData) msg.obj);
			} else {
				String error = GetSystemService().GetCommunicationManager().lastError;
				Tools.showInfo(AddGroupChatActivity.this, error == null || error.trim().equals("") ? "创建失败" : error);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_group_chat);
		((TextView) findViewById(R.id.tv_add_group_chat_title)).setText(title());
		lvFriend = (ListView) findViewById(R.id.lv_add_group_chat);
		btnOk = (Button) findViewById(R.id.btn_add_group_chat_ok);
		friendList = friends();
		Collections.sort(friendList, new PinyinComparator());
		adapter = new SortFriendAdapter(this, friendList);
		lvFriend.setAdapter(adapter);
		findViewById(R.id.btn_add_group_chat_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ClickUtil.isFastDoubleClick()) {
					return;
				}
				final ArrayList<String> members = new ArrayList<String>(adapter.getCbMap().keySet());
				if (members.size() == 0) {
					Tools.showInfo(AddGroupChatActivity.this, "请选择好友");
				} else if (members.size() + memberCount() > CRFApplication.ROOM_MAX_NUMBER) {
					Tools.showInfo(AddGroupChatActivity.this, "群成员不能超过" + CRFApplication.ROOM_MAX_NUMBER + "人");
				} else {
					MyProgressDialog.show(AddGroupChatActivity.this, false, true, 15000, "正在创建中...");
					new Thread() {
						public void run() {
							submit(members);
						}
					}.start();
				}
			}
		});
		addGroupChatReceiver = new AddGroupChatReceiver();
		registerReceiver(addGroupChatReceiver, new IntentFilter(CRFApplication.ACTION_ADD_GROUP_CHAT));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(addGroupChatReceiver);
	}

	String title() {
		return "发起群聊";
	}

	String roomType() {
		return CRFApplication.GROUP_ROOM_TYPE;
	}

	/** 已在房间里的人数，新建房间时只有自己 */
	int memberCount() {
		return 1;
	}

	/** 可以勾选的好友：互为好友的联系人 */
	List<SortModel> friends() {
		String user = CRFApplication.getCurrentUsername();
		List<SortModel> list = new ArrayList<SortModel>();
		for (ContactsData contact : CRFApplication.dbService.findAllContacts(user, user + "@" + CRFApplication.instance.suffixName)) {
			String jid = contact.getName().contains("@") ? contact.getName() : contact.getName() + "@" + CRFApplication.instance.suffixName;
			if (FriendRelationUtil.FriendRelationShip(jid) != 1 || !selectable(jid) || picked(list, jid)) {
				continue;
			}
			SortModel model = new SortModel();
			String name = contact.getCallName();
			model.setName(name == null || name.length() == 0 ? jid.substring(0, jid.indexOf("@")) : name);
			model.setNameId(jid);
			model.setHead(contact.getHead());
			model.setSortLetters(PinyinComparator.getSortLetter(model.getName()));
			list.add(model);
		}
		return list;
	}

	boolean selectable(String jid) {
		return true;
	}

	/** 联系人表里同一好友可能有多行 */
	static boolean picked(List<SortModel> list, String jid) {
		for (SortModel model : list) {
			if (model.getNameId().equals(jid)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 工作线程：服务器登记房间号，建房间，加入成员
	 */
	void submit(ArrayList<String> members) {
		StringBuilder nick = new StringBuilder();
		for (SortModel model : friendList) {
			if (members.contains(model.getNameId())) {
				nick.append(nick.length() == 0 ? "" : "、").append(model.getName());
			}
		}
		String user = CRFApplication.getCurrentUsername();
		if (!GetSystemService().GetCommunicationManager().createRoom(nick.toString(), roomType())) {
			handler.sendEmptyMessage(1);
			return;
		}
		String roomId = CRFApplication.CREATE_ROOM_ID;
		try {
			if (GroupChatBiz.createRoom(user, roomId, "") == null || !GroupChatBiz.addMembers(roomId, members)) {
				handler.sendEmptyMessage(1);
				return;
			}
		} catch (XMPPException e) {
			LogUtil.i("AddGroupChatActivity", "addMembers " + e);
			handler.sendEmptyMessage(1);
			return;
		}
		GroupData group = new GroupData();
		group.setRoomName(roomId);
		group.setRoomNickName(nick.toString());
		group.setRoomType(roomType());
		CRFApplication.dbService.saveGroup(group, user);
		CRFApplication.dbService.saveGroupListItem(group, user);
		handler.sendMessage(handler.obtainMessage(0, group));
	}

	/** 房间建好后进入聊天 */
	void done(GroupData group) {
		Intent intent = new Intent(this, GroupChatActivity.class);
		intent.putExtra("roomId", group.getRoomName());
		intent.putExtra("roomname", group.getRoomNickName());
		intent.putExtra("add", true);
		startActivity(intent);
		finish();
	}

	/** 勾选人数变化时更新确定按钮 */
	class AddGroupChatReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int number = intent.getIntExtra("peopleNumber", 0);
			btnOk.setText(number == 0 ? "确定" : "确定(" + number + ")");
		}
	}
}
