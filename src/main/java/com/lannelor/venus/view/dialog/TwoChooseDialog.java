package com.lannelor.venus.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.lannelor.venus.R;

/**
 * Two choices. The buttons get no listeners here: callers attach them to the public fields after
 * show(), which runs onCreate.
 */
public class TwoChooseDialog extends BaseDialog {
	private String text1;
	private String text2;
	public Button btn_dialog_choose1;
	public Button btn_dialog_choose2;

	public TwoChooseDialog(Activity context, String text1, String text2) {
		super(context);
		this.text1 = text1;
		this.text2 = text2;
	}

	public void SetView() {
		btn_dialog_choose1 = (Button) findViewById(R.id.btn_dialog_choose1);
		btn_dialog_choose2 = (Button) findViewById(R.id.btn_dialog_choose2);
		btn_dialog_choose1.setText(text1);
		btn_dialog_choose2.setText(text2);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_two_choose);
		SetView();
	}
}
