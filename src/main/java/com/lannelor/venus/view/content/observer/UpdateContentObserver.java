/*
 * Signals content changes to a handler: when registered with a ContentResolver, each onChange
 * sends an empty message with what code 100 to the handler given at construction. That handler is
 * also passed to the superclass, so onChange arrives on its thread.
 */
package com.lannelor.venus.view.content.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.lannelor.util.LogUtil;

public class UpdateContentObserver extends ContentObserver{

    private static String TAG = "UpdateContentObserver";
    private        static int MSG_UPDATE = 100;
    private Context mContext;
    private Handler mHandler;

    public UpdateContentObserver(Context context, Handler handler) {
            super(handler);
            mContext = context;
            mHandler = handler;
    }
    @Override
    public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogUtil.i(TAG, "-------------table has changed-------------");
            // Exceptions while sending are printed and swallowed, leaving the caller of onChange
            // unaffected.
            try {
                    mHandler.sendEmptyMessage(MSG_UPDATE);
            } catch (Exception e) {
                    e.printStackTrace();
            }
    }
}
