/*
 * Drives the room screens end to end against a live XMPP server, with a second Smack connection,
 * peer, acting as the other room member. Helpers set up the starting state: meet logs in a fresh
 * user and befriends a second one, and roomWithFriend and friendsRoomAndLogin put both of them
 * into one room. Each test then acts through the activities and checks the result in three places:
 * the peer's PacketCollectors, the local message store read by stored, and the views read by shown
 * and texts. The helpers fill the fields me, other, peer and theirs, which say, stored and inRoom
 * then read, so a test sets them before calling those.
 */
package com.lannelor.venus.view.activity.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelor.util.HttpUtil;
import com.lannelor.util.NetworkUtil;
import com.lannelor.util.RoomAutoJoinUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.util.VoiceUtil;
import com.lannelor.venus.AppTestBase;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.CommunicationManager;
import com.lannelor.venus.chat.GroupChatBiz;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.GroupData;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.view.activity.common.DrawPictureActivity;
import com.lannelor.venus.view.activity.im.function.BigPictureActivity;
import com.lannelor.venus.view.activity.im.function.GroupNameChangeActivity;
import com.lannelor.venus.view.activity.MenuActivity;
import com.lannelor.venus.view.activity.im.message.MessageActivity;
import com.lannelor.venus.view.activity.login.LoginActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Group and secret rooms (MUC at conference.localhost), with second clients as the other members.
 */
public class RoomsTest extends AppTestBase {
	/**
	 * Phone numbers of the logged-in user and of the friend; jid and roomJid turn them into XMPP
	 * addresses.
	 */
	String me, other;
	/**
	 * The friend's own connection, separate from CRFApplication.xmppConnection, so packets sent on
	 * it reach the app as coming from another member.
	 */
	XMPPConnection peer;
	/** The other member in the room, under the nickname he joined with. */
	MultiUserChat theirs;

	/**
	 * Bare address on the app's domain: phone + "@" + suffixName.
	 */
	static String jid(String phone) {
		return phone + "@" + CRFApplication.instance.suffixName;
	}

	/**
	 * Rooms live on the conference subdomain of the same suffix, so a room id r becomes
	 * r@conference.<suffixName>.
	 */
	static String roomJid(String room) {
		return room + "@conference." + CRFApplication.instance.suffixName;
	}

	/** A logged-in user and a second client that are friends. */
	void meet() throws Exception {
		// The user logs in before the friend is made, and peer is opened before makeFriends
		// because makeFriends takes that connection.
		me = loginNewUser();
		other = newPhone();
		register(other, PASSWORD);
		peer = peer(other, PASSWORD);
		makeFriends(peer, me, other);
	}

	/** A room of mine, recorded on the stand-in, with the friend in it under his own number. */
	String roomWithFriend(String type) throws Exception {
		// createRoom below is held back until getMessageFlag is true, which is taken as the end of
		// the app's own room joins at login.
		waitUntil("the joins at login done", TIMEOUT, () -> CRFApplication.getMessageFlag);
		// createRoom reports the new id through the static CRFApplication.CREATE_ROOM_ID rather
		// than returning it; lastError becomes the assertion message on failure.
		assertTrue(CRFApplication.communicationManager.lastError, CRFApplication.communicationManager.createRoom("老同学", type));
		String room = CRFApplication.CREATE_ROOM_ID;
		// Registers the new room for me through GroupChatBiz, with an empty third argument; the
		// test needs only a non-null result.
		assertNotNull(GroupChatBiz.createRoom(me, room, ""));
		ArrayList<String> members = new ArrayList<String>();
		members.add(jid(other));
		// addMembers takes full JIDs, not bare numbers.
		assertTrue(GroupChatBiz.addMembers(room, members));
		// The friend joins under his plain number as nickname, which inRoom and the presence
		// checks later compare against.
		theirs = new MultiUserChat(peer, roomJid(room));
		theirs.join(other);
		return room;
	}

