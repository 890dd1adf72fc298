/*
 * Relays content changes to a handler: after registration with a ContentResolver, every onChange
 * posts an empty message with what code 0 to the constructor's handler. That handler also becomes
 * the superclass's delivery handler, so onChange runs on its thread.
 */
package com.lannelor.venus.view.content.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.lannelor.util.LogUtil;

public class RedPacketContentObserver extends ContentObserver{

    private static String TAG = "RedPacketContentObserver";
    /**
     * Shares what code 0 with MenuContentObserver; a handler serving both must tell them apart
     * some other way.
     */
    private        static int MSG_RED =0;
    private Context mContext;
    private Handler mHandler;

    public RedPacketContentObserver(Context context, Handler handler) {
            super(handler);
            mContext = context;
            mHandler = handler;
    }
    @Override
    public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogUtil.i(TAG, "-------------the red table has changed-------------");
            // A failure to send is printed and not rethrown.
            try {
                    mHandler.sendEmptyMessage(MSG_RED);
            } catch (Exception e) {
                    e.printStackTrace();
            }
    }
}
