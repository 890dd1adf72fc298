/*
 * Displays text passed in by the caller: the "title" extra sets the header, defaulting to a
 * help-center title when absent. The "context" extra fills the text view, which keeps its layout
 * text when that extra is missing.
 */
package com.lannelor.venus.view.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

public class ShowTextActivity extends BaseActivity {

	
	private TextView tv_show_text;
	private InputMethodManager imm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_show_text);
		setView();
		setListener();

	}

	private void setView() {
		tv_show_text = (TextView) findViewById(R.id.tv_show_text);
		Intent intent = getIntent();
		if(intent.hasExtra("title")){
			setNormalTitle(intent.getStringExtra("title"));
		}
		else{
			setNormalTitle("帮助中心");
		}
		if(intent.hasExtra("context")){
			tv_show_text.setText(intent.getStringExtra("context"));
		}
	}

	private void setListener() {
	}
	
}
