/*
 * Defines the schema of the app's local SQLite database: one file name and version, a table-name
 * constant per table, and one nested holder class per table. Each holder pairs its column-name
 * strings with a PROJECT array, INDEX_ constants giving each column's position in that array, a
 * CREATE_SQL (CERATE_SQL in NewsTable) and DROP_SQL built from the shared table name, and a static
 * builder that turns Java arguments into ContentValues keyed by the same column strings. Callers
 * run the create and drop strings against the database and pass PROJECT as a query's column list.
 * They read cursor columns by the INDEX_ values and hand the built ContentValues to insert or
 * update. The only links between holders are the top-level table names and repeated column strings
 * such as "username" and "contact_name".
 */
package com.lannelor.venus.bll.db;

import android.content.ContentValues;

import com.lannelor.util.LogUtil;

/**
 * Has only static members, so it is never instantiated for state. Every nested CREATE_SQL and
 * DROP_SQL reads its table name from the constants below, so renaming a table string here changes
 * both statements together.
 */
public final class DatabaseObject {

	/**
	 * Kept beside DATABASE_NAME for the code that opens the database. Every CREATE_SQL here uses
	 * IF NOT EXISTS, so editing a table definition does not change a table already present in an
	 * existing database file.
	 */
	public final static int DATABASE_VERSION = 2;
	public final static String DATABASE_NAME = "crf_database.db";

	// 表名
	public final static String FRIEND_RANK = "friend_rank";
	/**
	 * Several constant names differ from their strings, for example CONTACTS_HEAD_URL is
	 * "contact_head" and CONTACTS_MESSAGE_READ is "read_message". Queries should use the constant
	 * rather than the table string.
	 */
	public final static String FRIEND_DATA_TABLE = "friend_data";
	public final static String FRIEND_IMAGE_TABLE = "friend_image";
	public final static String TABLE_NEWS = "table_news";
	public final static String USER_CLICK = "user_click";
	public final static String JACKAROO_LEAD = "jackaroo_lead";
	public final static String LOADING_PICTURE_SHOW = "loading_picture_show";

	public final static String NETWORK_OUTAGES_DATE = "network_outages_date";
	public final static String LOGIN_AUTO = "login_auto";

	/**
	 * GROUP_TABLE_NAME names the table built by GroupTable, while GROUP_LIST names the separate
	 * table built by GroupListTable.
	 */
	public final static String GROUP_TABLE_NAME = "group_name";
	public final static String GROUP_LIST = "group_list";
	public final static String MESSAGE_GROUP_CHAT_TABLE = "group_chat";
	public final static String PUSH_MESSAGE = "push_message";
	public final static String RED_PACKET = "red_packet";

	public final static String RECOMMEND = "recommend";
	public final static String ROOM_SECRET = "room_secret_list";
	public final static String ROOM_GROUP = "room_group_list";
	public final static String OPENFIRE_CONFIG = "openfire_config";
	public final static String ADD_FRIEND_STATE_LIST = "add_friend_state_list";
	public final static String CONTACTS_TABLE_NAME = "contacts";
	public final static String CHAT_BG_NAME = "chat_bg";
	public final static String CONTACTS_HEAD_URL = "contact_head";
	public final static String UNREAD_MESSAGE_TABLE = "unread_message";

	/**
	 * CONTACTS_MESSAGE_TABLE_NAME backs ContactsMessageTable and CONTACTS_MESSAGE_READ backs
	 * MessageReadTable.
	 */
	public final static String CONTACTS_MESSAGE_TABLE_NAME = "contacts_message";
	public final static String CONTACTS_MESSAGE_READ = "read_message";

	/***加好好友数据表****/
	public static final class AddFriendListTable {

			/**
			 * The add_friend_state_list table keys each row by an autoincrement id and records
			 * which contact the user asked to add, with a state code and a time.
			 */
			public final static String FIELD_FRIEND_ID = "add_friend_id";// id主键
			public final static String FIELD_CONTACT_NAME = "contact_name";// 好友手机号
			public final static String FIELD_CONTACT_NICKNAME = "contact_nickname";// 好友昵称
			public final static String FIELD_USER_NAME = "username";// 用户手机号
			public final static String FIELD_ADD_STATE = "add_state";// 添加好友状态
			public final static String FIELD_ADD_TIME = "addtime";// 添加好友时间

			/**
			 * Each INDEX_ value must equal the position of its column in PROJECT. With PROJECT as
			 * the query projection, cursor column 4 is add_state, so reading INDEX_ADD_STATE
			 * yields the state.
			 */
			public final static int INDEX_FRIEND_ID = 0;
			public final static int INDEX_CONTACT_NAME = 1;
			public final static int INDEX_CONTACT_NICKNAME = 2;
			public final static int INDEX_USER_NAME = 3;
			public final static int INDEX_ADD_STATE = 4;
			public final static int INDEX_ADD_TIME = 5;

			/**
			 * Reordering this array without renumbering the INDEX_ constants makes every cursor
			 * read through them return the wrong column.
			 */
			public final static String[] PROJECT = {
					FIELD_FRIEND_ID,// 0
					FIELD_CONTACT_NAME,// 1
					FIELD_CONTACT_NICKNAME,// 2
					FIELD_USER_NAME,// 3
					FIELD_ADD_STATE,// 4
					FIELD_ADD_TIME// 5

			};

			/**
			 * An integer primary key with autoincrement aliases the rowid and never reuses ids of
			 * deleted rows. When no addtime is supplied, SQLite fills it with datetime('now'), a
			 * UTC text of the form YYYY-MM-DD HH:MM:SS.
			 */
			public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " "
					+ DatabaseObject.ADD_FRIEND_STATE_LIST + "(" + FIELD_FRIEND_ID
					+ " integer primary key autoincrement, " + FIELD_CONTACT_NAME
					+ " varchar(30)," + FIELD_CONTACT_NICKNAME + " varchar(30),"
					+ FIELD_USER_NAME + " varchar(30)," + FIELD_ADD_STATE
					+ " integer," + FIELD_ADD_TIME
					+ " datetime default (datetime('now')))";

			/**
			 * IF EXISTS lets this run on a database where the table was never created without
			 * raising an error.
			 */
			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.ADD_FRIEND_STATE_LIST + " ;";

			/**
			 * Null strings are left out of the values, so on insert those columns get NULL or
			 * their default, and on update they keep their stored value. For example, a null
			 * addTime on insert lets the column default to the current UTC time.
			 */
			public static ContentValues getContentValues(String contactName,
					String contactNickname, String userName, int addState,
					String addTime) {

				ContentValues cv = new ContentValues();

				if (contactName != null) {
					cv.put(FIELD_CONTACT_NAME, contactName);
				}
				if (contactNickname != null) {
					cv.put(FIELD_CONTACT_NICKNAME, contactNickname);
				}
				if (userName != null) {
					cv.put(FIELD_USER_NAME, userName);
				}
				// addState is a primitive and is always written, so an update built here always
				// overwrites the stored state.
				cv.put(FIELD_ADD_STATE, addState);
				if (addTime != null) {
					cv.put(FIELD_ADD_TIME, addTime);
				}

				return cv;
			}

	}

	/**
	 * Stores a per-contact chat background for a user: a numeric background id, a state code and
	 * an optional image held as a BLOB.
	 */
	public static final class ChatBgTable {

			public final static String FIELD_CHAT_BG_ID ="chat_bg_id";
			public final static String FIELD_CONTACT_NAME = "contact_name";
			public final static String FIELD_USER_NAME = "username";
			public final static String FIELD_BG_ID= "bg_id";
			public final static String FIELD_STATE = "state";
			public final static String  FIELD_CONTACT_CHAT_BG= "contact_chat_bg";
		
			/**
			 * These positions follow the PROJECT order below, so INDEX_CONTACT_CHAT_BG (5) reads
			 * the BLOB column when PROJECT is the projection.
			 */
			public final static int INDEX_CHAT_BG_ID = 0;
			public final static int INDEX_CONTACT_NAME = 1;
			public final static int INDEX_USER_NAME = 2;
			public final static int INDEX_BG_ID = 3;
			public final static int INDEX_STATE = 4;
			public final static int INDEX_CONTACT_CHAT_BG = 5;
		
		
			public final static  String[] PROJECT = {
				FIELD_CHAT_BG_ID,//0
				FIELD_CONTACT_NAME,//1
				FIELD_USER_NAME,//2
				FIELD_BG_ID,//3
				FIELD_STATE,//4
				FIELD_CONTACT_CHAT_BG//5
			};
		
		
		
