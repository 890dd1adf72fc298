/*
 * Stores and reads the app's local records for the signed-in user: contacts, friend requests,
 * one-to-one and room messages, rooms, chat backgrounds, pushes and a few settings. It also
 * converts rows to model objects and back. Every row insert, update and delete is a single content
 * resolver call on a URI built by uri(). Every read runs raw SQL through query(), then either one
 * of the small readers (exists, readInt, readString, readBlob) or a row mapper, and each of these
 * closes its cursor. owner() fills an empty username with the current user, dates pass through
 * format() and parse(), room messages link to contacts_message rows through message_id, and
 * findOpenfireConfig rebuilds the shared XMPP connection from the stored server settings.
 */
package com.lannelor.venus.bll.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.lannelor.util.DrawableUtil;
import com.lannelor.util.ListenerUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.PushStringUtil;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.db.DatabaseObject.AddFriendListTable;
import com.lannelor.venus.bll.db.DatabaseObject.ChatBgTable;
import com.lannelor.venus.bll.db.DatabaseObject.ContactsMessageTable;
import com.lannelor.venus.bll.db.DatabaseObject.ContactsTableName;
import com.lannelor.venus.bll.db.DatabaseObject.GroupChatTable;
import com.lannelor.venus.bll.db.DatabaseObject.GroupListTable;
import com.lannelor.venus.bll.db.DatabaseObject.GroupTable;
import com.lannelor.venus.bll.db.DatabaseObject.JackarooLeadTable;
import com.lannelor.venus.bll.db.DatabaseObject.LoadingPictureTable;
import com.lannelor.venus.bll.db.DatabaseObject.LoginAutoTable;
import com.lannelor.venus.bll.db.DatabaseObject.MessageReadTable;
import com.lannelor.venus.bll.db.DatabaseObject.NetworkOutagesDateTable;
import com.lannelor.venus.bll.db.DatabaseObject.NewsTable;
import com.lannelor.venus.bll.db.DatabaseObject.OpenfireConfigTable;
import com.lannelor.venus.bll.db.DatabaseObject.PushMessage;
import com.lannelor.venus.bll.db.DatabaseObject.RecommendTable;
import com.lannelor.venus.bll.db.DatabaseObject.RoomGroupTable;
import com.lannelor.venus.bll.db.DatabaseObject.RoomSecretTable;
import com.lannelor.venus.bll.db.DatabaseObject.UnreadMessageTable;
import com.lannelor.venus.bll.db.DatabaseObject.UserClickTable;
import com.lannelor.venus.chat.VenusPicture;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.FriendData;
import com.lannelor.venus.model.GroupData;
import com.lannelor.venus.model.MessageData;
import com.lannelor.venus.model.MessagePushData;
import com.lannelor.venus.model.RedPacketData;
import com.lannelor.venus.model.UserData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

/**
 * All reads and writes of the local database crf_database.db. Writes go through CRFVenusProvider
 * (content://crfvenus/&lt;table&gt;), so the content observers of the screens are told of every
 * change; reads use the helper's database directly. Times are stored as "yyyy-MM-dd HH:mm:ss".
 */
public class DBService {

	/**
	 * Used only by the log line in findOpenfireConfig.
	 */
	private static final String TAG = "DBService";
	/**
	 * format and parse share this pattern, so any time this class writes can be read back by it;
	 * parse also falls back to a date-only pattern.
	 */
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The order of these columns fixes the cursor positions that readMessages reads through the
	 * ContactsMessageTable INDEX_ constants, so moving a column here means changing those
	 * constants too. message_id must stay in the list because the outer query of
	 * findContactsNeedSomeMessage orders by it.
	 */
	private static final String MESSAGE_COLUMNS = "message_id, username, send_state, contact_name, sendbody, sendvoice, sendPicture, voiceTime, state, send_loading, sendtime";
	/**
	 * Positions must match the GroupChatTable INDEX_ constants read in readGroupMessages.
	 * group_chat_id must stay selected because the outer ORDER BY of findGroupNeedSomeMessage uses
	 * it.
	 */
	private static final String GROUP_COLUMNS = "group_chat_id, message_id, username, roomname, sendname, sendbody, sendvoice, sendPicture, voiceTime, state, send_loading, sendtime";
	/**
	 * Every caller of readContacts selects exactly these columns, and the ContactsTableName INDEX_
	 * constants read them by position, so both have to change together.
	 */
	private static final String CONTACT_COLUMNS = "contact_id, contact_name, username, group_name, contact_nickname, contact_displayname, contact_autograph, contact_head";
	/**
	 * Read by readAddFriends through the AddFriendListTable INDEX_ constants, so the column order
	 * and those indexes must agree.
	 */
	private static final String ADD_FRIEND_COLUMNS = "add_friend_id, contact_name, contact_nickname, username, add_state, addtime";

	/**
	 * Carries every row write and every change notice, so observers of the content URIs are
	 * reached.
	 */
	private final ContentResolver resolver;
	/**
	 * Used for table creation and for every raw read; writes never go through it directly except
	 * in the create methods and whatever callers do with getDBConfig.
	 */
	private final DBOpenHelper helper;

	public DBService(Context context) {
		// Only the resolver and the helper are kept; the context itself is not stored.
		this.resolver = context.getContentResolver();
		this.helper = DBOpenHelper.getInstance(context);
	}

	// ===== 建表 =====

	public void createAddFriendListTable() {
		// Each create method runs the helper's table creation on the writable database and then
		// calls notifyChange with a null observer. No observer is skipped, so everyone watching
		// that table's URI hears of it even though no row changed.
		helper.createAddFriendListTable(helper.getWritableDatabase());
		changed(DatabaseObject.ADD_FRIEND_STATE_LIST);
	}

	public void createChatBgTable() {
		helper.createChatBgTable(helper.getWritableDatabase());
		changed(DatabaseObject.CHAT_BG_NAME);
	}

	public void createContactsMessageTable() {
		helper.createContactsMessageTable(helper.getWritableDatabase());
		changed(DatabaseObject.CONTACTS_MESSAGE_TABLE_NAME);
	}

	public void createContactsTable() {
		helper.createContactsTable(helper.getWritableDatabase());
		changed(DatabaseObject.CONTACTS_TABLE_NAME);
	}

	public void createFriendDataTable() {
		helper.createFriendDataTable(helper.getWritableDatabase());
		changed(DatabaseObject.FRIEND_DATA_TABLE);
	}

	public void createFriendImageTable() {
		helper.createFriendImageTable(helper.getWritableDatabase());
		changed(DatabaseObject.FRIEND_IMAGE_TABLE);
	}

	public void createFriendRankTable() {
		helper.createFriendRankTable(helper.getWritableDatabase());
		changed(DatabaseObject.FRIEND_RANK);
	}

	public void createGroupChatTable() {
		helper.createGroupChatTable(helper.getWritableDatabase());
		changed(DatabaseObject.MESSAGE_GROUP_CHAT_TABLE);
	}

	public void createGroupListTable() {
		helper.createGroupListTable(helper.getWritableDatabase());
		changed(DatabaseObject.GROUP_LIST);
	}

	public void createGroupTable() {
		helper.createGroupTable(helper.getWritableDatabase());
		changed(DatabaseObject.GROUP_TABLE_NAME);
	}

	public void createLoadingPictureTable() {
		helper.createLoadingPictureTable(helper.getWritableDatabase());
		changed(DatabaseObject.LOADING_PICTURE_SHOW);
	}

