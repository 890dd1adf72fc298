package com.lannelor.venus.bll.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.activity.set.account.LevelUpSuccessActivity;

/**
 * Carries out what InputActivity's text was asked for; it runs on a worker thread, toasts on
 * the UI thread and closes the input screen when done.
 */
public class InputActivityManager {
	/** The input is an approval code (批准码) that upgrades the user's rank. */
	public static final int APPROVAL_CODE = 9520;

	public static void HandleInput(final Activity activity, int inputType, String value) {
		if (value == null || value.length() == 0) {
			toast(activity, "请输入内容");
			return;
		}
		if (value.trim().length() == 0) {
			toast(activity, "内容不能为全空格");
			return;
		}
		switch (inputType) {
		case APPROVAL_CODE:
			if (CRFApplication.communicationManager.useInviteCode(value.trim())) {
				toast(activity, "提交成功");
				activity.startActivity(new Intent(activity, LevelUpSuccessActivity.class));
				activity.finish();
			} else {
				toast(activity, CRFApplication.communicationManager.lastError);
			}
			break;
		default:
			toast(activity, "提交失败");
			break;
		}
	}

	private static void toast(final Activity activity, final String text) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
