/*
 * Text entry screen set up from intent extras: a title, an InputType code, an optional initial
 * value, a button label and a maximum length that defaults to 50. Submit shows a toast and starts
 * a thread that passes InputType and the text to InputActivityManager.HandleInput. A Handler
 * created on the UI thread turns message codes 0 to 4 into toasts: empty input, success, the
 * communication manager's last error, failure, and all-spaces input. Tapping outside a field hides
 * the soft keyboard.
 */
package com.lannelor.venus.view.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lannelor.venus.R;
import com.lannelor.venus.bll.util.InputActivityManager;
import com.lannelor.venus.view.activity.BaseActivity;

// ****** 通用文本输入窗口 ******
public class InputActivity extends BaseActivity {
	EditText etBody;
	private Button btn_submit;
	private Handler handler;
	private InputMethodManager imm;
	
	/**
	 * Set from the "InputType" extra (-1 when it is absent) and passed unchanged to HandleInput.
	 */
	int InputType;
	String value;
	// ****** 窗口响应 ******
	private void setListener() {
		btn_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text captured at the moment submit is clicked.
				value = etBody.getText().toString();
				Toast.makeText(InputActivity.this, "正在提交", Toast.LENGTH_SHORT)
						.show();
				// 在后台线程中处理输入内容
				new Thread() {
					public void run() {
						InputActivityManager.HandleInput(InputActivity.this, InputType, etBody.getText().toString());
						super.run();
					}
				}.start();
			}
		});
	}

	// ****** 初始化界面标题 成功 ******
	private void setTitle() {
	}

	// ****** 初始化图形内容成功 ******
	private void setView() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The no-argument Handler binds to the thread creating it; setView runs from onCreate on
		// the main thread, so the toasts below are shown there.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					Toast.makeText(InputActivity.this, "请输入内容",
							Toast.LENGTH_SHORT).show();
					break;
				// *****提交成功 *****
				case 1:
					Toast.makeText(InputActivity.this, "提交成功",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					// 向用户展示失败提示
					Toast.makeText(InputActivity.this,
							GetSystemService().GetCommunicationManager().lastError,
									Toast.LENGTH_SHORT).show();
					break;
				// ****** 提交失败 ******
				case 3:
					// 向用户展示失败提示
					Toast.makeText(InputActivity.this, "提交失败", Toast.LENGTH_SHORT)
							.show();
					break;
				case 4:
					Toast.makeText(InputActivity.this, "内容不能为全空格",
							Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			};
		};
		Intent intent = getIntent();
		btn_submit = (Button) findViewById(R.id.btn_inputact_command);
		btn_submit.setText("下一步");
		etBody = (EditText) findViewById(R.id.etName);
	setNormalTitle(intent.getStringExtra("title"));
		InputType = intent.getIntExtra("InputType", -1);
		if (intent.hasExtra("value")) {
			etBody.setText(intent.getStringExtra("value"));
			// Moves the caret after a preset value, e.g. "abc" leaves it at 3; the instanceof
			// check guards the cast to Spannable.
			CharSequence text = etBody.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		}
		if (intent.hasExtra("buttonText")) {
			btn_submit.setText(intent.getStringExtra("buttonText"));
		}
		
		//设置文本段长度
		int TextLength = intent.getIntExtra("TextLength", 50);
		InputFilter[] filters = {new InputFilter.LengthFilter(TextLength)};
		etBody.setFilters(filters);;
	}

	// ****** 初始化窗口 ******
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.inputactivity);
		// setView must run before setListener, because the listener is attached to btn_submit,
		// which setView looks up.
		setView();
		setListener();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// Only touches not consumed by child views reach here, i.e. taps on empty space. The
		// method returns true only when a focused view with a window token had its keyboard
		// hidden.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				handled = true;
			}
		}
		return handled;
	}
}
