package com.lannelor.venus.bll.db;

import android.content.ContentValues;

import com.lannelor.util.LogUtil;

public final class DatabaseObject$OpenfireConfigTable {
		
		public final static String CONFIG_ID = "config_id";
		public final static String PORT = "port";
		public final static String HOST = "host";
		public final static String SERVICE_NAME = "service_name";
		public final static int INDEX_CONFIG_ID = 0;
		public final static int INDEX_PORT = 1;
		public final static int INDEX_HOST = 2;
		public final static int INDEX_SERVICE_NAME = 3;
		
		
		public final static String[] PROJECT = {
			CONFIG_ID,//0
			PORT,//1
			HOST,//2
			SERVICE_NAME//3
		};

		
		/**
		 * port is an integer column; host and service name are text.
		 */
		public final static  String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + " " + DatabaseObject.OPENFIRE_CONFIG
				+ "(" + CONFIG_ID +  " integer primary key autoincrement, " + PORT +" integer, "
				+ HOST +" varchar(30),"+ SERVICE_NAME +" varchar(30))";
		
		public final static String DROP_SQL = "DROP TABLE IF EXISTS " + DatabaseObject.OPENFIRE_CONFIG+ " ;";

		
		public static ContentValues getContentValues(int port,String host,String serviceName){
			
			// port is always put. Null host or serviceName are left out and logged, so an insert
			// stores NULL and an update keeps the old value.
			ContentValues cv = new ContentValues();
			
			cv.put(PORT, port);
			LogUtil.i("createOpenfireConfigTable", "port"+port);
			if(host!=null){
				cv.put(HOST, host);
				LogUtil.i("createOpenfireConfigTable", "host"+host);
			}
			else{
				LogUtil.i("createOpenfireConfigTable", "host为null");
			}
			
			if(serviceName!=null){
				cv.put(SERVICE_NAME, serviceName);
				LogUtil.i("createOpenfireConfigTable", "serviceName"+serviceName);
			}
			else{
				LogUtil.i("createOpenfireConfigTable", "serviceName为null");
			}
			
			return cv;
		}
		
}
