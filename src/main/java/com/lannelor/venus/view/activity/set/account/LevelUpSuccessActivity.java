/*
 * Shows a level-up result screen that fills three text views from the static UserStatus rank, gold
 * and privilege values and links on to the rank screen.
 */
package com.lannelor.venus.view.activity.set.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.config.UserStatus;
import com.lannelor.venus.view.activity.BaseActivity;

public class LevelUpSuccessActivity extends BaseActivity {
	private TextView tv_level, tv_coin, tv_new_right;

	private void setListener() {

	}

	/**
	 * Installs the custom title bar requested in onCreate, and a tap anywhere on it closes the
	 * screen.
	 */
	private void setTitle() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.mytitle_unionpay_result);
		LinearLayout myTitle = (LinearLayout) findViewById(R.id.ll_myTitle);
		myTitle.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		TextView textView = ((TextView) findViewById(R.id.tvTitle));
		textView.setText("升级成功");
	}

	private void setView() {
		tv_level = (TextView) findViewById(R.id.tv_level);
		tv_coin = (TextView) findViewById(R.id.tv_coin);
		tv_new_right = (TextView) findViewById(R.id.tv_new_right);
	
		// These values are read only once, when the screen is created.
		tv_level.setText(UserStatus.rank);
		tv_coin.setText(UserStatus.gold);
		tv_new_right.setText(UserStatus.privilege);


	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.levelupsuccess);
		setTitle();
		setView();
		setListener();
	};
	
	/**
	 * Opens the rank screen on top of this one without finishing it.
	 */
	public void JumpToHuaXinRankActivity(View v){
		Intent intent = new Intent(LevelUpSuccessActivity.this, HuaXinRankActivity.class);
		startActivity(intent);
	}
}
