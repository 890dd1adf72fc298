package com.lannelor.venus.bll.db;

import android.content.ContentValues;

/**
 * Room membership rows per user. Nothing is unique except the generated id, so callers must avoid
 * duplicate room and user pairs.
 */
public final class DatabaseObject$GroupListTable {
		
		public final static String FIELD_LIST_ID = "group_list_id";
		public final static String FIELD_ROOM_NAME = "roomname";
		public final static String FIELD_USER_NAME = "username";
		public final static String FIELD_ROOM_TYPE = "room_type";
		
		public final static int INDEX_LIST_ID = 0;
		public final static int INDEX_ROOM_NAME = 1;
		public final static int INDEX_USER_NAME = 2;
		public final static int INDEX_ROOM_TYPE = 3;
		
		public final static String[] PROJECT = {
			FIELD_LIST_ID,//0
			FIELD_ROOM_NAME,//1
			FIELD_USER_NAME,//2
			FIELD_ROOM_TYPE//3
		};
		
		public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.GROUP_LIST + " ( "
				+FIELD_LIST_ID + " integer primary key autoincrement, " + FIELD_ROOM_NAME 
				+ " varchar(30), " + FIELD_USER_NAME + " varchar(30), "
				+ FIELD_ROOM_TYPE + " varchar(30)); ";
		
		
		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.GROUP_LIST + " ;";
		

		
		public static ContentValues getContentValues(String roomName,String userName,String rootType){
			
			
			ContentValues cv = new ContentValues();
			// All three values are always put, so null arguments are stored as NULL. rootType
			// fills room_type.
			cv.put(FIELD_ROOM_NAME, roomName);
			cv.put(FIELD_USER_NAME, userName);
			cv.put(FIELD_ROOM_TYPE, rootType);
			
			return cv;
			
		}
		
}
