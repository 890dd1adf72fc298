/*
 * Shows a two-button dialog from the dialog_confirm layout with a caller-supplied title. onCreate
 * inflates the layout, SetView binds the buttons and title, then SetListener makes cancel dismiss
 * the dialog. The public submit button gets no listener here and stays null until onCreate runs on
 * the first show(), so callers attach their listener after showing.
 */
package com.lannelor.venus.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lannelor.venus.R;

public class ConfirmDialog extends BaseDialog{
	private String title;
	public Button btn_dialog_confirm_cancle;
	public Button btn_dialog_confirm_submit;
	private Activity context;
	TextView tv_dialog_confirm_title;

	public ConfirmDialog(Activity context,String title) {
		super(context);

		this.context = context;
		this.title = title;
	}

	// 设置监听
	private void SetListener() {
		btn_dialog_confirm_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}



	public void SetView() {
		btn_dialog_confirm_cancle = (Button) findViewById(R.id.btn_dialog_confirm_cancle);
		btn_dialog_confirm_submit = (Button) findViewById(R.id.btn_dialog_confirm_submit);
		tv_dialog_confirm_title = (TextView) findViewById(R.id.tv_dialog_confirm_title);
		tv_dialog_confirm_title.setText(title);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		// SetView must run before SetListener, which uses the cancel button that SetView looks up.
		SetView();
		SetListener();
	}
}
