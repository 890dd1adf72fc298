/*
 * Shows a static gold award screen under a custom title bar without buttons; its only action is an
 * exit button that closes the activity.
 */
package com.lannelor.venus.view.activity.set.account;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

public class GoldAwardActivity extends BaseActivity{
	private Button btnExit;
	
	
	private void setListener() {
		btnExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	private void setView() {
		btnExit=(Button)findViewById(R.id.btn_gold_award_exit);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.activity_gold_award);
		
		// Applied after setContentView, matching the custom title feature requested just before
		// it.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.widget_title_nobutton);
		
		setView();
		
		setListener();
	}
	
	

}
