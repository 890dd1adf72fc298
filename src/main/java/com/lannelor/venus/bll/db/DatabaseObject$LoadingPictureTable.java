package com.lannelor.venus.bll.db;

import android.content.ContentValues;

public final class DatabaseObject$LoadingPictureTable {

		public final static String FIELD_LOADING_PIC_ID = "loading_picture_id";
		public final static String FIELD_IS_SHOW = "is_show";

		public final static int INDEX_LOADING_PIC_ID = 0;
		public final static int INDEX_IS_SHOW = 1;

		public final static String[] PROJECT = new String[] {
			FIELD_LOADING_PIC_ID,// 0
			FIELD_IS_SHOW// 1

		};

		/**
		 * Besides the generated id the table holds one integer flag column, is_show.
		 */
		public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " "
				+ DatabaseObject.LOADING_PICTURE_SHOW + " ( " + FIELD_LOADING_PIC_ID
				+ " integer primary key autoincrement, " + FIELD_IS_SHOW
				+ " integer " + ");";
		
		
		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.LOADING_PICTURE_SHOW+ " ;";


		public static ContentValues getContentValues(int isShow) {

			// Only is_show is set, so each insert adds a new row with a new id.
			ContentValues mContentValues = new ContentValues();
			mContentValues.put(FIELD_IS_SHOW, isShow);
			return mContentValues;
		}

}
