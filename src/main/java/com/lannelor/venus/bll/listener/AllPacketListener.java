/*
 * Keeps the friend-request table, contacts, messages, unread counters and roster in step with
 * incoming XMPP presence packets, and cleans up a group room when the current user is removed from
 * it. processPacket reads the sender's roster item type and routes subscribe, unsubscribe,
 * subscribed, unsubscribed and unavailable presences. Subscribe requests are then split again by
 * the add-friend state code stored for the sender. Much of the database and roster work runs on
 * newly started threads, and changes are announced through broadcast intents. The shared data
 * (database service, connection, friend list) lives in CRFApplication statics, not in this object.
 */
package com.lannelor.venus.bll.listener;

import android.content.Intent;

import com.lannelor.util.DrawableUtil;
import com.lannelor.util.FriendNameUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.util.UnreadMessageUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.chat.GroupChatBiz;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.roster.RosterHelper;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * 所有类型监听器
 */
public class AllPacketListener implements PacketListener {
	/** 日志标志 **/
	String tag = "AllPacketListener";

	/**
	 * 收到好友请求时，在"新的朋友"会话中留下一条信息的方法
	 * 
	 * @param fullUserName
	 */
	final void accpetNotifation(final String fullUserName) {

		// Runs on its own thread, so the caller returns before the message or unread count is
		// written.
		new Thread() {
			@Override
			public void run() {

				MessageData data = new MessageData();
				data.setSendBody(FriendNameUtil.getCallName(fullUserName)
						+ "想加你为好友");
				data.setSendTime(TimeUtils.addTimeValue());
				data.setState(2);
				data.setSendState(3);
				// Every request is filed under the single "新的朋友" conversation rather than under
				// the sender, so all incoming requests share one message thread and one unread
				// counter.
				data.setContactsName("新的朋友");
				CRFApplication.dbService.saveMessage(data,
						CRFApplication.getCurrentUsername());

				/** 在会话列表中加一条未读消息标识 **/
				ContactsData contacts = new ContactsData();
				contacts.setName("新的朋友");
				contacts.setUsername(CRFApplication.getCurrentUsername());
				// Locking on the class makes the exists-check and the read-increment-write one
				// step among threads running this block, so two requests arriving together end at
				// a count of 2 rather than 1.
				synchronized (AllPacketListener.class) {
				if (CRFApplication.dbService
						.ContactsInUnreadMessageTable(contacts)) {
					// Example: a stored count of 2 becomes 3.
					int number = CRFApplication.dbService
							.findContactUnreadNumber(contacts.getName()) + 1;
					LogUtil.i("application_unread", String.valueOf(number));
					CRFApplication.dbService.updateContactUnreadNumber(
							contacts.getName(), number);
				} else {
					LogUtil.i("application_unread", "不存在联系人");
					// A new unread row is inserted, and its count is then set explicitly to 1.
					CRFApplication.dbService.saveContactsUnreadMessage(contacts);
					CRFApplication.dbService.updateContactUnreadNumber(
							contacts.getName(), 1);
				}
				}
				/**
				 * 通知加好友列表界面
				 */
				Intent intent = new Intent(
						"com.lannelor.xmpp.addFriendStateListActivity.ACTION_ADD_FRIEND_STATE_LIST_CHANGE");
				CRFApplication.instance.sendBroadcast(intent);

				Intent intent2 = new Intent("com.lannelor.xmpp.grouplistFragment");
				CRFApplication.instance.sendBroadcast(intent2);
				// super.run() does nothing here, because this Thread subclass was built without a
				// Runnable target.
				super.run();
			}
		}.start();
	}

