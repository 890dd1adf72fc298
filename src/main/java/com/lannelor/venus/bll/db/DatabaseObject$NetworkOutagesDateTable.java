package com.lannelor.venus.bll.db;

import android.content.ContentValues;

/***
 * 离线日期数据表
 */
public final class DatabaseObject$NetworkOutagesDateTable {
		
		public final static String FIELD_NETWORK_ID = "network_outages_id";//id主键
		public final static String FIELD_USER_NAME = "username";//用户手机号
		public final static String FIELD_NETWORK_DATE = "network_outages_date";//离线时间
		
		
		public final static int INDEX_NETWORK_ID = 0;
		public final static int INDEX_USER_NAME = 1;
		public final static int INDEX_NETWORK_DATE = 2;

		public final static String[] PROJECT = {
			FIELD_NETWORK_ID,//0
			FIELD_USER_NAME,//1
			FIELD_NETWORK_DATE//2
		};
		
		/**
		 * network_outages_date defaults to the insert moment in UTC when the insert leaves it out.
		 */
		public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.NETWORK_OUTAGES_DATE + "("
				+ FIELD_NETWORK_ID + " integer primary key autoincrement, " + FIELD_USER_NAME 
				+ " varchar(30), " + FIELD_NETWORK_DATE + " datetime default (datetime('now')));";
		
		
		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.NETWORK_OUTAGES_DATE + " ;";

		public static ContentValues getContentValues(
				String userName,String networkDate){
			
			// userName is skipped when null, but networkDate is always put. A null date is an
			// explicit NULL, so on insert the column default does not apply.
			ContentValues cv = new ContentValues();
			
			if(userName != null){
				cv.put(FIELD_USER_NAME, userName);
			}
			
			cv.put(FIELD_NETWORK_DATE, networkDate);
			
			return cv;
			
		}
		
}
