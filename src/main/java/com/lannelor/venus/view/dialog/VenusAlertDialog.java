/*
 * Shows the text given to the constructor in a dialog without a title bar; onCreate fills the
 * message view and wires the one button to dismiss.
 */
package com.lannelor.venus.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lannelor.venus.R;

/**
 * A message with one button that closes it.
 */
public class VenusAlertDialog extends BaseDialog {
	private String message;

	public VenusAlertDialog(Activity context, String message) {
		super(context);
		this.message = message;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept ahead of setContentView, as the window refuses feature requests once content is
		// added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_venus_alert);
		((TextView) findViewById(R.id.tv_dialog_venus_alert_message)).setText(message);
		((Button) findViewById(R.id.btn_dialog_venus_alert_ok)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
