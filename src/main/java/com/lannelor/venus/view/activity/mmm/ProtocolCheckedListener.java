/*
 * Mirrors the agreement checkbox into the activity's protocolFlag: checking sets it true,
 * unchecking sets it false, on every change.
 */
package com.lannelor.venus.view.activity.mmm;

import android.widget.CompoundButton;

/**
 * 存钱界面  是否同意协议的监听器
 */
class ProtocolCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final SaveMoneyActivity activity;
	ProtocolCheckedListener(SaveMoneyActivity activitys) {
		activity=activitys;
	}
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.protocolFlag = true;
		} else {
			activity.protocolFlag = false;
		}
	}
}