			/**
			 * varchar lengths such as (30) are not enforced by SQLite; those columns take text
			 * affinity and accept longer strings.
			 */
			public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.CHAT_BG_NAME+ " ( "+FIELD_CHAT_BG_ID+
					" integer primary key autoincrement, " + FIELD_CONTACT_NAME + " varchar(30), " +
					FIELD_USER_NAME + " varchar(30), "+FIELD_BG_ID+" integer, "+FIELD_STATE+" integer, "+
					FIELD_CONTACT_CHAT_BG+" BLOB);";
		
			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.CHAT_BG_NAME + " ;";
		
			/**
			 * The two names and two ints are written unconditionally; only the image bytes are
			 * optional. So an update without an image keeps the stored image but resets the other
			 * four columns.
			 */
			public static ContentValues getContentValues(
					String contactName,
					String userName,
					int bgId,
					int state,
					byte[] contactBg) {
			
				ContentValues cv = new ContentValues();
			
				// ContentValues accepts null, so a null contactName or userName is written as SQL
				// NULL instead of being skipped.
				cv.put(FIELD_CONTACT_NAME, contactName);
				cv.put(FIELD_USER_NAME, userName);
				cv.put(FIELD_BG_ID, bgId);
				cv.put(FIELD_STATE, state);
				if(contactBg!=null){
					cv.put(FIELD_CONTACT_CHAT_BG, contactBg);
				}
			
				return cv;
			
			}
		
	}

	/**
	 * Maps a phone number to a small and a large head-image URL; the table has its own
	 * autoincrement id and no uniqueness on the phone number.
	 */
	public static final class ContactsHeadUrl {
		
			public final static  String HEAD_SMALL_URL = "head_small_url";
			public final static  String HEAD_BIG_URL = "head_big_url";
			public final static  String PHONE_NUMBER ="phone_number";
			public final static  String CONTACTS_HEAD_ID ="contacts_head_id";
		
		
			public final static int INDEX_CONTACTS_HEAD_ID = 0;
			public final static int INDEX_HEAD_SMALL_URL = 1;
			public final static int INDEX_HEAD_BIG_URL = 2;
			public final static int INDEX_PHONE_NUMBER = 3;
		
		
			public final static String[] PROJECT = {
				CONTACTS_HEAD_ID,//0
				HEAD_SMALL_URL,//1
				HEAD_BIG_URL,//2
				PHONE_NUMBER//3
			};
		
			/**
			 * No constraint stops two rows with the same phone_number. Callers that want one row
			 * per number must update or delete before inserting.
			 */
			public final static String CREATE_SQL =  "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.CONTACTS_HEAD_URL+ "("  + CONTACTS_HEAD_ID +
					" integer primary key autoincrement, " +HEAD_SMALL_URL+" varchar(30),"+HEAD_BIG_URL+" varchar(30),"+
					PHONE_NUMBER+" varchar(30)); ";
		
			public static final String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.CONTACTS_HEAD_URL + " ;";
		
			/**
			 * Either URL can be null and is then omitted, letting an update change one size of URL
			 * without touching the other. The phone number is always put, even when null.
			 */
			public static ContentValues getContentValues(
					String headSmallUrl,
					String headBigUrl,
					String phoneNumber
					) {

				ContentValues cv = new ContentValues();
				if (headSmallUrl != null) {
					cv.put(HEAD_SMALL_URL, headSmallUrl);
				}
				if (headBigUrl != null) {
					cv.put(HEAD_BIG_URL, headBigUrl);
				}
				cv.put(PHONE_NUMBER, phoneNumber);
			
				return cv;
			}
		
	}

	/**
	 * Holds one-to-one chat messages per logged-in user and contact, with text, voice and picture
	 * payloads, voice length, a read state, a send state and a loading state.
	 */
	public static final class ContactsMessageTable {

			public final static String FIELD_MESSAGE_ID = "message_id";
			public final static String FIELD_USER_NAME = "username";
			public final static String FIELD_SEND_STAE = "send_state";
			public final static String FIELD_CONTACT_NAME = "contact_name";
			public final static String FIELD_SEND_BODY = "sendbody";
			public final static String FIELD_SEND_VOICE = "sendvoice";
			public final static String FIELD_SEND_PICTURE = "sendPicture";
			public final static String FIELD_VOICE_TIME = "voiceTime";
			public final static String FIELD_STATE = "state";
			public final static String FIELD_SEND_LOADING = "send_loading";
			public final static String FIELD_SEND_TIME = "sendtime";

			/**
			 * Positions match PROJECT below. The misspelled FIELD_SEND_STAE and INDEX_SEND_STAE
			 * still refer to the "send_state" column at position 2.
			 */
			public final static int INDEX_MESSAGE_ID = 0;
			public final static int INDEX_USER_NAME = 1;
			public final static int INDEX_SEND_STAE = 2;
			public final static int INDEX_CONTACT_NAME = 3;
			public final static int INDEX_SEND_BODY = 4;
			public final static int INDEX_SEND_VOICE = 5;
			public final static int INDEX_SEND_PICTURE = 6;
			public final static int INDEX_VOICE_TIME = 7;
			public final static int INDEX_STATE = 8;
			public final static int INDEX_SEND_LOADING = 9;
			public final static int INDEX_SEND_TIME = 10;

			public final static String[] PROJECT = new String[] {
					FIELD_MESSAGE_ID,// 0
					FIELD_USER_NAME,// 1
					FIELD_SEND_STAE,// 2
					FIELD_CONTACT_NAME,// 3
					FIELD_SEND_BODY,// 4
					FIELD_SEND_VOICE,// 5
					FIELD_SEND_PICTURE,//6
					FIELD_VOICE_TIME,// 7
					FIELD_STATE,// 8
					FIELD_SEND_LOADING,// 9
					FIELD_SEND_TIME // 10

			};

			/**
			 * Columns not given on insert fall back to their defaults: send_loading starts at 400
			 * and sendtime at the current UTC time from datetime('now'). The others are NULL.
			 */
			public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
					+ DatabaseObject.CONTACTS_MESSAGE_TABLE_NAME + "(" + FIELD_MESSAGE_ID
					+ " integer primary key autoincrement," + FIELD_USER_NAME
					+ " varchar(30)," + FIELD_SEND_STAE + " integer,"
					+ FIELD_CONTACT_NAME + " varchar(30)," + FIELD_SEND_BODY
					+ " varchar(300)," + FIELD_SEND_VOICE + " BLOB," + FIELD_SEND_PICTURE+" BLOB,"
					+ FIELD_VOICE_TIME + " integer," + FIELD_STATE + " integer,"
					+ FIELD_SEND_LOADING + " integer default 400," + FIELD_SEND_TIME
					+ " datetime default (datetime('now')))";

			public static final String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.CONTACTS_MESSAGE_TABLE_NAME + " ;";

			// 整数参数为 -99 时不写入对应字段
			public static ContentValues getContenValues(String userName, // 用户名
					int sendState, // 发送状态
					String contactName, // 联系人ID
					String body,// 消息内容
					byte[] voiceByte,// 语音
					byte[] pictureByte,// 图片
					int voiceTime // 语音时间
					,int state,//消息状态（有未读和未读分类）
					int sendLoading,//加载状态
					String sendtime //消息发送时间
					) {

				// Builds sparse values for both insert and update: null references and ints equal
				// to -99 are left out. For example, (null, -99, null, null, null, null, -99, -99,
				// 200, null) yields only send_loading=200, which updates that one column of the
				// matching rows.
				ContentValues cv = new ContentValues();
				if (userName != null) {
					cv.put(FIELD_USER_NAME, userName);
					LogUtil.i("updateSendLoading", "userName" + userName);
				}
				// The send state and the other int arguments are logged before their -99 check, so
				// they appear in the log even when not written.
				LogUtil.i("updateSendLoading", "sendSate" + sendState);

				if (sendState != -99) {
					cv.put(FIELD_SEND_STAE, sendState);
				}
				if (contactName != null) {
					cv.put(FIELD_CONTACT_NAME, contactName);
					LogUtil.i("updateSendLoading", "contactName" + contactName);
				}
				if (body != null) {
					cv.put(FIELD_SEND_BODY, body);
					LogUtil.i("updateSendLoading", "sendBody" + body);
				}
				if (voiceByte != null) {
					cv.put(FIELD_SEND_VOICE, voiceByte);
					// Concatenating a byte array into the message logs the array's identity
					// string, not its contents or length.
					LogUtil.i("updateSendLoading", "sendVoice" + voiceByte);
				}
			
				if (pictureByte != null) {
					cv.put(FIELD_SEND_PICTURE, pictureByte);
					LogUtil.i("updateSendLoading", "sendPicture" + pictureByte);
				}
			
				LogUtil.i("updateSendLoading", "voiceTime" + voiceTime);
				// A real voice length of -99 cannot be stored through this builder, since that
				// value is the skip marker.
				if (voiceTime != -99) {
					cv.put(FIELD_VOICE_TIME, voiceTime);
				}
				LogUtil.i("updateSendLoading", "state" + state);
				if(state != -99){
					cv.put(FIELD_STATE, state);
				}
				LogUtil.i("updateSendLoading", "sendLoading" + sendLoading);
				// Passing 400 on update sets the same value that the column default gives a
				// freshly inserted row.
				if (sendLoading != -99) {
					cv.put(FIELD_SEND_LOADING, sendLoading);
				}
				if(sendtime!=null){
					cv.put(FIELD_SEND_TIME, sendtime);
					LogUtil.i("updateSendLoading", "sendTime" + sendtime);
				}
			
				return cv;
			}

	}

