package com.lannelor.venus.view.activity.login;

import android.os.Bundle;
import android.view.View;

import com.lannelor.venus.R;

/**
 * 找回密码第一步: the phone number and the SMS code sent for "findPassword"; the next step sets
 * the new login password.
 */
public class FindPasswordActivity extends RegisterActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		needAgreement = false;
		findViewById(R.id.ll_register_agree).setVisibility(View.GONE);
	}

	@Override
	int titleId() {
		return R.string.title_activity_find_password;
	}

	@Override
	String verifyType() {
		return "findPassword";
	}

	@Override
	Class nextStep() {
		return FindPasswordNextActivity.class;
	}
}
