/*
 * Opens MMMServiceProtocolActivity, with no extras, when the service-protocol link is tapped.
 */
package com.lannelor.venus.view.activity.mmm;

import android.content.Intent;
import android.view.View;

/**
 * 存钱界面  服务协议的点击监听器
 */
class ServiceProtocolClickListener implements View.OnClickListener {
	private final SaveMoneyActivity activity;
	ServiceProtocolClickListener(SaveMoneyActivity activitys) {
		activity=activitys;
	}
	public void onClick(View v) {
		Intent in = new Intent(activity, MMMServiceProtocolActivity.class);
		activity.startActivity(in);
	}
}
