/*
 * Shows the user's credit, taken from the user info that GetSystemService() returns, in the
 * tv_venusmoney text view.
 */
package com.lannelor.venus.view.activity.useless;

import android.os.Bundle;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

public class MyMoneyActivity extends BaseActivity {
	private TextView tvMoney;
	private void setListener() {
	}
	
	private void setView() {
		tvMoney=(TextView)findViewById(R.id.tv_venusmoney);
		// Concatenating with an empty string turns credit into text, so setText always receives a
		// CharSequence whatever the type of credit.
		tvMoney.setText(""+GetSystemService().GetUserInfo().credit);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_xiaofeixiangxi_huamoney);
		setView();
		setListener();
	}
}