	public void createLoginAutoTable() {
		helper.createLoginAutoTable(helper.getWritableDatabase());
		changed(DatabaseObject.LOGIN_AUTO);
	}

	public void createMessageReadTable() {
		helper.createMessageReadTable(helper.getWritableDatabase());
		changed(DatabaseObject.CONTACTS_MESSAGE_READ);
	}

	public void createNetworkOutagesDateTable() {
		helper.createNetworkOutagesDateTable(helper.getWritableDatabase());
		changed(DatabaseObject.NETWORK_OUTAGES_DATE);
	}

	public void createNewsTable() {
		helper.createNewsTable(helper.getWritableDatabase());
		changed(DatabaseObject.TABLE_NEWS);
	}

	public void createOpenfireConfigTable() {
		helper.createOpenfireConfigTable(helper.getWritableDatabase());
		changed(DatabaseObject.OPENFIRE_CONFIG);
	}

	public void createPushMessageTable() {
		helper.createPushMessageTable(helper.getWritableDatabase());
		changed(DatabaseObject.PUSH_MESSAGE);
	}

	public void createRecommendTable() {
		helper.createRecommendTable(helper.getWritableDatabase());
		changed(DatabaseObject.RECOMMEND);
	}

	public void createRoomGroupTable() {
		helper.createRoomGroupTable(helper.getWritableDatabase());
		changed(DatabaseObject.ROOM_GROUP);
	}

	public void createRoomSecretTable() {
		helper.createRoomSecretTable(helper.getWritableDatabase());
		changed(DatabaseObject.ROOM_SECRET);
	}

	public void createUnreadMessageTable() {
		helper.createUnreadMessageTable(helper.getWritableDatabase());
		changed(DatabaseObject.UNREAD_MESSAGE_TABLE);
	}

	// ===== 联系人 contacts =====

	public boolean ContactsInContactsTable(ContactsData contacts) {
		// A contact whose username is null is checked against the current user through owner(),
		// the same rule the save, update and delete of contacts apply.
		return exists("SELECT 1 FROM contacts WHERE contact_name = ? AND username = ?", contacts.getName(), owner(contacts.getUsername()));
	}

	/** One row per contact: the row that another thread saved meanwhile is replaced. */
	public synchronized void saveContacts(ContactsData contacts) {
		// Delete comes first, and it removes every row with this name and owner, so saving the
		// same contact again does not add a duplicate. synchronized orders only the calls made on
		// this one DBService instance.
		deleteContacts(contacts);
		insert(DatabaseObject.CONTACTS_TABLE_NAME, contactValues(contacts));
	}

	public void updateContacts(ContactsData contacts) {
		// Writes all the columns that contactValues builds on every row matching the name and
		// owner. The head is first turned into bytes by toBytes.
		update(DatabaseObject.CONTACTS_TABLE_NAME, contactValues(contacts), "contact_name = ? AND username = ?",
				contacts.getName(), owner(contacts.getUsername()));
	}

	public void deleteContacts(ContactsData contacts) {
		// saveContacts also calls this to clear old rows before its insert.
		delete(DatabaseObject.CONTACTS_TABLE_NAME, "contact_name = ? AND username = ?", contacts.getName(), owner(contacts.getUsername()));
	}

	public ContactsData findContact(String contactName, String username) {
		// When duplicates exist, the row with the highest contact_id wins; null is returned when
		// nothing matches.
		ArrayList<ContactsData> list = readContacts("SELECT " + CONTACT_COLUMNS
				+ " FROM contacts WHERE contact_name = ? AND username = ? ORDER BY contact_id DESC LIMIT 1", contactName, username);
		return list.isEmpty() ? null : list.get(0);
	}

	public List<ContactsData> findContacts(String contactName) {
		// Like findContact, but always scoped to the current user and returning every matching
		// row, newest first.
		return readContacts("SELECT " + CONTACT_COLUMNS + " FROM contacts WHERE contact_name = ? AND username = ? ORDER BY contact_id DESC",
				contactName, CRFApplication.getCurrentUsername());
	}

	/**
	 * The user's contacts without the user's own entries (the bare name and myJid).
	 */
	public ArrayList<ContactsData> findAllContacts(String username, String myJid) {
		// Rows come oldest first by contact_id. Both myJid and the bare username are excluded, so
		// the owner does not appear in their own list.
		return readContacts("SELECT " + CONTACT_COLUMNS
				+ " FROM contacts WHERE username = ? AND contact_name <> ? AND contact_name <> ? ORDER BY contact_id", username, myJid, username);
	}

	public boolean hasContact(String username) {
		return exists("SELECT 1 FROM contacts WHERE username = ?", username);
	}

	public Map<String, ContactsData> findGroupContacts(String groupName, String username) {
		// Keyed by contact name, so duplicate rows collapse to the last one the cursor yields;
		// with no ORDER BY, that order is whatever SQLite returns. The owner is left out both as a
		// bare name and as name@suffixName.
		Map<String, ContactsData> map = new HashMap<String, ContactsData>();
		for (ContactsData contacts : readContacts("SELECT " + CONTACT_COLUMNS
				+ " FROM contacts WHERE group_name = ? AND username = ? AND contact_name <> ? AND contact_name <> ?",
				groupName, username, username, username + "@" + CRFApplication.instance.suffixName)) {
			map.put(contacts.getName(), contacts);
		}
		return map;
	}

	public Drawable findContactsHeadPicture(String contactName) {
		// Rows without a head are skipped, so an older row that has a picture is still found when
		// the newest one has none.
		byte[] head = readBlob("SELECT contact_head FROM contacts WHERE contact_name = ? AND username = ? AND contact_head IS NOT NULL ORDER BY contact_id DESC LIMIT 1",
				contactName, CRFApplication.getCurrentUsername());
		return head == null ? null : DrawableUtil.BytetoDrawable(head);
	}

	public void updateContactsHeadPicture(String contactName, Drawable head) {
		ContentValues cv = new ContentValues();
		// toBytes gives null for a null drawable or one without an intrinsic size, and putting
		// null here clears the stored head.
		cv.put(ContactsTableName.FIELD_CONTACT_HEAD, toBytes(head));
		update(DatabaseObject.CONTACTS_TABLE_NAME, cv, "contact_name = ? AND username = ?", contactName, CRFApplication.getCurrentUsername());
	}

	public void updateContactDisplayname(String displayName, String contactName, String username) {
		// Updates every row of the pair, not only the newest one.
		ContentValues cv = new ContentValues();
		cv.put(ContactsTableName.FIELD_CONTACT_DISPLAYNAME, displayName);
		update(DatabaseObject.CONTACTS_TABLE_NAME, cv, "contact_name = ? AND username = ?", contactName, username);
	}

	public void updateContactNickname(String nickname, String contactName, String username) {
		ContentValues cv = new ContentValues();
		cv.put(ContactsTableName.FIELD_CONTACT_NICKNAME, nickname);
		update(DatabaseObject.CONTACTS_TABLE_NAME, cv, "contact_name = ? AND username = ?", contactName, username);
	}

	public String findContactDisplayname(String contactName, String username) {
		// Rows with a null display name are skipped, so this returns the newest non-null name, or
		// null when there is none.
		return readString("SELECT contact_displayname FROM contacts WHERE contact_name = ? AND username = ? AND contact_displayname IS NOT NULL ORDER BY contact_id DESC LIMIT 1",
				contactName, username);
	}

