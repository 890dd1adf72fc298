/*
 * Receives the tab broadcast the wallet screen registers for and, when it carries an "index"
 * extra, sends message 0 to close that screen's progress dialog.
 */
package com.lannelor.venus.view.activity.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WalletReceiver extends BroadcastReceiver {
	
	final WalletActivity activity;

	WalletReceiver(WalletActivity act) {
		super();
		activity = act;
	}
	public void onReceive(Context context, Intent intent) {
		String index = intent.getStringExtra("index");
		if (index != null) {
			activity.handler.sendEmptyMessage(0);
		}
	}
}
