package com.lannelor.venus.bll.db;

import android.content.ContentValues;

public final class DatabaseObject$ContactsHeadUrl {
		
		public final static  String HEAD_SMALL_URL = "head_small_url";
		public final static  String HEAD_BIG_URL = "head_big_url";
		public final static  String PHONE_NUMBER ="phone_number";
		public final static  String CONTACTS_HEAD_ID ="contacts_head_id";
		
		
		public final static int INDEX_CONTACTS_HEAD_ID = 0;
		public final static int INDEX_HEAD_SMALL_URL = 1;
		public final static int INDEX_HEAD_BIG_URL = 2;
		public final static int INDEX_PHONE_NUMBER = 3;
		
		
		public final static String[] PROJECT = {
			CONTACTS_HEAD_ID,//0
			HEAD_SMALL_URL,//1
			HEAD_BIG_URL//2
		};
		
		/**
		 * SQLite does not enforce varchar lengths, so URLs longer than 30 characters are stored
		 * whole.
		 */
		public final static String CREATE_SQL =  "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.CONTACTS_HEAD_URL+ "("  + CONTACTS_HEAD_ID +
				" integer primary key autoincrement, " +HEAD_SMALL_URL+" varchar(30),"+HEAD_BIG_URL+" varchar(30),"+
				PHONE_NUMBER+" varchar(30)); ";
		
		public static final String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.CONTACTS_HEAD_URL + " ;";
		
		public static ContentValues getContentValues(
				String headSmallUrl,
				String headBigUrl,
				String phoneNumber
				) {

			// Null URLs are left out so an update keeps the stored ones; the phone number is
			// always put, even when null.
			ContentValues cv = new ContentValues();
			if (headSmallUrl != null) {
				cv.put(HEAD_SMALL_URL, headSmallUrl);
			}
			if (headBigUrl != null) {
				cv.put(HEAD_BIG_URL, headBigUrl);
			}
			cv.put(PHONE_NUMBER, phoneNumber);
			
			return cv;
		}
		
}
