/*
 * Saves and loads news JSON in the "News" preferences file under the key "News" plus a name. A
 * load finds the entry only when its url equals the name used to save it, and returns "" when
 * nothing was saved.
 */
package com.lannelor.venus.bll.sp;

import android.content.Context;

public class LocalManager
{
	// read and save local files
	public final static String	LOCAL_NEWS_FILE	= "News";

	public static String loadNewsFromLocal(Context act, String url) {
		return PrefsHelper.read(act, LOCAL_NEWS_FILE
				+ url, LOCAL_NEWS_FILE);
	}

	public static void saveNewsToLocal(Context act, String json, String name) {
		PrefsHelper.save(act,
				LOCAL_NEWS_FILE + name, json, LOCAL_NEWS_FILE);
	}
}
