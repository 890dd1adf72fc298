package com.lannelor.venus.view.activity.mmm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannelor.util.LogUtil;

/**
 * Receives the broadcasts registered in MoneyMakeMoneyActivity.onCreate.
 */
class MoneyMakeMoneyReceiver extends BroadcastReceiver {

	final MoneyMakeMoneyActivity activity;

	MoneyMakeMoneyReceiver(MoneyMakeMoneyActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 收到广播接收器 然后进行界面更新
		LogUtil.i("MoneyMakeMoney", "接收到广播");
		// A "page_change" extra moves the pager to that index, and a non-numeric value is caught.
		// The friend-upgrade results on this action carry "recommend" or "finish" and are not
		// meant for this screen; any other broadcast fetches the data again.
		if (intent.hasExtra("recommend") || intent.hasExtra("finish")) {
			return;
		}
		if (intent.getStringExtra("page_change") != null) {
			try {
				LogUtil.i("MoneyMakeMoney", "接收到页面更换");
				activity.currentPageIndex = Integer.parseInt(intent
						.getStringExtra("page_change"));
				activity.mmmvp.setCurrentItem(activity.currentPageIndex);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			LogUtil.i("MoneyMakeMoney", "接收到页面刷新");
			activity.financing();
		}
	}
}
