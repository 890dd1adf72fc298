package com.lannelor.venus.bll.db;

import android.content.ContentValues;

public final class DatabaseObject$MessageReadTable {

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
		 * is_read and message_id are plain integers; the schema does not tie message_id to any
		 * message table.
		 */
		public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " "
				+ DatabaseObject.CONTACTS_MESSAGE_READ + "(" + MESSAGE_READ_ID
				+ " integer primary key autoincrement, " + MESSAGE_IS_READ
				+ " integer," + MESSAGE_ID + " integer" + ")";

		public final static String DROP_SQL = "DROP TABLE IF EXISTS "
				+ DatabaseObject.CONTACTS_MESSAGE_READ + " ;";

		public static ContentValues getContentValues(int isRead, int messageId) {
			// Both values are always written; the row id is generated.
			ContentValues cv = new ContentValues();
			cv.put(MESSAGE_IS_READ, isRead);
			cv.put(MESSAGE_ID, messageId);
			return cv;
		}

}
