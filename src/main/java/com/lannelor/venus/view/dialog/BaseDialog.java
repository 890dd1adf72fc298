/*
 * Base for the app's dialogs; onCreate replaces the window background with an empty
 * BitmapDrawable, which draws nothing, so only the content layout's own background shows.
 */
package com.lannelor.venus.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

public class BaseDialog extends Dialog {
	public BaseDialog(Activity context) {
		super(context);
		
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setBackgroundDrawable(new BitmapDrawable());
	}

}