	/**
	 * Lists a user's contacts: contact id string, owning user, group name, nickname, display name,
	 * signature and an optional head image BLOB.
	 */
	public static final class ContactsTableName {

			public final static String FIELD_CONTACT_ID = "contact_id";// id主键
			public final static String FIELD_CONTACT_NAME = "contact_name";// 联系人id
			public final static String FIELD_USER_NAME = "username";// 用户名
			public final static String FIELD_GROUP_NAME = "group_name";// 分组名称
			public final static String FIELD_CONTACT_NICKNAME = "contact_nickname";// 昵称
			public final static String FIELD_CONTACT_DISPLAYNAME = "contact_displayname";// 用户名点显示名
			public final static String FIELD_CONTACT_AUTOGRAPH = "contact_autograph";// 签名
			public final static String FIELD_CONTACT_HEAD = "contact_head";		//联系人头像

			/**
			 * Positions follow PROJECT below. INDEX_CONTACT_AUTO_GRAPH is position 6, the
			 * contact_autograph column.
			 */
			public final static int INDEX_CONTACT_ID = 0;
			public final static int INDEX_CONTACT_NAME = 1;
			public final static int INDEX_USER_NAME = 2;
			public final static int INDEX_GROUP_NAME = 3;
			public final static int INDEX_CONTACT_NICKNAME = 4;
			public final static int INDEX_CONTACT_DISPLAYNAME = 5;
			public final static int INDEX_CONTACT_AUTO_GRAPH = 6;
			public final static int INDEX_CONTACT_HEAD = 7;
			public final static String[] PROJECT = {
					FIELD_CONTACT_ID,// 0
					FIELD_CONTACT_NAME,// 1
					FIELD_USER_NAME,// 2
					FIELD_GROUP_NAME,// 3
					FIELD_CONTACT_NICKNAME,// 4
					FIELD_CONTACT_DISPLAYNAME,// 5
					FIELD_CONTACT_AUTOGRAPH,// 6
					FIELD_CONTACT_HEAD // 7
			};

			/**
			 * Unlike most holders this CREATE_SQL is not final, so any code that reassigns it
			 * changes what later table creation runs.
			 */
			public static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.CONTACTS_TABLE_NAME
					+ "( " + FIELD_CONTACT_ID + " integer primary key autoincrement, "
					+ FIELD_CONTACT_NAME + " varchar(30), " + FIELD_USER_NAME
					+ " varchar(30), " + FIELD_GROUP_NAME + " varchar(30), "
					+ FIELD_CONTACT_NICKNAME + " varchar(30), "
					+ FIELD_CONTACT_DISPLAYNAME + " varchar(30), "
					+ FIELD_CONTACT_AUTOGRAPH + " varchar(100), "
					+ FIELD_CONTACT_HEAD + " BLOB);";

			public static final String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.CONTACTS_TABLE_NAME + " ;";

			/**
			 * Every argument is optional: each null is omitted, so an update can change, for
			 * example, only the nickname. An insert with all nulls produces empty values.
			 */
			public static final ContentValues getContentValues(String contactName,// 联系人ID
					String userName, // 用户名
					String groupName, // 群组名称
					String nickName, // 联系人点昵称
					String displayName, // 联系人点显示名
					String contactAutograph		,// 签名
					byte[] contactHead 			//头像
					) {
				ContentValues cv = new ContentValues();
				if (contactName != null) {
					cv.put(FIELD_CONTACT_NAME, contactName);
				}
				if (userName != null) {
					cv.put(FIELD_USER_NAME, userName);
				}
				if (groupName != null) {
					cv.put(FIELD_GROUP_NAME, groupName);
				}
				if (nickName != null) {
					cv.put(FIELD_CONTACT_NICKNAME, nickName);
				}
				if (displayName != null) {
					cv.put(FIELD_CONTACT_DISPLAYNAME, displayName);
				}

				if (contactAutograph != null) {
					cv.put(FIELD_CONTACT_AUTOGRAPH, contactAutograph);
				}
			
				// The head image bytes are stored only when given, so refreshing text fields on
				// update leaves an existing image in place.
				if(contactHead != null){
					cv.put(FIELD_CONTACT_HEAD, contactHead);
				}
			
				return cv;

			}

	}

	/**
	 * Caches a friend's profile keyed by phone number, with text fields and two head images, large
	 * and small, as BLOBs.
	 */
	public static final class FriendDataTable {
		
			public final static String FIELD_PHONE_NUMBER = "phone_number";
			public final static String FIELD_NICK_NAME = "nickname";
			public final static String FIELD_SEX = "sex";
			public final static String FIELD_BIRTHDAY = "birthday";
			public final static String FIELD_ADDRESS = "address";
			public final static String FIELD_AUTOGRAPH = "autograph";
			public final static String FIELD_BIG_HEAD = "big_head";
			public final static String FIELD_HEAD = "head";
		
			/**
			 * INDEX_HEAD and INDEX_BIG_HEAD are declared out of order but match PROJECT, where
			 * big_head sits at 6 and head at 7.
			 */
			public final static int INDEX_PHONE_NUMBER = 0;
			public final static int INDEX_NICK_NAME = 1;
			public final static int INDEX_SEX = 2;
			public final static int INDEX_BIRTHDAY = 3;
			public final static int INDEX_ADDRESS = 4;
			public final static int INDEX_AUTOGRAPH = 5;
			public final static int INDEX_HEAD = 7;
			public final static int INDEX_BIG_HEAD = 6;

		
			public final static String[] PROJECT = new String[] {
				FIELD_PHONE_NUMBER,// 0
				FIELD_NICK_NAME,// 1
				FIELD_SEX,// 2
				FIELD_BIRTHDAY,// 3
				FIELD_ADDRESS,// 4
				FIELD_AUTOGRAPH,// 5
				FIELD_BIG_HEAD,// 6
				FIELD_HEAD// 7

			};
		
			/**
			 * phone_number is a plain primary key with no autoincrement column, so a second insert
			 * with the same number violates the key. Replacing a profile needs an update, a delete
			 * first, or a conflict-handling insert.
			 */
			public static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " "
					+ DatabaseObject.FRIEND_DATA_TABLE + " ( " + FIELD_PHONE_NUMBER
					+ " varchar(30) primary key, " + FIELD_NICK_NAME
					+ " varchar(30), " + FIELD_SEX + " varchar(30), "
					+ FIELD_BIRTHDAY + " varchar(30), " + FIELD_ADDRESS+" varchar(30), "
					+ FIELD_AUTOGRAPH + " varchar(30), "+FIELD_BIG_HEAD+" BLOB," + FIELD_HEAD + " BLOB );";
		
			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.FRIEND_DATA_TABLE + " ;";

			/**
			 * All eight values are written even when null, so an update built here clears any
			 * field passed as null, including both images.
			 */
			public static ContentValues getContentValues(String phoneNumber, String nickName,
					String sex, String birthday, String address, String autograph,
					byte[] bigHead,byte[] head) {

				ContentValues friendContentValues = new ContentValues();
			
				friendContentValues.put(FIELD_PHONE_NUMBER, phoneNumber);
				friendContentValues.put(FIELD_NICK_NAME, nickName);
				friendContentValues.put(FIELD_SEX, sex);
				friendContentValues.put(FIELD_BIRTHDAY, birthday);
				friendContentValues.put(FIELD_ADDRESS, address);
				friendContentValues.put(FIELD_AUTOGRAPH, autograph);
				friendContentValues.put(FIELD_BIG_HEAD, bigHead);
				friendContentValues.put(FIELD_HEAD, head);
				return friendContentValues;
			}

	}

