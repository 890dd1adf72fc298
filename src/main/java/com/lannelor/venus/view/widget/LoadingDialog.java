/*
 * Passes the loading layout to WidgetDialog, which sets it in onCreate with no title bar.
 */
package com.lannelor.venus.view.widget;

import android.content.Context;

import com.lannelor.venus.R;

/**
 * The spinner of LoadingDialogShow: ImageView img_dialog_menu_loading.
 */
public class LoadingDialog extends WidgetDialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme, R.layout.widget_dialog_loading);
	}
}
