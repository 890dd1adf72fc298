/*
 * Edits one user-info field chosen by the caller through the intent extras "infoName", "title",
 * "TextLength" and an optional "value". The save button in the title bar submits the
 * trimmed-for-check text on a background thread. Empty or all-space input is rejected; any other
 * input is sent with SetUserInfo. Each outcome is sent as a message code to a Handler that shows
 * the matching toast. On success the activity sets MyDataActivity.RefreshFlag, hides the keyboard
 * and finishes. onCreate must call setView before setListener, because the click code uses the
 * handler and imm that setView creates.
 */
package com.lannelor.venus.view.activity.set.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

public class FillInformationManuallyActivity extends BaseActivity {

	private TextView tvName;

	private Button btnSubmit;

	EditText etBody;
	/**
	 * Message codes: 0 empty input, 1 success, 2 server refusal shown with lastError, 3 generic
	 * failure, 4 input made only of spaces.
	 */
	Handler handler;
	String infoName;
	String value;

	/** 输入法操作 */
	InputMethodManager imm;

	private void setListener() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				value = etBody.getText().toString();
				// A final copy is taken so the thread checks exactly the text present at click
				// time.
				final String submitted = value;
				Toast.makeText(FillInformationManuallyActivity.this, "正在提交",
						Toast.LENGTH_SHORT).show();
				new Thread() {
					public void run() {
						// Example: "" sends 0, "   " trims to "" and sends 4, "Tom" goes to the
						// server.
						if (submitted == null || submitted.length() == 0) {
							Message msg = new Message();
							msg.what = 0;
							handler.sendMessage(msg);
						} else if (submitted.trim().equals("")) {
							handler.sendEmptyMessage(4);
						} else if (GetSystemService().GetCommunicationManager()
								.SetUserInfo(infoName, submitted)) {
							try {
								// The flag is set before the success message so the data screen
								// finds it set when this one finishes.
								MyDataActivity.RefreshFlag = true;
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
								if ("nickname".equals(infoName)) {
								}
								// Uses the clicked button's window token; flag 0 hides the
								// keyboard without conditions.
								imm.hideSoftInputFromWindow(v.getWindowToken(),
										0); // 强制隐藏键盘
								finish();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);
						}
						super.run();
					}
				}.start();
			}
		});
	}

	private void setTitle() {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_completion_title_bar);
		LinearLayout llBack = (LinearLayout) this.findViewById(R.id.ll_back);
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView tvTitle = (TextView) this
				.findViewById(R.id.tvTitle_custom_completion_title_bar);
		tvTitle.setText("个人信息");
		// This same title-bar button is later looked up as btnSubmit, so "保存" is the submit
		// action.
		Button btnSave = (Button) this
				.findViewById(R.id.fill_msg_complete_custom_title_bar);
		btnSave.setText("保存");
	}

	private void setView() {
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Created from onCreate on the main thread, so the handler runs on the main looper and its
		// toasts come from the worker thread's messages.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Toast.makeText(FillInformationManuallyActivity.this,
							"请输入内容", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(FillInformationManuallyActivity.this, "提交成功",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(FillInformationManuallyActivity.this,
							GetSystemService().GetCommunicationManager().lastError, Toast.LENGTH_SHORT)
							.show();
					break;
				case 3:
					Toast.makeText(FillInformationManuallyActivity.this, "提交失败",
							Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(FillInformationManuallyActivity.this,
							"内容不能为全空格", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
		btnSubmit = (Button) findViewById(R.id.fill_msg_complete_custom_title_bar);
		etBody = (EditText) findViewById(R.id.et_body);
		// tvName is the title-bar text view, so the "title" extra replaces the "个人信息" set in
		// setTitle.
		tvName = (TextView) findViewById(R.id.tvTitle_custom_completion_title_bar);
		Intent intent = this.getIntent();
		infoName = intent.getStringExtra("infoName");

		String title = intent.getStringExtra("title");
		// When the caller gives no "TextLength", input is capped at 10 characters.
		int textLength = intent.getIntExtra("TextLength", 10);

		// This replaces any existing filters; because it is set before the prefill, a longer
		// "value" is cut to the limit.
		etBody.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				textLength) });
		if (intent.hasExtra("value")) {
			etBody.setText(intent.getStringExtra("value"));
			CharSequence text = etBody.getText();
			// Places the cursor after the prefilled text so typing continues at its end.
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		}

		LogUtil.println(title);
		tvName.setText(title);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView for the custom title bar to be allowed.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.activity_fill_information_manually);

		setTitle();
		setView();
		setListener();
	}

	/**
	 * 重要，点击屏幕隐藏键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isHideInputMethod = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null
					&& this.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				isHideInputMethod = true;
			}
		}
		return isHideInputMethod;
	}

}