	/**
	 * The friend's room (persistent, members-only) on prosody and the stand-in, with me as a
	 * member; then I log in.
	 */
	String friendsRoomAndLogin() throws Exception {
		// Both users are only registered here; the login screen is opened first so that my login
		// at the end goes through the UI.
		other = newPhone();
		register(other, PASSWORD);
		me = newPhone();
		register(me, PASSWORD);
		LoginActivity login = openLogin();
		// The friend logs in on his own CommunicationManager, so the app's shared manager stays
		// free for me.
		CommunicationManager his = new CommunicationManager();
		assertTrue(his.Login(other, PASSWORD, false, false));
		assertTrue(his.createRoom("球友", "1"));
		// CREATE_ROOM_ID is static and overwritten by every createRoom, so it is read right after
		// the friend's call.
		String room = CRFApplication.CREATE_ROOM_ID;
		peer = peer(other, PASSWORD);
		theirs = new MultiUserChat(peer, roomJid(room));
		theirs.create(other);
		Form form = theirs.getConfigurationForm().createAnswerForm();
		form.setAnswer("muc#roomconfig_persistentroom", true);
		form.setAnswer("muc#roomconfig_membersonly", true);
		theirs.sendConfigurationForm(form);
		theirs.grantMembership(jid(me));
		// My login comes last, after the grant, so the app's joins at login can enter the room;
		// callers check that with inRoom.
		type(login, R.id.et_input_phone_number, me);
		type(login, R.id.et_input_passwords, PASSWORD);
		click(login, R.id.btn_login);
		waitFor(MenuActivity.class);
		return room;
	}

	GroupChatSetActivity openSettings(GroupChatActivity chat) {
		// The member heads in llHead are filled after the screen appears, so the wait keeps
		// callers from indexing into an empty row.
		click(chat.btnMore);
		GroupChatSetActivity set = waitFor(GroupChatSetActivity.class);
		waitUntil("the members", TIMEOUT, () -> set.llHead.getChildCount() > 0);
		return set;
	}

	GroupChatActivity openGroup(String room) {
		// Starts the chat from the current tab with roomId and roomname extras; the roomname extra
		// is the same for every room opened this way.
		tab().startActivity(new Intent(tab(), GroupChatActivity.class).putExtra("roomId", room).putExtra("roomname", "老同学"));
		return waitFor(GroupChatActivity.class);
	}

	/** The room's stored messages of one side (0 mine, 1 the others'), oldest first. */
	List<MessageData> stored(String room, int state) {
		List<MessageData> out = new ArrayList<MessageData>();
		// Reads at most 100 of the room's messages for me and keeps one side; with more than 100
		// stored, some would be left out.
		for (MessageData m : CRFApplication.dbService.findGroupNeedSomeMessage(room, me, 100)) {
			if (m.getState() == state) {
				out.add(m);
			}
		}
		return out;
	}

	/** The texts the chat shows that start with the prefix, in order. */
	static List<String> shown(View chat, String prefix) {
		List<String> out = new ArrayList<String>();
		// Keeping only texts with the prefix drops names, times and other labels, so equality with
		// a list of test lines checks count and order.
		for (String t : texts(chat)) {
			if (t.startsWith(prefix)) {
				out.add(t);
			}
		}
		return out;
	}

	Packet next(PacketCollector c, String what) {
		// A one-element array lets the lambda pass the polled packet out; pollResult gives null
		// while nothing is queued, so the wait retries until TIMEOUT.
		Packet[] p = new Packet[1];
		waitUntil(what, TIMEOUT, () -> (p[0] = c.pollResult()) != null);
		return p[0];
	}

	void say(String room, String body) {
		// Sent from the friend to the room's address, so the room relays it to every occupant, me
		// included; the packet id is the current time formatted by CRFApplication.sdf.
		Message m = new Message(roomJid(room), Message.Type.groupchat);
		m.setBody(body);
		m.setPacketID(CRFApplication.sdf.format(new Date()));
		peer.sendPacket(m);
	}

