/*
 * Lets a user set a payment password for the first time. When submit is pressed, the first field
 * must pass passwordUtils.check and must equal the confirmation field. Only then is it sent
 * through the communication manager's SetPayPassword. On success the shared user info is marked as
 * having a password, the soft keyboard is hidden and the screen closes. On any failure a toast
 * shows passwordUtils.error, a mismatch message or the manager's lastError. onCreate runs setView
 * before setListener because the click handler reads the fields that setView fills.
 */
package com.lannelor.venus.view.activity.set.paypassword;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.viewUtils.passwordUtils;

public class PaymentPasswordFirstActivity extends BaseActivity {

	EditText et_paypassword;
	EditText et_paypassword_confirm;

	private Button btn_payment_password_submit;
	/**
	 * Looked up in setView and used only to hide the soft keyboard just before the screen closes
	 * after a successful save.
	 */
	InputMethodManager imm; //用户主动关闭软件盘

	/**
	 * 设置监听器
	 */
	private void setListener()
	{
		btn_payment_password_submit.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String password = et_paypassword.getText().toString();
				String password_confirm = et_paypassword_confirm.getText().toString();

				// The format check runs before the match check, so a malformed password reports
				// passwordUtils.error even when the two entries also differ.
				if(!passwordUtils.check(password))
					ShowToastMessage(passwordUtils.error);
				else if (password.equals(password_confirm))
				{
					// SetPayPassword returns its boolean directly inside the click handler; false
					// keeps the screen open with lastError shown so the user can try again.
					if(GetSystemService().GetCommunicationManager().SetPayPassword(et_paypassword.getText().toString()))
					{
						GetSystemService().GetUserInfo().setHasPassword(true);
						ShowToastMessage("设置成功");
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						finish();
					}
					else
						ShowToastMessage(GetSystemService().GetCommunicationManager().lastError);
				}
				else
				{
					ShowToastMessage("两次输入的密码不一致，请重新输入");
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
		et_paypassword_confirm = (EditText) this.findViewById(R.id.et_paypassword_confirm);
		btn_payment_password_submit = (Button) this.findViewById(R.id.btn_payment_password_submit);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //用户主动关闭软件盘
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which Android requires for
		// window features.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_payment_password_first);
		setNormalTitle("设置支付密码");
		setView();
		setListener();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back only closes this screen and reports the key as handled, so nothing typed is saved.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
