/*
 * When the protocol text is tapped, opens ShowTextActivity with a fixed title and the activity's
 * protocolTwo text, passed under the extra keys "title" and "context".
 */
package com.lannelor.venus.view.activity.mmm;

import android.content.Intent;
import android.view.View;

import com.lannelor.venus.view.activity.common.ShowTextActivity;

/**
 * 存钱界面  代收代付协议的文本的点击监听器
 */
class ProtocolTextClickListener implements View.OnClickListener {
	private final SaveMoneyActivity activity;
	ProtocolTextClickListener(SaveMoneyActivity activitys) {
		activity=activitys;
	}
	public void onClick(View v) {
		Intent in = new Intent(activity, ShowTextActivity.class);
		in.putExtra("title", "通联小额资金代收代付协议");
		in.putExtra("context", activity.protocolTwo);
		activity.startActivity(in);
	}
}