	static void touch(View v, int action) {
		// One event at 0,0 with zero times, enough to trigger a view's press or release handling.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	/** What the members say in rooms (the room's subject carries no body). */
	static PacketFilter said() {
		// Only groupchat messages with a body pass; presences and the subject message are dropped.
		return p -> p instanceof Message && ((Message) p).getType() == Message.Type.groupchat && ((Message) p).getBody() != null;
	}

	/** An invitation (a mediated muc#user message from the room) that the client receives. */
	static PacketCollector invitations(XMPPConnection c) {
		// Matches any message carrying the muc#user extension; the tests take the first such
		// message as the invitation.
		return c.createPacketCollector(p -> p instanceof Message && p.getExtension("x", "http://jabber.org/protocol/muc#user") != null);
	}

	boolean inRoom(String room, String nick) {
		// Occupants as the friend's MultiUserChat sees them, each as room@conference…/nick, so a
		// match means that nick is in the room now.
		for (java.util.Iterator<String> i = theirs.getOccupants(); i.hasNext();) {
			if (i.next().equals(roomJid(room) + "/" + nick)) {
				return true;
			}
		}
		return false;
	}

	/** The chat tab's 更多 button opens the screen with the room lists. */
	MessageActivity roomEntries() {
		click(tab(), R.id.btn_chat_more);
		return waitFor(MessageActivity.class);
	}

	/** Checks the friend in the picker and confirms. */
	void pickFriendAndConfirm(AddGroupChatActivity add) {
		ListView lv = (ListView) add.findViewById(R.id.lv_add_group_chat);
		// Exactly one candidate is expected, the friend made by meet; the row view comes straight
		// from the adapter, and checking its box must change the button to count one.
		assertEquals(1, add.adapter.getCount());
		((CheckBox) add.adapter.getView(0, null, lv).findViewById(R.id.cbAdd)).setChecked(true);
		// idle runs the main looper so the checkbox listener updates the button before it is read.
		idle();
		assertEquals("确定(1)", add.btnOk.getText().toString());
		click(add.btnOk);
	}

	@Test
	public void theGroupListShowsMyRoomsAndARowOpensTheChat() throws Exception {
		// No friend is needed; the room is created on the server and recorded for me, then reached
		// through the message screen.
		me = loginNewUser();
		assertTrue(CRFApplication.communicationManager.lastError, CRFApplication.communicationManager.createRoom("老同学", "1"));
		String room = CRFApplication.CREATE_ROOM_ID;
		assertNotNull(GroupChatBiz.createRoom(me, room, ""));
		click(roomEntries(), R.id.btn_message_groupchat);
		GroupListActivity list = waitFor(GroupListActivity.class);
		// A new user has exactly one room, loaded after the screen opens.
		waitUntil("the room listed", TIMEOUT, () -> list.list.size() == 1);
		assertEquals("老同学", list.list.get(0).getRoomNickName());
		assertEquals(1, CRFApplication.dbService.findRoomGroup(me).size());
		((ListView) list.findViewById(R.id.lv_group)).performItemClick(null, 0, 0);
		GroupChatActivity chat = waitFor(GroupChatActivity.class);
		// chat.roomname holds the room id, while the title shows the display name.
		assertEquals(room, chat.roomname);
		assertEquals("老同学", ((TextView) chat.findViewById(R.id.publict_chat_tittle)).getText().toString());
	}

	@Test
	public void aGroupRoomIsCreatedWithTheChosenFriendsAsMembers() throws Exception {
		meet();
		// The collector exists before any UI action, so an invitation sent early is still caught.
		PacketCollector invites = invitations(peer);
		click(roomEntries(), R.id.btn_message_groupchat);
		click(waitFor(GroupListActivity.class), R.id.iv_titlebar_more);
		pickFriendAndConfirm(waitFor(AddGroupChatActivity.class));
		GroupChatActivity chat = waitFor(GroupChatActivity.class);
		// MUC invitations are mediated, so the sender is the room's own address.
		assertEquals(roomJid(chat.roomname), next(invites, "the invitation").getFrom());
		assertTrue(CRFApplication.communicationManager.getRoomName(chat.roomname));
		GroupData recorded = (GroupData) CRFApplication.roomMap.get(chat.roomname);
		assertEquals("1", recorded.getRoomType());
		assertEquals(recorded.getRoomNickName(), ((TextView) chat.findViewById(R.id.publict_chat_tittle)).getText().toString());
		// The friend joins so that getRoomMembers finds two members, with me reported as owner.
		new MultiUserChat(peer, roomJid(chat.roomname)).join(other);
		assertTrue(CRFApplication.communicationManager.getRoomMembers(chat.roomname));
		assertEquals(me, CRFApplication.ROOM_OWNER);
		assertEquals(2, CRFApplication.memberlist.size());
	}

	@Test
	public void aSecretRoomIsCreatedFromTheSecretList() throws Exception {
		meet();
		// Collector first, as in the group test, so the invitation cannot slip past.
		PacketCollector invites = invitations(peer);
		click(roomEntries(), R.id.btn_message_secretchat);
		click(waitFor(SecretListActivity.class), R.id.iv_common_add);
		pickFriendAndConfirm(waitFor(AddSecretChatActivity.class));
		SecretChatActivity chat = waitFor(SecretChatActivity.class);
		assertEquals(roomJid(chat.roomname), next(invites, "the invitation").getFrom());
		// Queries my type-2 rooms; the new secret room must come first in groupList.
		assertTrue(CRFApplication.communicationManager.queryRoom(me, "2"));
		assertEquals(chat.roomname, ((GroupData) CRFApplication.groupList.get(0)).getRoomName());
	}

	@Test
	public void anInvitationJoinsAndListsTheRoom() throws Exception {
		meet();
		// Named after the friend's fresh number, so the room name is not reused.
		String room = "invite" + other;
		theirs = new MultiUserChat(peer, roomJid(room));
		theirs.create(other);
		// An empty submit form accepts the default configuration, which unlocks a newly created
		// XMPP room for others.
		theirs.sendConfigurationForm(new Form(Form.TYPE_SUBMIT));
		theirs.invite(jid(me), "来聊天");
		waitUntil("listed", TIMEOUT, () -> CRFApplication.dbService.findAllGroupList(me).contains(room));
		waitUntil("joined", TIMEOUT, () -> inRoom(room, me));
	}

	@Test
	public void aRejoinFetchesWhatWasSaidSinceTheOutage() throws Exception {
		meet();
		String room = roomWithFriend("1");
		MultiUserChat mine = new MultiUserChat(CRFApplication.xmppConnection, roomJid(room));
		mine.join(me);
		mine.leave();
		// prosody keeps this machine's time; other tests may have moved the stand-in's clock on.
		TimeUtils.SetTimeValue("0");
		// Saved, then 1.5 s pass before the friend speaks so his message is strictly later; a
		// further 1.1 s before the rejoin lets the final check see the saved time move forward.
		NetworkUtil.saveNetworkOutagesTime();
		Thread.sleep(1500);
		say(room, "你不在的时候");
		Date outage = NetworkUtil.readNetworkOutagesTime();
		Thread.sleep(1100);
		RoomAutoJoinUtil.joinRoom(me);
		waitUntil("the missed message", TIMEOUT, () -> stored(room, 1).size() == 1);
		assertEquals("你不在的时候", stored(room, 1).get(0).getSendBody());
		assertTrue(NetworkUtil.readNetworkOutagesTime().after(outage));
	}

	@Test
	public void textVoiceAndPicturesReachTheOtherMembers() throws Exception {
		meet();
		String room = roomWithFriend("1");
		// Created before sending so every body the room relays to the friend is kept.
		PacketCollector inbox = peer.createPacketCollector(said());
		GroupChatActivity chat = openGroup(room);
		type(chat, R.id.et_private_sendmessage, "大家好");
		click(chat, R.id.btn_private_send);
		assertEquals("大家好", ((Message) next(inbox, "the text")).getBody());
		// getSendLoading 1 is what the tests treat as sent; a later test sets 2 to force the
		// resend control.
		waitUntil("marked sent", TIMEOUT, () -> stored(room, 0).size() == 1 && stored(room, 0).get(0).getSendLoading() == 1);

		// The voice button switches the pager to view3; holding the record button a little over a
		// second and releasing sends a voice message whose body starts with the voice marker.
		click(chat, R.id.btn_private_voice);
		waitUntil("the voice page", TIMEOUT, () -> chat.viewList.contains(chat.view3));
		touch(chat.btnVoiceClick, MotionEvent.ACTION_DOWN);
		Thread.sleep(1100);
		touch(chat.btnVoiceClick, MotionEvent.ACTION_UP);
		String voice = ((Message) next(inbox, "the voice")).getBody();
		assertTrue(voice, voice.startsWith("#crf@voice/1|"));

		// With the text box empty after the first send, the same send button is expected to open
		// the picture page, view4.
		click(chat, R.id.btn_private_send);
		waitUntil("the picture page", TIMEOUT, () -> chat.viewList.contains(chat.view4));
		click(chat.view4.findViewById(R.id.public_chat_draw));
		// Saving the drawing opens a dialog whose first choice sends it.
		click(waitFor(DrawPictureActivity.class), R.id.title_button_but);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_choose1).performClick();
		waitFor(GroupChatActivity.class);
		String picture = ((Message) next(inbox, "the picture")).getBody();
		assertTrue(picture, picture.startsWith("#crf@image|"));
		// The part after the first '|' is the uploaded image's URL; fetching it must return bytes.
		assertTrue(HttpUtil.getData(picture.substring(picture.indexOf('|') + 1)).length > 0);
		// Text, voice and picture make three messages of mine, all marked sent, and the picture
		// row must exist before its views are clicked.
		waitUntil("all shown as sent", TIMEOUT, () -> stored(room, 0).size() == 3 && stored(room, 0).get(2).getSendLoading() == 1
				&& chat.linearLayout.findViewById(R.id.activity_chat_right_image_click) != null);

		// Robolectric's MediaPlayer shadow needs media info to prepare any source: here 1000 ms
		// long with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		click(chat.linearLayout.findViewById(R.id.activity_chat_rright_voice_click));
		// mPlayer is private in VoiceUtil, so reflection reads the player this chat's voiceUtil is
		// using.
		Field player = VoiceUtil.class.getDeclaredField("mPlayer");
		player.setAccessible(true);
		assertTrue(((MediaPlayer) player.get(chat.voiceUtil)).isPlaying());
		click(chat.linearLayout.findViewById(R.id.activity_chat_right_image_click));
		BigPictureActivity big = waitFor(BigPictureActivity.class);
		waitUntil("the big picture", TIMEOUT, () -> ((ImageView) big.findViewById(R.id.dragImageView)).getDrawable() != null);
	}

