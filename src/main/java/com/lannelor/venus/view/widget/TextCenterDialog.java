package com.lannelor.venus.view.widget;

import android.content.Context;

import com.lannelor.venus.R;

/**
 * A centred question with cancel and confirm. The fund screen uses tv_tip_content, dialog_re_left
 * and dialog_re_right, the income list tv_text, rl_cancel and rl_submit.
 */
public class TextCenterDialog extends WidgetDialog {

	public TextCenterDialog(Context context, int theme) {
		super(context, theme, R.layout.widget_dialog_text_center);
	}
}
