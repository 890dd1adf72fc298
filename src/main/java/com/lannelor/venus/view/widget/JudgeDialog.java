package com.lannelor.venus.view.widget;

import android.content.Context;

import com.lannelor.venus.R;

/**
 * Asks before a chat history is cleared. Secret chat settings use dialogCancel and dialogAccess,
 * private chat settings btncancle and btnok, group chat settings btnDialogExist and btnDialogSave.
 */
public class JudgeDialog extends WidgetDialog {

	public JudgeDialog(Context context, int theme) {
		super(context, theme, R.layout.widget_dialog_judge);
	}
}
