package com.lannelor.venus.bll.db;

import android.content.ContentValues;

public final class DatabaseObject$LoginAutoTable {
		
		public final static String FIELD_LOGIN_ID = "login_id";
		public final static String FIELD_USER_NAME = "username";
		public final static String FIELD_PASSWORD = "password";
		
		public final static int INDEX_LOGIN_ID = 0;
		public final static int INDEX_USER_NAME = 1;
		public final static int INDEX_PASSWORD = 2;
		
		
		public final static String[] PROJECT = {
			FIELD_LOGIN_ID,//0
			FIELD_USER_NAME,//1
			FIELD_PASSWORD//2
		};

		
		
		
		/**
		 * username has no unique constraint, so repeated inserts add rows instead of replacing
		 * one.
		 */
		public final static String CREATE_SQL= "CREATE TABLE IF NOT EXISTS" + " " + DatabaseObject.LOGIN_AUTO + "("
				+ FIELD_LOGIN_ID + " integer primary key autoincrement," + FIELD_USER_NAME 
				+ " varchar(30)," + FIELD_PASSWORD + " varchar(30))";
		
		
		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.LOGIN_AUTO + " ;";

		public static ContentValues getContentValues(String userName,
				String password){
			
			// Both values are always put, nulls stored as NULL. login_id comes from autoincrement.
			ContentValues cv = new ContentValues();
			
			cv.put(FIELD_USER_NAME, userName);
			cv.put(FIELD_PASSWORD, password);
			
			return cv;
			
		}
		
}
