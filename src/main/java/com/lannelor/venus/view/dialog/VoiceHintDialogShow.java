/*
 * Keeps one shared hint dialog: each show closes the last one, cancels its pending timer, builds a
 * fresh dialog from the hint layout and posts a dismiss on the main looper after time
 * milliseconds.
 */
package com.lannelor.venus.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import com.lannelor.venus.R;

/**
 * Shows the "voice too short" hint in one static dialog for all chat screens. It closes by itself
 * after the given time.
 */
public class VoiceHintDialogShow {
	protected static Handler handler = new Handler(Looper.getMainLooper());

	public static Dialog loadingDialog;

	/**
	 * Runs on the main looper through handler; any exception from dismissing is dropped.
	 */
	static Runnable dismissthis = new Runnable() {

		@Override
		public void run() {
			try {
				Dissmiss();
			} catch (Exception e) {
			}
		}
	};

	public static void Dissmiss() {
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	public static void show(Context context, boolean cancelable, boolean canceledOnTouchOutside, int time) {
		if (loadingDialog != null) {
			Dissmiss();
		}
		// Without this, the timer of an earlier show could close the new dialog before its own
		// time runs out.
		handler.removeCallbacks(dismissthis);
		loadingDialog = new Dialog(context, R.style.Theme_dialog2);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(R.layout.dialog_voice_hint);
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		loadingDialog.show();
		handler.postDelayed(dismissthis, time);
	}

}