	/**
	 * Stores profile images per phone number, each with an image id, URL and small and big BLOBs
	 * under an autoincrement row id.
	 */
	public static final class FriendImageTable {
		
			public final static String FIELD_FRIEND_IMAGE_ID = "friend_image_id";
			public final static String FIELD_PHONE_NUMBER = "phone_number";
			public final static String FIELD_IMAGE_ID = "image_id";
			public final static String FIELD_IMAGE_URL = "image_url";
			public final static String FIELD_IMAGE_SMAIL = "image_smail";
			public final static String FIELD_IMAGE_BIG = "image_big";
		
		
			public final static int INDEX_FRIEND_IMAGE_ID = 0;
			public final static int INDEX_PHONE_NUMBER = 1;
			public final static int INDEX_IMAGE_ID = 2;
			public final static int INDEX_IMAGE_URL = 3;
			public final static int INDEX_IMAGE_SMAIL = 4;
			public final static int INDEX_IMAGE_BIG = 5;
		
		
		
			public final static String[] PROJECT = new String[] {
				FIELD_FRIEND_IMAGE_ID,// 0
				FIELD_PHONE_NUMBER,// 1
				FIELD_IMAGE_ID,// 2
				FIELD_IMAGE_URL,// 3
				FIELD_IMAGE_SMAIL,// 4
				FIELD_IMAGE_BIG// 5

			};
		
			/**
			 * image_id is text here and not unique, so the same image can be stored more than once
			 * for one phone number.
			 */
			public static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " "
					+ DatabaseObject.FRIEND_IMAGE_TABLE + "(" +FIELD_FRIEND_IMAGE_ID
					+ " integer primary key autoincrement, " + FIELD_PHONE_NUMBER
					+ " varchar(30), " + FIELD_IMAGE_ID + " varchar(30), "
					+ FIELD_IMAGE_URL + " varchar(30)," + FIELD_IMAGE_SMAIL+" BLOB, "
					+ FIELD_IMAGE_BIG + " BLOB);";
		
			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.FRIEND_IMAGE_TABLE + " ;";

			/**
			 * Every argument is put unconditionally, so null bytes or strings become SQL NULL on
			 * insert and erase stored data on update.
			 */
			public static ContentValues getContentValues(String phoneNumber, String imageId,
					String imageUrl, byte[] imageSmail, byte[] imageBig) {

				ContentValues friendContentValues = new ContentValues();
			
				friendContentValues.put(FIELD_PHONE_NUMBER, phoneNumber);
				friendContentValues.put(FIELD_IMAGE_ID, imageId);
				friendContentValues.put(FIELD_IMAGE_URL, imageUrl);
				friendContentValues.put(FIELD_IMAGE_SMAIL, imageSmail);
				friendContentValues.put(FIELD_IMAGE_BIG, imageBig);
			
				return friendContentValues;
			}
		
	}

	/**
	 * Pairs a phone number with a rank string; the table has neither a primary key nor an id
	 * column.
	 */
	public static final class FriendRank {

			public final static String FIELD_PHONE_NUMBER = "phone_number";
			public final static String FIELD_RANK = "rank";

			public final static int INDEX_PHONE_NUMBER = 0;
			public final static int INDEX_RANK = 1;

			/**
			 * The trailing comma after FIELD_RANK is legal in a Java array initializer and adds no
			 * element, so PROJECT has two entries.
			 */
			public final static String[] PROJECT = new String[] {
				FIELD_PHONE_NUMBER,// 0
				FIELD_RANK,// 1

			};
		
			/**
			 * Rank is declared varchar, so values compare as text. "10" sorts before "9" unless a
			 * query casts the column to a number.
			 */
			public static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " "
					+ DatabaseObject.FRIEND_RANK + " ( " + FIELD_PHONE_NUMBER
					+ " varchar(30), " + FIELD_RANK + " varchar(30));";
		
			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.FRIEND_RANK + " ;";

			/**
			 * Both values are always put. Since the table has no key, each insert adds a row even
			 * for a phone number already present.
			 */
			public static ContentValues getContentValues(String phoneNumber, String rank) {

				ContentValues friendRankContentValues = new ContentValues();
				friendRankContentValues.put(FIELD_PHONE_NUMBER, phoneNumber);
				friendRankContentValues.put(FIELD_RANK, rank);
				return friendRankContentValues;
			}

	}

	/**
	 * Holds group chat messages per logged-in user and room, with sender name, text, voice and
	 * picture payloads, voice length, state and loading status.
	 */
	public static final class GroupChatTable {
		
		
			public final static String  FIELD_GROUP_CHAT_ID = "group_chat_id";
			public final static String  FIELD_MESSAGE_ID = "message_id";
			public final static String  FIELD_USER_NAME = "username";
			public final static String  FIELD_ROOM_NAME = "roomname";
			public final static String  FIELD_SEND_NAME = "sendname";
			public final static String  FIELD_SEND_BODY = "sendbody";
			public final static String  FIELD_SEND_VOICE = "sendvoice";
			public final static String  FIELD_SEND_PICTURE = "sendPicture";
			public final static String  FIELD_VOICE_TIME = "voiceTime";
			public final static String  FIELD_STATE = "state";
			public final static String	FIELD_SEND_LOADING = "send_loading";
			public final static String	FIELD_SEND_TIME = "sendtime";
		
			/**
			 * Positions follow PROJECT below; message_id at 1 is a separate integer from the
			 * autoincrement group_chat_id at 0.
			 */
			public final static int INDEX_GROUP_CHAT_ID = 0;
			public final static int INDEX_MESSAGE_ID = 1;
			public final static int INDEX_USER_NAME = 2;
			public final static int INDEX_ROOM_NAME = 3;
			public final static int INDEX_SEND_NAME = 4;
			public final static int INDEX_SEND_BODY = 5;
			public final static int INDEX_SEND_VOICE = 6;
			public final static int INDEX_SEND_PICTURE = 7;
			public final static int INDEX_VOICE_TIME = 8;
			public final static int INDEX_STATE = 9;
			public final static int INDEX_SEND_LOADING = 10;
			public final static int INDEX_SEND_TIME = 11;
		
		
		
			public final static String[] PROJECT =  {
				FIELD_GROUP_CHAT_ID,//0
				FIELD_MESSAGE_ID,//1
				FIELD_USER_NAME,//2
				FIELD_ROOM_NAME,//3
				FIELD_SEND_NAME,//4
				FIELD_SEND_BODY,//5
				FIELD_SEND_VOICE,//6
				FIELD_SEND_PICTURE,//7
				FIELD_VOICE_TIME,//8
				FIELD_STATE,//9
				FIELD_SEND_LOADING,//10
				FIELD_SEND_TIME//11
			};
		
