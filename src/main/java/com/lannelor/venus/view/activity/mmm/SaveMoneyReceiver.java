/*
 * Stores the red-packet number from each broadcast in the activity; when a number is present it
 * also stores the money text and sends message 0 to the activity's handler.
 */
package com.lannelor.venus.view.activity.mmm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannelor.util.LogUtil;

/**
 * 存钱界面  接收红包使用的广播
 */
class SaveMoneyReceiver extends BroadcastReceiver{
	private final SaveMoneyActivity activity;
	SaveMoneyReceiver(SaveMoneyActivity activitys) {
		activity=activitys;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Overwritten on every broadcast, so one without the extra resets it to -1.
		activity.number = intent.getIntExtra("number", -1);
		if (activity.number != -1) {
			LogUtil
					.i("SaveMoneyReceiver", "已经使用红包");
			activity.redPacketMoney = intent
					.getStringExtra("money");
			activity.handler
					.sendEmptyMessage(0);
		}
	}

}
