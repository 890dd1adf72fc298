/*
 * Keeps one static LoadingDialog with an animated image on screen and closes it automatically
 * after a timeout. Each show overload dismisses any current dialog; creatDialog then cancels a
 * pending auto-dismiss, creates and shows the new dialog at 80% window opacity, starts the loading
 * animation and schedules dismissthis after time milliseconds. The dialog, handler and timeout are
 * static, so every caller shares them.
 */
package com.lannelor.venus.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lannelor.venus.R;
import com.lannelor.venus.view.widget.LoadingDialog;

public class LoadingDialogShow {
	/**
	 * Made on the first creatDialog call and tied to that thread's Looper, so the first call needs
	 * a Looper thread such as the UI thread.
	 */
	protected static Handler handler;

	public static Dialog loadingDialog;
	/**
	 * Auto-dismiss delay in milliseconds; default 60 * 1000 = 60000.
	 */
	public static int time = 60 * 1000;

	static Runnable dismissthis = new Runnable() {

		@Override
		public void run() {
			try {
				// Any exception from dismissing is swallowed so the delayed callback never throws.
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
			boolean cancelable, boolean canceledOnTouchOutside) {
		if (handler != null) {
			// Removes the earlier dialog's timer so it cannot close the one created below before
			// this dialog's own delay.
			handler.removeCallbacks(dismissthis);
		}
		loadingDialog = new LoadingDialog(context, R.style.Theme_dialog2);
		loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		loadingDialog.show();
		Window loadingWindow = loadingDialog.getWindow();
		WindowManager.LayoutParams lp = loadingWindow.getAttributes();
		// Alpha 0.8 makes the whole window 80% opaque; setAttributes below applies the change.
		lp.alpha = 0.8f;
		loadingWindow.setAttributes(lp);
		ImageView img_dialog_menu_loading = (ImageView) loadingDialog
				.findViewById(R.id.img_dialog_menu_loading);
		Animation loadingAnimation = AnimationUtils.loadAnimation(context,
				R.anim.loading_dialog_menu_anim);
		img_dialog_menu_loading.startAnimation(loadingAnimation);
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(dismissthis, time);

	}

	public static void show(Context context, String message,
			boolean cancelable, boolean canceledOnTouchOutside) {
		if (loadingDialog != null) {
			Dissmiss();
		}
		creatDialog(context, message, cancelable, canceledOnTouchOutside);
	}
 
	public static void show(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
		if (loadingDialog != null) {
			Dissmiss();
		}
		creatDialog(context, "", cancelable, canceledOnTouchOutside);
	}
	
	public static void show(Context context, boolean cancelable, boolean canceledOnTouchOutside, int time) {
		if (loadingDialog != null) {
			Dissmiss();
		}
		// The given time is kept in the static field, so it also governs later calls that pass no
		// time: after a 5000 ms call, the three-argument show also closes after 5000 ms.
		LoadingDialogShow.time = time;
		creatDialog(context, "", cancelable, canceledOnTouchOutside);
	}

}
