package com.lannelor.venus.view.widget;

import android.content.Context;

import com.lannelor.venus.R;

/**
 * The long-press menu of a picture message. Private chat uses btn_deleteImageMessage and
 * btn_CancelImageMessage, group chat private_image_more_alert_deletimag_id and _cancel_id, secret
 * chat btn_privatechatImage_Drawback and _Cancel.
 */
public class ImageMessageDialog extends WidgetDialog {

	public ImageMessageDialog(Context context, int theme) {
		super(context, theme, R.layout.widget_dialog_image_message);
	}
}