	public String findContactNickname(String contactName, String username) {
		// Same pattern as findContactDisplayname: the newest non-null nickname, or null.
		return readString("SELECT contact_nickname FROM contacts WHERE contact_name = ? AND username = ? AND contact_nickname IS NOT NULL ORDER BY contact_id DESC LIMIT 1",
				contactName, username);
	}

	// ===== 未读消息 unread_message =====

	public boolean ContactsInUnreadMessageTable(ContactsData contacts) {
		// Matches on the name plus the owner given by owner(), mirroring the contacts checks.
		return exists("SELECT 1 FROM unread_message WHERE contact_name = ? AND username = ?", contacts.getName(), owner(contacts.getUsername()));
	}

	public void saveContactsUnreadMessage(ContactsData contacts) {
		// A new unread entry always starts at zero; updateContactUnreadNumber sets the real count
		// later.
		insert(DatabaseObject.UNREAD_MESSAGE_TABLE, UnreadMessageTable.getContentValues(contacts.getName(), owner(contacts.getUsername()), 0));
	}

	public int findContactUnreadNumber(String contactName) {
		// Returns 0 both when the contact has no row and when the stored count is null, through
		// readInt's default.
		return readInt(0, "SELECT contact_unread FROM unread_message WHERE contact_name = ? AND username = ? ORDER BY unread_id DESC LIMIT 1",
				contactName, CRFApplication.getCurrentUsername());
	}

	public void updateContactUnreadNumber(String contactName, int unread) {
		// Matches every row of the contact for the current user, so any duplicates all receive the
		// same count.
		update(DatabaseObject.UNREAD_MESSAGE_TABLE, UnreadMessageTable.getContentValues(null, null, unread),
				"contact_name = ? AND username = ?", contactName, CRFApplication.getCurrentUsername());
	}

	public void deleteContactsUnreadMessage(ContactsData contacts) {
		// Removes every unread row of the contact for its owner.
		delete(DatabaseObject.UNREAD_MESSAGE_TABLE, "contact_name = ? AND username = ?", contacts.getName(), owner(contacts.getUsername()));
	}

	// ===== 加好友状态 add_friend_state_list =====

	public void saveAddFriend(ContactsData contacts) {
		// The add time is stored as text through format, or null when the model has no time.
		insert(DatabaseObject.ADD_FRIEND_STATE_LIST, AddFriendListTable.getContentValues(contacts.getName(), contacts.getNickName(),
				owner(contacts.getUsername()), contacts.getAddState(), format(contacts.getAddTime())));
	}

	public void updateAddFriendState(ContactsData contacts) {
		// Matches by name and owner, so every request row of that pair gets the new state and
		// time.
		update(DatabaseObject.ADD_FRIEND_STATE_LIST, AddFriendListTable.getContentValues(null, contacts.getNickName(), null,
				contacts.getAddState(), format(contacts.getAddTime())), "contact_name = ? AND username = ?",
				contacts.getName(), owner(contacts.getUsername()));
	}

	/**
	 * The state of the newest request between the two, 400 when there is none.
	 */
	public int findOneAddFriendState(String contactName, String username) {
		return readInt(400, "SELECT add_state FROM add_friend_state_list WHERE contact_name = ? AND username = ? ORDER BY add_friend_id DESC LIMIT 1",
				contactName, username);
	}

