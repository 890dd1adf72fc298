/*
 * Shows a screen with a close button and one row. The row opens RecommendSmsHuaXinActivity, and
 * the close button just finishes this activity.
 */
package com.lannelor.venus.view.activity.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lannelor.util.ClickUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

public class RecommendHuaXinActivity extends BaseActivity {
	private RelativeLayout rlSms;
	private Button btnExit;

	private void setListener(){
		btnExit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		rlSms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignores a tap that ClickUtil judges to follow too soon after the previous one,
				// so a quick double tap does not start the SMS screen twice.
				if (!ClickUtil.isFastDoubleClick())
				{
				Intent it = new Intent(RecommendHuaXinActivity.this,
						RecommendSmsHuaXinActivity.class);
				startActivity(it);
				}
			}
		});
	}
	private void setView(){
		btnExit = (Button) findViewById(R.id.btnHeadRight);
		rlSms = (RelativeLayout) findViewById(R.id.rlSms);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, and its layout set after
		// it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_recommend_hx);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_rightbtn_title);
		setView();
		setListener();
	}

}
