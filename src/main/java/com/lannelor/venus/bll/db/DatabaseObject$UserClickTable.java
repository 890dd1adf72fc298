package com.lannelor.venus.bll.db;

import android.content.ContentValues;

public final class DatabaseObject$UserClickTable {

		public final static String USER_CLICK_ID = "user_click_id";
		public final static String PAGE_NUMBER = "page_number";
		public final static String PHONE_NUMBER = "phone_number";
		public final static String CLICK_TIME = "click_time";
		
		public final static int INDEX_USER_CLICK_ID = 0;
		public final static int INDEX_PAGE_NUMBER = 1;
		public final static int INDEX_PHONE_NUMBER = 2;
		public final static int INDEX_CLICK_TIME = 3;
		
		public final static String[] PROJECT = {
			USER_CLICK_ID,//0
			PAGE_NUMBER,//1
			PHONE_NUMBER,//2
			CLICK_TIME//3
		};
		
		/**
		 * click_time has no declared type and defaults to the insert moment.
		 */
		public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.USER_CLICK + "("
				+ USER_CLICK_ID + " integer primary key autoincrement, " + PAGE_NUMBER
				+ " integer," + PHONE_NUMBER + " varchar(30),"+CLICK_TIME
				+" default (datetime('now'))); ";
		
		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.USER_CLICK + " ;";

		public static ContentValues getContentValues(int pageNumber, String phoneNumber, String clickTime) {

			// clickTime is always put. A null is stored as NULL, so the column default is never
			// used through this method.
			ContentValues mContentValues = new ContentValues();
			mContentValues.put(PAGE_NUMBER, pageNumber);
			mContentValues.put(PHONE_NUMBER, phoneNumber);
			mContentValues.put(CLICK_TIME, clickTime);
			
			return mContentValues;
		}

}
