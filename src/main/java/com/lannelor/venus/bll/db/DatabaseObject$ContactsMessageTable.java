package com.lannelor.venus.bll.db;

import android.content.ContentValues;

import com.lannelor.util.LogUtil;

public final class DatabaseObject$ContactsMessageTable {

		public final static String FIELD_MESSAGE_ID = "message_id";
		public final static String FIELD_USER_NAME = "username";
		public final static String FIELD_SEND_STAE = "send_state";
		public final static String FIELD_CONTACT_NAME = "contact_name";
		public final static String FIELD_SEND_BODY = "sendbody";
		public final static String FIELD_SEND_VOICE = "sendvoice";
		public final static String FIELD_SEND_PICTURE = "sendPicture";
		public final static String FIELD_VOICE_TIME = "voiceTime";
		public final static String FIELD_STATE = "state";
		public final static String FIELD_SEND_LOADING = "send_loading";
		public final static String FIELD_SEND_TIME = "sendtime";

		public final static int INDEX_MESSAGE_ID = 0;
		public final static int INDEX_USER_NAME = 1;
		public final static int INDEX_SEND_STAE = 2;
		public final static int INDEX_CONTACT_NAME = 3;
		public final static int INDEX_SEND_BODY = 4;
		public final static int INDEX_SEND_VOICE = 5;
		public final static int INDEX_SEND_PICTURE = 6;
		public final static int INDEX_VOICE_TIME = 7;
		public final static int INDEX_STATE = 8;
		public final static int INDEX_SEND_LOADING = 9;
		public final static int INDEX_SEND_TIME = 10;

		/**
		 * Order must stay in step with INDEX_ constants 0 to 10, which readers use as cursor
		 * positions.
		 */
		public final static String[] PROJECT = new String[] {
				FIELD_MESSAGE_ID,// 0
				FIELD_USER_NAME,// 1
				FIELD_SEND_STAE,// 2
				FIELD_CONTACT_NAME,// 3
				FIELD_SEND_BODY,// 4
				FIELD_SEND_VOICE,// 5
				FIELD_SEND_PICTURE,//6
				FIELD_VOICE_TIME,// 7
				FIELD_STATE,// 8
				FIELD_SEND_LOADING,// 9
				FIELD_SEND_TIME // 10

		};

		/**
		 * send_loading defaults to 400 and sendtime to the insert moment in UTC when the insert
		 * leaves them out.
		 */
		public final static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ DatabaseObject.CONTACTS_MESSAGE_TABLE_NAME + "(" + FIELD_MESSAGE_ID
				+ " integer primary key autoincrement," + FIELD_USER_NAME
				+ " varchar(30)," + FIELD_SEND_STAE + " integer,"
				+ FIELD_CONTACT_NAME + " varchar(30)," + FIELD_SEND_BODY
				+ " varchar(300)," + FIELD_SEND_VOICE + " BLOB," + FIELD_SEND_PICTURE+" BLOB,"
				+ FIELD_VOICE_TIME + " integer," + FIELD_STATE + " integer,"
				+ FIELD_SEND_LOADING + " integer default 400," + FIELD_SEND_TIME
				+ " datetime default (datetime('now')))";

		public static final String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.CONTACTS_MESSAGE_TABLE_NAME + " ;";

		// 整数参数为 -99 时不写入对应字段
		public static ContentValues getContenValues(String userName, // 用户名
				int sendState, // 发送状态
				String contactName, // 联系人ID
				String body,// 消息内容
				byte[] voiceByte,// 语音
				byte[] pictureByte,// 图片
				int voiceTime // 语音时间
				,int state,//消息状态（有未读和未读分类）
				int sendLoading,//加载状态
				String sendtime //消息发送时间
				) {

			// Null strings and arrays are skipped like -99 integers, so one call builds either a
			// full insert or a partial update. On insert, skipped send_loading and sendtime take
			// their column defaults, others stay NULL.
			ContentValues cv = new ContentValues();
			if (userName != null) {
				cv.put(FIELD_USER_NAME, userName);
				LogUtil.i("updateSendLoading", "userName" + userName);
			}
			// Logged before the -99 check, so the marker value also shows in the log.
			LogUtil.i("updateSendLoading", "sendSate" + sendState);

			if (sendState != -99) {
				cv.put(FIELD_SEND_STAE, sendState);
			}
			if (contactName != null) {
				cv.put(FIELD_CONTACT_NAME, contactName);
				LogUtil.i("updateSendLoading", "contactName" + contactName);
			}
			if (body != null) {
				cv.put(FIELD_SEND_BODY, body);
				LogUtil.i("updateSendLoading", "sendBody" + body);
			}
			if (voiceByte != null) {
				cv.put(FIELD_SEND_VOICE, voiceByte);
				// Concatenating a byte array logs its type and hash, not its contents.
				LogUtil.i("updateSendLoading", "sendVoice" + voiceByte);
			}
			
			if (pictureByte != null) {
				cv.put(FIELD_SEND_PICTURE, pictureByte);
				LogUtil.i("updateSendLoading", "sendPicture" + pictureByte);
			}
			
			LogUtil.i("updateSendLoading", "voiceTime" + voiceTime);
			if (voiceTime != -99) {
				cv.put(FIELD_VOICE_TIME, voiceTime);
			}
			LogUtil.i("updateSendLoading", "state" + state);
			if(state != -99){
				cv.put(FIELD_STATE, state);
			}
			LogUtil.i("updateSendLoading", "sendLoading" + sendLoading);
			if (sendLoading != -99) {
				cv.put(FIELD_SEND_LOADING, sendLoading);
			}
			if(sendtime!=null){
				cv.put(FIELD_SEND_TIME, sendtime);
				LogUtil.i("updateSendLoading", "sendTime" + sendtime);
			}
			
			return cv;
		}

}