	/**
	 * 删除好友
	 * 
	 * @param name
	 */
	private void deleteFriend(final String name) {
		// Runs on a background thread. It removes the friend from the "Friends" roster group and
		// from the roster, then deletes their messages, contacts row and add-friend row, and
		// clears their unread count.
		new Thread() {
			@Override
			public void run() {
				/** 从花名册中移除该用户 **/
				RosterHelper.removeUserFromGroup(name, "Friends",
						CRFApplication.xmppConnection);
				// The null check guards only the roster removal. The group removal above already
				// uses the connection.
				if (CRFApplication.xmppConnection.getRoster() != null) {
					RosterHelper.removeUser(CRFApplication.xmppConnection
							.getRoster(), name);
				}

				CRFApplication.dbService.deleteContactsMessage(name,
						CRFApplication.getCurrentUsername());
				ContactsData contacts = new ContactsData();
				contacts.setName(name);
				contacts.setUsername(CRFApplication.getCurrentUsername());
				CRFApplication.dbService.deleteContacts(contacts);

				CRFApplication.dbService.deleteAddFriendContacts(name,
						CRFApplication.getCurrentUsername());

				UnreadMessageUtil.clearContactUnreadMessage(name);
				super.run();
			}
		}.start();

	}

	/**
	 * 将新好友保存到联系人表，并留下一条已成为好友的消息
	 * 
	 * @param contacts
	 */
	final void saveAddFriendNotification(final ContactsData contacts) {
		// Background thread that records an accepted friendship. It writes the contact with an
		// avatar, posts a greeting message, bumps the unread count and refreshes the lists.
		new Thread() {
			public void run() {
				contacts.setGroupName("Friends");
				contacts.setCallName(FriendNameUtil.getCallName(contacts
						.getName()));
				// Deleting an existing row first makes the save below replace it, so accepting the
				// same friend twice still leaves one contacts row.
				if (CRFApplication.dbService.ContactsInContactsTable(contacts)) {
					CRFApplication.dbService.deleteContacts(contacts);
				}
				// The avatar lookup uses the part of the name before the last "@", e.g. "bob@host"
				// gives "bob". A name with no "@" makes lastIndexOf return -1, so substring throws
				// and this thread ends before anything is saved.
				if (CRFApplication.communicationManager.getHeadImage(contacts
						.getName().substring(0,
								contacts.getName().lastIndexOf("@")))) {
					LogUtil.i("GetUtil", "找到了联系人的头像" + contacts.getName());
					// On a true result, the picture is decoded from the shared
					// CRFApplication.friendHead bytes. Otherwise the default people drawable is
					// used.
					contacts.setHead(DrawableUtil
							.BytetoDrawable(CRFApplication.friendHead));
				} else {
					LogUtil.i("GetUtil", "没找到联系人的头像" + contacts.getName());
					contacts.setHead(CRFApplication.instance.getResources()
							.getDrawable(R.drawable.img_people));
				}
				CRFApplication.dbService.saveContacts(contacts);
				LogUtil.i("SaveContacts", "-------------AllPacketListener--------------");
				// Also appends to the in-memory friend list, so it matches the table without a
				// reload.
				CRFApplication.friendList.add(contacts);

				// The greeting is filed under the friend's own name, not under "新的朋友", and uses
				// send state 1 where request notices use 3.
				MessageData data = new MessageData();
				data.setSendBody("我们已经是好友了，开始对话吧！");
				data.setSendTime(TimeUtils.addTimeValue());
				data.setState(2);
				data.setSendState(1);
				data.setContactsName(contacts.getName());
				CRFApplication.dbService.saveMessage(data,
						CRFApplication.getCurrentUsername());

				/** 在会话列表中加一条未读消息标识 **/
				if (CRFApplication.dbService
						.ContactsInUnreadMessageTable(contacts)) {
					// 已存在联系人，未读消息计数＋１
					int number = CRFApplication.dbService
							.findContactUnreadNumber(contacts.getName()) + 1;
					LogUtil.i("application_unread", String.valueOf(number));
					CRFApplication.dbService.updateContactUnreadNumber(
							contacts.getName(), number);
				} else {
					LogUtil.i("application_unread", "不存在联系人");
					CRFApplication.dbService.saveContactsUnreadMessage(contacts);
					CRFApplication.dbService.updateContactUnreadNumber(
							contacts.getName(), 1);
				}

				/**
				 * 通知加好友列表界面
				 */
				Intent intent = new Intent(
						"com.lannelor.xmpp.addFriendStateListActivity.ACTION_ADD_FRIEND_STATE_LIST_CHANGE");
				CRFApplication.instance.sendBroadcast(intent);

				Intent intent2 = new Intent("com.lannelor.xmpp.grouplistFragment");
				// The "add" extra separates this refresh from the plain one that accpetNotifation
				// sends.
				intent2.putExtra("add", "add_friend");
				CRFApplication.instance.sendBroadcast(intent2);
				super.run();
			}
		}.start();

	}

