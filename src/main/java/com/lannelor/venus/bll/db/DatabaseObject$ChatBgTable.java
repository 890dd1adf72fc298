package com.lannelor.venus.bll.db;

import android.content.ContentValues;

public final class DatabaseObject$ChatBgTable {

		public final static String FIELD_CHAT_BG_ID ="chat_bg_id";
		public final static String FIELD_CONTACT_NAME = "contact_name";
		public final static String FIELD_USER_NAME = "username";
		public final static String FIELD_BG_ID= "bg_id";
		public final static String FIELD_STATE = "state";
		public final static String  FIELD_CONTACT_CHAT_BG= "contact_chat_bg";
		
		public final static int INDEX_CHAT_BG_ID = 0;
		public final static int INDEX_CONTACT_NAME = 1;
		public final static int INDEX_USER_NAME = 2;
		public final static int INDEX_BG_ID = 3;
		public final static int INDEX_STATE = 4;
		public final static int INDEX_CONTACT_CHAT_BG = 5;
		
		
		/**
		 * Order matches INDEX_ constants 0 to 5; readers depend on those positions.
		 */
		public final static  String[] PROJECT = {
			FIELD_CHAT_BG_ID,//0
			FIELD_CONTACT_NAME,//1
			FIELD_USER_NAME,//2
			FIELD_BG_ID,//3
			FIELD_STATE,//4
			FIELD_CONTACT_CHAT_BG//5
		};
		
		
		
		/**
		 * The background image itself is kept in the row as a BLOB, next to the integer bg_id.
		 */
		public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.CHAT_BG_NAME+ " ( "+FIELD_CHAT_BG_ID+
				" integer primary key autoincrement, " + FIELD_CONTACT_NAME + " varchar(30), " +
				FIELD_USER_NAME + " varchar(30), "+FIELD_BG_ID+" integer, "+FIELD_STATE+" integer, "+
				FIELD_CONTACT_CHAT_BG+" BLOB);";
		
		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.CHAT_BG_NAME + " ;";
		
		public static ContentValues getContentValues(
				String contactName,
				String userName,
				int bgId,
				int state,
				byte[] contactBg) {
			
			// Names, bgId and state are always put, so null names are written as NULL. Only a null
			// image is skipped, which on update keeps the stored image.
			ContentValues cv = new ContentValues();
			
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
