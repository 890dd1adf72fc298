package com.lannelor.venus.view.activity.im.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.util.LogUtil;
import com.lannelor.util.NetworkUtil;
import com.lannelor.util.RoomUtil;
import com.lannelor.util.Tools;
import com.lannelor.util.UnreadMessageUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.chat.GroupChatBiz;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.view.adapter.ChatMessageAdapter;
import com.lannelor.venus.view.activity.im.chat.GroupChatActivity;
import com.lannelor.venus.view.activity.im.chat.PrivateChatActivity;
import com.lannelor.venus.view.activity.im.chat.SecretChatActivity;
import com.lannelor.venus.view.activity.im.friendmanager.AddFriendStateListActivity;
import com.lannelor.venus.view.activity.im.push.MessagePushActivity;
import com.lannelor.venus.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Date;

/**
 * 功能说明:最近聊天列表
 */
public class MessageFragment extends Fragment {
	ArrayList list;
    ChatMessageAdapter adapter;
    private ListView listView;
    private RelativeLayout rlShowReason;
    private TextView tvShowReason;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/**注册广播*/
		messageChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each registered action triggers a full rebuild of the list.
				getMessageList();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lannelor.xmpp.grouplistFragment");
		
		filter.addAction("com.lannelor.unread");
		// A chat sends this as it closes and after each message it sends.
		filter.addAction("com.lannelor.xmpp.privateChatBiz");
		// The receiver is registered on the host activity here and unregistered in onDestroy, so
		// it lives as long as the fragment does.
		getActivity().registerReceiver(messageChangeReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, null);
		setView(view);
		setListener();
		return view;
	}
	
    /**
     * The handler is created when the fragment is constructed and runs on that thread's looper;
     * message 0 is where the adapter receives the rebuilt list.
     */
    private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				list = (ArrayList) msg.obj;
				if(msg.arg1 == 1){
					rlShowReason.setVisibility(View.VISIBLE);
					tvShowReason.setText("暂无消息");
				}else{
					rlShowReason.setVisibility(View.GONE);
				}
				adapter.updateList(list);
				break;
				
			}
		}
	};

    /**展示消息列表**/
    final void getMessageList() {
		// Each call builds a new instance, which replaces list on the main thread, so click
		// positions always index the list the adapter shows.
		final ArrayList newList = new ArrayList();
		ArrayList messagelist = CRFApplication.dbService.findHasMessageContacts(CRFApplication.getCurrentUsername());
		final int empty = messagelist.size() == 0 ? 1 : 0;
		
		LogUtil.i("messagelist", messagelist.size() + "");
		for (int i = 0; i < messagelist.size(); i++) {
			String messageFriendName = ((MessageData) messagelist.get(i)).getContactsName();
			LogUtil.i("MessageFragment", "联系人名字：" + messageFriendName);
			int unread = CRFApplication.dbService.findContactUnreadNumber(messageFriendName);
			ArrayList messagelist1 = CRFApplication.dbService.findLastMessage(
					messageFriendName, CRFApplication.getCurrentUsername());
			// A null or empty last-message result skips the contact. The list can then be shorter
			// than messagelist, while the "no messages" notice depends only on messagelist.
			if (messagelist1 == null){
				LogUtil.i("登录的时候获取数据库消息", "失败");
				continue;
				}
			else if(messagelist1.size() == 0){
				LogUtil.i("MessageFragment", "数据库没有内容");
				continue;
			}
 			else {
				// The last element of the query result is treated as the latest message.
				MessageData messageData = (MessageData) messagelist1.get(messagelist1.size() - 1);
				LogUtil.i("messageFragment_friendName", messageData.getContactsName());
				messageData.setContactsName(messageData.getContactsName());
				messageData.setSendBody(messageData.getSendBody());
				messageData.setSendTime(messageData.getSendTime());
				messageData.setSendState(messageData.getSendState());
				messageData.setUnread(unread);
				newList.add(messageData);
				LogUtil.i("获取数据库消息", messageData.toString());
				LogUtil.i("登录的时候获取数据库消息", "成功");
			}
		}

		// Listeners for the total unread count are told after every rebuild, and then the adapter
		// is handed the new list through the handler.
		Intent intent = new Intent("com.lannelor.all_unread");
		CRFApplication.instance.sendBroadcast(intent);
		handler.obtainMessage(0, empty, 0, newList).sendToTarget();
	}

	private void setListener(){
		/*~~~~~~~~监听~~~~~~~~*/
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView arg0, View arg1, final int position, long arg3) {
			  LogUtil.i("message_id", String.valueOf(position));
		      // sendState marks the entry kind. 1 is a private chat and 2 is a room. 3 is friend
		      // requests, and 4 to 6 are pushes that receive the state as functionCode.
		      if (((MessageData) list.get(position)).getSendState()==1) {
					Intent intent = new Intent(getActivity(), PrivateChatActivity.class);
					intent.putExtra("friendName", ((MessageData) list.get(position)).getContactsName());
					startActivity(intent);
				} else if (((MessageData) list.get(position)).getSendState()==2) {
					String roomType = RoomUtil.getRoomType(((MessageData) list.get(position)).getContactsName());
					// Room type "1" opens the group chat and "2" the secret chat; any other type
					// only shows a network error.
					if (roomType.equals("1")) {
						// The room is joined on its own thread from the stored outage time, so the
						// chat screen opens without waiting for the join to finish.
						final String roomId = ((MessageData) list.get(position)).getContactsName();
						new Thread(){
							public void run() {
								// 从离线那条信息开始取值
								GroupChatBiz groupChatBiz = new GroupChatBiz();
								String userId = CRFApplication.getCurrentUsername();
								Date time = NetworkUtil.readNetworkOutagesTime();
								groupChatBiz.joinRoom(roomId, userId, time);
							}
						}.start();
						
						Intent intent = new Intent(getActivity(), GroupChatActivity.class);
						intent.putExtra("roomId", ((MessageData) list.get(position)).getContactsName());
						intent.putExtra("roomname", RoomUtil.getRoomName(((MessageData) list.get(position)).getContactsName()));
						startActivity(intent);
					} else if (roomType.equals("2")) {
						final String roomId = ((MessageData) list.get(position)).getContactsName();
						new Thread(){
							public void run() {
								// 从离线那条信息开始取值
								GroupChatBiz groupChatBiz = new GroupChatBiz();
								String userId = CRFApplication.getCurrentUsername();
								Date time = NetworkUtil.readNetworkOutagesTime();
								groupChatBiz.joinRoom(roomId, userId, time);
							}
						}.start();
						
						Intent intent = new Intent(getActivity(), SecretChatActivity.class);
						intent.putExtra("roomId", ((MessageData) list.get(position)).getContactsName());
						intent.putExtra("roomname", RoomUtil.getRoomName(((MessageData) list.get(position)).getContactsName()));
						startActivity(intent);
					} else {
						Tools.showInfo(getActivity(), "网络异常");
					}
					
				}else if (((MessageData) list.get(position)).getSendState()==3){
					Intent intent = new Intent(getActivity(), AddFriendStateListActivity.class);
					startActivity(intent);
				}else if (((MessageData) list.get(position)).getSendState()==4
						|| ((MessageData) list.get(position)).getSendState()==5
						|| ((MessageData) list.get(position)).getSendState()==6){
					Intent intent = new Intent(getActivity(), MessagePushActivity.class);
					intent.putExtra("functionCode", ((MessageData) list.get(position)).getSendState());
					startActivity(intent);
				}
				
			}
		});

		/**
		 * 删除对话
		 */
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView arg0, View arg1, final int position, long arg3) {
				final String contactsName = ((MessageData) list.get(position)).getContactsName();
				final ConfirmDialog dialog = new ConfirmDialog(getActivity(), "您确认要删除消息吗？");
				dialog.show();
				dialog.btn_dialog_confirm_submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Tools.showInfo(getActivity(), "删除成功");

						ContactsData chats = new ContactsData();
						chats.setName(contactsName);
						chats.setUsername(CRFApplication.getCurrentUsername());

						/*删除单聊消息*/
						CRFApplication.dbService.deleteContactsMessage(contactsName, CRFApplication.getCurrentUsername());
						/*删除群聊消息*/
						CRFApplication.dbService.deleteRoomGroupMessage(contactsName, CRFApplication.getCurrentUsername());
						
						/*清除对应未读消息*/
						UnreadMessageUtil.clearContactUnreadMessage(contactsName);
						// This fragment also listens for "com.lannelor.unread", so this broadcast runs
						// getMessageList again and the deleted conversation disappears from the
						// list.
						Intent intent = new Intent("com.lannelor.unread");
						CRFApplication.instance.sendBroadcast(intent);
						dialog.dismiss();
					}

				});
				return true;
			}
		});		
	}
	
    /**
     * 设置组件
     */
    private void setView(View view){
    	rlShowReason = (RelativeLayout) view.findViewById(R.id.rl_show_reason);
    	tvShowReason = (TextView) view.findViewById(R.id.tv_show_reason);
		listView = (ListView) view.findViewById(R.id.listview);
		list = new ArrayList();
		adapter = new ChatMessageAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		// The first load runs off the calling thread, and its result reaches the adapter through
		// the handler.
		new Thread() {
			public void run() {
				getMessageList();
			};
		}.start();
    }
    
    private BroadcastReceiver messageChangeReceiver;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered, so the exception is caught
		// here and only printed.
		try {
			getActivity().unregisterReceiver(messageChangeReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
