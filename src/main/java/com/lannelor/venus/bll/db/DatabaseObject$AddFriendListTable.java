package com.lannelor.venus.bll.db;

import android.content.ContentValues;

/***加好好友数据表****/
public final class DatabaseObject$AddFriendListTable {

		public final static String FIELD_FRIEND_ID = "add_friend_id";// id主键
		public final static String FIELD_CONTACT_NAME = "contact_name";// 好友手机号
		public final static String FIELD_CONTACT_NICKNAME = "contact_nickname";// 好友昵称
		public final static String FIELD_USER_NAME = "username";// 用户手机号
		public final static String FIELD_ADD_STATE = "add_state";// 添加好友状态
		public final static String FIELD_ADD_TIME = "addtime";// 添加好友时间

		public final static int INDEX_FRIEND_ID = 0;
		public final static int INDEX_CONTACT_NAME = 1;
		public final static int INDEX_CONTACT_NICKNAME = 2;
		public final static int INDEX_USER_NAME = 3;
		public final static int INDEX_ADD_STATE = 4;
		public final static int INDEX_ADD_TIME = 5;

		/**
		 * Order must match the INDEX_ constants, since cursor columns are read by those positions.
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
		 * addtime falls back to the insert moment, in UTC, from SQLite datetime('now') when the
		 * insert leaves it out.
		 */
		public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " "
				+ DatabaseObject.ADD_FRIEND_STATE_LIST + "(" + FIELD_FRIEND_ID
				+ " integer primary key autoincrement, " + FIELD_CONTACT_NAME
				+ " varchar(30)," + FIELD_CONTACT_NICKNAME + " varchar(30),"
				+ FIELD_USER_NAME + " varchar(30)," + FIELD_ADD_STATE
				+ " integer," + FIELD_ADD_TIME
				+ " datetime default (datetime('now')))";

		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.ADD_FRIEND_STATE_LIST + " ;";

		public static ContentValues getContentValues(String contactName,
				String contactNickname, String userName, int addState,
				String addTime) {

			// Null strings are left out rather than stored as NULL, so the same values can update
			// a row without clearing its names. addState is always written. A null addTime on
			// insert lets the column default fill in the time.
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
			cv.put(FIELD_ADD_STATE, addState);
			if (addTime != null) {
				cv.put(FIELD_ADD_TIME, addTime);
			}

			return cv;
		}

}
