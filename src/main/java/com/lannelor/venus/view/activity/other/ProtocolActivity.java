/*
 * Shows the text passed in the "Protocol" intent extra in a TextView, under a custom title bar. A
 * back image finishes the activity. setView must run before setListener, because the listener is
 * attached to the image that setView looks up.
 */
package com.lannelor.venus.view.activity.other;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

public class ProtocolActivity extends BaseActivity {
	ImageView ivBack;
	TextView tvProtocolText;
	private void setListener() {
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ProtocolActivity.this.finish();
			}
		});
	}

	private void setView() {
		// A missing extra gives null, and the TextView then shows nothing.
		String protocol = getIntent().getStringExtra("Protocol");
		tvProtocolText = (TextView) findViewById(R.id.tv_protocol_text);
		tvProtocolText.setText(protocol);
		ivBack = (ImageView) findViewById(R.id.iv_back);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the custom title feature cannot be requested.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_protocol);
		 getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_title2);
		 setView();
		 setListener();
	}
}
