package com.lannelor.venus.bll.db;

import android.content.ContentValues;

public final class DatabaseObject$RoomGroupTable {
		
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
		 * roomId is text here. No column but the generated id is unique, so a room can be listed
		 * twice for one user.
		 */
		public static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.ROOM_GROUP + " ( "
				+ FIELD_GROUP_ID + " integer primary key autoincrement, " + FIELD_ROOM_ID 
				+ " varchar(30), "+ FIELD_ROOM_NAME + " varchar(30), "
				+ FIELD_USER_NAME + " varchar(30));";
		
		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.ROOM_GROUP + " ;";

		public static  ContentValues getContentValues(String roomId,
				String roomName,String userName){
			
			// All three values are always put, nulls stored as NULL.
			ContentValues cv = new ContentValues();
			cv.put(FIELD_ROOM_ID, roomId);
			cv.put(FIELD_ROOM_NAME, roomName);
			cv.put(FIELD_USER_NAME,userName);
			
			return cv;
		}
		
}
