package com.lannelor.venus.bll.db;

import android.content.ContentValues;

public final class DatabaseObject$GroupTable {
		
		public final static String FIELD_GROUP_ID = "group_id";
		public final static String FIELD_ROOM_NAME = "roomname";
		public final static String FIELD_ROOM_TYPE = "room_type";
		public final static String FIELD_ROOM_NICKNAME = "room_nickname";
		public final static String FIELD_USER_NAME = "username";
		
		public final static int INDEX_GROUP_ID = 0;
		public final static int INDEX_ROOM_NAME = 1;
		public final static int INDEX_ROOM_TYPE = 2;
		public final static int INDEX_ROOM_NICKNAME = 3;
		public final static int INDEX_USER_NAME = 4;
		
		public final static String[] PROJECT = {
				FIELD_GROUP_ID,//0
				FIELD_ROOM_NAME,//1
				FIELD_ROOM_TYPE,//2
				FIELD_ROOM_NICKNAME,//3
				FIELD_USER_NAME//4
		};
		
		/**
		 * room_nickname is declared varchar without a length; SQLite treats it as text either way.
		 */
		public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.GROUP_TABLE_NAME + " ( "
				+ FIELD_GROUP_ID + " integer primary key autoincrement, " + FIELD_ROOM_NAME 
				+" varchar(30),"+ FIELD_ROOM_TYPE + " varchar(30)," + FIELD_ROOM_NICKNAME
				+ " varchar," + FIELD_USER_NAME + " varchar(30));";
		
		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.GROUP_LIST + " ;";
		
		public static  ContentValues getContentValues(String roomName,String roomType,
				String roomNickname,String username){
			
			// roomNickname is always put, unlike the other three. On update a null nickname clears
			// the stored one, while null name, type or user keep theirs.
			ContentValues cv=new ContentValues();
			
			if(roomName!=null){
				cv.put(FIELD_ROOM_NAME, roomName);
			}
			
			if(roomType!=null){
				cv.put(FIELD_ROOM_TYPE, roomType);
			}
				
				cv.put(FIELD_ROOM_NICKNAME, roomNickname);
			
			if(username!=null){
				
				cv.put(FIELD_USER_NAME, username);
			}
			
			return cv;
		}
		
}
