/*
 * Runs the first step of a phone-and-SMS flow: check the number, request a code, verify it, then
 * open the next step with number and code as extras. Subclasses change the title, the verify type
 * sent to the server and the next activity through titleId, verifyType and nextStep. needAgreement
 * controls the terms check. Network calls run on worker threads and report back through the
 * handler, which does all the UI work.
 */
package com.lannelor.venus.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lannelor.util.Tools;
import com.lannelor.venus.R;
import com.lannelor.venus.bll.CommunicationManager;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.viewUtils.NumberShowUtil;
import com.lannelor.venus.view.widget.FormEditText;

/**
 * 注册第一步: the phone number and the SMS code sent to it, with the agreement to the service
 * terms and the privacy policy; the next step sets the password.
 */
public class RegisterActivity extends BaseActivity implements OnClickListener {
	/**
	 * Handler codes: code sent, code verified, and failure with the error text in obj.
	 */
	private static final int MSG_CODE_SENT = 0;
	private static final int MSG_VERIFIED = 1;
	private static final int MSG_FAIL = 2;

	private FormEditText etPhone;
	private EditText etCode;
	private CheckBox cbAgree;
	/**
	 * When true, Next requires the agreement box to be checked; a subclass may clear it.
	 */
	boolean needAgreement = true;
	/**
	 * Set only after the server accepts the code, then passed on to the next step.
	 */
	String phone, verifyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_register);
		setNormalTitle(getString(titleId()));
		etPhone = (FormEditText) findViewById(R.id.et_register_phone);
		etPhone.showType = true;
		etPhone.showMobileType = true;
		etCode = (EditText) findViewById(R.id.et_register_code);
		cbAgree = (CheckBox) findViewById(R.id.cb_register_agree);
		findViewById(R.id.btn_register_get_code).setOnClickListener(this);
		findViewById(R.id.btn_register_next).setOnClickListener(this);
		findViewById(R.id.tv_register_service_protocol).setOnClickListener(this);
		findViewById(R.id.tv_register_conceal_protocol).setOnClickListener(this);
	}

	int titleId() {
		return R.string.title_activity_register;
	}

	String verifyType() {
		return "register";
	}

	Class nextStep() {
		return RegisterNextActivity.class;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CODE_SENT:
				Tools.showInfo(RegisterActivity.this, "验证码已发送");
				break;
			case MSG_VERIFIED:
				// Marking this activity for a later FinishReadyActivity lets the next step close
				// both screens together.
				GetSystemService().GetAcivitiesManager().ReadyToFinish(RegisterActivity.this);
				Intent intent = new Intent(RegisterActivity.this, nextStep());
				intent.putExtra("phone", phone);
				intent.putExtra("verifyCode", verifyCode);
				startActivity(intent);
				break;
			case MSG_FAIL:
				Tools.showInfo(RegisterActivity.this, (String) msg.obj);
				break;
			}
		}
	};

	/**
	 * The phone number typed, or null after telling the user what is wrong with it.
	 */
	private String checkPhone() {
		// NumberShowUtil reformats the typed text first, so the checks below run on its result,
		// not on the raw field.
		String number = NumberShowUtil.NumberShow(etPhone.getText().toString());
		if (TextUtils.isEmpty(number)) {
			Tools.showInfo(this, getString(R.string.login_input_phone_number));
			return null;
		}
		// Only a number shorter than mobileNumtotal is refused; a longer one passes this check.
		if (number.length() < getResources().getInteger(R.integer.mobileNumtotal)) {
			Tools.showInfo(this, getString(R.string.login_error_phone_length));
			return null;
		}
		return number;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register_service_protocol:
			startActivity(new Intent(this, RegisterServiceProtocolActivity.class));
			break;
		case R.id.tv_register_conceal_protocol:
			startActivity(new Intent(this, RegisterConcealProtocolActivity.class));
			break;
		case R.id.btn_register_get_code: {
			// checkPhone has already shown its message, so a null just ends the click.
			final String number = checkPhone();
			if (number != null) {
				new Thread() {
					public void run() {
						CommunicationManager cm = GetSystemService().GetCommunicationManager();
						// verifyType tells the server which flow the code is for; checkVerify
						// later gets the same value.
						if (cm.GetVerifyShortMessage(number, verifyType())) {
							handler.sendEmptyMessage(MSG_CODE_SENT);
						} else {
							handler.obtainMessage(MSG_FAIL, cm.lastError).sendToTarget();
						}
					}
				}.start();
			}
			break;
		}
		case R.id.btn_register_next: {
			final String number = checkPhone();
			// The code is trimmed before the empty check, so spaces alone count as no code.
			final String code = etCode.getText().toString().trim();
			if (number == null) {
				break;
			}
			if (TextUtils.isEmpty(code)) {
				Tools.showInfo(this, "请输入验证码");
				break;
			}
			// The agreement is checked last, after the number and the code.
			if (needAgreement && !cbAgree.isChecked()) {
				Tools.showInfo(this, "请先阅读并同意服务协议和隐私条款");
				break;
			}
			new Thread() {
				public void run() {
					CommunicationManager cm = GetSystemService().GetCommunicationManager();
					// phone and verifyCode are written before the message is sent, so the handler
					// passes on the pair that was verified.
					if (cm.checkVerify(number, code, verifyType())) {
						phone = number;
						verifyCode = code;
						handler.sendEmptyMessage(MSG_VERIFIED);
					} else {
						handler.obtainMessage(MSG_FAIL, cm.lastError).sendToTarget();
					}
				}
			}.start();
			break;
		}
		}
	}
}
