package com.lannelor.venus.view.widget;

import android.content.Context;

import com.lannelor.venus.R;

/**
 * The wait hint of GroupHintDialogShow; nothing in it is looked up.
 */
public class GroupDialog extends WidgetDialog {

	public GroupDialog(Context context, int theme) {
		super(context, theme, R.layout.widget_dialog_group);
	}
}
