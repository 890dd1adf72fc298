package com.lannelor.venus.bll.db;

import android.content.ContentValues;

public final class DatabaseObject$NewsTable {

		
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
		 * news_id is a text primary key, so a second plain insert with the same id fails.
		 * insert_time defaults to the insert moment.
		 */
		public final static String CERATE_SQL = "CREATE TABLE IF NOT EXISTS " + " "
				+ DatabaseObject.TABLE_NEWS + " ( " + FIELD_NEW_ID
				+ " varchar(30) primary key, " + FIELD_PICTURE + " BLOB, "+ FIELD_INSERT_TIME + " datetime default (datetime('now')));";
		
		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.TABLE_NEWS + " ;";

		public static ContentValues getContentValues(String newsId, byte[] picture) {

			// Only id and picture are set, so insert_time always comes from the column default.
			ContentValues newsContentValues = new ContentValues();
			newsContentValues.put(FIELD_NEW_ID, newsId);
			newsContentValues.put(FIELD_PICTURE, picture);
			return newsContentValues;
		}

}
