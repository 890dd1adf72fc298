package com.lannelor.venus.view.widget;

import android.content.Context;

import com.lannelor.venus.R;

/**
 * A text with a close button: tv_content, rlClose.
 */
public class SingleTextShowDialog extends WidgetDialog {

	public SingleTextShowDialog(Context context, int theme) {
		super(context, theme, R.layout.widget_dialog_single_text);
	}
}