			/**
			 * The explicit " " after IF NOT EXISTS supplies the space the first literal lacks.
			 * Defaults mirror the one-to-one message table: send_loading 400 and sendtime the
			 * current UTC time.
			 */
			public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS"+" "+ DatabaseObject.MESSAGE_GROUP_CHAT_TABLE+"("+FIELD_GROUP_CHAT_ID+" integer primary key autoincrement,"+
											  FIELD_MESSAGE_ID+" integer,"+FIELD_USER_NAME+" varchar(30),"+FIELD_ROOM_NAME+" varchar(30),"+FIELD_SEND_NAME+
											  " varchar(30),"+FIELD_SEND_BODY+" varchar(300),"+FIELD_SEND_VOICE+
											  " BLOB,"+FIELD_SEND_PICTURE+" BLOB,"+FIELD_VOICE_TIME+" integer,"+FIELD_STATE+" integer,"+FIELD_SEND_LOADING+
											  " integer default 400,"+FIELD_SEND_TIME+" datetime default (datetime('now')))";
			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.MESSAGE_GROUP_CHAT_TABLE + " ;"; 
		
		
			/**
			 * Uses the same skip rules as ContactsMessageTable.getContenValues: null references
			 * and ints equal to -99 are omitted. A call with only sendLoading=201 and everything
			 * else null or -99 yields one column, for an update of the loading state.
			 */
			public static ContentValues getContentValues(int messageId,
					String userName,//登录者用户名
					String roomName,//群组名称
					String sendName,//发送方昵称
					String sendBody,//消息内容
					byte[] sendVoice,//语音BLOB
					byte[] sendPicture,//图片BLOB
					int voiceTime,//语音时间
					int state,//消息状态
					int sendLoading,//发送状态
					String sendTime//发送时间
					){
				ContentValues cv = new ContentValues();
				// Here messageId also uses -99 as its skip marker, so a message id of -99 cannot
				// be stored through this builder.
				if(messageId!=-99){
					cv.put(FIELD_MESSAGE_ID, messageId);
				}
			
				if(userName!=null){
					cv.put(FIELD_USER_NAME, userName);
				}
			
				if(roomName!=null){
					cv.put(FIELD_ROOM_NAME, roomName);
				}
			
				if(sendName!=null){
					cv.put(FIELD_SEND_NAME, sendName);
				}
			
				// Each payload kind is logged only when present, so the log shows which of voice,
				// picture and text this message carries.
				if(sendVoice!=null){
					LogUtil.i("GroupChat---getContentValues", "语音");
					cv.put(FIELD_SEND_VOICE, sendVoice);
				}
			
				if(sendPicture!=null){
					LogUtil.i("GroupChat---getContentValues", "图片");
					cv.put(FIELD_SEND_PICTURE,sendPicture);
				}
			
				if(sendBody!=null){
					LogUtil.i("GroupChat---getContentValues", "文字");
					cv.put(FIELD_SEND_BODY, sendBody);
				}
			
				// This log line runs for every call, including when voiceTime is -99 and not
				// written.
				LogUtil.i("GroupChat---getContentValues", "语音时间");
				if(voiceTime != -99){
					cv.put(FIELD_VOICE_TIME, voiceTime);
				}
			
				if(state!=-99){
					cv.put(FIELD_STATE, state);
				}
			
				if(sendLoading!=-99){
					cv.put(FIELD_SEND_LOADING, sendLoading);
				}
			
				if(sendTime!=null){
					cv.put(FIELD_SEND_TIME, sendTime);
				}
			
				return cv;
			}
		
	}

	/**
	 * Records which rooms a user belongs to, with a room type string, one row per room and user
	 * under an autoincrement id.
	 */
	public static final class GroupListTable {
		
			public final static String FIELD_LIST_ID = "group_list_id";
			public final static String FIELD_ROOM_NAME = "roomname";
			public final static String FIELD_USER_NAME = "username";
			public final static String FIELD_ROOM_TYPE = "room_type";
		
			public final static int INDEX_LIST_ID = 0;
			public final static int INDEX_ROOM_NAME = 1;
			public final static int INDEX_USER_NAME = 2;
			public final static int INDEX_ROOM_TYPE = 3;
		
			public final static String[] PROJECT = {
				FIELD_LIST_ID,//0
				FIELD_ROOM_NAME,//1
				FIELD_USER_NAME,//2
				FIELD_ROOM_TYPE//3
			};
		
			/**
			 * Neither roomname nor username is unique, so the same membership can be inserted
			 * twice unless callers check first.
			 */
			public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.GROUP_LIST + " ( "
					+FIELD_LIST_ID + " integer primary key autoincrement, " + FIELD_ROOM_NAME 
					+ " varchar(30), " + FIELD_USER_NAME + " varchar(30), "
					+ FIELD_ROOM_TYPE + " varchar(30)); ";
		
		
			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.GROUP_LIST + " ;";
		

		
			/**
			 * The third argument, rootType, is written to the room_type column. All three values
			 * are put even when null.
			 */
			public static ContentValues getContentValues(String roomName,String userName,String rootType){
			
			
				ContentValues cv = new ContentValues();
				cv.put(FIELD_ROOM_NAME, roomName);
				cv.put(FIELD_USER_NAME, userName);
				cv.put(FIELD_ROOM_TYPE, rootType);
			
				return cv;
			
			}
		
	}

	/**
	 * Stores rooms with their type, nickname and owning user under an autoincrement group_id.
	 */
	public static final class GroupTable {
		
			public final static String FIELD_GROUP_ID = "group_id";
			public final static String FIELD_ROOM_NAME = "roomname";
			public final static String FIELD_ROOM_TYPE = "room_type";
			public final static String FIELD_ROOM_NICKNAME = "room_nickname";
			public final static String FIELD_USER_NAME = "username";
		
			public final static int INDEX_GROUP_ID = 0;
			public final static int INDEX_ROOM_NAME = 1;
			public final static int INDEX_ROOM_TYPE = 2;
			public final static int INDEX_ROOM_NICKNAME = 3;
			public final static int INDEX_USER_NAME = 4;
		
			public final static String[] PROJECT = {
					FIELD_GROUP_ID,//0
					FIELD_ROOM_NAME,//1
					FIELD_ROOM_TYPE,//2
					FIELD_ROOM_NICKNAME,//3
					FIELD_USER_NAME//4
			};
		
			/**
			 * room_nickname is declared as plain varchar with no length; like the other varchar
			 * columns it takes text affinity.
			 */
			public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.GROUP_TABLE_NAME + " ( "
					+ FIELD_GROUP_ID + " integer primary key autoincrement, " + FIELD_ROOM_NAME 
					+" varchar(30),"+ FIELD_ROOM_TYPE + " varchar(30)," + FIELD_ROOM_NICKNAME
					+ " varchar," + FIELD_USER_NAME + " varchar(30));";
		
			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.GROUP_TABLE_NAME + " ;";
		
			/**
			 * roomName, roomType and username are omitted when null, but roomNickname is always
			 * written. So an update built here sets the nickname to NULL when none is passed.
			 */
			public static  ContentValues getContentValues(String roomName,String roomType,
					String roomNickname,String username){
			
				ContentValues cv=new ContentValues();
			
				if(roomName!=null){
					cv.put(FIELD_ROOM_NAME, roomName);
				}
			
				if(roomType!=null){
					cv.put(FIELD_ROOM_TYPE, roomType);
				}
				
					cv.put(FIELD_ROOM_NICKNAME, roomNickname);
			
				if(username!=null){
				
					cv.put(FIELD_USER_NAME, username);
				}
			
				return cv;
			}
		
	}

	/**
	 * Keeps a single integer flag column, show_address, under an autoincrement id.
	 */
	public static final class JackarooLeadTable {
		
			public final static String JACKAROO_LEAD_ID = "jackaroo_lead_id";
			public final static String SHOW_ADDRESS = "show_address";
		
			public final static int INDEX_JACKAROO_LEAD_ID = 0;
			public final static int INDEX_SHOW_ADDRESS = 1;
		
		
			public final static String[] PROJECT = {
				JACKAROO_LEAD_ID,//0
				SHOW_ADDRESS//1
			};

		
			/**
			 * With no uniqueness on show_address, each insert adds a new row, so readers decide
			 * which row counts, for example the latest id.
			 */
			public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.JACKAROO_LEAD + "("
					+ JACKAROO_LEAD_ID + " integer primary key autoincrement, " + SHOW_ADDRESS 
					+ " integer); ";
		
		
			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.JACKAROO_LEAD + " ;";

		
			/**
			 * Only the flag is set; the id comes from autoincrement on insert.
			 */
			public static ContentValues getContentValues(int isShow){
			
				ContentValues cv = new ContentValues();
			
				cv.put(SHOW_ADDRESS, isShow);
			
				return cv;
			
			}
		
	}

	/**
	 * Keeps an is_show integer flag for the loading picture under an autoincrement id.
	 */
	public static final class LoadingPictureTable {

			public final static String FIELD_LOADING_PIC_ID = "loading_picture_id";
			public final static String FIELD_IS_SHOW = "is_show";

			public final static int INDEX_LOADING_PIC_ID = 0;
			public final static int INDEX_IS_SHOW = 1;

			public final static String[] PROJECT = new String[] {
				FIELD_LOADING_PIC_ID,// 0
				FIELD_IS_SHOW// 1

			};

			/**
			 * Each insert adds another row rather than replacing the flag, so updating an existing
			 * row keeps the table at one entry.
			 */
			public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " "
					+ DatabaseObject.LOADING_PICTURE_SHOW + " ( " + FIELD_LOADING_PIC_ID
					+ " integer primary key autoincrement, " + FIELD_IS_SHOW
					+ " integer " + ");";
		
		
			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.LOADING_PICTURE_SHOW+ " ;";


