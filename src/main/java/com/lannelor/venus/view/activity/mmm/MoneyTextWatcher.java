/*
 * Recolours the amount hint on every edit: plain when the amount is at least 500 and a multiple of
 * 100, red otherwise.
 */
package com.lannelor.venus.view.activity.mmm;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

/**
 * 存钱界面  文本变化监听
 */
class MoneyTextWatcher implements TextWatcher {
	private final SaveMoneyActivity activity;
	MoneyTextWatcher(SaveMoneyActivity activitys) {
		activity=activitys;
	}
	public void afterTextChanged(Editable s) {
	}
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			// Reads the field itself, not s; empty or non-numeric text throws and is caught,
			// leaving the hint as it was.
			double d = Double.parseDouble(activity.et_money.getText()
					.toString());
			// E.g. 600 gives plain text, while 550 or 400 give red.
			if (d >= 500 && d % 100 == 0) {
				activity.tvHint.setText("请输入100的整数倍，单笔最低500，最高10000");
			} else {
				activity.tvHint.setText(Html
						.fromHtml("<font color=red>请输入100的整数倍，单笔最低500，最高10000</font>"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