	@Test
	public void othersMessagesShowAtOnceAndCanBeDeleted() throws Exception {
		meet();
		String room = roomWithFriend("1");
		GroupChatActivity chat = openGroup(room);
		// A member whose nickname holds my number is still another member.
		theirs.changeNickname("1" + me);
		// Back to back: kept and shown once each, in the order said.
		List<String> said = Arrays.asList("连发1", "连发2", "连发3", "连发4", "连发5");
		for (String line : said) {
			say(room, line);
		}
		// Comparing whole lists checks count, order and duplicates in one step.
		waitUntil("all shown once", TIMEOUT, () -> shown(chat.linearLayout, "连发").equals(said));
		List<String> kept = new ArrayList<String>();
		for (MessageData m : stored(room, 1)) {
			kept.add(m.getSendBody());
		}
		assertEquals(said, kept);
		// The stored sender name is the friend's nickname at the time, so a nickname containing my
		// number must still be filed as the others'.
		assertEquals("1" + me, stored(room, 1).get(0).getContactsName());

		// Long press on the first name on the others' side and delete removes that one message: 5
		// become 4, both in the side filter and in the contact count.
		chat.linearLayout.findViewById(R.id.public_chat_name_ta).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.private_more_alert_delete_id).performClick();
		idle();
		assertEquals(4, stored(room, 1).size());
		assertEquals(4, CRFApplication.dbService.findContactAllMessageNumber(room, me));

