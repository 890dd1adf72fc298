package com.lannelor.venus.view.activity.login;

import com.lannelor.venus.R;
import com.lannelor.venus.bll.CommunicationManager;

/**
 * 设置新密码: the new login password, set with the SMS code of the first step.
 */
public class FindPasswordNextActivity extends RegisterNextActivity {

	@Override
	int titleId() {
		return R.string.title_activity_find_password_next;
	}

	@Override
	boolean send(CommunicationManager cm, String password) {
		return cm.FindPassword(phone, verifyCode, password);
	}

	@Override
	String doneText() {
		return "密码已重置，请用新密码登录";
	}
}
