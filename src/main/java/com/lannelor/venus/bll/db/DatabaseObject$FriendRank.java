package com.lannelor.venus.bll.db;

import android.content.ContentValues;

public final class DatabaseObject$FriendRank {

		public final static String FIELD_PHONE_NUMBER = "phone_number";
		public final static String FIELD_RANK = "rank";

		public final static int INDEX_PHONE_NUMBER = 0;
		public final static int INDEX_RANK = 1;

		public final static String[] PROJECT = new String[] {
			FIELD_PHONE_NUMBER,// 0
			FIELD_RANK,// 1

		};
		
		/**
		 * No key or unique column, so one phone number can hold several rank rows. rank is stored
		 * as text.
		 */
		public static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " "
				+ DatabaseObject.FRIEND_RANK + " ( " + FIELD_PHONE_NUMBER
				+ " varchar(30), " + FIELD_RANK + " varchar(30));";
		
		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.FRIEND_RANK + " ;";

		public static ContentValues getContentValues(String phoneNumber, String rank) {

			// Both values are always put, nulls included.
			ContentValues friendRankContentValues = new ContentValues();
			friendRankContentValues.put(FIELD_PHONE_NUMBER, phoneNumber);
			friendRankContentValues.put(FIELD_RANK, rank);
			return friendRankContentValues;
		}

}
