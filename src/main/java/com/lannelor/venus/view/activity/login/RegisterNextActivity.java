/*
 * Collects a new password and its confirmation and checks the length against resource limits. It
 * then sends the password with the phone number and SMS code from the first step's extras.
 * Subclasses change the title, the server call and the success text through titleId, send and
 * doneText. On success the handler saves the phone number in the login preferences, closes the
 * activities marked ready, and finishes.
 */
package com.lannelor.venus.view.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CommunicationManager;
import com.lannelor.venus.view.activity.BaseActivity;

/**
 * 注册下一步: the password of the new account. The account is created with the phone number and
 * SMS code of the first step; then both steps close and the login screen shows again.
 */
public class RegisterNextActivity extends BaseActivity {
	private EditText etPassword, etConfirm;
	/**
	 * Read from the first step's extras; each is null if the activity was started without them.
	 */
	String phone, verifyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_register_next);
		setNormalTitle(getString(titleId()));
		phone = getIntent().getStringExtra("phone");
		verifyCode = getIntent().getStringExtra("verifyCode");
		etPassword = (EditText) findViewById(R.id.et_register_password);
		etConfirm = (EditText) findViewById(R.id.et_register_password_confirm);
		findViewById(R.id.btn_register_submit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	int titleId() {
		return R.string.title_activity_register_next;
	}

	/**
	 * Called on a worker thread from submit; true means the server accepted the request.
	 */
	boolean send(CommunicationManager cm, String password) {
		return cm.Register(phone, password, verifyCode);
	}

	String doneText() {
		return "注册成功，请登录";
	}

	/**
	 * Code 1 means success with doneText in obj, and code 0 carries the server error; the text is
	 * shown either way.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Tools.showInfo(RegisterNextActivity.this, (String) msg.obj);
			if (msg.what == 1) {
				// Saves the number in LoginActivity's preference file under its phone-number key.
				getSharedPreferences(LoginActivity.SHARE_FILE_NAME, Context.MODE_PRIVATE).edit()
						.putString(LoginActivity.PHONE_NUMBER_FIELD_NAME, phone).commit();
				// Closes the first step, which marked itself with ReadyToFinish before it started
				// this screen.
				GetSystemService().GetAcivitiesManager().FinishReadyActivity();
				finish();
			}
		}
	};

	/**
	 * Being final, the checks stay the same in every subclass; only send changes.
	 */
	final void submit() {
		final String password = etPassword.getText().toString().trim();
		// The checks stop at the first failure: empty, shorter than passwordsmin, longer than
		// passwordsmax, then a mismatch with the confirmation. Both fields are trimmed first.
		if (TextUtils.isEmpty(password)) {
			Tools.showInfo(this, getString(R.string.login_input_pass_words));
		} else if (password.length() < getResources().getInteger(R.integer.passwordsmin)) {
			Tools.showInfo(this, getString(R.string.login_error_password_min_length));
		} else if (password.length() > getResources().getInteger(R.integer.passwordsmax)) {
			Tools.showInfo(this, getString(R.string.login_error_password_max_length));
		} else if (!password.equals(etConfirm.getText().toString().trim())) {
			Tools.showInfo(this, "两次输入的密码不一致");
		} else {
			// The network call runs off the main thread, and its outcome reaches the screen only
			// through the handler.
			new Thread() {
				public void run() {
					CommunicationManager cm = GetSystemService().GetCommunicationManager();
					if (send(cm, password)) {
						handler.obtainMessage(1, doneText()).sendToTarget();
					} else {
						handler.obtainMessage(0, cm.lastError).sendToTarget();
					}
				}
			}.start();
		}
	}
}
