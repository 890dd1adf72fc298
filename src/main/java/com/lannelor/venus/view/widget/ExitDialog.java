package com.lannelor.venus.view.widget;

import android.content.Context;

import com.lannelor.venus.R;

/**
 * Logout or quit, from the settings screen: btn_notice_logout, btn_notice_quit.
 */
public class ExitDialog extends WidgetDialog {

	public ExitDialog(Context context, int theme) {
		super(context, theme, R.layout.widget_dialog_exit);
	}
}
