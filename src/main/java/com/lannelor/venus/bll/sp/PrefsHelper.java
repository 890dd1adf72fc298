/*
 * Small helpers over private SharedPreferences named by file. Saves write one string or boolean
 * and return commit's result. Reads return "" or false when the key is absent.
 */
package com.lannelor.venus.bll.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static boolean save(Context context, String key, String value,
            String file) {
        SharedPreferences preferences = context.getSharedPreferences(file,
                Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread and returns whether the write reached
        // storage.
        return editor.commit();
    }

    public static boolean saveBoolean(Context context, String key,
            boolean value, String file) {
        SharedPreferences preferences = context.getSharedPreferences(file,
                Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static String read(Context context, String key, String file) {
        // The "" default means callers cannot tell a missing key from a saved empty string.
        return context.getSharedPreferences(file,
                Context.MODE_PRIVATE).getString(key, "");

    }

    public static boolean readboolean(Context context, String key, String file) {
        return context.getSharedPreferences(file,
                Context.MODE_PRIVATE).getBoolean(key, false);

    }

}
