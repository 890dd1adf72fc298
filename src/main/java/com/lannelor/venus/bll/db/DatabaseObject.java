package com.lannelor.venus.bll.db;

/**
 * Holds the database file name, the schema version and every table name used by the nested table
 * classes in their CREATE and DROP statements.
 */
public final class DatabaseObject {

	/**
	 * Every CREATE_SQL uses IF NOT EXISTS, so a changed column list never reaches a database that
	 * already has the table unless this version changes and the old table is dropped.
	 */
	public final static int DATABASE_VERSION = 2;
	public final static String DATABASE_NAME = "crf_database.db";

	// 表名
	public final static String FRIEND_RANK = "friend_rank";
	/**
	 * Only table names must be distinct; column names such as username and contact_name repeat
	 * across tables.
	 */
	public final static String FRIEND_DATA_TABLE = "friend_data";
	public final static String FRIEND_IMAGE_TABLE = "friend_image";
	public final static String TABLE_NEWS = "table_news";
	public final static String USER_CLICK = "user_click";
	public final static String JACKAROO_LEAD = "jackaroo_lead";
	public final static String LOADING_PICTURE_SHOW = "loading_picture_show";

	public final static String NETWORK_OUTAGES_DATE = "network_outages_date";
	public final static String LOGIN_AUTO = "login_auto";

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

	public final static String CONTACTS_MESSAGE_TABLE_NAME = "contacts_message";
	public final static String CONTACTS_MESSAGE_READ = "read_message";

}
