/*
 * Exposes the app's local SQLite tables to other components through content URIs under the
 * authority crfvenus. A static UriMatcher maps each table path to a pair of integer codes, one for
 * the whole table and one for a single row named by the second path segment. query, update and
 * delete turn that code into a table name plus an optional row filter, join the filter with the
 * caller's selection and run it on a database obtained from DBOpenHelper, while insert needs only
 * the table name. After a write that changes rows, observers are notified through a URI built by
 * DatabaseUtils. onCreate sets the helper that all four data methods use.
 */
package com.lannelor.venus.bll.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class CRFVenusProvider extends ContentProvider {

	public static final String AUTHOR = "crfvenus";
	
	/**
	 * Match codes come in pairs per table: the even code is the single-row form with an id segment
	 * and the odd code is the whole-table form. Codes 0 to 49 cover 25 tables, and each switch
	 * below maps both codes of a pair back to the same table name.
	 */
	private final static int FRIEND_IMAGE_TABLE_ID = 0;
	private final static int FRIEND_IMAGE_TABLE_ALL = 1;
	
	private final static int FRIEND_RANK_ID = 2;
	private final static int FRIEND_RANK_ALL = 3;
	
	private final static int LOADING_PICTURE_SHOW_ID = 4;
	private final static int LOADING_PICTURE_SHOW_ALL = 5;
	
	private final static int FRIEND_DATA_TABLE_ID = 6;
	private final static int FRIEND_DATA_TABLE_ALL = 7;
	
	private final static int CHAT_BG_NAME_ID = 8;
	private final static int CHAT_BG_NAME_ALL = 9;
	
	private final static int CONTACTS_TABLE_NAME_ID = 10;
	private final static int CONTACTS_TABLE_NAME_ALL = 11;
	
	private final static int MESSAGE_GROUP_CHAT_TABLE_ID = 12;
	private final static int MESSAGE_GROUP_CHAT_TABLE_ALL = 13;
	
	private final static int NETWORK_OUTAGES_DATE_ID = 14;
	private final static int NETWORK_OUTAGES_DATE_ALL = 15;
	
	private final static int GROUP_TABLE_NAME_ID = 16;
	private final static int GROUP_TABLE_NAME_ALL = 17;
	
	private final static int ROOM_GROUP_ID = 18;
	private final static int ROOM_GROUP_ALL = 19;
	
	private final static int ROOM_SECRET_ID = 20;
	private final static int ROOM_SECRET_ALL = 21;
	
	private final static int GROUP_LIST_ID = 22;
	private final static int GROUP_LIST_ALL = 23;
	
	private final static int LOGIN_AUTO_ID = 24;
	private final static int LOGIN_AUTO_ALL = 25;
	
	private final static int RECOMMEND_ID = 26;
	private final static int RECOMMEND_ALL = 27;
	
	private final static int CONTACTS_MESSAGE_TABLE_NAME_ID = 28;
	private final static int CONTACTS_MESSAGE_TABLE_NAME_ALL = 29;
	
	private final static int UNREAD_MESSAGE_TABLE_ID = 30;
	private final static int UNREAD_MESSAGE_TABLE_ALL = 31;
	
	private final static int PUSH_MESSAGE_ID = 32;
	private final static int PUSH_MESSAGE_ALL = 33;
	
	private final static int ADD_FRIEND_STATE_LIST_ID = 34;
	private final static int ADD_FRIEND_STATE_LIST_ALL = 35;
	
	private final static int TABLE_NEWS_ID = 36;
	private final static int TABLE_NEWS_ALL = 37;
	
	private final static int MESSAGE_READ_ID = 38;
	private final static int MESSAGE_READ_ALL = 39;
	
	private final static int OPENFIRE_CONFIG_ID = 40;
	private final static int OPENFIRE_CONFIG_ALL = 41;

	private final static int USER_CLICK_ID = 42;
	private final static int USER_CLICK_ALL = 43;
	
	private final static int CONTACTS_HEAD_ID = 44;
	private final static int CONTACTS_HEAD_ALL = 45;

	private final static int JACKAROO_LEAD_ID = 46;
	private final static int JACKAROO_LEAD_ALL = 47;
	
	private final static int RED_PACKET_ID = 48;
	private final static int RED_PACKET_ALL = 49;
	
	private static final String LOG_TAG = "CRFVenusProvider";
	/**
	 * Built once when the class loads and shared by every provider instance and by getUriType. A
	 * URI that is not registered makes match return NO_MATCH (-1); query, update and delete treat
	 * that as a no-op, but insert sends it to its default case and throws.
	 */
	private static final UriMatcher sURLMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * Assigned only in onCreate; query, insert, update and delete all reach the database through
	 * this helper.
	 */
	private DBOpenHelper dbOpenHelper;

	/**
	 * 静态变量，存储URI
	 */
	static {
		// 头像
		sURLMatcher.addURI(AUTHOR, "friend_image/*",
				FRIEND_IMAGE_TABLE_ID);
		// A '*' pattern matches exactly one segment of any text, so friend_image/abc still matches
		// code 0; the integer check happens later in createWhere, which rejects it with
		// IllegalArgumentException. A path with a third segment matches nothing.
		sURLMatcher.addURI(AUTHOR, "friend_image",
				FRIEND_IMAGE_TABLE_ALL);
		// 好友的消息排行榜
		sURLMatcher.addURI(AUTHOR, "friend_rank/#",
				FRIEND_RANK_ID);
		// '#' matches only a segment made of digits, so friend_rank/123 matches code 2 but
		// friend_rank/abc gets NO_MATCH. The digits then become the phone_number value directly,
		// without createWhere's int check, so a digit string longer than int range is still
		// accepted, unlike on the '*' paths.
		sURLMatcher.addURI(AUTHOR, "friend_rank",
				FRIEND_RANK_ALL);
		// 应用程序启动时加载的图片
		sURLMatcher.addURI(AUTHOR, "loading_picture_show/*",
				LOADING_PICTURE_SHOW_ID);
		sURLMatcher.addURI(AUTHOR, "loading_picture_show",
				LOADING_PICTURE_SHOW_ALL);
		// 好友的个人信息
		sURLMatcher.addURI(AUTHOR, "friend_data/#",
				FRIEND_DATA_TABLE_ID);
		// Same '#' rule as friend_rank: the row filter is on phone_number, not on an id column.
		sURLMatcher.addURI(AUTHOR, "friend_data",
				FRIEND_DATA_TABLE_ALL);
		// 聊天背景
		sURLMatcher.addURI(AUTHOR, "chat_bg/*",
				CHAT_BG_NAME_ID);
		sURLMatcher.addURI(AUTHOR, "chat_bg",
				CHAT_BG_NAME_ALL);
		// 联系人列表
		sURLMatcher.addURI(AUTHOR, "contacts/*",
				CONTACTS_TABLE_NAME_ID);
		sURLMatcher.addURI(AUTHOR, "contacts",
				CONTACTS_TABLE_NAME_ALL);
		// 群聊的消息列表
		sURLMatcher.addURI(AUTHOR, "group_chat/*",
				MESSAGE_GROUP_CHAT_TABLE_ID);
		sURLMatcher.addURI(AUTHOR, "group_chat",
				MESSAGE_GROUP_CHAT_TABLE_ALL);
		// 断网信息
		sURLMatcher.addURI(AUTHOR, "network_outages_date/*",
				NETWORK_OUTAGES_DATE_ID);
		sURLMatcher.addURI(AUTHOR, "network_outages_date",
				NETWORK_OUTAGES_DATE_ALL);
		// 群名称
		sURLMatcher.addURI(AUTHOR, "group_name/*",
				GROUP_TABLE_NAME_ID);
		sURLMatcher.addURI(AUTHOR, "group_name",
				GROUP_TABLE_NAME_ALL);
		// 公开群
		sURLMatcher.addURI(AUTHOR, "room_group_list/*",
				ROOM_GROUP_ID);
		sURLMatcher.addURI(AUTHOR, "room_group_list",
				ROOM_GROUP_ALL);
		// 密码群
		sURLMatcher.addURI(AUTHOR, "room_secret_list/*",
				ROOM_SECRET_ID);
		sURLMatcher.addURI(AUTHOR, "room_secret_list",
				ROOM_SECRET_ALL);
		// 群列表
		sURLMatcher.addURI(AUTHOR, "group_list/*",
				GROUP_LIST_ID);
		sURLMatcher.addURI(AUTHOR, "group_list",
				GROUP_LIST_ALL);
		// 自动登录
		sURLMatcher.addURI(AUTHOR, "login_auto/*",
				LOGIN_AUTO_ID);
		sURLMatcher.addURI(AUTHOR, "login_auto",
				LOGIN_AUTO_ALL);
		// 推荐列表
		sURLMatcher.addURI(AUTHOR, "recommend/*",
				RECOMMEND_ID);
		sURLMatcher.addURI(AUTHOR, "recommend",
				RECOMMEND_ALL);
		// 联系人消息
		sURLMatcher.addURI(AUTHOR, "contacts_message/*",
				CONTACTS_MESSAGE_TABLE_NAME_ID);
		sURLMatcher.addURI(AUTHOR, "contacts_message",
				CONTACTS_MESSAGE_TABLE_NAME_ALL);
		// 未读信息总汇
		sURLMatcher.addURI(AUTHOR, "unread_message/*",
				UNREAD_MESSAGE_TABLE_ID);
		sURLMatcher.addURI(AUTHOR, "unread_message",
				UNREAD_MESSAGE_TABLE_ALL);
		// 推送消息
		sURLMatcher.addURI(AUTHOR, "push_message/*",
				PUSH_MESSAGE_ID);
		sURLMatcher.addURI(AUTHOR, "push_message",
				PUSH_MESSAGE_ALL);
		// 添加好友状态请求
		sURLMatcher.addURI(AUTHOR, "add_friend_state_list/*",
				ADD_FRIEND_STATE_LIST_ID);
		sURLMatcher.addURI(AUTHOR, "add_friend_state_list",
				ADD_FRIEND_STATE_LIST_ALL);
		// 公告列表
		sURLMatcher.addURI(AUTHOR, "table_news/*",
				TABLE_NEWS_ID);
		sURLMatcher.addURI(AUTHOR, "table_news",
				TABLE_NEWS_ALL);
		// 已读消息
		sURLMatcher.addURI(AUTHOR, "read_message/*",
				MESSAGE_READ_ID);
		sURLMatcher.addURI(AUTHOR, "read_message",
				MESSAGE_READ_ALL);

		// OpenFire配置信息
		sURLMatcher.addURI(AUTHOR, "openfire_config/*",
				OPENFIRE_CONFIG_ID);
		sURLMatcher.addURI(AUTHOR, "openfire_config",
				OPENFIRE_CONFIG_ALL);
		// 用户点击率
		sURLMatcher.addURI(AUTHOR, "user_click/*",
				USER_CLICK_ID);
		sURLMatcher.addURI(AUTHOR, "user_click",
				USER_CLICK_ALL);
		// 联系人头像列表
		sURLMatcher.addURI(AUTHOR, "contact_head/*",
				CONTACTS_HEAD_ID);
		sURLMatcher.addURI(AUTHOR, "contact_head",
				CONTACTS_HEAD_ALL);
		// 领航员信息
		sURLMatcher.addURI(AUTHOR, "jackaroo_lead/*",
				JACKAROO_LEAD_ID);
		sURLMatcher.addURI(AUTHOR, "jackaroo_lead",
				JACKAROO_LEAD_ALL);
		// 红包信息
		sURLMatcher.addURI(AUTHOR, "red_packet/*",
				RED_PACKET_ID);
		sURLMatcher.addURI(AUTHOR, "red_packet",
				RED_PACKET_ALL);
	}

	/**
	 * 重写create的方法
	 */
	@Override
	public boolean onCreate() {
		Log.e(LOG_TAG, "onCreate==========");
		// Keeps the helper returned by DBOpenHelper.getInstance for the provider's lifetime. No
		// database is requested here; each query, insert, update or delete asks for one when it
		// runs.
		dbOpenHelper = DBOpenHelper.getInstance(getContext());
		// Passes the provider's context to DatabaseUtils before any insert, update or delete can
		// reach DatabaseUtils.createReultUri.
		DatabaseUtils.setAppContext(getContext());
		// Returning true reports the provider as loaded and ready for calls.
		return true;
	}

	/**
	 * Returns null rather than throwing when the URI is not registered, and otherwise a cursor
	 * from the readable database that the caller owns and must close.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		Cursor c = null;
		// match checks the authority as well as the path, so a URI with another authority also
		// gives NO_MATCH and the method returns null.
		int uriType = sURLMatcher.match(uri);

		if ((uriType != UriMatcher.NO_MATCH)) {
			String TABLE_NAME = null;
			String where = null;
			// Row codes add a filter on that table's id column; whole-table codes leave where
			// null, so only the caller's selection applies.
			switch (uriType) {
			case FRIEND_IMAGE_TABLE_ID:
				TABLE_NAME = "friend_image";
				where = createWhere("friend_image_id", uri);
				break;
			case FRIEND_IMAGE_TABLE_ALL:
				TABLE_NAME = "friend_image";
				break;
			// The two '#' paths build their phone_number filter from the raw second segment; every
			// other row path goes through createWhere and its integer check.
			case FRIEND_RANK_ID:
				TABLE_NAME = "friend_rank";
				where = "phone_number = "
						+ uri.getPathSegments().get(1);
				break;
			case FRIEND_RANK_ALL:
				TABLE_NAME = "friend_rank";
				break;
			case LOADING_PICTURE_SHOW_ID:
				TABLE_NAME = "loading_picture_show";
				where = createWhere("loading_picture_id", uri);
				break;
			case LOADING_PICTURE_SHOW_ALL:
				TABLE_NAME = "loading_picture_show";
				break;
			case FRIEND_DATA_TABLE_ID:
				TABLE_NAME = "friend_data";
				where = "phone_number = "
						+ uri.getPathSegments().get(1);
				break;
			case FRIEND_DATA_TABLE_ALL:
				TABLE_NAME = "friend_data";
				break;
			case CHAT_BG_NAME_ID:
				TABLE_NAME = "chat_bg";
				where = createWhere("chat_bg_id", uri);
				break;
			case CHAT_BG_NAME_ALL:
				TABLE_NAME = "chat_bg";
				break;
			case CONTACTS_TABLE_NAME_ID:
				TABLE_NAME = "contacts";
				where = createWhere("contact_id", uri);
				break;
			case CONTACTS_TABLE_NAME_ALL:
				TABLE_NAME = "contacts";
				break;
			// group_chat, contacts_message and read_message all key single rows by a column named
			// message_id.
			case MESSAGE_GROUP_CHAT_TABLE_ID:
				TABLE_NAME = "group_chat";
				where = createWhere("message_id", uri);
				break;
			case MESSAGE_GROUP_CHAT_TABLE_ALL:
				TABLE_NAME = "group_chat";
				break;
			case NETWORK_OUTAGES_DATE_ID:
				TABLE_NAME = "network_outages_date";
				where = createWhere("network_outages_id", uri);
				break;
			case NETWORK_OUTAGES_DATE_ALL:
				TABLE_NAME = "network_outages_date";
				break;
			case GROUP_TABLE_NAME_ID:
				TABLE_NAME = "group_name";
				where = createWhere("group_id", uri);
				break;
			case GROUP_TABLE_NAME_ALL:
				TABLE_NAME = "group_name";
				break;
			case ROOM_GROUP_ID:
				TABLE_NAME = "room_group_list";
				where = createWhere("room_group_id", uri);
				break;
			case ROOM_GROUP_ALL:
				TABLE_NAME = "room_group_list";
				break;
			case ROOM_SECRET_ID:
				TABLE_NAME = "room_secret_list";
				where = createWhere("room_secret_id", uri);
				break;
			case ROOM_SECRET_ALL:
				TABLE_NAME = "room_secret_list";
				break;
			case GROUP_LIST_ID:
				TABLE_NAME = "group_list";
				where = createWhere("group_list_id", uri);
				break;
			case GROUP_LIST_ALL:
				TABLE_NAME = "group_list";
				break;
			case LOGIN_AUTO_ID:
				TABLE_NAME = "login_auto";
				where = createWhere("login_id", uri);
				break;
			case LOGIN_AUTO_ALL:
				TABLE_NAME = "login_auto";
				break;
			case RECOMMEND_ID:
				TABLE_NAME = "recommend";
				where = createWhere("recommend_id", uri);
				break;
			case RECOMMEND_ALL:
				TABLE_NAME = "recommend";
				break;
			case CONTACTS_MESSAGE_TABLE_NAME_ID:
				TABLE_NAME = "contacts_message";
				where = createWhere("message_id", uri);
				break;
			case CONTACTS_MESSAGE_TABLE_NAME_ALL:
				TABLE_NAME = "contacts_message";
				break;
			case UNREAD_MESSAGE_TABLE_ID:
				TABLE_NAME = "unread_message";
				where = createWhere("unread_id", uri);
				break;
			case UNREAD_MESSAGE_TABLE_ALL:
				TABLE_NAME = "unread_message";
				break;
			case PUSH_MESSAGE_ID:
				TABLE_NAME = "push_message";
				where = createWhere("id", uri);
				break;
			case PUSH_MESSAGE_ALL:
				TABLE_NAME = "push_message";
				break;
			case ADD_FRIEND_STATE_LIST_ID:
				TABLE_NAME = "add_friend_state_list";
				where = createWhere("add_friend_id", uri);
				break;
			case ADD_FRIEND_STATE_LIST_ALL:
				TABLE_NAME = "add_friend_state_list";
				break;
			case TABLE_NEWS_ID:
				TABLE_NAME = "table_news";
				where = createWhere("news_id", uri);
				break;
			case TABLE_NEWS_ALL:
				TABLE_NAME = "table_news";
				break;
			case MESSAGE_READ_ID:
				TABLE_NAME = "read_message";
				where = createWhere("message_id", uri);
				break;
			case MESSAGE_READ_ALL:
				TABLE_NAME = "read_message";
				break;
			case OPENFIRE_CONFIG_ID:
				TABLE_NAME = "openfire_config";
				where = createWhere("config_id", uri);
				break;
			case OPENFIRE_CONFIG_ALL:
				TABLE_NAME = "openfire_config";
				break;
			case USER_CLICK_ID:
				TABLE_NAME = "user_click";
				where = createWhere("user_click_id", uri);
				break;
			case USER_CLICK_ALL:
				TABLE_NAME = "user_click";
				break;
			case CONTACTS_HEAD_ID:
				TABLE_NAME = "contact_head";
				where = createWhere("contacts_head_id", uri);
				break;
			case CONTACTS_HEAD_ALL:
				TABLE_NAME = "contact_head";
				break;
			case JACKAROO_LEAD_ID :
				TABLE_NAME = "jackaroo_lead";
				where = createWhere("jackaroo_lead_id", uri);
				break;
			case JACKAROO_LEAD_ALL :
				TABLE_NAME = "jackaroo_lead";
				break;
			case RED_PACKET_ID :
				TABLE_NAME = "red_packet";
				where = createWhere("red_packet_id", uri);
				break;
			case RED_PACKET_ALL :
				TABLE_NAME = "red_packet";
				break;
			// Reached only by a matched code that has no case here, so a new pair registered in
			// the matcher needs a case in all four switches.
			default:
				throw new IllegalStateException("Unrecognized URI:" + uri);
			}

			// The URI filter always comes first. Example: for contacts/7 with selection "name = ?"
			// this gives " contact_id = 7  AND name = ?", and with a null selection just "
			// contact_id = 7 ".
			if (!TextUtils.isEmpty(where)) {
				selection = selection == null ? where : where + " AND " + selection;
			}

			SQLiteDatabase db = dbOpenHelper.getReadableDatabase();

			// Grouping and having are always null. projection and sortOrder pass through
			// unchanged, and selectionArgs bind only the '?' placeholders in the caller's part,
			// since the id filter is literal text.
			c = db.query(TABLE_NAME, projection, selection, selectionArgs,
					null, null, sortOrder);

		}

		// A null result here means the URI did not match.
		return c;
	}

	@Override
	public String getType(Uri uri) {

		// No MIME type is reported for any URI, so callers cannot learn a row or directory type
		// from this provider.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues args) {

		Uri result = null;
		// Unlike query, an unmatched URI is not checked first: match returns -1, which falls into
		// the default case and throws IllegalStateException.
		int uriType = sURLMatcher.match(uri);
		String TABLE_NAME = null;
		switch (uriType) {
		// Single-row and whole-table codes insert the same way. Any id segment in the URI is
		// ignored, and the new row's id comes from SQLite.
		case FRIEND_IMAGE_TABLE_ID:
		case FRIEND_IMAGE_TABLE_ALL:
			TABLE_NAME = "friend_image";
			break;
		case FRIEND_RANK_ID:
		case FRIEND_RANK_ALL:
			TABLE_NAME = "friend_rank";
			break;
		case LOADING_PICTURE_SHOW_ID:
		case LOADING_PICTURE_SHOW_ALL:
			TABLE_NAME = "loading_picture_show";
			break;
		case FRIEND_DATA_TABLE_ID:
		case FRIEND_DATA_TABLE_ALL:
			TABLE_NAME = "friend_data";
			break;
		case CHAT_BG_NAME_ID:
		case CHAT_BG_NAME_ALL:
			TABLE_NAME = "chat_bg";
			break;
		case CONTACTS_TABLE_NAME_ID:
		case CONTACTS_TABLE_NAME_ALL:
			TABLE_NAME = "contacts";
			break;
		case MESSAGE_GROUP_CHAT_TABLE_ID:
		case MESSAGE_GROUP_CHAT_TABLE_ALL:
			TABLE_NAME = "group_chat";
			break;
		case NETWORK_OUTAGES_DATE_ID:
		case NETWORK_OUTAGES_DATE_ALL:
			TABLE_NAME = "network_outages_date";
			break;
		case GROUP_TABLE_NAME_ID:
		case GROUP_TABLE_NAME_ALL:
			TABLE_NAME = "group_name";
			break;
		case ROOM_GROUP_ID:
		case ROOM_GROUP_ALL:
			TABLE_NAME = "room_group_list";
			break;
		case ROOM_SECRET_ID:
		case ROOM_SECRET_ALL:
			TABLE_NAME = "room_secret_list";
			break;
		case GROUP_LIST_ID:
		case GROUP_LIST_ALL:
			TABLE_NAME = "group_list";
			break;
		case LOGIN_AUTO_ID:
		case LOGIN_AUTO_ALL:
			TABLE_NAME = "login_auto";
			break;
		case RECOMMEND_ID:
		case RECOMMEND_ALL:
			TABLE_NAME = "recommend";
			break;
		case CONTACTS_MESSAGE_TABLE_NAME_ID:
		case CONTACTS_MESSAGE_TABLE_NAME_ALL:
			TABLE_NAME = "contacts_message";
			break;
		case UNREAD_MESSAGE_TABLE_ID:
		case UNREAD_MESSAGE_TABLE_ALL:
			TABLE_NAME = "unread_message";
			break;
		case PUSH_MESSAGE_ID:
		case PUSH_MESSAGE_ALL:
			TABLE_NAME = "push_message";
			break;
		case ADD_FRIEND_STATE_LIST_ID:
		case ADD_FRIEND_STATE_LIST_ALL:
			TABLE_NAME = "add_friend_state_list";
			break;
		case TABLE_NEWS_ID:
		case TABLE_NEWS_ALL:
			TABLE_NAME = "table_news";
			break;
		case MESSAGE_READ_ID:
		case MESSAGE_READ_ALL:
			TABLE_NAME = "read_message";
			break;
		case OPENFIRE_CONFIG_ID:
		case OPENFIRE_CONFIG_ALL:
			TABLE_NAME = "openfire_config";
			break;
		case USER_CLICK_ID:
		case USER_CLICK_ALL:
			TABLE_NAME = "user_click";
			break;
		case CONTACTS_HEAD_ID:
		case CONTACTS_HEAD_ALL:
			TABLE_NAME = "contact_head";
			break;
		case JACKAROO_LEAD_ID :
		case JACKAROO_LEAD_ALL :
			TABLE_NAME = "jackaroo_lead";
			break;
		case RED_PACKET_ID :
		case RED_PACKET_ALL :
			TABLE_NAME = "red_packet";
			break;
		default:
			throw new IllegalStateException("Unrecognized URI:" + uri);
		}
		// With a null column hack, an empty ContentValues produces an insert SQLite cannot run,
		// which SQLiteDatabase.insert reports as -1 rather than throwing.
		long insertId = dbOpenHelper.getWritableDatabase().insert(TABLE_NAME,
				null, args);

		// -1 is SQLiteDatabase.insert's failure value, covering constraint violations too. In that
		// case null is returned and no observer is notified.
		if (insertId != -1) {
			// The result URI is built from the table name and the new row id, and this same URI is
			// the one sent to observers.
			result = DatabaseUtils.createReultUri(AUTHOR, TABLE_NAME, insertId);
			getContext().getContentResolver().notifyChange(result, null);
		}
		return result;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// Inherits the platform behaviour of calling insert once per element and returning the
		// array length. A row whose insert returned null still counts, and each successful row
		// sends its own notification.
		return super.bulkInsert(uri, values);
	}

	/**
	 * Uses the same URI handling as query but writes through the writable database and returns the
	 * changed-row count; an unmatched URI returns 0 without touching the database.
	 */
	@Override
	public int update(Uri uri, ContentValues args, String selection,
			String[] selectionArgs) {

		int count = 0;
		int uriType = sURLMatcher.match(uri);

		if (uriType != UriMatcher.NO_MATCH) {
			String TABLE_NAME = null;
			String where = null;
			// Same table and filter mapping as in query and delete. If the three switches differ,
			// the same URI would read and write different rows.
			switch (uriType) {
			case FRIEND_IMAGE_TABLE_ID:
				TABLE_NAME = "friend_image";
				where = createWhere("friend_image_id", uri);
				break;
			case FRIEND_IMAGE_TABLE_ALL:
				TABLE_NAME = "friend_image";
				break;
			case FRIEND_RANK_ID:
				TABLE_NAME = "friend_rank";
				where = "phone_number = "
						+ uri.getPathSegments().get(1);
				break;
			case FRIEND_RANK_ALL:
				TABLE_NAME = "friend_rank";
				break;
			case LOADING_PICTURE_SHOW_ID:
				TABLE_NAME = "loading_picture_show";
				where = createWhere("loading_picture_id", uri);
				break;
			case LOADING_PICTURE_SHOW_ALL:
				TABLE_NAME = "loading_picture_show";
				break;
			case FRIEND_DATA_TABLE_ID:
				TABLE_NAME = "friend_data";
				where = "phone_number = "
						+ uri.getPathSegments().get(1);
				break;
			case FRIEND_DATA_TABLE_ALL:
				TABLE_NAME = "friend_data";
				break;
			case CHAT_BG_NAME_ID:
				TABLE_NAME = "chat_bg";
				where = createWhere("chat_bg_id", uri);
				break;
			case CHAT_BG_NAME_ALL:
				TABLE_NAME = "chat_bg";
				break;
			case CONTACTS_TABLE_NAME_ID:
				TABLE_NAME = "contacts";
				where = createWhere("contact_id", uri);
				break;
			case CONTACTS_TABLE_NAME_ALL:
				TABLE_NAME = "contacts";
				break;
			case MESSAGE_GROUP_CHAT_TABLE_ID:
				TABLE_NAME = "group_chat";
				where = createWhere("message_id", uri);
				break;
			case MESSAGE_GROUP_CHAT_TABLE_ALL:
				TABLE_NAME = "group_chat";
				break;
			case NETWORK_OUTAGES_DATE_ID:
				TABLE_NAME = "network_outages_date";
				where = createWhere("network_outages_id", uri);
				break;
			case NETWORK_OUTAGES_DATE_ALL:
				TABLE_NAME = "network_outages_date";
				break;
			case GROUP_TABLE_NAME_ID:
				TABLE_NAME = "group_name";
				where = createWhere("group_id", uri);
				break;
			case GROUP_TABLE_NAME_ALL:
				TABLE_NAME = "group_name";
				break;
			case ROOM_GROUP_ID:
				TABLE_NAME = "room_group_list";
				where = createWhere("room_group_id", uri);
				break;
			case ROOM_GROUP_ALL:
				TABLE_NAME = "room_group_list";
				break;
			case ROOM_SECRET_ID:
				TABLE_NAME = "room_secret_list";
				where = createWhere("room_secret_id", uri);
				break;
			case ROOM_SECRET_ALL:
				TABLE_NAME = "room_secret_list";
				break;
			case GROUP_LIST_ID:
				TABLE_NAME = "group_list";
				where = createWhere("group_list_id", uri);
				break;
			case GROUP_LIST_ALL:
				TABLE_NAME = "group_list";
				break;
			case LOGIN_AUTO_ID:
				TABLE_NAME = "login_auto";
				where = createWhere("login_id", uri);
				break;
			case LOGIN_AUTO_ALL:
				TABLE_NAME = "login_auto";
				break;
			case RECOMMEND_ID:
				TABLE_NAME = "recommend";
				where = createWhere("recommend_id", uri);
				break;
			case RECOMMEND_ALL:
				TABLE_NAME = "recommend";
				break;
			case CONTACTS_MESSAGE_TABLE_NAME_ID:
				TABLE_NAME = "contacts_message";
				where = createWhere("message_id", uri);
				break;
			case CONTACTS_MESSAGE_TABLE_NAME_ALL:
				TABLE_NAME = "contacts_message";
				break;
			case UNREAD_MESSAGE_TABLE_ID:
				TABLE_NAME = "unread_message";
				where = createWhere("unread_id", uri);
				break;
			case UNREAD_MESSAGE_TABLE_ALL:
				TABLE_NAME = "unread_message";
				break;
			case PUSH_MESSAGE_ID:
				TABLE_NAME = "push_message";
				where = createWhere("id", uri);
				break;
			case PUSH_MESSAGE_ALL:
				TABLE_NAME = "push_message";
				break;
			case ADD_FRIEND_STATE_LIST_ID:
				TABLE_NAME = "add_friend_state_list";
				where = createWhere("add_friend_id", uri);
				break;
			case ADD_FRIEND_STATE_LIST_ALL:
				TABLE_NAME = "add_friend_state_list";
				break;
			case TABLE_NEWS_ID:
				TABLE_NAME = "table_news";
				where = createWhere("news_id", uri);
				break;
			case TABLE_NEWS_ALL:
				TABLE_NAME = "table_news";
				break;
			case MESSAGE_READ_ID:
				TABLE_NAME = "read_message";
				where = createWhere("message_id", uri);
				break;
			case MESSAGE_READ_ALL:
				TABLE_NAME = "read_message";
				break;
			case OPENFIRE_CONFIG_ID:
				TABLE_NAME = "openfire_config";
				where = createWhere("config_id", uri);
				break;
			case OPENFIRE_CONFIG_ALL:
				TABLE_NAME = "openfire_config";
				break;
			case USER_CLICK_ID:
				TABLE_NAME = "user_click";
				where = createWhere("user_click_id", uri);
				break;
			case USER_CLICK_ALL:
				TABLE_NAME = "user_click";
				break;
			case CONTACTS_HEAD_ID:
				TABLE_NAME = "contact_head";
				where = createWhere("contacts_head_id", uri);
				break;
			case CONTACTS_HEAD_ALL:
				TABLE_NAME = "contact_head";
				break;
			case JACKAROO_LEAD_ID :
				TABLE_NAME = "jackaroo_lead";
				where = createWhere("jackaroo_lead_id", uri);
				break;
			case JACKAROO_LEAD_ALL :
				TABLE_NAME = "jackaroo_lead";
				break;
			case RED_PACKET_ID :
				TABLE_NAME = "red_packet";
				where = createWhere("red_packet_id", uri);
				break;
			case RED_PACKET_ALL :
				TABLE_NAME = "red_packet";
				break;
			default:
				throw new IllegalStateException("Unrecognized URI:" + uri);
			}

			// Same merge as in query. Example: red_packet/3 with a null selection updates only
			// rows whose red_packet_id is 3, while red_packet with a null selection updates every
			// row.
			if (!TextUtils.isEmpty(where)) {
				selection = selection == null ? where : where + " AND " + selection;
			}

			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

			// SQLiteDatabase.update throws IllegalArgumentException when args is null or empty,
			// and that exception reaches the caller.
			count = db.update(TABLE_NAME, args, selection, selectionArgs);

			// Observers are told only when at least one row changed. The id passed is -1 because a
			// single update may span many rows, so the change URI names the table rather than a
			// row.
			if (count > 0) {
				Uri result = DatabaseUtils.createReultUri(AUTHOR, TABLE_NAME,
						-1);
				getContext().getContentResolver().notifyChange(result, null);
			}

		}
		return count;
	}

	/**
	 * Returns the number of deleted rows, or 0 for an unmatched URI.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		int count = 0;
		int uriType = sURLMatcher.match(uri);
		// An unmatched URI skips the switch and the database, leaving count at 0.
		if (uriType == UriMatcher.NO_MATCH) {

		} else {
			String TABLE_NAME = null;
			String where = null;
			// Same mapping as query and update; each row code narrows the delete to one id or
			// phone number.
			switch (uriType) {
			case FRIEND_IMAGE_TABLE_ID:
				TABLE_NAME = "friend_image";
				where = createWhere("friend_image_id", uri);
				break;
			case FRIEND_IMAGE_TABLE_ALL:
				TABLE_NAME = "friend_image";
				break;
			case FRIEND_RANK_ID:
				TABLE_NAME = "friend_rank";
				where = "phone_number = "
						+ uri.getPathSegments().get(1);
				break;
			case FRIEND_RANK_ALL:
				TABLE_NAME = "friend_rank";
				break;
			case LOADING_PICTURE_SHOW_ID:
				TABLE_NAME = "loading_picture_show";
				where = createWhere("loading_picture_id", uri);
				break;
			case LOADING_PICTURE_SHOW_ALL:
				TABLE_NAME = "loading_picture_show";
				break;
			case FRIEND_DATA_TABLE_ID:
				TABLE_NAME = "friend_data";
				where = "phone_number = "
						+ uri.getPathSegments().get(1);
				break;
			case FRIEND_DATA_TABLE_ALL:
				TABLE_NAME = "friend_data";
				break;
			case CHAT_BG_NAME_ID:
				TABLE_NAME = "chat_bg";
				where = createWhere("chat_bg_id", uri);
				break;
			case CHAT_BG_NAME_ALL:
				TABLE_NAME = "chat_bg";
				break;
			case CONTACTS_TABLE_NAME_ID:
				TABLE_NAME = "contacts";
				where = createWhere("contact_id", uri);
				break;
			case CONTACTS_TABLE_NAME_ALL:
				TABLE_NAME = "contacts";
				break;
			case MESSAGE_GROUP_CHAT_TABLE_ID:
				TABLE_NAME = "group_chat";
				where = createWhere("message_id", uri);
				break;
			case MESSAGE_GROUP_CHAT_TABLE_ALL:
				TABLE_NAME = "group_chat";
				break;
			case NETWORK_OUTAGES_DATE_ID:
				TABLE_NAME = "network_outages_date";
				where = createWhere("network_outages_id", uri);
				break;
			case NETWORK_OUTAGES_DATE_ALL:
				TABLE_NAME = "network_outages_date";
				break;
			case GROUP_TABLE_NAME_ID:
				TABLE_NAME = "group_name";
				where = createWhere("group_id", uri);
				break;
			case GROUP_TABLE_NAME_ALL:
				TABLE_NAME = "group_name";
				break;
			case ROOM_GROUP_ID:
				TABLE_NAME = "room_group_list";
				where = createWhere("room_group_id", uri);
				break;
			case ROOM_GROUP_ALL:
				TABLE_NAME = "room_group_list";
				break;
			case ROOM_SECRET_ID:
				TABLE_NAME = "room_secret_list";
				where = createWhere("room_secret_id", uri);
				break;
			case ROOM_SECRET_ALL:
				TABLE_NAME = "room_secret_list";
				break;
			case GROUP_LIST_ID:
				TABLE_NAME = "group_list";
				where = createWhere("group_list_id", uri);
				break;
			case GROUP_LIST_ALL:
				TABLE_NAME = "group_list";
				break;
			case LOGIN_AUTO_ID:
				TABLE_NAME = "login_auto";
				where = createWhere("login_id", uri);
				break;
			case LOGIN_AUTO_ALL:
				TABLE_NAME = "login_auto";
				break;
			case RECOMMEND_ID:
				TABLE_NAME = "recommend";
				where = createWhere("recommend_id", uri);
				break;
			case RECOMMEND_ALL:
				TABLE_NAME = "recommend";
				break;
			case CONTACTS_MESSAGE_TABLE_NAME_ID:
				TABLE_NAME = "contacts_message";
				where = createWhere("message_id", uri);
				break;
			case CONTACTS_MESSAGE_TABLE_NAME_ALL:
				TABLE_NAME = "contacts_message";
				break;
			case UNREAD_MESSAGE_TABLE_ID:
				TABLE_NAME = "unread_message";
				where = createWhere("unread_id", uri);
				break;
			case UNREAD_MESSAGE_TABLE_ALL:
				TABLE_NAME = "unread_message";
				break;
			case PUSH_MESSAGE_ID:
				TABLE_NAME = "push_message";
				where = createWhere("id", uri);
				break;
			case PUSH_MESSAGE_ALL:
				TABLE_NAME = "push_message";
				break;
			case ADD_FRIEND_STATE_LIST_ID:
				TABLE_NAME = "add_friend_state_list";
				where = createWhere("add_friend_id", uri);
				break;
			case ADD_FRIEND_STATE_LIST_ALL:
				TABLE_NAME = "add_friend_state_list";
				break;
			case TABLE_NEWS_ID:
				TABLE_NAME = "table_news";
				where = createWhere("news_id", uri);
				break;
			case TABLE_NEWS_ALL:
				TABLE_NAME = "table_news";
				break;
			case MESSAGE_READ_ID:
				TABLE_NAME = "read_message";
				where = createWhere("message_id", uri);
				break;
			case MESSAGE_READ_ALL:
				TABLE_NAME = "read_message";
				break;
			case OPENFIRE_CONFIG_ID:
				TABLE_NAME = "openfire_config";
				where = createWhere("config_id", uri);
				break;
			case OPENFIRE_CONFIG_ALL:
				TABLE_NAME = "openfire_config";
				break;
			case USER_CLICK_ID:
				TABLE_NAME = "user_click";
				where = createWhere("user_click_id", uri);
				break;
			case USER_CLICK_ALL:
				TABLE_NAME = "user_click";
				break;
			case CONTACTS_HEAD_ID:
				TABLE_NAME = "contact_head";
				where = createWhere("contacts_head_id", uri);
				break;
			case CONTACTS_HEAD_ALL:
				TABLE_NAME = "contact_head";
				break;
			case JACKAROO_LEAD_ID :
				TABLE_NAME = "jackaroo_lead";
				where = createWhere("jackaroo_lead_id", uri);
				break;
			case JACKAROO_LEAD_ALL :
				TABLE_NAME = "jackaroo_lead";
				break;
			case RED_PACKET_ID :
				TABLE_NAME = "red_packet";
				where = createWhere("red_packet_id", uri);
				break;
			case RED_PACKET_ALL :
				TABLE_NAME = "red_packet";
				break;
			default:
				throw new IllegalStateException("Unrecognized URI:" + uri);
			}
			// A whole-table code with a null selection reaches db.delete with no filter at all and
			// removes every row of that table.
			if (!TextUtils.isEmpty(where)) {
				selection = selection == null ? where : where + " AND " + selection;
			}

			SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

			// With a null filter SQLite still reports the real number of rows removed, so count
			// reflects the whole table in that case.
			count = db.delete(TABLE_NAME, selection, selectionArgs);

			// As in update, notification happens only for count > 0 and uses the table-level -1
			// URI, so observers on that URI hear about deletes of any row.
			if (count > 0) {
				Uri result = DatabaseUtils.createReultUri(AUTHOR, TABLE_NAME,
						-1);
				getContext().getContentResolver().notifyChange(result, null);
			}

		}

		return count;
	}

	/**
	 * Builds " column = id " from the second path segment after checking that it parses as a Java
	 * int. Example: contacts/42 gives " contact_id = 42 ", and contacts/-3 parses and gives "
	 * contact_id = -3 ". contacts/abc or contacts/3000000000, which is beyond int range, fail
	 * parsing and end in IllegalArgumentException instead of a query. The parsed value is
	 * discarded, and the original segment text goes into the filter.
	 */
	private String createWhere(String column, Uri uri) {

		String where = null;
		try {
			String idTmp = uri.getPathSegments().get(1);
			Integer.parseInt(idTmp);
			where = " " + column + " = " + idTmp + " ";
		} catch (NumberFormatException e) {
			Log.e(LOG_TAG, "id must be Integer: " + uri);
			// The NumberFormatException is logged and rethrown as IllegalArgumentException, so the
			// calling query, update or delete stops before the database is touched.
			throw new IllegalArgumentException("id must be Integer: " + uri);
		}

		// Never null when returned, since every failing path throws first.
		return where;
	}

	/**
	 * 返回传入的URI匹配到的类型码
	 * 
	 * @param uri
	 * @return int
	 */
	public static int getUriType(Uri uri) {

		// Lets other code classify a URI with the same codes without a provider instance; unknown
		// URIs give UriMatcher.NO_MATCH (-1).
		return sURLMatcher.match(uri);
	}

}
