/*
 * Forwards content changes as handler messages: once registered with a ContentResolver, each
 * onChange sends an empty message with what code 5 to the constructor's handler. Passing that
 * handler to the superclass makes onChange run on the handler's thread, so the receiver handles
 * the change there.
 */
package com.lannelor.venus.view.content.observer;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.lannelor.util.LogUtil;

public class MessageContentObserver extends ContentObserver{

    private static String TAG = "MessageContentObserver";
    private        static int MSG_MESSAGE = 5;
    private Context mContext;
    private Handler mHandler;

    public MessageContentObserver(Context context, Handler handler) {
            super(handler);
            mContext = context;
            mHandler = handler;
    }
    @Override
    public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            LogUtil.i(TAG, "-------------the message table has changed-------------");
            // Exceptions from sendEmptyMessage are only printed, so a failed send is lost without
            // notice.
            try {
                    mHandler.sendEmptyMessage(MSG_MESSAGE);
            } catch (Exception e) {
                    e.printStackTrace();
            }
    }
}
