package com.lannelor.venus.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lannelor.venus.R;

/**
 * Holds one static progress dialog for all callers. Each show replaces the previous one and
 * restarts the auto-dismiss timer. Dissmiss may be called from any thread.
 */
public class MyProgressDialog {
	protected static Handler handler = new Handler(Looper.getMainLooper());

	public static Dialog loadingDialog;
	/**
	 * Auto-dismiss delay in milliseconds when a show gives none.
	 */
	public static final int time = 60 * 1000;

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

	private static void creatDialog(Context context, String message,
			boolean cancelable, boolean canceledOnTouchOutside, int time) {
		// Drops the previous timer so it cannot close the dialog created below early.
		handler.removeCallbacks(dismissthis);
		if (message == null) {
			loadingDialog = new LoadingProgressDialog(context);
		} else {
			loadingDialog = new LoadingProgressDialog(context, message, R.drawable.bar_loading);
		}
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		loadingDialog.show();
		handler.postDelayed(dismissthis, time);
	}

	public static void show(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
		show(context, cancelable, canceledOnTouchOutside, time, null);
	}

	public static void show(Context context, boolean cancelable, boolean canceledOnTouchOutside, int time) {
		show(context, cancelable, canceledOnTouchOutside, time, null);
	}

	public static void show(Context context, boolean cancelable, boolean canceledOnTouchOutside, int time,
			String message) {
		if (loadingDialog != null) {
			Dissmiss();
		}
		creatDialog(context, message, cancelable, canceledOnTouchOutside, time);
	}

}