	@Override
	public void processPacket(Packet packet) {
		// Every packet is logged. Only Presence packets are acted on; anything else falls through
		// unhandled.
		LogUtil.i("AllPacketListener", packet.toXML());
		LogUtil.println("111");
		if (packet instanceof Presence) {
			Presence presence = (Presence) packet;
			LogUtil.println("Presence:" + presence.toXML());
			// 发送方的用户名
			String from = presence.getFrom();
			// 花名册中对方条目的订阅类型,没有条目时为空字符串
			String itemType = "";
			// The roster item type says how far the subscription already goes in each direction,
			// and it selects the handling below. With no roster entry the type stays "", which
			// reaches the generic branches.
			RosterEntry re = CRFApplication.xmppConnection.getRoster().getEntry(
					from);
			if (re != null) {
				// The item type's string form is compared below against lowercase names such as
				// "none" and "to".
				itemType = re.getType().toString();
			}

			if (presence.getType().equals(Presence.Type.subscribe)) {
				LogUtil.i("subscribe_itemType", itemType);
				// "none" means no subscription in either direction yet. This fresh request is
				// handled off-thread by subscribeNone.
				if ("none".equals(itemType)) {
					LogUtil.i("ALLPacketListener", "none");
					subscribeNone(from);
					// 对方发起好友请求
				} else if ("to".equals(itemType)) {
					LogUtil.i("ALLPacketListener", "to");
					subscribeTo(from);
					// 对方回复我交友请求
				} else {
					// Any other item type, including no entry, "from" and "both", runs the same
					// state logic as subscribeNone. It runs on this listener thread, though, and
					// without the state-0 skip, so state 0 lands in the update branch.
					LogUtil.i(tag, "我收到对方的加好友的请求");
					int state = CRFApplication.dbService.findOneAddFriendState(
							from, CRFApplication.getCurrentUsername());
					LogUtil.i(tag, String.valueOf(state));
					// 3代表的是加好友的状态,代表我在之前加过你的好友,我现在同意你为好友
					if (state == 3) {
						ContactsData contacts = new ContactsData();
						contacts.setName(from);
						contacts.setUsername(CRFApplication.getCurrentUsername());
						// State 3 moves to 2. The request is then accepted with a subscribed
						// reply, and the friendship is recorded.
						contacts.setAddState(2);
						CRFApplication.dbService.updateAddFriendState(contacts);
						Presence sendPresence = new Presence(
								Presence.Type.subscribed);
						sendPresence.setTo(contacts.getName());
						LogUtil.println(sendPresence.toXML());
						CRFApplication.xmppConnection.sendPacket(sendPresence);
						LogUtil.println("haha, we' re friend.");
						saveAddFriendNotification(contacts);
					} else if (state == 400) {
						// State 400 inserts a new add-friend row through saveAddFriend instead of
						// updating one. The row is in state 0 and carries a nickname taken from
						// the phone contacts.
						new Thread() {
							@Override
							public void run() {
								ContactsData contacts = new ContactsData();
								contacts.setName(from);
								contacts.setUsername(CRFApplication
										.getCurrentUsername());
								contacts.setAddState(0);
								contacts.setAddTime(TimeUtils.addTimeValue());
								contacts.setNickName(FriendNameUtil
										.hasPhoneContact(from));
								CRFApplication.dbService
										.saveAddFriend(contacts);
								// 保存加好友的头像
								DrawableUtil.saveAddFriendHead(from);
								/** 保存完成一次加好友信息，通知一次通讯界面 **/
								accpetNotifation(from);

								Intent intent = new Intent(
										"com.lannelor.xmpp.addFriendStateListActivity.ACTION_ADD_FRIEND_STATE_LIST_CHANGE");
								CRFApplication.instance.sendBroadcast(intent);
							}
						}.start();
					} else {
						// 只有state=3时，我才可以做出回复，其他情况均不做对对方提出的交友请求回应，只收不发
						ContactsData contacts = new ContactsData();
						contacts.setName(from);
						contacts.setUsername(CRFApplication.getCurrentUsername());
						contacts.setAddState(0);
						contacts.setAddTime(TimeUtils.addTimeValue());
						// Resets the existing row to state 0 with a fresh time. Unlike the 400
						// branch, no nickname is set.
						CRFApplication.dbService.updateAddFriendState(contacts);
						// 保存加好友的头像
						DrawableUtil.saveAddFriendHead(from);
						/** 保存完成一次加好友信息，通知一次通讯界面 **/
						accpetNotifation(from);

						Intent intent = new Intent(
								"com.lannelor.xmpp.addFriendStateListActivity.ACTION_ADD_FRIEND_STATE_LIST_CHANGE");
						CRFApplication.instance.sendBroadcast(intent);
					}
				}
			} else if (presence.getType().equals(Presence.Type.unsubscribe)) {
				LogUtil.i("unsubscribe_itemType", itemType);
				// A refusal is handled only while the roster item is "none". State 3 is updated in
				// place to 5, 400 inserts a new row already in state 5, and other states are left
				// alone.
				if ("none".equals(itemType)) {
					LogUtil.i(tag, "我被拒绝!!!");
					int state = CRFApplication.dbService.findOneAddFriendState(
							from, CRFApplication.getCurrentUsername());
					/*** 将加好友表中的当前状态改为5，表示对方已经拒绝了我的请求 **/
					if (state == 3) {
						ContactsData contacts = new ContactsData();
						contacts.setName(from);
						contacts.setUsername(CRFApplication.getCurrentUsername());
						contacts.setAddState(5);
						CRFApplication.dbService.updateAddFriendState(contacts);

						Intent intent = new Intent(
								"com.lannelor.xmpp.addFriendStateListActivity.ACTION_ADD_FRIEND_STATE_LIST_CHANGE");
						CRFApplication.instance.sendBroadcast(intent);
					} else if (state == 400) {
						ContactsData contacts = new ContactsData();
						contacts.setName(from);
						contacts.setUsername(CRFApplication.getCurrentUsername());
						contacts.setAddState(5);
						contacts.setAddTime(TimeUtils.addTimeValue());
						CRFApplication.dbService.saveAddFriend(contacts);

						Intent intent = new Intent(
								"com.lannelor.xmpp.addFriendStateListActivity.ACTION_ADD_FRIEND_STATE_LIST_CHANGE");
						CRFApplication.instance.sendBroadcast(intent);
					}
				}

				// 服务器可能先发出状态再推送花名册，此时条目仍为from或both
				if ("to".equals(itemType) || "from".equals(itemType) || "both".equals(itemType)) {
					LogUtil.i(tag, "我收到被对方删除");
					// With "to", "from" or "both", the other side has ended the friendship. Local
					// data is removed, the friend list refreshes with the "delete" extra, and the
					// private chat for this sender gets a "finishs" broadcast.
					deleteFriend(from);
					Intent intent2 = new Intent("com.lannelor.xmpp.grouplistFragment");
					intent2.putExtra("delete", "delete");
					CRFApplication.instance.sendBroadcast(intent2);

					Intent intent3 = new Intent("com.lannelor.xmpp.privateChatBiz");
					intent3.putExtra("finishs", from);
					CRFApplication.instance.sendBroadcast(intent3);
				}

			} else if (presence.getType().equals(Presence.Type.subscribed)) {
				LogUtil.i("subscribed_itemType", itemType);
				// Only logged; no data changes on subscribed.
				if ("both".equals(itemType)) {
					LogUtil.i(tag, "双方互为好友关系建立!");
				}
			} else if (presence.getType().equals(Presence.Type.unsubscribed)) {
				LogUtil.i("unsubscribed_itemType", itemType);
				// After unsubscribed, only a roster item already back at "none" triggers the same
				// clean-up as a deletion.
				if ("none".equals(itemType)) {
					// 删除我的好友
					LogUtil.i(tag, "我被删除的!!!");
					deleteFriend(from);
					Intent intent2 = new Intent("com.lannelor.xmpp.grouplistFragment");
					intent2.putExtra("delete", "delete");
					CRFApplication.instance.sendBroadcast(intent2);

					Intent intent3 = new Intent("com.lannelor.xmpp.privateChatBiz");
					intent3.putExtra("finishs", from);
					CRFApplication.instance.sendBroadcast(intent3);
				}
			} else if (presence.getType().equals(Presence.Type.unavailable)) {
				// 有　conference字样的为群聊房间
				if (from.contains("conference")) {
					// 房间发来的消息
					if (from.endsWith("/" + CRFApplication.getCurrentUsername())) {
						// 自己被移出了房间
						String roomName = from.substring(0, from.indexOf("@"));
						// Only an unavailable presence whose resource equals the current username
						// counts as this user leaving the room. Presences from other occupants are
						// ignored.
						LogUtil.i(tag, "被房间删除了" + roomName);
						GroupChatBiz.joinedRooms.remove(from.substring(0, from.indexOf("/")));
						// Room messages and group messages are deleted under the short room name.
						// The broadcasts then refresh the list and send the group chat a "finishs"
						// extra holding the full sender address.
						CRFApplication.dbService.deleteContactsMessage(
								roomName, CRFApplication.getCurrentUsername());
						CRFApplication.dbService.deleteRoomGroupMessage(
								roomName, CRFApplication.getCurrentUsername());
						UnreadMessageUtil.clearContactUnreadMessage(roomName);

						Intent intent2 = new Intent(
								"com.lannelor.xmpp.grouplistFragment");
						CRFApplication.instance.sendBroadcast(intent2);
						Intent intent3 = new Intent(
								"com.lannelor.xmpp.groupChatActivity");
						intent3.putExtra("finishs", from);
						CRFApplication.instance.sendBroadcast(intent3);

					}
				}
			}
		}
		// Message数据包不在这里处理
	}

