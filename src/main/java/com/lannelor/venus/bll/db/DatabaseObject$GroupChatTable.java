package com.lannelor.venus.bll.db;

import android.content.ContentValues;

import com.lannelor.util.LogUtil;

/**
 * Group chat messages, one row per message under a generated group_chat_id. message_id is a
 * separate, unconstrained integer.
 */
public final class DatabaseObject$GroupChatTable {
		
		
		public final static String  FIELD_GROUP_CHAT_ID = "group_chat_id";
		public final static String  FIELD_MESSAGE_ID = "message_id";
		public final static String  FIELD_USER_NAME = "username";
		public final static String  FIELD_ROOM_NAME = "roomname";
		public final static String  FIELD_SEND_NAME = "sendname";
		public final static String  FIELD_SEND_BODY = "sendbody";
		public final static String  FIELD_SEND_VOICE = "sendvoice";
		public final static String  FIELD_SEND_PICTURE = "sendPicture";
		public final static String  FIELD_VOICE_TIME = "voiceTime";
		public final static String  FIELD_STATE = "state";
		public final static String	FIELD_SEND_LOADING = "send_loading";
		public final static String	FIELD_SEND_TIME = "sendtime";
		
		public final static int INDEX_GROUP_CHAT_ID = 0;
		public final static int INDEX_MESSAGE_ID = 1;
		public final static int INDEX_USER_NAME = 2;
		public final static int INDEX_ROOM_NAME = 3;
		public final static int INDEX_SEND_NAME = 4;
		public final static int INDEX_SEND_BODY = 5;
		public final static int INDEX_SEND_VOICE = 6;
		public final static int INDEX_SEND_PICTURE = 7;
		public final static int INDEX_VOICE_TIME = 8;
		public final static int INDEX_STATE = 9;
		public final static int INDEX_SEND_LOADING = 10;
		public final static int INDEX_SEND_TIME = 11;
		
		
		
		/**
		 * Order matches INDEX_ constants 0 to 11; readers use these positions.
		 */
		public final static String[] PROJECT =  {
			FIELD_GROUP_CHAT_ID,//0
			FIELD_MESSAGE_ID,//1
			FIELD_USER_NAME,//2
			FIELD_ROOM_NAME,//3
			FIELD_SEND_NAME,//4
			FIELD_SEND_BODY,//5
			FIELD_SEND_VOICE,//6
			FIELD_SEND_PICTURE,//7
			FIELD_VOICE_TIME,//8
			FIELD_STATE,//9
			FIELD_SEND_LOADING,//10
			FIELD_SEND_TIME//11
		};
		
		/**
		 * send_loading defaults to 400 and sendtime to the insert moment in UTC when left out.
		 */
		public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS"+" "+ DatabaseObject.MESSAGE_GROUP_CHAT_TABLE+"("+FIELD_GROUP_CHAT_ID+" integer primary key autoincrement,"+
										  FIELD_MESSAGE_ID+" integer,"+FIELD_USER_NAME+" varchar(30),"+FIELD_ROOM_NAME+" varchar(30),"+FIELD_SEND_NAME+
										  " varchar(30),"+FIELD_SEND_BODY+" varchar(300),"+FIELD_SEND_VOICE+
										  " BLOB,"+FIELD_SEND_PICTURE+" BLOB,"+FIELD_VOICE_TIME+" integer,"+FIELD_STATE+" integer,"+FIELD_SEND_LOADING+
										  " integer default 400,"+FIELD_SEND_TIME+" datetime default (datetime('now')))";
		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.MESSAGE_GROUP_CHAT_TABLE + " ;"; 
		
		
		public static ContentValues getContentValues(int messageId,
				String userName,//登录者用户名
				String roomName,//群组名称
				String sendName,//发送方昵称
				String sendBody,//消息内容
				byte[] sendVoice,//语音BLOB
				byte[] sendPicture,//图片BLOB
				int voiceTime,//语音时间
				int state,//消息状态
				int sendLoading,//发送状态
				String sendTime//发送时间
				){
			// -99 in messageId, voiceTime, state or sendLoading, and null in any object argument,
			// leave that column out. An update then changes only the given columns; an insert
			// fills the rest from defaults or NULL.
			ContentValues cv = new ContentValues();
			if(messageId!=-99){
				cv.put(FIELD_MESSAGE_ID, messageId);
			}
			
			if(userName!=null){
				cv.put(FIELD_USER_NAME, userName);
			}
			
			if(roomName!=null){
				cv.put(FIELD_ROOM_NAME, roomName);
			}
			
			if(sendName!=null){
				cv.put(FIELD_SEND_NAME, sendName);
			}
			
			// Put order has no effect on the row, since each column key is set at most once.
			if(sendVoice!=null){
				LogUtil.i("GroupChat---getContentValues", "语音");
				cv.put(FIELD_SEND_VOICE, sendVoice);
			}
			
			if(sendPicture!=null){
				LogUtil.i("GroupChat---getContentValues", "图片");
				cv.put(FIELD_SEND_PICTURE,sendPicture);
			}
			
			if(sendBody!=null){
				LogUtil.i("GroupChat---getContentValues", "文字");
				cv.put(FIELD_SEND_BODY, sendBody);
			}
			
			// Logged whether or not voiceTime is the -99 marker.
			LogUtil.i("GroupChat---getContentValues", "语音时间");
			if(voiceTime != -99){
				cv.put(FIELD_VOICE_TIME, voiceTime);
			}
			
			if(state!=-99){
				cv.put(FIELD_STATE, state);
			}
			
			if(sendLoading!=-99){
				cv.put(FIELD_SEND_LOADING, sendLoading);
			}
			
			if(sendTime!=null){
				cv.put(FIELD_SEND_TIME, sendTime);
			}
			
			return cv;
		}
		
}
