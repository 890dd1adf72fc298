/*
 * Confirms that the inviter was recorded. The back button closes only this screen. The confirm
 * button broadcasts "com.lannelor.xmpp.Upgrade" with a "finish" extra and then closes, which makes
 * UpgradeFriendActivity's receiver close that screen too.
 */
package com.lannelor.venus.view.activity.recommend.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lannelor.venus.R;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.activity.BaseActivity;

public class UpgradeFriendNextActivity extends BaseActivity {
	private Button btnExit;//返回
	private Button btnSubmit;//确定
	private void setListener(){
		btnExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent("com.lannelor.xmpp.Upgrade");
				// The receiver only checks that "finish" is non-null, so the value "true" itself
				// is not read.
				i.putExtra("finish", "true");
				// Sent through the application instance, so the broadcast does not depend on this
				// activity's context.
				CRFApplication.instance.sendBroadcast(i);
				finish();

			}
		});
	}
	
	private void setView(){
		btnExit = (Button) findViewById(R.id.btnHomeLeft);
		btnSubmit = (Button) findViewById(R.id.submit_friend);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_upgrade_friend_next);
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.window_back_title);
		setView();
		setListener();
	}

}
