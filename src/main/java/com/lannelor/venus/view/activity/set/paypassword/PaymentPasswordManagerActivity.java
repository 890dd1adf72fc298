/*
 * A menu screen that routes to two ways of changing the payment password. One row opens
 * PaymentPasswordResetActivity, where the current password is entered. The other opens
 * SendVerifyActivity with extras that select the payment-password recovery flow. setView must run
 * before setListener, since the listeners attach to the rows it looks up. Neither target returns a
 * result; each is started with a plain startActivity.
 */
package com.lannelor.venus.view.activity.set.paypassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.common.SendVerifyActivity;

public class PaymentPasswordManagerActivity extends BaseActivity {


	private RelativeLayout rl_payment_password_reset;
	private RelativeLayout rl_payment_password_findback;

	private void setListener()
	{
		rl_payment_password_reset.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				final Intent intent = new Intent(PaymentPasswordManagerActivity.this, PaymentPasswordResetActivity.class);
				startActivity(intent);

			}
		});
		
		rl_payment_password_findback.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				final Intent intent = new Intent(PaymentPasswordManagerActivity.this, SendVerifyActivity.class);
				// The same tag goes into both function and verifyType. phoneNum is read from the
				// shared user info at click time, not when the screen was created.
				intent.putExtra("function", "findPayPassword");
				intent.putExtra("verifyType", "findPayPassword");
				intent.putExtra("phoneNum", GetSystemService().GetUserInfo().phoneNum);

				startActivity(intent);
			}

		});

	}


	private void setView()
	{

		rl_payment_password_reset = (RelativeLayout) this.findViewById(R.id.rl_payment_password_reset);
		rl_payment_password_findback = (RelativeLayout) this.findViewById(R.id.rl_payment_password_findback);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_payment_password_manager);
		setNormalTitle("支付密码");
		setView();

		setListener();

	}

}
