package com.lannelor.venus.view.widget;

import android.content.Context;

import com.lannelor.venus.R;

/**
 * The long-press menu of a text message. Private chat uses btn_Copy, btn_deleteAllMessage2 and
 * btn_Cancle, group chat private_more_alert_copy_id, _delete_id and _cancel_id, secret chat
 * btn_privatechat_Copy, _Drawback and _Cancel.
 */
public class MessageDialog extends WidgetDialog {

	public MessageDialog(Context context, int theme) {
		super(context, theme, R.layout.widget_dialog_message);
	}
}