			/**
			 * Builds values holding only is_show, so it serves both inserting a new flag row and
			 * updating the flag of existing rows.
			 */
			public static ContentValues getContentValues(int isShow) {

				ContentValues mContentValues = new ContentValues();
				mContentValues.put(FIELD_IS_SHOW, isShow);
				return mContentValues;
			}

	}

	/**
	 * Stores a username and password pair for automatic login under an autoincrement id.
	 */
	public static final class LoginAutoTable {
		
			public final static String FIELD_LOGIN_ID = "login_id";
			public final static String FIELD_USER_NAME = "username";
			public final static String FIELD_PASSWORD = "password";
		
			public final static int INDEX_LOGIN_ID = 0;
			public final static int INDEX_USER_NAME = 1;
			public final static int INDEX_PASSWORD = 2;
		
		
			public final static String[] PROJECT = {
				FIELD_LOGIN_ID,//0
				FIELD_USER_NAME,//1
				FIELD_PASSWORD//2
			};

		
		
		
			/**
			 * The added " " supplies the space missing after IF NOT EXISTS, and the statement ends
			 * without a semicolon, which SQLite accepts for a single statement.
			 */
			public final static String CREATE_SQL= "CREATE TABLE IF NOT EXISTS" + " " + DatabaseObject.LOGIN_AUTO + "("
					+ FIELD_LOGIN_ID + " integer primary key autoincrement," + FIELD_USER_NAME 
					+ " varchar(30)," + FIELD_PASSWORD + " varchar(30))";
		
		
			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.LOGIN_AUTO + " ;";

			/**
			 * Both values are always put, so a null password is stored as SQL NULL.
			 */
			public static ContentValues getContentValues(String userName,
					String password){
			
				ContentValues cv = new ContentValues();
			
				cv.put(FIELD_USER_NAME, userName);
				cv.put(FIELD_PASSWORD, password);
			
				return cv;
			
			}
		
	}

	/**
	 * Records a read flag per message id in the read_message table, separate from the state column
	 * of the message tables.
	 */
	public static final class MessageReadTable {

			public final static String MESSAGE_READ_ID = "message_read_id";
			public final static String MESSAGE_IS_READ = "is_read";
			public final static String MESSAGE_ID = "message_id";

			public final static int INDEX_MESSAGE_READ_ID = 0;
			public final static int INDEX_MESSAGE_IS_READ = 1;
			public final static int INDEX_MESSAGE_ID = 2;

			public final static String[] PROJECT = new String[] {
					MESSAGE_READ_ID,// 0
					MESSAGE_IS_READ,// 1
					MESSAGE_ID// 2

			};

			/**
			 * message_id is not unique, so one message can have several read rows unless callers
			 * update instead of insert.
			 */
			public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " "
					+ DatabaseObject.CONTACTS_MESSAGE_READ + "(" + MESSAGE_READ_ID
					+ " integer primary key autoincrement, " + MESSAGE_IS_READ
					+ " integer," + MESSAGE_ID + " integer" + ")";

			public final static String DROP_SQL = "DROP TABLE IF EXISTS "
					+ DatabaseObject.CONTACTS_MESSAGE_READ + " ;";

			/**
			 * Both ints are always written; there is no -99 skip marker in this builder.
			 */
			public static ContentValues getContentValues(int isRead, int messageId) {
				ContentValues cv = new ContentValues();
				cv.put(MESSAGE_IS_READ, isRead);
				cv.put(MESSAGE_ID, messageId);
				return cv;
			}

	}

	/***
	 * 离线日期数据表
	 */
	public static final class NetworkOutagesDateTable {
		
			/**
			 * Each row ties a user to a time stored in network_outages_date, keyed by an
			 * autoincrement id.
			 */
			public final static String FIELD_NETWORK_ID = "network_outages_id";//id主键
			public final static String FIELD_USER_NAME = "username";//用户手机号
			public final static String FIELD_NETWORK_DATE = "network_outages_date";//离线时间
		
		
			public final static int INDEX_NETWORK_ID = 0;
			public final static int INDEX_USER_NAME = 1;
			public final static int INDEX_NETWORK_DATE = 2;

			public final static String[] PROJECT = {
				FIELD_NETWORK_ID,//0
				FIELD_USER_NAME,//1
				FIELD_NETWORK_DATE//2
			};
		
			/**
			 * network_outages_date defaults to the current UTC time, but only when an insert omits
			 * the column.
			 */
			public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.NETWORK_OUTAGES_DATE + "("
					+ FIELD_NETWORK_ID + " integer primary key autoincrement, " + FIELD_USER_NAME 
					+ " varchar(30), " + FIELD_NETWORK_DATE + " datetime default (datetime('now')));";
		
		
			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.NETWORK_OUTAGES_DATE + " ;";

			/**
			 * userName is skipped when null, but networkDate is always put. A null date is
			 * therefore stored as NULL instead of taking the datetime('now') default.
			 */
			public static ContentValues getContentValues(
					String userName,String networkDate){
			
				ContentValues cv = new ContentValues();
			
				if(userName != null){
					cv.put(FIELD_USER_NAME, userName);
				}
			
				cv.put(FIELD_NETWORK_DATE, networkDate);
			
				return cv;
			
			}
		
	}

	/**
	 * Caches a picture BLOB per news id, with the insert time filled in by SQLite.
	 */
	public static final class NewsTable {

		
			public final static String FIELD_NEW_ID = "news_id";
			public final static String FIELD_PICTURE = "picture";
			public final static String FIELD_INSERT_TIME = "insert_time";

			public final static int INDEX_NEW_ID = 0;
			public final static int INDEX_PICTURE = 1;
			public final static int INDEX_INSERT_TIME = 2;
		

			public final static String[] PROJECT = new String[] {
				FIELD_NEW_ID,// 0
				FIELD_PICTURE,// 1
				FIELD_INSERT_TIME// 2

			};

			/**
			 * news_id is a text primary key, so inserting an id already present violates the key.
			 * insert_time is set only by its default, since the builder never writes it.
			 */
			public final static String CERATE_SQL = "CREATE TABLE IF NOT EXISTS " + " "
					+ DatabaseObject.TABLE_NEWS + " ( " + FIELD_NEW_ID
					+ " varchar(30) primary key, " + FIELD_PICTURE + " BLOB, "+ FIELD_INSERT_TIME + " datetime default (datetime('now')));";
		
			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.TABLE_NEWS + " ;";

			/**
			 * Both values are always put; a null picture is stored as NULL.
			 */
			public static ContentValues getContentValues(String newsId, byte[] picture) {

				ContentValues newsContentValues = new ContentValues();
				newsContentValues.put(FIELD_NEW_ID, newsId);
				newsContentValues.put(FIELD_PICTURE, picture);
				return newsContentValues;
			}

	}

	/**
	 * Stores connection settings for the chat server: port, host and service name under an
	 * autoincrement id.
	 */
	public static final class OpenfireConfigTable {
		
			public final static String CONFIG_ID = "config_id";
			public final static String PORT = "port";
			public final static String HOST = "host";
			public final static String SERVICE_NAME = "service_name";
			public final static int INDEX_CONFIG_ID = 0;
			public final static int INDEX_PORT = 1;
			public final static int INDEX_HOST = 2;
			public final static int INDEX_SERVICE_NAME = 3;
		
		
			public final static String[] PROJECT = {
				CONFIG_ID,//0
				PORT,//1
				HOST,//2
				SERVICE_NAME//3
			};

		
			/**
			 * port is an integer column while host and service_name are text. Nothing limits the
			 * table to one row, so readers pick which row applies.
			 */
			public final static  String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.OPENFIRE_CONFIG
					+ "(" + CONFIG_ID +  " integer primary key autoincrement, " + PORT +" integer, "
					+ HOST +" varchar(30),"+ SERVICE_NAME +" varchar(30))";
		
			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.OPENFIRE_CONFIG+ " ;";

		
			/**
			 * port is always written and logged; host and serviceName are written only when
			 * non-null, and a log line records which were null. An update with a null host keeps
			 * the stored host.
			 */
			public static ContentValues getContentValues(int port,String host,String serviceName){
			
				ContentValues cv = new ContentValues();
			
				cv.put(PORT, port);
				LogUtil.i("createOpenfireConfigTable", "port"+port);
				if(host!=null){
					cv.put(HOST, host);
					LogUtil.i("createOpenfireConfigTable", "host"+host);
				}
				else{
					LogUtil.i("createOpenfireConfigTable", "host为null");
				}
			
				if(serviceName!=null){
					cv.put(SERVICE_NAME, serviceName);
					LogUtil.i("createOpenfireConfigTable", "serviceName"+serviceName);
				}
				else{
					LogUtil.i("createOpenfireConfigTable", "serviceName为null");
				}
			
				return cv;
			}
		
	}

