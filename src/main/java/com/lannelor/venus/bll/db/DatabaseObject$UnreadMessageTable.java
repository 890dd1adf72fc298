package com.lannelor.venus.bll.db;

import android.content.ContentValues;

public final class DatabaseObject$UnreadMessageTable {

		public final  static 	String FIELD_UNREAD_ID = "unread_id";
		public final static 	String FIELD_CONTACT_NAME = "contact_name";
		public final static 	String FIELD_USER_NAME = "username";
		public final static 	String FIELD_CONTACT_UNREAD = "contact_unread";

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
		 * contact_unread starts at 0 when an insert leaves it out.
		 */
		public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.UNREAD_MESSAGE_TABLE
				+ "(" + FIELD_UNREAD_ID + " integer primary key autoincrement,"
				+ FIELD_CONTACT_NAME + " varchar(30), " + FIELD_USER_NAME + " varchar(30), "
				+ FIELD_CONTACT_UNREAD + " integer default 0)";

		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.UNREAD_MESSAGE_TABLE + " ;";

		public static ContentValues getContentValues(String contactName, String userName,
				int unread) {

			// unread is always put, so rows from this method never use the default of 0. Null
			// names are left out, so an update keeps them.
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
