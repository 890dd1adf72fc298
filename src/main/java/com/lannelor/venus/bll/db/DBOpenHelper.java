/*
 * Opens the single SQLite file "crf_database.db" at schema version 1 through one shared helper
 * instance. When the file does not exist yet, SQLiteOpenHelper calls onCreate, which runs one
 * create method per table. Each create method first drops its table and then creates it, so
 * calling one by hand on an open database empties that table. DatabaseObject supplies the CREATE
 * statements for several tables. Every other table's SQL is written inline here.
 */
package com.lannelor.venus.bll.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lannelor.util.LogUtil;

public class DBOpenHelper extends SQLiteOpenHelper {
	/**
	 * Lazily built by getInstance and kept for the life of the process, so every caller shares one
	 * helper and one underlying connection.
	 */
	private static DBOpenHelper sInstance = null;
	
	private DBOpenHelper(Context context) {
		// The name and version are fixed, so the file name and the version number stored in it
		// never vary between instances.
		super(context,"crf_database.db",null,1);
		LogUtil.i("onCreate", "DBOpenHelper");
	}
	
	public static DBOpenHelper getInstance(Context context){
		// Only the context from the first call is used; later calls return the same helper and
		// ignore their argument.
		if(sInstance == null) {
			sInstance = new DBOpenHelper(context);
		}
		
		// This runs on every call, not just the one that builds the instance.
		LogUtil.i("onCreate", "DBOpenHelper==getInstance");
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs this inside a transaction on first open, so if any statement below
		// throws, none of the tables are kept and the version is not recorded.
		LogUtil.i("onCreate", "DBOpenHelper==onCreate");
		createContactsTable(db);
		createPushMessageTable(db);
		createFriendDataTable(db);
		createFriendRankTable(db);
		createRoomGroupTable(db);
		createLoadingPictureTable(db);
		createRoomSecretTable(db);
		createFriendImageTable(db);
		createGroupChatTable(db);
		createLoginAutoTable(db);
		createRecommendTable(db);
		createNewsTable(db);
		createChatBgTable(db);
		createNetworkOutagesDateTable(db);
		createUnreadMessageTable(db);
		createGroupListTable(db);
		createGroupTable(db);
		createContactsMessageTable(db);
		createAddFriendListTable(db);
		createMessageReadTable(db);
		createOpenfireConfigTable(db);
		createUserClickTable(db);
		createContactsHeadURLTable(db);
		createJackarooLeadTable(db);
		createRedPacketTable(db);
	}
	
	/**   
	* @Description:TODO(抢红包记录)
	 */
	public void createRedPacketTable(SQLiteDatabase db) {
        // Dropping first means the following IF NOT EXISTS always creates a fresh, empty table,
        // whether the table existed before or not.
        db.execSQL("DROP TABLE IF EXISTS red_packet ;");
        // red_packet_time has no declared type, only a default, so SQLite gives it no type
        // affinity and stores whatever value is inserted.
        db.execSQL("CREATE TABLE IF NOT EXISTS  red_packet(red_packet_id integer primary key "
        		+ "autoincrement, red_packet_no integer,red_packet_money varchar(30),"
        		+ "red_packet_action varchar(30),red_packet_time default (datetime('now')),"
        		+ "red_packet_picture_id integer,"
        		+ "username varchar(30),"
        		+ "red_packet_state integer); ");
    }
	
	/**
	 * 是否第一次显示引导页
	* @param db
	 */
	public void createJackarooLeadTable(SQLiteDatabase db) {
        // show_address is the only data column; the table has nothing else to look up by.
        db.execSQL("DROP TABLE IF EXISTS jackaroo_lead ;");
        db.execSQL("CREATE TABLE IF NOT EXISTS  jackaroo_lead(jackaroo_lead_id integer primary key "
        		+ "autoincrement, show_address integer); ");
    }
	
