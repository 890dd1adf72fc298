package com.lannelor.venus.bll.db;

import android.content.ContentValues;

/**
 * Contact rows of a user. contact_id is generated and no other column is unique, so the same
 * contact can be stored twice unless callers check first.
 */
public final class DatabaseObject$ContactsTableName {

		public final static String FIELD_CONTACT_ID = "contact_id";// id主键
		public final static String FIELD_CONTACT_NAME = "contact_name";// 联系人id
		public final static String FIELD_USER_NAME = "username";// 用户名
		public final static String FIELD_GROUP_NAME = "group_name";// 分组名称
		public final static String FIELD_CONTACT_NICKNAME = "contact_nickname";// 昵称
		public final static String FIELD_CONTACT_DISPLAYNAME = "contact_displayname";// 用户名点显示名
		public final static String FIELD_CONTACT_AUTOGRAPH = "contact_autograph";// 签名
		public final static String FIELD_CONTACT_HEAD = "contact_head";		//联系人头像

		public final static int INDEX_CONTACT_ID = 0;
		public final static int INDEX_CONTACT_NAME = 1;
		public final static int INDEX_USER_NAME = 2;
		public final static int INDEX_GROUP_NAME = 3;
		public final static int INDEX_CONTACT_NICKNAME = 4;
		public final static int INDEX_CONTACT_DISPLAYNAME = 5;
		public final static int INDEX_CONTACT_AUTO_GRAPH = 6;
		public final static int INDEX_CONTACT_HEAD = 7;
		/**
		 * Order matches INDEX_ constants 0 to 7.
		 */
		public final static String[] PROJECT = {
				FIELD_CONTACT_ID,// 0
				FIELD_CONTACT_NAME,// 1
				FIELD_USER_NAME,// 2
				FIELD_GROUP_NAME,// 3
				FIELD_CONTACT_NICKNAME,// 4
				FIELD_CONTACT_DISPLAYNAME,// 5
				FIELD_CONTACT_AUTOGRAPH,// 6
				FIELD_CONTACT_HEAD // 7
		};

		/**
		 * The signature allows 100 characters by declaration, the others 30. The head image is
		 * stored as a BLOB.
		 */
		public static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.CONTACTS_TABLE_NAME
				+ "( " + FIELD_CONTACT_ID + " integer primary key autoincrement, "
				+ FIELD_CONTACT_NAME + " varchar(30), " + FIELD_USER_NAME
				+ " varchar(30), " + FIELD_GROUP_NAME + " varchar(30), "
				+ FIELD_CONTACT_NICKNAME + " varchar(30), "
				+ FIELD_CONTACT_DISPLAYNAME + " varchar(30), "
				+ FIELD_CONTACT_AUTOGRAPH + " varchar(100), "
				+ FIELD_CONTACT_HEAD + " BLOB);";

		public static final String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.CONTACTS_TABLE_NAME + " ;";

		public static final ContentValues getContentValues(String contactName,// 联系人ID
				String userName, // 用户名
				String groupName, // 群组名称
				String nickName, // 联系人点昵称
				String displayName, // 联系人点显示名
				String contactAutograph		,// 签名
				byte[] contactHead 			//头像
				) {
			// Every argument is optional. Nulls are left out, so an update changes only the
			// columns given and an insert leaves the rest NULL.
			ContentValues cv = new ContentValues();
			if (contactName != null) {
				cv.put(FIELD_CONTACT_NAME, contactName);
			}
			if (userName != null) {
				cv.put(FIELD_USER_NAME, userName);
			}
			if (groupName != null) {
				cv.put(FIELD_GROUP_NAME, groupName);
			}
			if (nickName != null) {
				cv.put(FIELD_CONTACT_NICKNAME, nickName);
			}
			if (displayName != null) {
				cv.put(FIELD_CONTACT_DISPLAYNAME, displayName);
			}

			if (contactAutograph != null) {
				cv.put(FIELD_CONTACT_AUTOGRAPH, contactAutograph);
			}
			
			if(contactHead != null){
				cv.put(FIELD_CONTACT_HEAD, contactHead);
			}
			
			return cv;

		}

}