	/**
	 * 该方法处理收到ItemType为none的好友请求(对方申请加我为好友消息)
	 * 
	 * @param from
	 *            对方的用户名
	 */
	public void subscribeNone(final String from) {
		// Runs on its own thread. State 0, which these branches write for a received request, is
		// skipped, so a repeated request adds no second notice.
		new Thread() {

			@Override
			public void run() {
				LogUtil.i(tag, "我收到对方的加好友的请求");
				int state = CRFApplication.dbService.findOneAddFriendState(from,
						CRFApplication.getCurrentUsername());
				LogUtil.i(tag, "当前状态码是:" + state + "");
				if (state != 0) {
					// 状态为0时不做处理
					// 3代表的是:我在之前加过你的好友,我现在同意你为好友
					if (state == 3) {
						ContactsData contacts = new ContactsData();
						contacts.setName(from);
						contacts.setUsername(CRFApplication.getCurrentUsername());
						// State 3 moves to 2 before the subscribed reply is sent and the
						// friendship saved.
						contacts.setAddState(2);
						CRFApplication.dbService.updateAddFriendState(contacts);
						// 回复对方,我同意您的好友请求
						Presence sendPresence = new Presence(
								Presence.Type.subscribed);
						sendPresence.setTo(contacts.getName());
						LogUtil.println(sendPresence.toXML());
						CRFApplication.xmppConnection.sendPacket(sendPresence);
						LogUtil.println("haha, we' re friends.");
						saveAddFriendNotification(contacts);
					} else if (state == 400) {
						// Starts a further thread even though this code is already off the
						// listener thread, and accpetNotifation below starts another one.
						new Thread() {
							@Override
							public void run() {
								ContactsData contacts = new ContactsData();
								contacts.setName(from);
								contacts.setUsername(CRFApplication
										.getCurrentUsername());
								contacts.setAddState(0);
								contacts.setAddTime(TimeUtils.addTimeValue());
								// 添加获取昵称的方法
								contacts.setNickName(FriendNameUtil
										.hasPhoneContact(from));
								CRFApplication.dbService
										.saveAddFriend(contacts);
								// 保存加好友的头像
								DrawableUtil.saveAddFriendHead(from);
								/** 保存完成一次加好友信息，通知一次通讯界面 **/
								accpetNotifation(from);

								Intent intent = new Intent(
										"com.lannelor.xmpp.addFriendStateListActivity.ACTION_ADD_FRIEND_STATE_LIST_CHANGE");
								CRFApplication.instance.sendBroadcast(intent);
							}
						}.start();
					} else {
						// 只有state=3时，我才可以做出回复，其他情况均不做对对方提出的交友请求回应，只收不发
						ContactsData contacts = new ContactsData();
						contacts.setName(from);
						contacts.setUsername(CRFApplication.getCurrentUsername());
						contacts.setAddState(0);
						contacts.setAddTime(TimeUtils.addTimeValue());
						// Updates the existing row back to state 0 with a new time, then saves the
						// avatar and files the notice.
						CRFApplication.dbService.updateAddFriendState(contacts);
						// 保存加好友的头像
						DrawableUtil.saveAddFriendHead(from);
						/** 保存完成一次加好友信息，通知一次通讯界面 **/
						accpetNotifation(from);

						Intent intent = new Intent(
								"com.lannelor.xmpp.addFriendStateListActivity.ACTION_ADD_FRIEND_STATE_LIST_CHANGE");
						CRFApplication.instance.sendBroadcast(intent);
					}
				}
				super.run();
			}
		}.start();
	}