	/**   
	* @Description:TODO(通讯录头像链接)
	 */
	public void createContactsHeadURLTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS contact_head ;");
        // SQLite does not enforce varchar lengths, so URLs longer than 30 characters are still
        // stored in full.
        db.execSQL("CREATE TABLE IF NOT EXISTS  contact_head(contacts_head_id integer primary key "
        		+ "autoincrement, head_small_url varchar(30),"
        		+ "head_big_url varchar(30),"
        		+ "phone_number varchar(30)); ");
    }
	
	/**   
	* @Description:TODO(联系人消息缓存)
	 */
	public void createContactsMessageTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS contacts_message ;");
        // When an insert omits them, send_loading gets 400 and sendtime gets the UTC time as text,
        // for example "2000-01-31 08:05:00".
        db.execSQL("CREATE TABLE IF NOT EXISTS contacts_message(message_id integer primary key "
        		+ "autoincrement,"
        		+ "username varchar(30),"
        		+ "send_state integer,"
        		+ "contact_name varchar(30),"
        		+ "sendbody varchar(300),"
        		+ "sendvoice BLOB,"
        		+ "sendPicture BLOB,"
        		+ "voiceTime integer,"
        		+ "state integer,"
        		+ "send_loading integer default 400,"
        		+ "sendtime datetime default (datetime('now')))");
    }
	
	/**   
	* @Description:TODO(添加朋友状态列表)
	 */
	public void createAddFriendListTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS add_friend_state_list ;");
        // addtime defaults to datetime('now'), which is UTC rather than device-local time.
        db.execSQL("CREATE TABLE IF NOT EXISTS  add_friend_state_list(add_friend_id integer primary key"
        		+ " autoincrement, contact_name varchar(30),contact_nickname varchar(30),username varchar(30),add_state integer,addtime "
        		+ "datetime default (datetime('now')))");
    }
	
	/**   
	* @Description:TODO(消息已读状态)
	 */
	public void createMessageReadTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS read_message ;");
        // message_id is a plain integer with no foreign key, so nothing ties it to any message
        // row.
        db.execSQL("CREATE TABLE IF NOT EXISTS  read_message(message_read_id integer primary key "
        		+ "autoincrement, is_read integer,message_id integer)");
    }
	
	/**   
	* @Description:TODO(opefire配置表)
	 */
	public void createOpenfireConfigTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS openfire_config ;");
        // port, host and service_name are stored per row; the autoincrement config_id allows more
        // than one configuration row.
        db.execSQL("CREATE TABLE IF NOT EXISTS  openfire_config(config_id integer primary key "
        		+ "autoincrement, port integer, host varchar(30),service_name varchar(30))");
    }
	
	/**   
	* @Description:TODO(群组列表)
	 */
	public void createGroupListTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS group_list ;");
        // No unique constraint is declared, so the same roomname and username pair can be inserted
        // more than once.
        db.execSQL("CREATE TABLE IF NOT EXISTS  group_list ( group_list_id integer primary key "
        		+ "autoincrement, roomname varchar(30), username varchar(30), room_type varchar(30)); ");
    }
	
	/**   
	* @Description:TODO(群组表)
	 */
	public void createGroupTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS group_name ;");
        // The type of room_nickname is varchar with no length, which SQLite treats as text just
        // like the others.
        db.execSQL("CREATE TABLE IF NOT EXISTS  group_name ( group_id integer primary key "
        		+ "autoincrement, roomname varchar(30),room_type varchar(30),room_nickname varchar,username varchar(30));");
    }
	
	/**   
	* @Description:TODO(未读消息)
	 */
	public void createUnreadMessageTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS unread_message ;");
        // contact_unread starts at 0 when an insert does not give a value.
        db.execSQL("CREATE TABLE IF NOT EXISTS  unread_message(unread_id integer primary key autoincrement,contact_name varchar(30), "
        		+ "username varchar(30), contact_unread integer default 0)");
    }
	
	/**   
	* @Description:TODO(断网时间)
	 */
	public void createNetworkOutagesDateTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS network_outages_date ;");
        // Each insert without a date records the current UTC time in network_outages_date.
        db.execSQL("CREATE TABLE IF NOT EXISTS  network_outages_date(network_outages_id integer "
        		+ "primary key autoincrement, username varchar(30), network_outages_date datetime default (datetime('now')));");
    }
	
	/**   
	* @Description:TODO(聊天壁纸)
	 */
	public void createChatBgTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS chat_bg ;");
        // contact_chat_bg holds image bytes directly in the row as a BLOB.
        db.execSQL("CREATE TABLE IF NOT EXISTS  chat_bg ( chat_bg_id integer primary key "
        		+ "autoincrement, contact_name varchar(30), username varchar(30), bg_id integer, state integer, contact_chat_bg BLOB);");
    }
	
	/**   
	* @Description:TODO(新闻)
	 */
	public void createNewsTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS table_news ;");
        // news_id is a text primary key, so inserting a second row with the same id fails with a
        // constraint error unless the insert uses a conflict policy. The table name matches
        // DBCommon.TABLE_NEWS.
        db.execSQL("CREATE TABLE IF NOT EXISTS  table_news ( news_id varchar(30) primary key, "
        		+ "picture BLOB, insert_time datetime default (datetime('now')));");
    }
	
	/**   
	* @Description:TODO(推荐)
	 */
	public void createRecommendTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS recommend ;");
        // recommend_state is stored as text, not as an integer flag.
        db.execSQL("CREATE TABLE IF NOT EXISTS  recommend ( recommend_id integer primary key "
        		+ "autoincrement, username varchar(30), recommend_state varchar(30));");
    }
	
	/**   
	* @Description:TODO(自动登录)
	 */
	public void createLoginAutoTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS login_auto ;");
        // username and password are stored as text columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS login_auto(login_id integer primary key autoincrement,username varchar(30),password varchar(30))");
    }
	
	/**   
	* @Description:TODO(小秘密好友图片)
	 */
	public void createFriendImageTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS friend_image ;");
		// The DROP name must match the table named in DatabaseObject's SQL for the drop to clear
		// it.
		db.execSQL(DatabaseObject.FriendImageTable.CREATE_SQL);
    }
	
	/**   
	* @Description:TODO(小秘密群表)
	 */
	public void createRoomSecretTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS room_secret_list ;");
        // roomId and roomname are kept as separate text columns; neither is unique.
        db.execSQL("CREATE TABLE IF NOT EXISTS  room_secret_list(room_secret_id integer primary key "
        		+ "autoincrement, roomId varchar(30), roomname varchar(30), username varchar(30));");
    }
	
	/**   
	* @Description:TODO(显示引导页的数据表)
	 */
	public void createLoadingPictureTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS loading_picture_show ;");
        // is_show is an integer flag with no default, so rows inserted without it hold NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS  loading_picture_show ( loading_picture_id integer primary key "
        		+ "autoincrement, is_show integer );");
    }
	
	/**   
	* @Description:TODO(创建群聊信息表)
	 */
	public void createGroupChatTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS group_chat ;");
        // The columns mirror contacts_message, with roomname and sendname in place of
        // contact_name, and the same defaults of 400 and the current UTC time.
        db.execSQL("CREATE TABLE IF NOT EXISTS group_chat(group_chat_id integer primary key autoincrement,"
        		+ "message_id integer,"
        		+ "username varchar(30),"
        		+ "roomname varchar(30),"
        		+ "sendname varchar(30),"
        		+ "sendbody varchar(300),"
        		+ "sendvoice BLOB,"
        		+ "sendPicture BLOB,"
        		+ "voiceTime integer,"
        		+ "state integer,"
        		+ "send_loading integer default 400,"
        		+ "sendtime datetime default (datetime('now')))");
    }
	
	/**   
	* @Description:TODO(创建朋友人气表)
	 */
	public void createFriendRankTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS friend_rank ;");
		// As in the other DatabaseObject-based methods, the dropped name must match the created
		// table for the drop to clear it.
		db.execSQL(DatabaseObject.FriendRank.CREATE_SQL);
    }
	
	/**   
	* @Description:TODO(创建我的朋友数据表)
	 */
	public void createFriendDataTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS friend_data ;");
		// Drops the table and rebuilds it from DatabaseObject.FriendDataTable.CREATE_SQL.
		db.execSQL(DatabaseObject.FriendDataTable.CREATE_SQL);
    }
	
	/**   
	* @Description:TODO(小秘密加入聊天室的表)
	 */
	public void createRoomGroupTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS room_group_list ;");
		// Drops the table and rebuilds it from DatabaseObject.RoomGroupTable.CREATE_SQL.
		db.execSQL(DatabaseObject.RoomGroupTable.CREATE_SQL);
    }
	
	/**   
	* @Description:TODO(埋点统计表)
	 */
	public void createUserClickTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS user_click ;");
        // Each row records a page number and phone number; click_time is filled with the UTC time
        // when it is left out.
        db.execSQL("CREATE TABLE IF NOT EXISTS  user_click(user_click_id integer primary key "
        		+ "autoincrement, page_number integer,phone_number varchar(30),click_time default (datetime('now'))); ");
    }
	
	/**   
	* @Description:TODO(创建联系人数据表)
	 */
	public void createContactsTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS contacts ;");
		// Drops the table and rebuilds it from DatabaseObject.ContactsTableName.CREATE_SQL.
		db.execSQL(DatabaseObject.ContactsTableName.CREATE_SQL);
    }
	
	/**   
	* @Description:TODO(创建推送表)
	 */
	public void createPushMessageTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS push_message ;");
        // Drops the table and rebuilds it from DatabaseObject.PushMessage.CREATE_SQL.
        db.execSQL(DatabaseObject.PushMessage.CREATE_SQL);
    }

	/**
	 * SQLiteOpenHelper calls this only when the version stored in the file is lower than the one
	 * passed to the constructor, which is fixed at 1 here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
