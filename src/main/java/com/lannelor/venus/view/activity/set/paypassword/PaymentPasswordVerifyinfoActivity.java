/*
 * Recovery path for a forgotten payment password: the user enters a name, an ID number and a new
 * password twice. On submit the new password must pass passwordUtils.check and equal its
 * confirmation. Then FindPayPassword receives the password, idnum and name. Its boolean result
 * chooses between a success toast followed by finish and a toast with the manager's lastError.
 * setView fills all four fields before setListener attaches the handler that reads them.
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

public class PaymentPasswordVerifyinfoActivity extends BaseActivity {

	EditText et_payment_password_verify_name;
	EditText et_payment_password_verify_idnum;
	EditText et_paypassword_new;
	EditText et_paypassword_new_confirm;
	private Button btn_payment_password_submit;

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
				String password = et_paypassword_new.getText().toString();
				String password_confirm = et_paypassword_new_confirm.getText().toString();
				String name = et_payment_password_verify_name.getText().toString();
				String idnum = et_payment_password_verify_idnum.getText().toString();

				// Name and ID number are sent as typed with no local validation, so empty values
				// still reach FindPayPassword when the passwords are valid and match.
				if(!passwordUtils.check(password))
					ShowToastMessage(passwordUtils.error);
				else if (password.equals(password_confirm))
				{
					// The argument order is password, then ID number, then name, which differs
					// from the order the fields are read above.
					if(GetSystemService().GetCommunicationManager().FindPayPassword(password,idnum,name))
					{
						ShowToastMessage("设置成功");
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

		// The lookups use the layout ids exactly as spelled there, and those differ from the field
		// names; renaming either side breaks the lookup.
		et_payment_password_verify_name = (EditText) this.findViewById(R.id.et_puyment_password_verify_name);
		et_payment_password_verify_idnum = (EditText) this.findViewById(R.id.et_puyment_password_verify_idnum);
		et_paypassword_new = (EditText) this.findViewById(R.id.et_paypassword_new);
		et_paypassword_new_confirm = (EditText) this.findViewById(R.id.et_paypassword_new_confirm);
		btn_payment_password_submit = (Button) this.findViewById(R.id.btn_payment_password_submit);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_payment_password_verifyinfo);
		setNormalTitle("设置新密码");
		setView();
		setListener();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Back finishes the screen and consumes the key without submitting anything.
				finish();
				flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