	public ContactsData findAddFriendState(String username, String contactName) {
		// Arguments come owner first, then contact, the reverse order of findOneAddFriendState.
		// Returns null when no request exists.
		ArrayList<ContactsData> list = readAddFriends("SELECT " + ADD_FRIEND_COLUMNS
				+ " FROM add_friend_state_list WHERE username = ? AND contact_name = ? ORDER BY add_friend_id DESC LIMIT 1", username, contactName);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Names of the contacts this user asked (state 3) who have not answered yet.
	 */
	public ArrayList<String> findAddFriendStateReady(String username) {
		ArrayList<String> names = new ArrayList<String>();
		// DISTINCT keeps each name once, even when several rows in that state exist for it.
		Cursor c = query("SELECT DISTINCT contact_name FROM add_friend_state_list WHERE username = ? AND add_state = 3", username);
		try {
			while (c.moveToNext()) {
				names.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return names;
	}

	public ArrayList<ContactsData> findAllAddFriendState(String username) {
		// Newest first and in every state, unlike findAddFriendStateReady.
		return readAddFriends("SELECT " + ADD_FRIEND_COLUMNS + " FROM add_friend_state_list WHERE username = ? ORDER BY add_friend_id DESC", username);
	}

	public boolean findContactInAddFriendList(String username, String contactName) {
		// True when any request row exists for the pair, whatever its state.
		return exists("SELECT 1 FROM add_friend_state_list WHERE username = ? AND contact_name = ?", username, contactName);
	}

	public int findContactAddFriendID(String username, String contactName) {
		// Returns 0 when there is no request between the pair.
		return readInt(0, "SELECT add_friend_id FROM add_friend_state_list WHERE username = ? AND contact_name = ? ORDER BY add_friend_id DESC LIMIT 1",
				username, contactName);
	}

	public void deleteAddFriendofId(String username, int id) {
		// Scoped by owner as well as id, so a row with this id is removed only for the given user.
		delete(DatabaseObject.ADD_FRIEND_STATE_LIST, "username = ? AND add_friend_id = ?", username, String.valueOf(id));
	}

	public void deleteAddFriendContacts(String contactName, String username) {
		// Removes every request row between the pair.
		delete(DatabaseObject.ADD_FRIEND_STATE_LIST, "contact_name = ? AND username = ?", contactName, username);
	}

	// ===== 会话消息 contacts_message =====

	public void saveMessage(MessageData message, String username) {
		// sendTime falls back to the current time. saveImageMessage and saveVoiceMessage only
		// forward here, so the voice and picture blobs are stored as the model holds them.
		insert(DatabaseObject.CONTACTS_MESSAGE_TABLE_NAME, ContactsMessageTable.getContenValues(username, message.getSendState(),
				message.getContactsName(), message.getSendBody(), message.getSendVoice(), message.getSendPicture(),
				message.getVoiceTime(), message.getState(), message.getSendLoading(), sendTime(message)));
	}

	public void saveImageMessage(MessageData message, String username) {
		saveMessage(message, username);
	}

	public void saveVoiceMessage(MessageData message, String username) {
		saveMessage(message, username);
	}

	/**
	 * The id of the newest row of this user with the message's contact and state, that is the row
	 * just saved from it; 0 when there is none.
	 */
	public int getMessageId(MessageData message, String username) {
		// The match uses only owner, contact and state. If a newer row with the same three values
		// is saved before this runs, that row's id comes back instead, so it should be called
		// right after saveMessage.
		return readInt(0, "SELECT message_id FROM contacts_message WHERE username = ? AND contact_name = ? AND state = ? ORDER BY message_id DESC LIMIT 1",
				username, message.getContactsName(), String.valueOf(message.getState()));
	}

	public void updateSendLoading(int sendLoading, int messageId) {
		// Changes only send_loading, on the single row with that id, and does not check the owner.
		ContentValues cv = new ContentValues();
		cv.put(ContactsMessageTable.FIELD_SEND_LOADING, sendLoading);
		update(DatabaseObject.CONTACTS_MESSAGE_TABLE_NAME, cv, "message_id = ?", String.valueOf(messageId));
	}

	public void saveMessageRead(int messageId, int isRead) {
		// Adds a new row on every call; isRead reads back only the newest row for a message id.
		insert(DatabaseObject.CONTACTS_MESSAGE_READ, MessageReadTable.getContentValues(isRead, messageId));
	}

	/**
	 * The newest count messages with the contact, oldest first.
	 */
	public ArrayList<MessageData> findContactsNeedSomeMessage(String contactName, String username, int count) {
		// The inner query takes the newest count rows and the outer one puts them back in
		// ascending order. For example, with message ids 1 to 10 and count 3, the inner query
		// yields 10, 9, 8 and the result is 8, 9, 10. A count of 0 gives an empty list, and a
		// negative LIMIT means no limit in SQLite.
		return readMessages("SELECT * FROM (SELECT " + MESSAGE_COLUMNS
				+ " FROM contacts_message WHERE contact_name = ? AND username = ? ORDER BY message_id DESC LIMIT ?) ORDER BY message_id",
				contactName, username, String.valueOf(count));
	}

	/**
	 * One entry per contact that has messages, the most recent conversation first.
	 */
	public ArrayList<MessageData> findHasMessageContacts(String username) {
		ArrayList<MessageData> list = new ArrayList<MessageData>();
		// Grouping by contact and ordering by each group's highest message_id puts the contact
		// with the latest message first. Only the contact name is filled in each MessageData.
		Cursor c = query("SELECT contact_name, MAX(message_id) AS last_id FROM contacts_message WHERE username = ? GROUP BY contact_name ORDER BY last_id DESC",
				username);
		try {
			while (c.moveToNext()) {
				MessageData data = new MessageData();
				data.setContactsName(c.getString(0));
				list.add(data);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * The newest message with the contact, as the last element of the list.
	 */
	public ArrayList<MessageData> findLastMessage(String contactName, String username) {
		// Returns an empty list when there are no messages, and otherwise a one-element list.
		return findContactsNeedSomeMessage(contactName, username, 1);
	}

	public int findContactAllMessageNumber(String contactName, String username) {
		// COUNT(*) always returns one row, so the readInt default applies only in theory.
		return readInt(0, "SELECT COUNT(*) FROM contacts_message WHERE contact_name = ? AND username = ?", contactName, username);
	}

	public void deleteContactsMessage(String contactName, String username) {
		delete(DatabaseObject.CONTACTS_MESSAGE_TABLE_NAME, "contact_name = ? AND username = ?", contactName, username);
	}

	public void deleteGroupInContactsMessage(String roomName, String username) {
		// Deletes the contacts_message rows whose contact_name equals the room name.
		deleteContactsMessage(roomName, username);
	}

	public void deleteOneMessageOfId(String username, int messageId) {
		// Scoped by owner as well as id, so the same id under another user is left alone.
		delete(DatabaseObject.CONTACTS_MESSAGE_TABLE_NAME, "username = ? AND message_id = ?", username, String.valueOf(messageId));
	}

	public byte[] findImageMessage(String username, String messageId) {
		// Takes the id as a string; returns null when there is no row or no picture.
		return readBlob("SELECT sendPicture FROM contacts_message WHERE username = ? AND message_id = ?", username, messageId);
	}

	public Bitmap findImageOfId(String username, int messageId) {
		// BitmapFactory returns null for bytes it cannot decode, so the result can be null even
		// when a blob is stored.
		byte[] image = findImageMessage(username, String.valueOf(messageId));
		return image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
	}

	public byte[] findVoiceMessage(String username, String messageId) {
		return readBlob("SELECT sendvoice FROM contacts_message WHERE username = ? AND message_id = ?", username, messageId);
	}

	// ===== 群聊消息 group_chat =====

	public void saveGroupMessage(MessageData message, String username, String roomName) {
		// Stores message.getMessageId(), the contacts_message id, as the link that
		// getGroupMessageId and findGroupMessage search by. The sender name comes from
		// getContactsName.
		insert(DatabaseObject.MESSAGE_GROUP_CHAT_TABLE, GroupChatTable.getContentValues(message.getMessageId(), username, roomName,
				message.getContactsName(), message.getSendBody(), message.getSendVoice(), message.getSendPicture(),
				message.getVoiceTime(), message.getState(), message.getSendLoading(), sendTime(message)));
	}

	public void saveGroupImageMessage(MessageData message, String username, String roomName) {
		saveGroupMessage(message, username, roomName);
	}

	public void saveGroupVoiceMessage(MessageData message, String username, String roomName) {
		saveGroupMessage(message, username, roomName);
	}

	/**
	 * The group row linked to the contacts_message row saved from the given message, 0 when there
	 * is none.
	 */
	public int getGroupMessageId(MessageData message, String username, String roomName) {
		// Works in two steps: first it finds the contacts_message id for the message, then it
		// finds the newest group_chat row carrying that id. When the first step yields 0, the
		// second step searches for message_id 0.
		int messageId = getMessageId(message, username);
		return readInt(0, "SELECT group_chat_id FROM group_chat WHERE username = ? AND roomname = ? AND message_id = ? ORDER BY group_chat_id DESC LIMIT 1",
				username, roomName, String.valueOf(messageId));
	}

	public void updateGroupSendLoading(int sendLoading, int groupChatId) {
		ContentValues cv = new ContentValues();
		// Changes only send_loading, on the single group_chat row with that id.
		cv.put(GroupChatTable.FIELD_SEND_LOADING, sendLoading);
		update(DatabaseObject.MESSAGE_GROUP_CHAT_TABLE, cv, "group_chat_id = ?", String.valueOf(groupChatId));
	}

	/**
	 * The newest count messages of the room, oldest first.
	 */
	public ArrayList<MessageData> findGroupNeedSomeMessage(String roomName, String username, int count) {
		// Same newest-then-reverse pattern as findContactsNeedSomeMessage, using group_chat_id.
		// For example, rows 4 to 9 with count 2 come back as 8, 9.
		return readGroupMessages("SELECT * FROM (SELECT " + GROUP_COLUMNS
				+ " FROM group_chat WHERE roomname = ? AND username = ? ORDER BY group_chat_id DESC LIMIT ?) ORDER BY group_chat_id",
				roomName, username, String.valueOf(count));
	}

	public MessageData findGroupLastMessage(String roomName, String username) {
		// The list holds at most one row; null is returned when the room has no messages.
		ArrayList<MessageData> list = findGroupNeedSomeMessage(roomName, username, 1);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The room's message saved with the given contacts_message id (the room's newest for 0), null
	 * when there is none.
	 */
	public MessageData findGroupMessage(String roomName, String username, int messageId) {
		// An id of 0 means no link is known, so the room's newest message is used instead.
		if (messageId == 0) {
			return findGroupLastMessage(roomName, username);
		}
		// There is no ORDER BY or LIMIT, so if several rows share the link they all come back and
		// the first the cursor yields is returned.
		ArrayList<MessageData> list = readGroupMessages("SELECT " + GROUP_COLUMNS + " FROM group_chat WHERE roomname = ? AND username = ? AND message_id = ?",
				roomName, username, String.valueOf(messageId));
		return list.isEmpty() ? null : list.get(0);
	}

	public int findGroupAllMessageNumber(String roomName, String username) {
		// COUNT(*) over the room's rows for this owner.
		return readInt(0, "SELECT COUNT(*) FROM group_chat WHERE roomname = ? AND username = ?", roomName, username);
	}

	public byte[] findGroupImageMessage(String username, String roomName, String groupChatId) {
		// groupChatId is the group_chat row id as a string, not the linked message_id.
		return readBlob("SELECT sendPicture FROM group_chat WHERE username = ? AND roomname = ? AND group_chat_id = ?", username, roomName, groupChatId);
	}

	public byte[] findGroupVoiceMessage(String username, String roomName, String groupChatId) {
		return readBlob("SELECT sendvoice FROM group_chat WHERE username = ? AND roomname = ? AND group_chat_id = ?", username, roomName, groupChatId);
	}

	public void deleteGroupOneMessageId(String roomName, String username, int groupChatId) {
		// Matches room, owner and row id, so only that one row goes.
		delete(DatabaseObject.MESSAGE_GROUP_CHAT_TABLE, "roomname = ? AND username = ? AND group_chat_id = ?", roomName, username, String.valueOf(groupChatId));
	}

	public void deleteRoomGroupMessage(String roomName, String username) {
		delete(DatabaseObject.MESSAGE_GROUP_CHAT_TABLE, "roomname = ? AND username = ?", roomName, username);
	}

	public void deleteGroupChatMessage(String roomName, String username) {
		// Only forwards to deleteRoomGroupMessage.
		deleteRoomGroupMessage(roomName, username);
	}

	// ===== 房间 group_name / group_list / room_group_list / room_secret_list =====

	public String findRoomNickName(String roomName) {
		// Unlike findRoomType, this does not skip null nicknames, so if the newest row has no
		// nickname the result is null.
		return readString("SELECT room_nickname FROM group_name WHERE roomname = ? AND username = ? ORDER BY group_id DESC LIMIT 1",
				roomName, CRFApplication.getCurrentUsername());
	}

	public String findRoomType(String roomName) {
		// Skips rows with a null type and returns the newest non-null one, or null.
		return readString("SELECT room_type FROM group_name WHERE roomname = ? AND username = ? AND room_type IS NOT NULL ORDER BY group_id DESC LIMIT 1",
				roomName, CRFApplication.getCurrentUsername());
	}

	public void saveGroup(GroupData group, String username) {
		// Adds a row on every call; the find methods read the newest one by group_id.
		insert(DatabaseObject.GROUP_TABLE_NAME, GroupTable.getContentValues(group.getRoomName(), group.getRoomType(), group.getRoomNickName(), username));
	}

	public void updateRoomNickName(String roomName, String nickName) {
		// Updates every group_name row of the room for the current user.
		update(DatabaseObject.GROUP_TABLE_NAME, GroupTable.getContentValues(null, null, nickName, null),
				"roomname = ? AND username = ?", roomName, CRFApplication.getCurrentUsername());
	}

	public void saveGroupListItem(GroupData group, String username) {
		insert(DatabaseObject.GROUP_LIST, GroupListTable.getContentValues(group.getRoomName(), username, group.getRoomType()));
	}

	public ArrayList<String> findAllGroupList(String username) {
		ArrayList<String> rooms = new ArrayList<String>();
		// Oldest first by group_list_id; a room listed twice appears twice.
		Cursor c = query("SELECT roomname FROM group_list WHERE username = ? ORDER BY group_list_id", username);
		try {
			while (c.moveToNext()) {
				rooms.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return rooms;
	}

	public boolean findGroupListHasContent(String username) {
		return exists("SELECT 1 FROM group_list WHERE username = ?", username);
	}

	public void deleteGroupListItem(String roomName, String username) {
		delete(DatabaseObject.GROUP_LIST, "roomname = ? AND username = ?", roomName, username);
	}

	public void saveRoomGroup(ArrayList<GroupData> groups) {
		// Makes one resolver insert per group, each owned by the current user; an empty list
		// writes nothing.
		for (GroupData group : groups) {
			insert(DatabaseObject.ROOM_GROUP, RoomGroupTable.getContentValues(group.getRoomName(), group.getRoomNickName(), CRFApplication.getCurrentUsername()));
		}
	}

	public ArrayList<GroupData> findRoomGroup(String username) {
		// Each returned group gets its table's fixed room type, not a stored value.
		return readRooms(DatabaseObject.ROOM_GROUP, CRFApplication.GROUP_ROOM_TYPE, username);
	}

	public void deleteRoomGroupId(String roomName) {
		// roomName is matched against the roomId column, the same column readRooms puts into the
		// model's room name.
		delete(DatabaseObject.ROOM_GROUP, "roomId = ? AND username = ?", roomName, CRFApplication.getCurrentUsername());
	}

	public void saveRoomSecret(ArrayList<GroupData> groups) {
		for (GroupData group : groups) {
			// Same pattern as saveRoomGroup, but for the room_secret_list table.
			insert(DatabaseObject.ROOM_SECRET, RoomSecretTable.getContentValues(group.getRoomName(), group.getRoomNickName(), CRFApplication.getCurrentUsername()));
		}
	}

	public ArrayList<GroupData> findRoomSecret(String username) {
		return readRooms(DatabaseObject.ROOM_SECRET, CRFApplication.SECRET_ROOM_TYPE, username);
	}

	public void deleteRoomSecretId(String roomName) {
		// As in deleteRoomGroupId, the argument is matched against roomId.
		delete(DatabaseObject.ROOM_SECRET, "roomId = ? AND username = ?", roomName, CRFApplication.getCurrentUsername());
	}

	// ===== 聊天背景 chat_bg =====

	public boolean findChathasBg(String contactName, String username) {
		return exists("SELECT 1 FROM chat_bg WHERE contact_name = ? AND username = ?", contactName, username);
	}

	/**
	 * The preset 0-5 or 400 for an own photo; -1 when the chat has no background.
	 */
	public int findChathasBgId(String contactName, String username) {
		return readInt(-1, "SELECT bg_id FROM chat_bg WHERE contact_name = ? AND username = ? ORDER BY chat_bg_id DESC LIMIT 1", contactName, username);
	}

	public Drawable findChatBg(String contactName, String username) {
		// Rows without a picture are skipped, so the newest stored photo is found even when a
		// newer preset-only row exists.
		byte[] bg = readBlob("SELECT contact_chat_bg FROM chat_bg WHERE contact_name = ? AND username = ? AND contact_chat_bg IS NOT NULL ORDER BY chat_bg_id DESC LIMIT 1",
				contactName, username);
		return bg == null ? null : DrawableUtil.BytetoDrawable(bg);
	}

	public void saveChatBgId(String contactName, String username, int bgId) {
		// A preset background is stored with 0 as the second value and no picture bytes.
		insert(DatabaseObject.CHAT_BG_NAME, ChatBgTable.getContentValues(contactName, username, bgId, 0, null));
	}

	public void updateChatbgId(String contactName, String username, int bgId) {
		// Builds the same values as saveChatBgId and writes them to every row of the pair.
		update(DatabaseObject.CHAT_BG_NAME, ChatBgTable.getContentValues(contactName, username, bgId, 0, null),
				"contact_name = ? AND username = ?", contactName, username);
	}

	public void saveChatBgPhoto(String contactName, String username, int state, Bitmap bitmap) {
		// The state is passed both as the background id and as the second value, and the bitmap is
		// stored as bytes from DrawableUtil.
		insert(DatabaseObject.CHAT_BG_NAME, ChatBgTable.getContentValues(contactName, username, state, state, DrawableUtil.BitmaptoByte(bitmap)));
	}

	public void deleteChatBg(String contactName, String username) {
		delete(DatabaseObject.CHAT_BG_NAME, "contact_name = ? AND username = ?", contactName, username);
	}

	// ===== 推送 push_message =====

	/**
	 * Kept under the function's display name ("钱生钱", "现金贷", "花信"), the name the push list asks for.
	 */
	public void savePushMessage(String username, MessagePushData data) {
		// The function text is turned into a code, and that code into the name that is stored. A
		// null function is stored as null, and a missing time becomes the current time.
		String function = data.getFunction() == null ? null
				: PushStringUtil.getFunctionName(PushStringUtil.getFunctionCode(data.getFunction()));
		insert(DatabaseObject.PUSH_MESSAGE, PushMessage.getContentValues(data.getId(), data.getStateCode(), function,
				data.getCreateDate(), data.getViewDate(), data.getWorkDay(), data.getMoney(), data.getBank(), username,
				data.getText(), format(data.getTime() == null ? new Date() : data.getTime()), data.getUrl()));
	}

	/**
	 * The newest count pushes of the function, oldest first.
	 */
	public ArrayList<MessagePushData> findPushMessageFromFunctionSomeMessage(String functionName, String username, int count) {
		ArrayList<MessagePushData> list = new ArrayList<MessagePushData>();
		// push_id is selected only so that the outer ORDER BY can use it; the mapping below starts
		// at column 1. The inner query takes the newest count rows, and the outer one returns them
		// oldest first.
		Cursor c = query("SELECT * FROM (SELECT push_id, id, state, function, create_date, view_date, work_day, money, bank, message_html, datetime, url"
				+ " FROM push_message WHERE function = ? AND username = ? ORDER BY push_id DESC LIMIT ?) ORDER BY push_id",
				functionName, username, String.valueOf(count));
		try {
			while (c.moveToNext()) {
				MessagePushData data = new MessagePushData();
				data.setId(c.getInt(1));
				data.setStateCode(c.getInt(2));
				data.setFunction(c.getString(3));
				data.setCreateDate(c.getString(4));
				data.setViewDate(c.getString(5));
				data.setWorkDay(c.getString(6));
				data.setMoney(c.getString(7));
				data.setBank(c.getString(8));
				data.setText(c.getString(9));
				data.setTime(parse(c.getString(10)));
				data.setUrl(c.getString(11));
				list.add(data);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public int findPushMessageFormFunctionNumber(String functionName, String username) {
		// Count of the pushes stored under that function name for the user.
		return readInt(0, "SELECT COUNT(*) FROM push_message WHERE function = ? AND username = ?", functionName, username);
	}

	// ===== 推荐 recommend =====

	/**
	 * "1" or "0", null when nothing is stored for the user.
	 */
	public String findRecommend(String username) {
		// Reads the newest row's value, so any older rows for the user are ignored.
		return readString("SELECT recommend_state FROM recommend WHERE username = ? ORDER BY recommend_id DESC LIMIT 1", username);
	}

	public void saveRecommend(String username, String recommendState) {
		insert(DatabaseObject.RECOMMEND, RecommendTable.getContentValues(username, recommendState));
	}

	public void updateRecommend(String username, String recommendState) {
		// Updates every recommend row of the user.
		update(DatabaseObject.RECOMMEND, RecommendTable.getContentValues(null, recommendState), "username = ?", username);
	}

	// ===== 红包 red_packet =====

	public ArrayList<RedPacketData> findRedPacketByState(int state) {
		ArrayList<RedPacketData> list = new ArrayList<RedPacketData>();
		// Only the current user's packets, oldest first by red_packet_id. The time goes through
		// parse, so text it cannot read gives a null time.
		Cursor c = query("SELECT red_packet_no, red_packet_money, red_packet_action, red_packet_time, red_packet_picture_id, red_packet_state"
				+ " FROM red_packet WHERE red_packet_state = ? AND username = ? ORDER BY red_packet_id",
				String.valueOf(state), CRFApplication.getCurrentUsername());
		try {
			while (c.moveToNext()) {
				RedPacketData data = new RedPacketData();
				data.setNumber(c.getInt(0));
				data.setMoney(c.getString(1));
				data.setAction(c.getString(2));
				data.setTime(parse(c.getString(3)));
				data.setPictureId(c.getInt(4));
				data.setState(c.getInt(5));
				list.add(data);
			}
		} finally {
			c.close();
		}
		return list;
	}

	// ===== 其他 =====

	public void saveUserClick(int pageNumber) {
		// Each click is a new row, stamped with the current time and the current user.
		insert(DatabaseObject.USER_CLICK, UserClickTable.getContentValues(pageNumber, CRFApplication.getCurrentUsername(), format(new Date())));
	}

	public boolean findHasJackarooLeadShowAddress(int showAddress) {
		// Not scoped by user: any row at that position counts.
		return exists("SELECT 1 FROM jackaroo_lead WHERE show_address = ?", String.valueOf(showAddress));
	}

	public void saveJackarooLead(int showAddress) {
		insert(DatabaseObject.JACKAROO_LEAD, JackarooLeadTable.getContentValues(showAddress));
	}

	/**
	 * Whether the intro has been shown, i.e. whether this is not the first start.
	 */
	public boolean findLoadingPicture() {
		// Any row at all counts, whatever its value or user.
		return exists("SELECT 1 FROM loading_picture_show");
	}

	public void saveLoadingPicture(int isShow) {
		insert(DatabaseObject.LOADING_PICTURE_SHOW, LoadingPictureTable.getContentValues(isShow));
	}

	public void saveLoginAuto(String username, String password) {
		// Adds a row on every save; findLoginAuto reads only the newest.
		insert(DatabaseObject.LOGIN_AUTO, LoginAutoTable.getContentValues(username, password));
	}

	/**
	 * The newest saved login, null when there is none.
	 */
	public UserData findLoginAuto() {
		// Not filtered by user: the most recent login of anyone on the device is returned.
		Cursor c = query("SELECT username, password FROM login_auto ORDER BY login_id DESC LIMIT 1");
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			UserData user = new UserData();
			user.setUsername(c.getString(0));
			user.setPassword(c.getString(1));
			return user;
		} finally {
			c.close();
		}
	}

	public Date findNetworkOutagesDate(String username) {
		// Returns null when there is no row or when the stored text does not parse.
		return parse(readString("SELECT network_outages_date FROM network_outages_date WHERE username = ? ORDER BY network_outages_id DESC LIMIT 1", username));
	}

	public void saveNetworkOutagesDate(String username, Date date) {
		insert(DatabaseObject.NETWORK_OUTAGES_DATE, NetworkOutagesDateTable.getContentValues(username, format(date)));
	}

	public void updateNetworkOutagesDate(String username, Date date) {
		// Updates every row of the user.
		update(DatabaseObject.NETWORK_OUTAGES_DATE, NetworkOutagesDateTable.getContentValues(null, format(date)), "username = ?", username);
	}

	public Bitmap findNews(String newsId) {
		// There is no ordering, so with several rows for one id the first the cursor yields is
		// used. Returns null when there is no row or no picture.
		byte[] picture = readBlob("SELECT picture FROM table_news WHERE news_id = ?", newsId);
		return picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
	}

	public void saveNews(String newsId, Bitmap bitmap) {
		// A null bitmap stores a null picture instead of failing in the conversion.
		insert(DatabaseObject.TABLE_NEWS, NewsTable.getContentValues(newsId, bitmap == null ? null : DrawableUtil.BitmaptoByte(bitmap)));
	}

	/**
	 * Opens the database that the server's connection settings are kept in.
	 */
	public SQLiteDatabase getDBConfig() {
		// Statements run directly on this database skip the content resolver, so no change notice
		// is sent for them.
		return helper.getWritableDatabase();
	}

	public void saveOpenfireConfig(int port, String host, String serviceName) {
		insert(DatabaseObject.OPENFIRE_CONFIG, OpenfireConfigTable.getContentValues(port, host, serviceName));
	}

	/**
	 * Points the XMPP connection at the host, port and service name the server last sent, when
	 * they differ from the ones in use and the connection is down: the connection is rebuilt with
	 * them and the packet listeners are added to it again.
	 */
	public void findOpenfireConfig() {
		int port;
		String host;
		String serviceName;
		// Only the newest stored settings are read; with no row, nothing changes.
		Cursor c = query("SELECT port, host, service_name FROM openfire_config ORDER BY config_id DESC LIMIT 1");
		try {
			if (!c.moveToFirst()) {
				return;
			}
			port = c.getInt(0);
			host = c.getString(1);
			serviceName = c.getString(2);
		} finally {
			c.close();
		}
		CRFApplication app = CRFApplication.instance;
		// A live connection is never replaced, and nothing happens before the application object
		// exists.
		if (app == null || (CRFApplication.xmppConnection != null && CRFApplication.xmppConnection.isConnected())) {
			return;
		}
		// Null stored values fall back to the ones in use. For example, a stored row with port
		// 5001 and null host and service name, against a current port of 5000, keeps the current
		// host and service name but still rebuilds because the ports differ.
		if (host == null) {
			host = app.host;
		}
		if (serviceName == null) {
			serviceName = app.serviceName;
		}
		// When all three values equal the current ones, the existing connection is kept untouched.
		if (port == app.port && TextUtils.equals(host, app.host) && TextUtils.equals(serviceName, app.serviceName)) {
			return;
		}
		LogUtil.i(TAG, "openfire config " + host + ":" + port + "/" + serviceName);
		ConnectionConfiguration config = new ConnectionConfiguration(host, port, serviceName);
		// The new configuration inherits the security mode of the previous one, when there was
		// one.
		if (app.config != null) {
			config.setSecurityMode(app.config.getSecurityMode());
		}
		app.host = host;
		app.port = port;
		app.serviceName = serviceName;
		// The JID suffix follows the host, which in turn changes the name findGroupContacts
		// excludes.
		app.suffixName = host;
		app.config = config;
		// The connection is created but not connected here. The listeners are added only after the
		// static field holds the new object.
		CRFApplication.xmppConnection = new XMPPConnection(config);
		ListenerUtil.addXmppListener();
	}

	// ===== 好友资料 friend_data / friend_image =====

	public FriendData getFriendData(String username, String friendName) {
		// friend_data is keyed by the part before the last '@'; for example, "abc@host" is looked
		// up as "abc". Returns null when the friend has no row.
		Cursor c = query("SELECT phone_number, nickname, sex, birthday, address, autograph, big_head, head FROM friend_data WHERE phone_number = ?",
				phone(friendName));
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			FriendData data = new FriendData();
			data.setPhoneNumber(c.getString(0));
			data.setNickname(c.getString(1));
			data.setSex(c.getString(2));
			data.setBirthday(c.getString(3));
			data.setAddress(c.getString(4));
			data.setAutograph(c.getString(5));
			// Picture columns are decoded only when present, so missing pictures stay null.
			data.setBigHead(c.isNull(6) ? null : DrawableUtil.BytetoDrawable(c.getBlob(6)));
			data.setHead(c.isNull(7) ? null : DrawableUtil.BytetoDrawable(c.getBlob(7)));
			// The remark is looked up in contacts with the full friendName, unlike friend_data and
			// friend_rank, which use the stripped key.
			data.setFriendRemark(findContactDisplayname(friendName, username));
			String rank = readString("SELECT rank FROM friend_rank WHERE phone_number = ? ORDER BY rowid DESC LIMIT 1", phone(friendName));
			// Drops the "LV" text from the stored rank, so "LV12" becomes "12"; with no rank row
			// the value is null.
			data.setFriendRank(rank == null ? null : rank.replace("LV", ""));
			return data;
		} finally {
			c.close();
		}
	}

	public ArrayList<VenusPicture> findPictrue(String friendName) {
		ArrayList<VenusPicture> pictures = new ArrayList<VenusPicture>();
		// Oldest first by friend_image_id and keyed by the stripped name; a null blob gives a null
		// bitmap.
		Cursor c = query("SELECT image_id, image_url, image_smail, image_big FROM friend_image WHERE phone_number = ? ORDER BY friend_image_id",
				phone(friendName));
		try {
			while (c.moveToNext()) {
				VenusPicture picture = new VenusPicture();
				picture.pictureId = c.getString(0);
				picture.originalUrl = c.getString(1);
				picture.smallPic = toBitmap(c.isNull(2) ? null : c.getBlob(2));
				picture.bigPic = toBitmap(c.isNull(3) ? null : c.getBlob(3));
				pictures.add(picture);
			}
		} finally {
			c.close();
		}
		return pictures;
	}

	// ===== 内部 =====

	private static Uri uri(String table) {
		return Uri.parse("content://" + CRFVenusProvider.AUTHOR + "/" + table);
	}

	private void changed(String table) {
		// A null observer means no observer is excluded from the notice.
		resolver.notifyChange(uri(table), null);
	}

	private void insert(String table, ContentValues values) {
		resolver.insert(uri(table), values);
	}

	private void update(String table, ContentValues values, String where, String... args) {
		resolver.update(uri(table), values, where, args);
	}

	private void delete(String table, String where, String... args) {
		resolver.delete(uri(table), where, args);
	}

	private Cursor query(String sql, String... args) {
		// The caller owns the returned cursor and must close it; every method here does so in a
		// finally block.
		return helper.getReadableDatabase().rawQuery(sql, args);
	}

	private boolean exists(String sql, String... args) {
		// True when at least one row comes back.
		Cursor c = query(sql, args);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	private int readInt(int none, String sql, String... args) {
		Cursor c = query(sql, args);
		try {
			// Returns the default both for no row and for a null value. For example,
			// findChathasBgId gets -1 and findOneAddFriendState gets 400.
			return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) : none;
		} finally {
			c.close();
		}
	}

	private String readString(String sql, String... args) {
		Cursor c = query(sql, args);
		try {
			// Returns null both when there is no row and when the first column is null.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private byte[] readBlob(String sql, String... args) {
		Cursor c = query(sql, args);
		try {
			// Checks isNull first, so a row with a null blob gives null instead of an empty or
			// failed read.
			return c.moveToFirst() && !c.isNull(0) ? c.getBlob(0) : null;
		} finally {
			c.close();
		}
	}

	private ArrayList<ContactsData> readContacts(String sql, String... args) {
		// The head is decoded only when the column is not null; otherwise the model keeps its
		// default head.
		ArrayList<ContactsData> list = new ArrayList<ContactsData>();
		Cursor c = query(sql, args);
		try {
			while (c.moveToNext()) {
				ContactsData contacts = new ContactsData();
				contacts.setName(c.getString(ContactsTableName.INDEX_CONTACT_NAME));
				contacts.setUsername(c.getString(ContactsTableName.INDEX_USER_NAME));
				contacts.setGroupName(c.getString(ContactsTableName.INDEX_GROUP_NAME));
				contacts.setNickName(c.getString(ContactsTableName.INDEX_CONTACT_NICKNAME));
				contacts.setCallName(c.getString(ContactsTableName.INDEX_CONTACT_DISPLAYNAME));
				contacts.setAutograph(c.getString(ContactsTableName.INDEX_CONTACT_AUTO_GRAPH));
				if (!c.isNull(ContactsTableName.INDEX_CONTACT_HEAD)) {
					contacts.setHead(DrawableUtil.BytetoDrawable(c.getBlob(ContactsTableName.INDEX_CONTACT_HEAD)));
				}
				list.add(contacts);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private ArrayList<ContactsData> readAddFriends(String sql, String... args) {
		// The add time goes through parse, so text it cannot read gives a null time.
		ArrayList<ContactsData> list = new ArrayList<ContactsData>();
		Cursor c = query(sql, args);
		try {
			while (c.moveToNext()) {
				ContactsData contacts = new ContactsData();
				contacts.setName(c.getString(AddFriendListTable.INDEX_CONTACT_NAME));
				contacts.setNickName(c.getString(AddFriendListTable.INDEX_CONTACT_NICKNAME));
				contacts.setUsername(c.getString(AddFriendListTable.INDEX_USER_NAME));
				contacts.setAddState(c.getInt(AddFriendListTable.INDEX_ADD_STATE));
				contacts.setAddTime(parse(c.getString(AddFriendListTable.INDEX_ADD_TIME)));
				list.add(contacts);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private ArrayList<MessageData> readMessages(String sql, String... args) {
		ArrayList<MessageData> list = new ArrayList<MessageData>();
		Cursor c = query(sql, args);
		try {
			while (c.moveToNext()) {
				MessageData data = new MessageData();
				// Each row runs a further query in isRead with its own message id, so reading n
				// messages costs n extra lookups.
				data.setId(c.getInt(ContactsMessageTable.INDEX_MESSAGE_ID));
				data.setSendState(c.getInt(ContactsMessageTable.INDEX_SEND_STAE));
				data.setContactsName(c.getString(ContactsMessageTable.INDEX_CONTACT_NAME));
				data.setSendBody(c.getString(ContactsMessageTable.INDEX_SEND_BODY));
				data.setSendVoice(c.isNull(ContactsMessageTable.INDEX_SEND_VOICE) ? null : c.getBlob(ContactsMessageTable.INDEX_SEND_VOICE));
				data.setSendPicture(c.isNull(ContactsMessageTable.INDEX_SEND_PICTURE) ? null : c.getBlob(ContactsMessageTable.INDEX_SEND_PICTURE));
				data.setVoiceTime(c.getInt(ContactsMessageTable.INDEX_VOICE_TIME));
				data.setState(c.getInt(ContactsMessageTable.INDEX_STATE));
				data.setSendLoading(c.getInt(ContactsMessageTable.INDEX_SEND_LOADING));
				data.setSendTime(parse(c.getString(ContactsMessageTable.INDEX_SEND_TIME)));
				data.setIsRead(isRead(data.getId()));
				list.add(data);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private ArrayList<MessageData> readGroupMessages(String sql, String... args) {
		ArrayList<MessageData> list = new ArrayList<MessageData>();
		Cursor c = query(sql, args);
		try {
			while (c.moveToNext()) {
				MessageData data = new MessageData();
				data.setId(c.getInt(GroupChatTable.INDEX_GROUP_CHAT_ID));
				data.setMessageId(c.getInt(GroupChatTable.INDEX_MESSAGE_ID));
				// Room rows have no send-state column, so every one is marked 2. isRead looks up
				// the linked contacts_message id, not the group_chat id.
				data.setSendState(2);
				data.setContactsName(c.getString(GroupChatTable.INDEX_SEND_NAME));
				data.setSendBody(c.getString(GroupChatTable.INDEX_SEND_BODY));
				data.setSendVoice(c.isNull(GroupChatTable.INDEX_SEND_VOICE) ? null : c.getBlob(GroupChatTable.INDEX_SEND_VOICE));
				data.setSendPicture(c.isNull(GroupChatTable.INDEX_SEND_PICTURE) ? null : c.getBlob(GroupChatTable.INDEX_SEND_PICTURE));
				data.setVoiceTime(c.getInt(GroupChatTable.INDEX_VOICE_TIME));
				data.setState(c.getInt(GroupChatTable.INDEX_STATE));
				data.setSendLoading(c.getInt(GroupChatTable.INDEX_SEND_LOADING));
				data.setSendTime(parse(c.getString(GroupChatTable.INDEX_SEND_TIME)));
				data.setIsRead(isRead(data.getMessageId()));
				list.add(data);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private int isRead(int messageId) {
		return readInt(0, "SELECT is_read FROM read_message WHERE message_id = ? ORDER BY message_read_id DESC LIMIT 1", String.valueOf(messageId));
	}

	private ArrayList<GroupData> readRooms(String table, String roomType, String username) {
		ArrayList<GroupData> rooms = new ArrayList<GroupData>();
		// roomId goes into the room name and roomname into the nickname. The table name is pasted
		// into the SQL, and both callers pass DatabaseObject constants. There is no ORDER BY, so
		// the row order is whatever SQLite returns.
		Cursor c = query("SELECT roomId, roomname FROM " + table + " WHERE username = ?", username);
		try {
			while (c.moveToNext()) {
				GroupData group = new GroupData();
				group.setRoomName(c.getString(0));
				group.setRoomNickName(c.getString(1));
				group.setRoomType(roomType);
				rooms.add(group);
			}
		} finally {
			c.close();
		}
		return rooms;
	}

	private static ContentValues contactValues(ContactsData contacts) {
		// Applies the owner() default and turns the head drawable into bytes, so save and update
		// write the same shape of row.
		return ContactsTableName.getContentValues(contacts.getName(), owner(contacts.getUsername()), contacts.getGroupName(),
				contacts.getNickName(), contacts.getCallName(), contacts.getAutograph(), toBytes(contacts.getHead()));
	}

	private static String owner(String username) {
		// A null username means the contact belongs to the signed-in user.
		return username != null ? username : CRFApplication.getCurrentUsername();
	}

	private static String phone(String friendName) {
		// Cuts at the last '@': "a@b@c" becomes "a@b", and a name without '@' is returned as is. A
		// null name throws here.
		return friendName.contains("@") ? friendName.substring(0, friendName.lastIndexOf("@")) : friendName;
	}

	private static String sendTime(MessageData message) {
		// A message without a time is stamped with the current time, so no message row gets a null
		// send time.
		return format(message.getSendTime() != null ? message.getSendTime() : new Date());
	}

	private static String format(Date date) {
		// A new formatter is made on every call because SimpleDateFormat instances are not
		// thread-safe. A null date gives null.
		return date == null ? null : new SimpleDateFormat(TIME_FORMAT).format(date);
	}

	private static Date parse(String text) {
		// Text in the full pattern parses as written. Text with only year, month and day falls
		// back to the second pattern and means midnight. Anything else, or null, gives null.
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(TIME_FORMAT).parse(text);
		} catch (ParseException e) {
			try {
				return new SimpleDateFormat("yyyy-MM-dd").parse(text);
			} catch (ParseException e2) {
				return null;
			}
		}
	}

	private static byte[] toBytes(Drawable drawable) {
		// A BitmapDrawable is stored from its bitmap. Other drawables are rendered through
		// drawableToBitmap only when both intrinsic sizes are positive, because a drawable that
		// reports -1 has no size to draw at, and such a drawable yields null.
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			return bitmap == null ? null : DrawableUtil.BitmaptoByte(bitmap);
		}
		if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return null;
		}
		return DrawableUtil.BitmaptoByte(DrawableUtil.drawableToBitmap(drawable));
	}

	private static Bitmap toBitmap(byte[] bytes) {
		// A null array gives null; undecodable bytes also give null, from BitmapFactory.
		return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

}
