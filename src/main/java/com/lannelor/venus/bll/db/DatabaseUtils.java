package com.lannelor.venus.bll.db;

import android.content.Context;
import android.net.Uri;

/**
 * Builds the content URIs of CRFVenusProvider and keeps the application context it runs in.
 */
public class DatabaseUtils {

	private static Context appContext;

	public static void setAppContext(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * content://authority/table for a negative id (a change to many rows), content://authority/table/id otherwise.
	 */
	public static Uri createReultUri(String authority, String table, long id) {
		Uri uri = Uri.parse("content://" + authority + "/" + table);
		if (id < 0) {
			return uri;
		}
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

}
