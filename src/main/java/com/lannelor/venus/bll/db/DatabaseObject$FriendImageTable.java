package com.lannelor.venus.bll.db;

import android.content.ContentValues;

/**
 * Images of a friend. A phone number can have many rows, each with its own generated
 * friend_image_id.
 */
public final class DatabaseObject$FriendImageTable {
		
		public final static String FIELD_FRIEND_IMAGE_ID = "friend_image_id";
		public final static String FIELD_PHONE_NUMBER = "phone_number";
		public final static String FIELD_IMAGE_ID = "image_id";
		public final static String FIELD_IMAGE_URL = "image_url";
		public final static String FIELD_IMAGE_SMAIL = "image_smail";
		public final static String FIELD_IMAGE_BIG = "image_big";
		
		
		public final static int INDEX_FRIEND_IMAGE_ID = 0;
		public final static int INDEX_PHONE_NUMBER = 1;
		public final static int INDEX_IMAGE_ID = 2;
		public final static int INDEX_IMAGE_URL = 3;
		public final static int INDEX_IMAGE_SMAIL = 4;
		public final static int INDEX_IMAGE_BIG = 5;
		
		
		
		public final static String[] PROJECT = new String[] {
			FIELD_FRIEND_IMAGE_ID,// 0
			FIELD_PHONE_NUMBER,// 1
			FIELD_IMAGE_ID,// 2
			FIELD_IMAGE_URL,// 3
			FIELD_IMAGE_SMAIL,// 4
			FIELD_IMAGE_BIG// 5

		};
		
		/**
		 * image_url is declared varchar(30), but SQLite keeps longer text as given. Both image
		 * sizes are BLOBs.
		 */
		public static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " "
				+ DatabaseObject.FRIEND_IMAGE_TABLE + "(" +FIELD_FRIEND_IMAGE_ID
				+ " integer primary key autoincrement, " + FIELD_PHONE_NUMBER
				+ " varchar(30), " + FIELD_IMAGE_ID + " varchar(30), "
				+ FIELD_IMAGE_URL + " varchar(30)," + FIELD_IMAGE_SMAIL+" BLOB, "
				+ FIELD_IMAGE_BIG + " BLOB);";
		
		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.FRIEND_IMAGE_TABLE + " ;";

		public static ContentValues getContentValues(String phoneNumber, String imageId,
				String imageUrl, byte[] imageSmail, byte[] imageBig) {

			// Every value is put even when null. Null arrays on update overwrite the stored images
			// with NULL.
			ContentValues friendContentValues = new ContentValues();
			
			friendContentValues.put(FIELD_PHONE_NUMBER, phoneNumber);
			friendContentValues.put(FIELD_IMAGE_ID, imageId);
			friendContentValues.put(FIELD_IMAGE_URL, imageUrl);
			friendContentValues.put(FIELD_IMAGE_SMAIL, imageSmail);
			friendContentValues.put(FIELD_IMAGE_BIG, imageBig);
			
			return friendContentValues;
		}
		
}