	/**
	 * Stores pushed notifications for a user with a server id, a state, a function string, several
	 * date and money text fields, HTML content, a timestamp and a URL.
	 */
	public static final class PushMessage {
		
			public final static String FIELD_PUSH_ID = "push_id";
			public final static String FIELD_ID = "id";
			public final static String FIELD_STATE = "state";
			public final static String FIELD_FUNCTION = "function";
			public final static String FIELD_CREATE_DATE = "create_date";
			public final static String FIELD_VIEW_DATE = "view_date";
			public final static String FIELD_WORK_DAY = "work_day";
			public final static String FIELD_MONEY = "money";
			public final static String FIELD_BANK = "bank";
			public final static String FIELD_USER_NAME = "username";
			public final static String FIELD_MESSAGE_HTML="message_html";
			public final static String FIELD_DATE_TIME="datetime";
			public final static String FIELD_URL = "url";
		
			/**
			 * Positions run 0 to 12 in PROJECT order; INDEX_ID (1) reads the server-supplied id
			 * column, not the push_id row key at 0.
			 */
			public final static int  INDEX_PUSH_ID = 0;
			public final static int INDEX_ID = 1;
			public final static int INDEX_STATE = 2;
			public final static int INDEX_FUNCTION = 3;
			public final static int INDEX_CREATE_DATE = 4;
			public final static int INDEX_VIEW_DATE = 5;
			public final static int INDEX_WORK_DAY = 6;
			public final static int INDEX_MONEY = 7;
			public final static int INDEX_BANK = 8;
			public final static int INDEX_USER_NAME = 9;
			public final static int INDEX_MESSAGE_HTML = 10;
			public final static int INDEX_DATE_TIME = 11;
			public final static int INDEX_URL = 12;
		

		
		
			public final static String[] PROJECT = {
				FIELD_PUSH_ID,//0
				FIELD_ID,//1
				FIELD_STATE,//2
				FIELD_FUNCTION,//3
				FIELD_CREATE_DATE,//4
				FIELD_VIEW_DATE,//5
				FIELD_WORK_DAY,//6
				FIELD_MONEY,//7
				FIELD_BANK,//8
				FIELD_USER_NAME,//9
				FIELD_MESSAGE_HTML,//10
				FIELD_DATE_TIME,//11
				FIELD_URL//12
					
			};
		
			/**
			 * The datetime column is declared with no type, only a default. SQLite therefore
			 * stores whatever value is written, as given, and fills in the current UTC time only
			 * when an insert omits the column.
			 */
			public static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.PUSH_MESSAGE + " ( "
					+ FIELD_PUSH_ID + " integer primary key autoincrement, " + FIELD_ID 
					+ " integer, "+ FIELD_STATE + " integer, "
					+ FIELD_FUNCTION + " varchar(30), " + FIELD_CREATE_DATE + " varchar(30), " +
					FIELD_VIEW_DATE + " varchar(30), " + FIELD_WORK_DAY + " varchar(30), " +
					FIELD_MONEY + " varchar(30), " + FIELD_BANK + " varchar(30), " +
					FIELD_USER_NAME + " varchar(30), " + FIELD_MESSAGE_HTML + " varchar(8000), "
					+FIELD_DATE_TIME+" default (datetime('now')),"+FIELD_URL+" varchar(30)); ";
		
					public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.PUSH_MESSAGE + " ;";

					/**
					 * All twelve values are always put. Because a null datetime argument is
					 * written as NULL, the column default never applies to rows built here.
					 */
					public static final ContentValues getContentValues(int id, 
							int state,String function,String createDate,String viewDate,
							String workDay,String money,String bank,String userName,String messageHmtl,
							String datetime,String url){
					
						ContentValues cv = new ContentValues();
						cv.put(FIELD_ID, id);
						cv.put(FIELD_STATE, state);
						cv.put(FIELD_FUNCTION, function);
						cv.put(FIELD_CREATE_DATE, createDate);
						cv.put(FIELD_VIEW_DATE, viewDate);
						cv.put(FIELD_WORK_DAY, workDay);
						cv.put(FIELD_MONEY, money);
						cv.put(FIELD_BANK, bank);
						cv.put(FIELD_USER_NAME, userName);
						cv.put(FIELD_MESSAGE_HTML, messageHmtl);
						cv.put(FIELD_DATE_TIME, datetime);
						cv.put(FIELD_URL, url);
					
						return cv;
					
					}
		

	}

	/**
	 * 
	 * 添加好友推荐
	 * 
	 */
	public static final class RecommendTable {
		
			/**
			 * Each row holds a username and a recommend_state text value under an autoincrement
			 * id.
			 */
			public final static String FIELD_RECOMMEND_ID = "recommend_id";
			public final static String FIELD_USER_NAME = "username";
			public final static String FIELD_RECOMMEND_STATE = "recommend_state";
		
		
		
			public final static int INDEX_RECOMMEND_ID = 0;
			public final static int INDEX_USER_NAME = 1;
			public final static int INDEX_RECOMMEND_STATE = 2;
		
			public final static String[] PROJECT = {
				FIELD_RECOMMEND_ID,//0
				FIELD_USER_NAME,//1
				FIELD_RECOMMEND_STATE//2
			
			};
		
			/**
			 * recommend_state is text, so callers compare it as a string even if they store
			 * numbers in it.
			 */
			public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.RECOMMEND + " ( "
					+ FIELD_RECOMMEND_ID + " integer primary key autoincrement, " + FIELD_USER_NAME 
					+ " varchar(30), " + FIELD_RECOMMEND_STATE + " varchar(30));";
		
		

			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.RECOMMEND + " ;";
		
		
		
			/**
			 * userName is optional and skipped when null, while recommendState is always put, even
			 * when null.
			 */
			public static ContentValues getContentValues(String userName,String recommendState){
			
				ContentValues cv = new ContentValues();
			
				if(userName != null){
					cv.put(FIELD_USER_NAME, userName);
				}
				cv.put(FIELD_RECOMMEND_STATE, recommendState);
			
				return cv;
			
			
			}
		
	}

	/**
	 * Stores red packet records for a user: number, amount, action, time, picture id and a state
	 * integer.
	 */
	public static final class RedPacketTable {
		
			public final static String RED_PACKET_ID = "red_packet_id";
			public final static String RED_PACKET_NO = "red_packet_no";
			public final static String RED_PACKET_MONEY = "red_packet_money";
			public final static String RED_PACKET_ACTION = "red_packet_action";
			public final static String RED_PACKET_TIME = "red_packet_time";
			public final static String RED_PACKET_PICTURE_ID = "red_packet_picture_id";
			public final static String USERNAME = "username";
			public final static String RED_PACKET_STATE = "red_packet_state";
		
			public final static int INDEX_RED_PACKET_ID = 0;
			public final static int INDEX_RED_PACKET_NO = 1;
			public final static int INDEX_RED_PACKET_MONEY = 2;
			public final static int INDEX_RED_PACKET_ACTION = 3;
			public final static int INDEX_RED_PACKET_TIME = 4;
			public final static int INDEX_RED_PACKET_PICTURE_ID = 5;
			public final static int INDEX_USERNAME = 6;
			public final static int INDEX_RED_PACKET_STATE = 7;
		

		
			public final static String[] PROJECT = {
				RED_PACKET_ID,//0
				RED_PACKET_NO,//1
				RED_PACKET_MONEY,//2
				RED_PACKET_ACTION,//3
				RED_PACKET_TIME,//4
				RED_PACKET_PICTURE_ID,//5
				USERNAME,//6
				RED_PACKET_STATE//7
			};
		
