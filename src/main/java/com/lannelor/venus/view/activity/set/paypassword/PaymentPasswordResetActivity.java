/*
 * Changes an existing payment password. On submit the handler reads the current, new and
 * confirmation fields. It checks only the new one with passwordUtils.check and requires it to
 * equal the confirmation, then passes current and new to UpdatePayPassword. True shows a success
 * toast and closes the screen. False shows the manager's lastError and leaves the fields for
 * another try.
 */
package com.lannelor.venus.view.activity.set.paypassword;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.viewUtils.passwordUtils;

public class PaymentPasswordResetActivity extends BaseActivity {

	EditText et_paypassword;
	EditText et_paypassword_new;
	EditText et_paypassword_confirm;
	private Button btn_payment_password_submit;

	/**
	 * 设置监听器
	 */
	private void setListener()
	{
		btn_payment_password_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) 
			{
				String password = et_paypassword.getText().toString();
				String passwordNew = et_paypassword_new.getText().toString();
				String password_confirm = et_paypassword_confirm.getText().toString();

				// The current password gets no local check, so even an empty value reaches
				// UpdatePayPassword, and a wrong one surfaces only through that call's result.
				if(!passwordUtils.check(passwordNew))
					ShowToastMessage(passwordUtils.error);
				else if (passwordNew.equals(password_confirm))
				{
					// The argument order is current password first, new password second.
					if(GetSystemService().GetCommunicationManager().UpdatePayPassword(password, passwordNew))
					{
						ShowToastMessage("设置成功");
						finish();
					}
					else
						ShowToastMessage(GetSystemService().GetCommunicationManager().lastError);
				}
				else
				{
					ShowToastMessage("两次输入的新密码不一致，请重新输入");
					return;
				}

			}
		});

	}

	/**
	 * 初始化控件，View
	 */
	private void setView()
	{
		et_paypassword = (EditText) this.findViewById(R.id.et_paypassword);
		et_paypassword_new =(EditText) this.findViewById(R.id.et_paypassword_new);
		et_paypassword_confirm = (EditText) this.findViewById(R.id.et_paypassword_confirm);
		btn_payment_password_submit = (Button) this.findViewById(R.id.btn_payment_password_submit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_payment_password_reset);
		// requestWindowFeature precedes setContentView, as Android requires for window features.
		setNormalTitle("设置支付密码");
		setView();
		setListener();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back closes the screen at once and consumes the key, discarding whatever was typed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
