/*
 * Shows two confirmation prompts that, when confirmed, open the bank-card binding screen or the
 * payment-password setup screen, plus static wrappers that open and close a progress dialog. Each
 * prompt builds a ConfirmDialog, shows it, then attaches a confirm listener that starts the target
 * activity and dismisses the dialog.
 */
package com.lannelor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.set.bank.AddBankCardActivity;
import com.lannelor.venus.view.activity.set.paypassword.PaymentPasswordFirstActivity;
import com.lannelor.venus.view.dialog.ConfirmDialog;
import com.lannelor.venus.view.dialog.MyProgressDialog;

public class ShowUtil {

	/**
	 * 显示绑定银行卡的提示
	 */
	public static void ShowAddBankCard(final Context context) {
		// The context must be a BaseActivity; any other Context throws ClassCastException here,
		// before a dialog appears. ShowPaymentPassword likewise needs an Activity.
		final BaseActivity activity = (BaseActivity) context;
		final ConfirmDialog dialog = new ConfirmDialog(activity, "您必须先绑定银行卡，要绑定吗？");
		dialog.show();
		dialog.btn_dialog_confirm_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddBankCardActivity.class);
				activity.startActivity(intent);
				dialog.dismiss();
			}

		});
	}

	/**
	 * 显示带文字的进度框，不可取消，直到dismissDialogWithProgress
	 */
	public static void showDialogWithProgress(Activity activity, String message) {
		// The message and 60 * 1000, which is 60000, are passed through; per the doc comment the
		// dialog stays until dismissDialogWithProgress is called.
		MyProgressDialog.show(activity, false, false, 60 * 1000, message);
	}

	/**
	 * Holds no dialog reference itself, so closing relies on the static Dissmiss of
	 * MyProgressDialog.
	 */
	public static void dismissDialogWithProgress() {
		MyProgressDialog.Dissmiss();
	}

	/**
	 * 显示设置支付密码的提示
	 */
	public static void ShowPaymentPassword(final Context context) {
		final Activity activity = (Activity) context;
		final ConfirmDialog dialog = new ConfirmDialog(activity, "您必须先设置支付密码，要设置吗？");
		dialog.show();
		dialog.btn_dialog_confirm_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PaymentPasswordFirstActivity.class);
				activity.startActivity(intent);
				dialog.dismiss();
			}

		});
	}

}
