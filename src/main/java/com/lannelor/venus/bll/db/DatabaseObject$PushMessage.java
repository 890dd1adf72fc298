package com.lannelor.venus.bll.db;

import android.content.ContentValues;

public final class DatabaseObject$PushMessage {
		
		public final static String FIELD_PUSH_ID = "push_id";
		public final static String FIELD_ID = "id";
		public final static String FIELD_STATE = "state";
		public final static String FIELD_FUNCTION = "function";
		public final static String FIELD_CREATE_DATE = "create_date";
		public final static String FIELD_VIEW_DATE = "view_date";
		public final static String FIELD_WORK_DAY = "work_day";
		public final static String FIELD_MONEY = "money";
		public final static String FIELD_BANK = "bank";
		public final static String FIELD_USER_NAME = "username";
		public final static String FIELD_MESSAGE_HTML="message_html";
		public final static String FIELD_DATE_TIME="datetime";
		public final static String FIELD_URL = "url";
		
		public final static int  INDEX_PUSH_ID = 0;
		public final static int INDEX_ID = 1;
		public final static int INDEX_STATE = 2;
		public final static int INDEX_FUNCTION = 3;
		public final static int INDEX_CREATE_DATE = 4;
		public final static int INDEX_VIEW_DATE = 5;
		public final static int INDEX_WORK_DAY = 6;
		public final static int INDEX_MONEY = 7;
		public final static int INDEX_BANK = 8;
		public final static int INDEX_USER_NAME = 9;
		public final static int INDEX_MESSAGE_HTML = 10;
		public final static int INDEX_DATE_TIME = 11;
		public final static int INDEX_URL = 12;
		

		
		
		/**
		 * Order matches INDEX_ constants 0 to 12.
		 */
		public final static String[] PROJECT = {
			FIELD_PUSH_ID,//0
			FIELD_ID,//1
			FIELD_STATE,//2
			FIELD_FUNCTION,//3
			FIELD_CREATE_DATE,//4
			FIELD_VIEW_DATE,//5
			FIELD_WORK_DAY,//6
			FIELD_MONEY,//7
			FIELD_BANK,//8
			FIELD_USER_NAME,//9
			FIELD_MESSAGE_HTML,//10
			FIELD_DATE_TIME,//11
			FIELD_URL//12
					
		};
		
		/**
		 * The datetime column has no declared type, only a default of the insert moment.
		 * message_html is declared up to 8000, though SQLite does not enforce lengths.
		 */
		public static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.PUSH_MESSAGE + " ( "
				+ FIELD_PUSH_ID + " integer primary key autoincrement, " + FIELD_ID 
				+ " integer, "+ FIELD_STATE + " integer, "
				+ FIELD_FUNCTION + " varchar(30), " + FIELD_CREATE_DATE + " varchar(30), " +
				FIELD_VIEW_DATE + " varchar(30), " + FIELD_WORK_DAY + " varchar(30), " +
				FIELD_MONEY + " varchar(30), " + FIELD_BANK + " varchar(30), " +
				FIELD_USER_NAME + " varchar(30), " + FIELD_MESSAGE_HTML + " varchar(8000), "
				+FIELD_DATE_TIME+" default (datetime('now')),"+FIELD_URL+" varchar(30)); ";
		
				public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.PUSH_MESSAGE + " ;";

				public static final ContentValues getContentValues(int id, 
						int state,String function,String createDate,String viewDate,
						String workDay,String money,String bank,String userName,String messageHmtl,
						String datetime,String url){
					
					// Every value is put even when null. A null datetime is stored as NULL, not
					// the default, because the column is named in the insert. push_id is
					// generated.
					ContentValues cv = new ContentValues();
					cv.put(FIELD_ID, id);
					cv.put(FIELD_STATE, state);
					cv.put(FIELD_FUNCTION, function);
					cv.put(FIELD_CREATE_DATE, createDate);
					cv.put(FIELD_VIEW_DATE, viewDate);
					cv.put(FIELD_WORK_DAY, workDay);
					cv.put(FIELD_MONEY, money);
					cv.put(FIELD_BANK, bank);
					cv.put(FIELD_USER_NAME, userName);
					cv.put(FIELD_MESSAGE_HTML, messageHmtl);
					cv.put(FIELD_DATE_TIME, datetime);
					cv.put(FIELD_URL, url);
					
					return cv;
					
				}
		

}