	/**
	 * 该方法处理收到ItemType为to的好友请求,对方同意的好友请求
	 * 
	 * @param from
	 *            对方用户名
	 */
	public void subscribeTo(final String from) {
		// Handles a subscribe from a sender the roster marks as "to". Only states 3 and 400 act,
		// and both end in state 4; any other state is ignored.
		new Thread() {

			@Override
			public void run() {
				LogUtil.i(tag, "我加对方好友后,对方同意，给我发回的交友请求");
				LogUtil.i(tag, "准备读取state");
				// 先得到当前状态
				int state = CRFApplication.dbService.findOneAddFriendState(from,
						CRFApplication.getCurrentUsername());
				LogUtil.i(tag, "当前状态码是:" + state + "");
				if (state == 3) {
					ContactsData contacts = new ContactsData();
					contacts.setName(from);
					contacts.setUsername(CRFApplication.getCurrentUsername());
					contacts.setAddState(4);
					CRFApplication.dbService.updateAddFriendState(contacts);
					// 回复对方,我同意您的好友请求
					Presence sendPresence = new Presence(
							Presence.Type.subscribed);
					sendPresence.setTo(contacts.getName());
					LogUtil.println(sendPresence.toXML());
					// Replies subscribed to accept the sender's request before the friendship is
					// recorded.
					CRFApplication.xmppConnection.sendPacket(sendPresence);
					LogUtil.println("haha, we' re friend.");
					saveAddFriendNotification(contacts);
				} else if (state == 400) {
					// 请求对方
					new Thread() {

						@Override
						public void run() {
							// Any exception in the insert, the send or the notification is printed
							// and swallowed, so this thread simply ends.
							try {
								ContactsData contacts = new ContactsData();
								contacts.setName(from);
								contacts.setUsername(CRFApplication
										.getCurrentUsername());
								contacts.setAddState(4);
								contacts.setAddTime(TimeUtils.addTimeValue());
								contacts.setNickName(FriendNameUtil
										.hasPhoneContact(from));
								// State 400 inserts a new row in state 4. It then sends subscribe
								// rather than subscribed, asking the sender for the reverse
								// subscription, and records the friendship.
								CRFApplication.dbService
										.saveAddFriend(contacts);
								// 向对方发送好友请求
								Presence sendPresence = new Presence(
										Presence.Type.subscribe);
								sendPresence.setTo(contacts.getName());
								LogUtil.println(sendPresence.toXML());
								CRFApplication.xmppConnection
										.sendPacket(sendPresence);
								LogUtil.println("haha, we' re friend.");
								saveAddFriendNotification(contacts);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();

				}
				// super.run() is a no-op here as well, since no Runnable target was given.
				super.run();
			}
		}.start();
	}

}
