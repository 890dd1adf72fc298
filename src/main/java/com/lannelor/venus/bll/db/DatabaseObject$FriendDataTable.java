package com.lannelor.venus.bll.db;

import android.content.ContentValues;

/**
 * Profile data of a friend, one row per phone number.
 */
public final class DatabaseObject$FriendDataTable {
		
		public final static String FIELD_PHONE_NUMBER = "phone_number";
		public final static String FIELD_NICK_NAME = "nickname";
		public final static String FIELD_SEX = "sex";
		public final static String FIELD_BIRTHDAY = "birthday";
		public final static String FIELD_ADDRESS = "address";
		public final static String FIELD_AUTOGRAPH = "autograph";
		public final static String FIELD_BIG_HEAD = "big_head";
		public final static String FIELD_HEAD = "head";
		
		public final static int INDEX_PHONE_NUMBER = 0;
		public final static int INDEX_NICK_NAME = 1;
		public final static int INDEX_SEX = 2;
		public final static int INDEX_BIRTHDAY = 3;
		public final static int INDEX_ADDRESS = 4;
		public final static int INDEX_AUTOGRAPH = 5;
		public final static int INDEX_HEAD = 6;
		public final static int INDEX_BIG_HEAD = 6;

		
		public final static String[] PROJECT = new String[] {
			FIELD_PHONE_NUMBER,// 0
			FIELD_NICK_NAME,// 1
			FIELD_SEX,// 2
			FIELD_BIRTHDAY,// 3
			FIELD_ADDRESS,// 4
			FIELD_AUTOGRAPH,// 5
			FIELD_BIG_HEAD,// 6
			FIELD_HEAD// 7

		};
		
		/**
		 * phone_number is the primary key, so a second plain insert for the same number fails with
		 * a constraint error.
		 */
		public static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " "
				+ DatabaseObject.FRIEND_DATA_TABLE + " ( " + FIELD_PHONE_NUMBER
				+ " varchar(30) primary key, " + FIELD_NICK_NAME
				+ " varchar(30), " + FIELD_SEX + " varchar(30), "
				+ FIELD_BIRTHDAY + " varchar(30), " + FIELD_ADDRESS+" varchar(30), "
				+ FIELD_AUTOGRAPH + " varchar(30), "+FIELD_BIG_HEAD+" BLOB," + FIELD_HEAD + " BLOB );";
		
		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.FRIEND_DATA_TABLE + " ;";

		public static ContentValues getContentValues(String phoneNumber, String nickName,
				String sex, String birthday, String address, String autograph,
				byte[] bigHead,byte[] head) {

			// All eight values are put even when null. An update built from this clears every
			// field passed as null, including both head images.
			ContentValues friendContentValues = new ContentValues();
			
			friendContentValues.put(FIELD_PHONE_NUMBER, phoneNumber);
			friendContentValues.put(FIELD_NICK_NAME, nickName);
			friendContentValues.put(FIELD_SEX, sex);
			friendContentValues.put(FIELD_BIRTHDAY, birthday);
			friendContentValues.put(FIELD_ADDRESS, address);
			friendContentValues.put(FIELD_AUTOGRAPH, autograph);
			friendContentValues.put(FIELD_BIG_HEAD, bigHead);
			friendContentValues.put(FIELD_HEAD, head);
			return friendContentValues;
		}

}