		// A long press on btnMore enters selection; checking the first remaining row and pressing
		// btnMore again deletes it, 4 to 3, and 连发2 is gone, being first once 连发1 was removed.
		assertTrue(chat.btnMore.performLongClick());
		((CheckBox) chat.linearLayout.findViewById(R.id.activity_chat_chack)).setChecked(true);
		click(chat.btnMore);
		assertEquals(3, stored(room, 1).size());
		assertEquals(3, CRFApplication.dbService.findContactAllMessageNumber(room, me));
		assertFalse(texts(chat.linearLayout).contains("连发2"));
	}

	@Test
	public void aFailedMessageIsResentAndOlderMessagesLoad() throws Exception {
		meet();
		String room = roomWithFriend("1");
		for (int i = 0; i < 11; i++) {
			say(room, "消息" + i);
			Thread.sleep(300);
		}
		waitUntil("stored", TIMEOUT, () -> stored(room, 1).size() == 11);
		GroupChatActivity first = openGroup(room);
		assertFalse(texts(first.linearLayout).contains("消息0"));
		// One MOVE event on the scroll view is taken as the pull for older messages.
		first.scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
		idle();
		assertTrue(texts(first.linearLayout).contains("消息0"));
		// Closed so the next openGroup builds a new screen from the store.
		first.finish();

		// Sent directly through GroupChatBiz, then marked 2 in the store, so the reopened chat
		// must show the resend view.
		new GroupChatBiz().sendGroupText("没发出去", room);
		waitUntil("sent", TIMEOUT, () -> stored(room, 0).size() == 1 && stored(room, 0).get(0).getSendLoading() == 1);
		CRFApplication.dbService.updateGroupSendLoading(2, stored(room, 0).get(0).getId());
		PacketCollector inbox = peer.createPacketCollector(said());
		GroupChatActivity chat = openGroup(room);
		View resend = chat.linearLayout.findViewById(R.id.activity_chat_my_send_view);
		assertEquals(View.VISIBLE, resend.getVisibility());
		click(resend);
		assertEquals("没发出去", ((Message) next(inbox, "the resent text")).getBody());
		// The resend must not add a row: still exactly one message of mine, now marked sent.
		waitUntil("one copy, sent", TIMEOUT, () -> stored(room, 0).size() == 1 && stored(room, 0).get(0).getSendLoading() == 1);
	}

	@Test
	public void secretMessagesGoOutAndComeInWithoutNames() throws Exception {
		meet();
		// Type 2 makes a secret room, which is why it appears in SecretListActivity.
		String room = roomWithFriend("2");
		PacketCollector inbox = peer.createPacketCollector(said());
		click(roomEntries(), R.id.btn_message_secretchat);
		SecretListActivity rooms = waitFor(SecretListActivity.class);
		waitUntil("the room listed", TIMEOUT, () -> rooms.list.size() == 1);
		ListView lv = (ListView) rooms.findViewById(R.id.lv_activity_private_chat);
		lv.performItemClick(null, 0, 0);
		SecretChatActivity chat = waitFor(SecretChatActivity.class);
		type(chat, R.id.et_privatechat_body, "说个秘密");
		click(chat, R.id.btn_send);
		assertEquals("说个秘密", ((Message) next(inbox, "the text")).getBody());
		// The sent text must show and the input box must be emptied.
		waitUntil("shown and the box cleared", TIMEOUT, () -> texts(chat.linearLayout).contains("说个秘密") && chat.etBody.getText().length() == 0);
		// Two members speaking at once: both shown, once each.
		say(room, "悄悄话1");
		say(room, "悄悄话2");
		waitUntil("both shown once", TIMEOUT, () -> shown(chat.linearLayout, "悄悄话").equals(Arrays.asList("悄悄话1", "悄悄话2")));
		// Secret rooms show no member names, so the friend's number must appear nowhere in the
		// view.
		assertFalse(texts(chat.linearLayout).contains(other));
		// The friend's head must come from a drawable resource whose id lies in the closed range
		// below.
		int head = shadowOf(((ImageView) chat.linearLayout.findViewById(R.id.iv_friendspeak_head)).getDrawable()).getCreatedFromResId();
		assertTrue(head >= 2130838060 && head <= 2130838073);

		// Back to the list and in again: the room is not joined twice, nothing is kept twice.
		// JoinGroupThread reports each join it was asked for.
		int joins = broadcasts(CRFApplication.ACTION_JOIN);
		// joins was counted before reopening; the wait below needs at least one more join
		// broadcast.
		chat.finish();
		lv.performItemClick(null, 0, 0);
		SecretChatActivity again = waitFor(SecretChatActivity.class);
		waitUntil("the join asked", TIMEOUT, () -> broadcasts(CRFApplication.ACTION_JOIN) > joins);
		say(room, "悄悄话3");
		waitUntil("shown", TIMEOUT, () -> texts(again.linearLayout).contains("悄悄话3"));
		assertEquals(Arrays.asList("悄悄话1", "悄悄话2", "悄悄话3"), shown(again.linearLayout, "悄悄话"));
		// One of mine plus three of theirs makes 4, so reopening stored nothing twice.
		assertEquals(4, CRFApplication.dbService.findGroupAllMessageNumber(room, me));

		// Long press on the first of the friend's bodies and the Drawback choice removes one: 4 to
		// 3 in both counts.
		again.linearLayout.findViewById(R.id.tv_friendspeak_body).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_privatechat_Drawback).performClick();
		idle();
		assertEquals(3, CRFApplication.dbService.findGroupAllMessageNumber(room, me));
		assertEquals(3, CRFApplication.dbService.findContactAllMessageNumber(room, me));

		// Empties the queue so that next() below returns the voice message and not an earlier
		// packet.
		while (inbox.pollResult() != null) {
			// his own words, back from the room
		}
		click(again, R.id.btn_voice_edit);
		waitUntil("the voice page", TIMEOUT, () -> again.viewList.contains(again.voicePage));
		touch(again.btnVoiceClick, MotionEvent.ACTION_DOWN);
		Thread.sleep(1100);
		touch(again.btnVoiceClick, MotionEvent.ACTION_UP);
		String voice = ((Message) next(inbox, "the voice")).getBody();
		assertTrue(voice, voice.startsWith("#crf@voice/1|"));
	}

	@Test
	public void theOwnerInvitesRemovesAndRenames() throws Exception {
		meet();
		// The room starts with only me; the friend is added from the settings screen.
		assertTrue(CRFApplication.communicationManager.lastError, CRFApplication.communicationManager.createRoom("老同学", "1"));
		String room = CRFApplication.CREATE_ROOM_ID;
		assertNotNull(GroupChatBiz.createRoom(me, room, ""));
		GroupChatActivity chat = openGroup(room);
		GroupChatSetActivity set = openSettings(chat);
		// With one member, head slot 2 is the add button.
		assertEquals("添加", ((TextView) set.llHead.findViewById(R.id.tvName2)).getText().toString());
		PacketCollector invites = invitations(peer);
		click(set.llHead.findViewById(R.id.ivHead2));
		pickFriendAndConfirm(waitFor(AddFriendGroupChatActivity.class));
		next(invites, "the invitation");
		// After the invite the heads read me, friend, add and delete, so slot 4 becomes the delete
		// button.
		waitUntil("the friend's head", TIMEOUT, () -> CRFApplication.memberlist.size() == 2
				&& "删除".equals(((TextView) set.llHead.findViewById(R.id.tvName4)).getText().toString()));

		click(set.llHead.findViewById(R.id.ivHead4));
		// Delete mode shows marks on the heads; slot 1 is the owner and is refused with a toast,
		// and the server still has two members.
		waitUntil("delete marks", TIMEOUT, () -> set.llHead.findViewById(R.id.ivDeleteFriend1).getVisibility() == View.VISIBLE);
		click(set.llHead.findViewById(R.id.ivHead1));
		assertEquals("不能删除群主", lastToast());
		assertTrue(CRFApplication.communicationManager.getRoomMembers(room));
		assertEquals(2, CRFApplication.memberlist.size());
		// Slot 2 is the friend; removing him leaves memberlist with one entry, me.
		click(set.llHead.findViewById(R.id.ivHead2));
		waitUntil("the friend removed", TIMEOUT, () -> CRFApplication.memberlist.size() == 1);
		assertTrue(CRFApplication.communicationManager.getRoomMembers(room));
		assertEquals(me, ((ContactsData) CRFApplication.memberlist.get(0)).getName());

		// The new name must reach the room record read by getRoomName, and the chat screen is
		// closed.
		click(set, R.id.rlgroupChatSetChangeName);
		GroupNameChangeActivity rename = waitFor(GroupNameChangeActivity.class);
		type(rename, R.id.et_body, "新名字");
		click(rename, R.id.title_right);
		waitUntil("renamed", TIMEOUT, () -> rename.isFinishing());
		assertTrue(CRFApplication.communicationManager.getRoomName(room));
		assertEquals("新名字", ((GroupData) CRFApplication.roomMap.get(room)).getRoomNickName());
		assertTrue(chat.isFinishing());
	}

	@Test
	public void theOwnerClearsChangesTheBackgroundAndDestroys() throws Exception {
		meet();
		String room = roomWithFriend("1");
		// One message is stored first so that clearing has something to remove.
		say(room, "在吗");
		waitUntil("stored", TIMEOUT, () -> stored(room, 1).size() == 1);
		// Every presence the friend gets is collected, to catch his leaving when the room is
		// destroyed.
		PacketCollector gone = peer.createPacketCollector(new PacketTypeFilter(Presence.class));
		GroupChatActivity chat = openGroup(room);
		click(openSettings(chat), R.id.rlGroupChatSetClearHistory);
		// Confirming must empty both the store and the rows on screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogSave).performClick();
		idle();
		assertEquals(0, CRFApplication.dbService.findGroupAllMessageNumber(room, me));
		assertEquals(0, chat.linearLayout.getChildCount());

		click(openSettings(chat), R.id.rlgroupChatSetBackground);
		// This choice must set the chat background to friendsskin_apartment, checked through the
		// shadow's resource id.
		click(waitFor(com.lannelor.venus.view.activity.im.function.ChatBgChangeActivity.class), R.id.rl_qinghuai);
		waitUntil("the new background", TIMEOUT, () -> shadowOf(chat.findViewById(R.id.rl_private_BG).getBackground()).getCreatedFromResId() == R.drawable.friendsskin_apartment);

		// As owner, exiting destroys the room: getRoomName turns false and the friend gets an
		// unavailable presence from his own occupant address.
		click(openSettings(chat), R.id.btnGroupChatSetExit);
		waitUntil("destroyed and closed", TIMEOUT, () -> chat.isFinishing() && !CRFApplication.communicationManager.getRoomName(room));
		waitUntil("the friend told", TIMEOUT, () -> {
			Presence p = (Presence) gone.pollResult();
			return p != null && p.getType() == Presence.Type.unavailable && p.getFrom().equals(roomJid(room) + "/" + other);
		});
	}

	@Test
	public void myRoomsAreJoinedAtLoginAndIMayLeave() throws Exception {
		String room = friendsRoomAndLogin();
		// Nothing joins by hand; logging in alone must put me in the room.
		waitUntil("joined at login", TIMEOUT, () -> inRoom(room, me));
		GroupChatActivity chat = openGroup(room);
		GroupChatSetActivity set = openSettings(chat);
		// Two members: the friend who created the room and me.
		assertEquals(2, CRFApplication.memberlist.size());
		click(set, R.id.btnGroupChatSetExit);
		waitUntil("left and closed", TIMEOUT, () -> chat.isFinishing() && !inRoom(room, me));
		// After leaving, my type-1 rooms are queried again and none remain, neither in groupList
		// nor in the local list.
		assertTrue(CRFApplication.communicationManager.queryRoom(me, "1"));
		assertEquals(0, CRFApplication.groupList.size());
		assertFalse(CRFApplication.dbService.findAllGroupList(me).contains(room));
	}

	@Test
	public void beingRemovedByTheOwnerClosesTheRoom() throws Exception {
		String room = friendsRoomAndLogin();
		waitUntil("joined at login", TIMEOUT, () -> inRoom(room, me));
		// Said before the chat opens; the wait then sees it stored on the others' side.
		say(room, "欢迎");
		GroupChatActivity chat = openGroup(room);
		waitUntil("stored", TIMEOUT, () -> stored(room, 1).size() == 1);
		// Revoking membership of a members-only room removes me; the app must close the chat and
		// drop the room's messages.
		theirs.revokeMembership(jid(me));
		waitUntil("closed", TIMEOUT, () -> chat.isFinishing());
		assertEquals(0, CRFApplication.dbService.findGroupAllMessageNumber(room, me));
	}
}
