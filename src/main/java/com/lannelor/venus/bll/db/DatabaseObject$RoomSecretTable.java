package com.lannelor.venus.bll.db;

import android.content.ContentValues;

/**
 * 密聊表
 * 
 */
public final class DatabaseObject$RoomSecretTable {
		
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
		 * Same column layout as room_group_list, kept in its own table. Only the generated id is
		 * unique.
		 */
		public final static String CREATE_SQL =  "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.ROOM_SECRET + "("
				+ FIELD_SECRET_ID + " integer primary key autoincrement, " + FIELD_ROOM_ID 
				+ " varchar(30), " + FIELD_ROOM_NAME + " varchar(30), "
				+ FIELD_USER_NAME + " varchar(30));";
		
		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.ROOM_SECRET + " ;";
		
		public static ContentValues getContentValues(String roomId, 
				String roomName,String userName){
			
			ContentValues cv = new ContentValues();
			
			// All three values are always put, nulls stored as NULL.
			cv.put(FIELD_ROOM_ID, roomId);
			cv.put(FIELD_ROOM_NAME, roomName);
			cv.put(FIELD_USER_NAME, userName);
			
			return cv;
			
		}
		
}
