/*
 * Shows a text-entry dialog from the dialog_input layout and brings up the soft keyboard for its
 * field. onCreate inflates the layout; SetView binds the views, focuses the EditText, starts
 * keyboard display and applies the input type; SetListener then makes cancel dismiss the dialog.
 * The EditText and submit button are public so the caller reads the text and handles submit; both
 * are null until onCreate runs on the first show().
 */
package com.lannelor.venus.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lannelor.venus.R;
import com.lannelor.venus.view.activity.BaseActivity;

public class InputDialog extends BaseDialog {
	Button btn_dialog_input_cancle;
	public Button btn_dialog_input_submit;

	/**
	 * -1 means keep the layout's own input type; any other value is passed to setInputType, e.g.
	 * an InputType flag combination.
	 */
	private int inputType = -1;
	public EditText et_dialog_input;
	private BaseActivity context;

	public InputDialog(BaseActivity context, int inputType) {
		super(context);
		this.context = context;
		this.inputType = inputType;
	}

	// 设置监听
	private void SetListener() {
		btn_dialog_input_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private class OKListener implements View.OnClickListener {

		private OKListener() {
		}

		@Override
		public void onClick(View v) {

		}
	}

	public void SetView() {
		btn_dialog_input_cancle = (Button) findViewById(R.id.btn_dialog_input_cancle);
		btn_dialog_input_submit = (Button) findViewById(R.id.btn_dialog_input_submit);
		et_dialog_input = (EditText) findViewById(R.id.et_dialog_input);
		et_dialog_input.requestFocus();
		// Waits 200 ms on a separate thread before asking InputMethodManager to show the keyboard,
		// giving the dialog window time to appear and take focus; an interrupt during the wait
		// skips the request.
		new Thread() {
			public void run() {
				try {
					Thread.sleep(200);
					InputMethodManager inputManager = (InputMethodManager) et_dialog_input
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(et_dialog_input, 0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
		if (inputType != -1) {
			et_dialog_input.setInputType(inputType);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView; Android rejects feature requests after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_input);
		SetView();
		SetListener();
	}
}