			/**
			 * red_packet_time has no declared type and only a default, so values are stored as
			 * given. red_packet_money is text, so amounts compare as strings unless cast.
			 */
			public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.RED_PACKET 
					+ "(" + RED_PACKET_ID + " integer primary key autoincrement, " + RED_PACKET_NO
					+ " integer," + RED_PACKET_MONEY + " varchar(30)," +RED_PACKET_ACTION+" varchar(30),"
					+ RED_PACKET_TIME +" default (datetime('now'))," +RED_PACKET_PICTURE_ID + " integer,"+ 
					USERNAME +" varchar(30),"+RED_PACKET_STATE+" integer); ";
		
		
			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.RED_PACKET + " ;";
		
		
		
		
			/**
			 * All seven values are always put, including the ints, so this builder suits a full
			 * insert or an update that overwrites every column.
			 */
			public static ContentValues getContentValues(
					 int redPacketNo,
					 String redPacketMoney,
					 String redPacketAction,
					 String redPacketTime,
					 int redPacketPictureId,
					 String username,
					 int redPacketState			
					) {

				ContentValues mContentValues = new ContentValues();
				mContentValues.put(RED_PACKET_NO, redPacketNo);
				mContentValues.put(RED_PACKET_MONEY, redPacketMoney);
				mContentValues.put(RED_PACKET_ACTION, redPacketAction);
				// A null redPacketTime is written as NULL, so the datetime('now') default never
				// applies to rows built here.
				mContentValues.put(RED_PACKET_TIME, redPacketTime);
				mContentValues.put(RED_PACKET_PICTURE_ID, redPacketPictureId);
				mContentValues.put(USERNAME, username);
				mContentValues.put(RED_PACKET_STATE, redPacketState);
				return mContentValues;
			}

	}

	/**
	 * Maps a room id to a room name for a user in room_group_list; its shape matches
	 * RoomSecretTable but the table is separate.
	 */
	public static final class RoomGroupTable {
		
			public final static String FIELD_GROUP_ID = "room_group_id";
			public final static String FIELD_ROOM_ID = "roomId";
			public final static String FIELD_ROOM_NAME = "roomname";
			public final static String FIELD_USER_NAME = "username";
		
			public final static int INDEX_GROUP_ID = 0;
			public final static int INDEX_ROOM_ID = 1;
			public final static int INDEX_ROOM_NAME = 2;
			public final static int INDEX_USER_NAME = 3;
		
			public final static String[] PROJECT = {
				FIELD_GROUP_ID,//0
				FIELD_ROOM_ID,//1
				FIELD_ROOM_NAME,//2
				FIELD_USER_NAME//3
			};
		
			/**
			 * roomId is declared varchar here, so numeric room ids are stored as text and compare
			 * as strings.
			 */
			public static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.ROOM_GROUP + " ( "
					+ FIELD_GROUP_ID + " integer primary key autoincrement, " + FIELD_ROOM_ID 
					+ " varchar(30), "+ FIELD_ROOM_NAME + " varchar(30), "
					+ FIELD_USER_NAME + " varchar(30));";
		
			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.ROOM_GROUP + " ;";

			/**
			 * All three values are always put, so nulls become SQL NULL on insert and clear
			 * columns on update.
			 */
			public static  ContentValues getContentValues(String roomId,
					String roomName,String userName){
			
				ContentValues cv = new ContentValues();
				cv.put(FIELD_ROOM_ID, roomId);
				cv.put(FIELD_ROOM_NAME, roomName);
				cv.put(FIELD_USER_NAME,userName);
			
				return cv;
			}
		
	}

	/**
	 * 密聊表
	 * 
	 */
	public static final class RoomSecretTable {
		
			/**
			 * Same columns as RoomGroupTable, but rows go to room_secret_list, so a room can
			 * appear in one list and not the other.
			 */
			public final static String FIELD_SECRET_ID = "room_secret_id";
			public final static String FIELD_ROOM_ID = "roomId";
			public final static String FIELD_ROOM_NAME = "roomname";
			public final static String FIELD_USER_NAME = "username";
		
			public final static int INDEX_SECRET_ID = 0;
			public final static int INDEX_ROOM_ID = 1;
			public final static int INDEX_ROOM_NAME = 2;
			public final static int INDEX_USER_NAME = 3;
		
			public final static String[] PROJECT = {
				FIELD_SECRET_ID,//0
				FIELD_ROOM_ID,//1
				FIELD_ROOM_NAME,//2
				FIELD_USER_NAME//3
			};

			/**
			 * No uniqueness is declared on roomId, roomname or username, so duplicates depend on
			 * callers checking first.
			 */
			public final static String CREATE_SQL =  "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.ROOM_SECRET + "("
					+ FIELD_SECRET_ID + " integer primary key autoincrement, " + FIELD_ROOM_ID 
					+ " varchar(30), " + FIELD_ROOM_NAME + " varchar(30), "
					+ FIELD_USER_NAME + " varchar(30));";
		
			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.ROOM_SECRET + " ;";
		
			/**
			 * Every value is put unconditionally; a null room id is stored as NULL.
			 */
			public static ContentValues getContentValues(String roomId, 
					String roomName,String userName){
			
				ContentValues cv = new ContentValues();
			
				cv.put(FIELD_ROOM_ID, roomId);
				cv.put(FIELD_ROOM_NAME, roomName);
				cv.put(FIELD_USER_NAME, userName);
			
				return cv;
			
			}
		
	}

	/**
	 * Keeps an unread count per contact and user, defaulting to 0.
	 */
	public static final class UnreadMessageTable {

			public final  static 	String FIELD_UNREAD_ID = "unread_id";
			public final static 	String FIELD_CONTACT_NAME = "contact_name";
			public final static 	String FIELD_USER_NAME = "username";
			public final static 	String FIELD_CONTACT_UNREAD = "contact_unread";

			/**
			 * INDEX_CHAT_BG_ID is position 0 here, which in this PROJECT is the unread_id column.
			 */
			public final static int INDEX_CHAT_BG_ID = 0;
			public final static int INDEX_CONTACT_NAME = 1;
			public final static int INDEX_USER_NAME = 2;
			public final static int INDEX_CONTACT_UNREAD = 3;

			public final static String[] PROJECT = {
				FIELD_UNREAD_ID,//0
				FIELD_CONTACT_NAME,//1
				FIELD_USER_NAME,//2
				FIELD_CONTACT_UNREAD//3

			};

			/**
			 * contact_unread defaults to 0, but the builder always writes it, so the default only
			 * applies to inserts made without these values.
			 */
			public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.UNREAD_MESSAGE_TABLE
					+ "(" + FIELD_UNREAD_ID + " integer primary key autoincrement,"
					+ FIELD_CONTACT_NAME + " varchar(30), " + FIELD_USER_NAME + " varchar(30), "
					+ FIELD_CONTACT_UNREAD + " integer default 0)";

			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.UNREAD_MESSAGE_TABLE + " ;";

			/**
			 * The two names are skipped when null, while the count is always written. An update
			 * with only a count therefore sets contact_unread on every matched row and leaves the
			 * names alone.
			 */
			public static ContentValues getContentValues(String contactName, String userName,
					int unread) {

				ContentValues cv = new ContentValues();
				if (contactName != null) {
					cv.put(FIELD_CONTACT_NAME, contactName);
				}
				if (userName != null) {
					cv.put(FIELD_USER_NAME, userName);
				}
				cv.put(FIELD_CONTACT_UNREAD, unread);
				return cv;
			}

	}

	/**
	 * Logs page clicks per phone number, with the page as an integer and a click time.
	 */
	public static final class UserClickTable {

			public final static String USER_CLICK_ID = "user_click_id";
			public final static String PAGE_NUMBER = "page_number";
			public final static String PHONE_NUMBER = "phone_number";
			public final static String CLICK_TIME = "click_time";
		
			public final static int INDEX_USER_CLICK_ID = 0;
			public final static int INDEX_PAGE_NUMBER = 1;
			public final static int INDEX_PHONE_NUMBER = 2;
			public final static int INDEX_CLICK_TIME = 3;
		
			public final static String[] PROJECT = {
				USER_CLICK_ID,//0
				PAGE_NUMBER,//1
				PHONE_NUMBER,//2
				CLICK_TIME//3
			};
		
			/**
			 * click_time has no declared type, so values are stored as given. It defaults to the
			 * current UTC time only when an insert omits it.
			 */
			public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.USER_CLICK + "("
					+ USER_CLICK_ID + " integer primary key autoincrement, " + PAGE_NUMBER
					+ " integer," + PHONE_NUMBER + " varchar(30),"+CLICK_TIME
					+" default (datetime('now'))); ";
		
			public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.USER_CLICK + " ;";

			/**
			 * clickTime is always put, so passing null stores NULL instead of letting the column
			 * default fill in the time.
			 */
			public static ContentValues getContentValues(int pageNumber, String phoneNumber, String clickTime) {

				ContentValues mContentValues = new ContentValues();
				mContentValues.put(PAGE_NUMBER, pageNumber);
				mContentValues.put(PHONE_NUMBER, phoneNumber);
				mContentValues.put(CLICK_TIME, clickTime);
			
				return mContentValues;
			}

	}
}
