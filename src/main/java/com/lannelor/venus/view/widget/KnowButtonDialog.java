package com.lannelor.venus.view.widget;

import android.content.Context;

import com.lannelor.venus.R;

/**
 * A notice with one button. Money-make-money uses tv_title, tv_content_text and rl_btn, the wallet
 * tv_dialog_title, tv_dialog_text and rl_dialog_left_true.
 */
public class KnowButtonDialog extends WidgetDialog {

	public KnowButtonDialog(Context context, int theme) {
		super(context, theme, R.layout.widget_dialog_know_button);
	}
}
