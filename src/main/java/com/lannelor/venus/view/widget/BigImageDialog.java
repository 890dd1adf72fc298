package com.lannelor.venus.view.widget;

import android.content.Context;

import com.lannelor.venus.R;

/**
 * The long-press menu of a big picture: bt_save.
 */
public class BigImageDialog extends WidgetDialog {

	public BigImageDialog(Context context, int theme) {
		super(context, theme, R.layout.widget_dialog_big_image);
	}
}
