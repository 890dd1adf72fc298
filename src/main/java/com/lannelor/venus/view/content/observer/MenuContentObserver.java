/*
 * Turns content changes into handler messages: when a ContentResolver it is registered with
 * reports a change, onChange sends an empty message with what code 0 to the handler given at
 * construction. The same handler is passed to the superclass, so onChange is delivered on that
 * handler's thread.
 */
package com.lannelor.venus.view.content.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.lannelor.util.LogUtil;

public class MenuContentObserver extends ContentObserver{

    private static String TAG = "MenuContentObserver";
    /**
     * Value 0 matches the what code of RedPacketContentObserver, so a handler shared by both sees
     * identical messages.
     */
    private        static int MSG_MENU =0;
    private Context mContext;
    private Handler mHandler;

    public MenuContentObserver(Context context, Handler handler) {
            super(handler);
            mContext = context;
            mHandler = handler;
    }
    @Override
    public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogUtil.i(TAG, "-------------the message table has changed-------------");
            // Any exception from sending is printed and swallowed, so it does not leave the
            // observer callback.
            try {
                    mHandler.sendEmptyMessage(MSG_MENU);
            } catch (Exception e) {
                    e.printStackTrace();
            }
    }
}
