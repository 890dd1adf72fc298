package com.lannelor.venus.bll.db;

import android.content.ContentValues;

public final class DatabaseObject$RedPacketTable {
		
		public final static String RED_PACKET_ID = "red_packet_id";
		public final static String RED_PACKET_NO = "red_packet_no";
		public final static String RED_PACKET_MONEY = "red_packet_money";
		public final static String RED_PACKET_ACTION = "red_packet_action";
		public final static String RED_PACKET_TIME = "red_packet_time";
		public final static String RED_PACKET_PICTURE_ID = "red_packet_picture_id";
		public final static String USERNAME = "username";
		public final static String RED_PACKET_STATE = "red_packet_state";
		
		public final static int INDEX_RED_PACKET_ID = 0;
		public final static int INDEX_RED_PACKET_NO = 1;
		public final static int INDEX_RED_PACKET_MONEY = 2;
		public final static int INDEX_RED_PACKET_ACTION = 3;
		public final static int INDEX_RED_PACKET_TIME = 4;
		public final static int INDEX_RED_PACKET_PICTURE_ID = 5;
		public final static int INDEX_USERNAME = 6;
		public final static int INDEX_RED_PACKET_STATE = 7;
		

		
		/**
		 * Order matches INDEX_ constants 0 to 7; readers use these positions.
		 */
		public final static String[] PROJECT = {
			RED_PACKET_ID,//0
			RED_PACKET_NO,//1
			RED_PACKET_MONEY,//2
			RED_PACKET_ACTION,//3
			RED_PACKET_TIME,//4
			RED_PACKET_PICTURE_ID,//5
			USERNAME,//6
			RED_PACKET_STATE//7
		};
		
		/**
		 * red_packet_time has no declared type and defaults to the insert moment. The amount is
		 * kept as text, so it is stored exactly as the string passed in.
		 */
		public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.RED_PACKET 
				+ "(" + RED_PACKET_ID + " integer primary key autoincrement, " + RED_PACKET_NO
				+ " integer," + RED_PACKET_MONEY + " varchar(30)," +RED_PACKET_ACTION+" varchar(30),"
				+ RED_PACKET_TIME +" default (datetime('now'))," +RED_PACKET_PICTURE_ID + " integer,"+ 
				USERNAME +" varchar(30),"+RED_PACKET_STATE+" integer); ";
		
		
		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.RED_PACKET + " ;";
		
		
		
		
		public static ContentValues getContentValues(
				 int redPacketNo,
				 String redPacketMoney,
				 String redPacketAction,
				 String redPacketTime,
				 int redPacketPictureId,
				 String username,
				 int redPacketState			
				) {

			// All seven values are always put. A null redPacketTime is stored as NULL, and the
			// time default applies only when the column is left out, which this method never does.
			ContentValues mContentValues = new ContentValues();
			mContentValues.put(RED_PACKET_NO, redPacketNo);
			mContentValues.put(RED_PACKET_MONEY, redPacketMoney);
			mContentValues.put(RED_PACKET_ACTION, redPacketAction);
			mContentValues.put(RED_PACKET_TIME, redPacketTime);
			mContentValues.put(RED_PACKET_PICTURE_ID, redPacketPictureId);
			mContentValues.put(USERNAME, username);
			mContentValues.put(RED_PACKET_STATE, redPacketState);
			return mContentValues;
		}

}
