package com.lannelor.venus.bll.db;

import android.content.ContentValues;

/**
 * 
 * 添加好友推荐
 * 
 */
public final class DatabaseObject$RecommendTable {
		
		public final static String FIELD_RECOMMEND_ID = "recommend_id";
		public final static String FIELD_USER_NAME = "username";
		public final static String FIELD_RECOMMEND_STATE = "recommend_state";
		
		
		
		public final static int INDEX_RECOMMEND_ID = 0;
		public final static int INDEX_USER_NAME = 1;
		public final static int INDEX_RECOMMEND_STATE = 2;
		
		public final static String[] PROJECT = {
			FIELD_RECOMMEND_ID,//0
			FIELD_USER_NAME,//1
			FIELD_RECOMMEND_STATE//2
			
		};
		
		/**
		 * recommend_state is stored as text, not as an integer.
		 */
		public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.RECOMMEND + " ( "
				+ FIELD_RECOMMEND_ID + " integer primary key autoincrement, " + FIELD_USER_NAME 
				+ " varchar(30), " + FIELD_RECOMMEND_STATE + " varchar(30));";
		
		

		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.RECOMMEND + " ;";
		
		
		
		public static ContentValues getContentValues(String userName,String recommendState){
			
			// A null userName is left out. recommendState is always put, so a null value clears
			// the state on update.
			ContentValues cv = new ContentValues();
			
			if(userName != null){
				cv.put(FIELD_USER_NAME, userName);
			}
			cv.put(FIELD_RECOMMEND_STATE, recommendState);
			
			return cv;
			
			
		}
		
}
