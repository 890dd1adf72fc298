/*
 * Handles the pay-password submit on the deposit screen. On click it disables the submit button
 * and shows a progress dialog. A worker thread then gets a token if the activity lacks one, hides
 * the keyboard and sends the deposit with the card, amount, speed-up flag, password and red-packet
 * number. Success opens the success screen and finishes the activity; failure shows the server's
 * last error and re-enables submit.
 */
package com.lannelor.venus.view.activity.mmm;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lannelor.util.MoneyMakeMoneyUtil;
import com.lannelor.util.StringTransformerUtils;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.view.dialog.InputPaypasswordDialog;
import com.lannelor.venus.view.dialog.MyProgressDialog;

/**
 * 存钱界面  支付按钮的点击监听
 */
class PayClickListener implements View.OnClickListener {
	private final SaveMoneyActivity activity;
	private final InputPaypasswordDialog dialog;
	PayClickListener(SaveMoneyActivity activitys,InputPaypasswordDialog dialogs) {
		activity=activitys;
		dialog=dialogs;
	}
	public void onClick(View v) {
		// Blocks repeated taps until a failed deposit re-enables it.
		dialog.btn_dialog_paypassword_input_submit.setClickable(false);
		activity.initHandler();
		MyProgressDialog.show(activity, false, true);
		Thread t = new Thread() {
			public void run() {
				// Reuses a token fetched earlier, for example by TokenThread; a new request is
				// made only when tokenFlag is false.
				if (!activity.tokenFlag) {
					activity.tokenFlag = CRFApplication.communicationManager.getToken(2);
				}
				if (activity.tokenFlag) {
					InputMethodManager imm = (InputMethodManager) activity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							dialog.btn_dialog_paypassword_input_submit
									.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(
							activity.tv_bank_name.getWindowToken(), 0);
					// number is negative when no red packet was applied (SaveMoneyReceiver stores
					// -1 when the broadcast has no number), so an empty string is sent in its
					// place; otherwise the number is sent as text.
					if (activity.number < 0) {
						if (activity.GetSystemService()
								.GetCommunicationManager()
								.storeMoneyAndWallet(
										activity.bankcard.cardId + "",
										"" + activity.money,
										StringTransformerUtils
												.BooleanToString(activity.isSpeedUp),
										dialog.et_dialog_paypassword_input_hiddenet
												.getText().toString(), "")) {
							// Refreshes expense info on its own thread so the switch to the
							// success screen does not wait for it.
							new Thread() {
								public void run() {
									activity.GetSystemService()
											.GetCommunicationManager()
											.expenseInfo();
								}
							}.start();
							Intent in = new Intent(activity,
									SaveMoneySuccessActivity.class);
							in.putExtra("moneyState", "买入");
							in.putExtra("state", "0");
							in.putExtra("hasRed", true);
							// Any exception while reading the work day is caught so the success
							// screen still opens without that extra.
							try {
								in.putExtra("work_day", CRFApplication
										.systemService.GetMoneyMakeMoneyInfo().workDay);
							} catch (Exception e) {
								e.printStackTrace();
							}
							activity.startActivity(in);
							MoneyMakeMoneyUtil.moneyMakeMoneyUpdate();
							dialog.dismiss();
							activity.GetSystemService().GetAcivitiesManager()
									.FinishReadyActivity();
							activity.finish();
						} else {
							dialog.dismiss();
							activity.ShowToastMessage(activity
									.GetSystemService()
									.GetCommunicationManager().lastError);
							dialog.btn_dialog_paypassword_input_submit
									.setClickable(true);
						}
					} else {
						// Same request and outcome handling as above, but with the red-packet
						// number as the last argument.
						if (activity.GetSystemService()
								.GetCommunicationManager()
								.storeMoneyAndWallet(
										activity.bankcard.cardId + "",
										"" + activity.money,
										StringTransformerUtils
												.BooleanToString(activity.isSpeedUp),
										dialog.et_dialog_paypassword_input_hiddenet
												.getText().toString(),
										activity.number + "")) {
							new Thread() {
								public void run() {
									activity.GetSystemService()
											.GetCommunicationManager()
											.expenseInfo();
								}
							}.start();
							Intent in = new Intent(activity,
									SaveMoneySuccessActivity.class);
							in.putExtra("moneyState", "买入");
							in.putExtra("state", "0");
							in.putExtra("hasRed", true);
							try {
								in.putExtra("work_day", CRFApplication
										.systemService.GetMoneyMakeMoneyInfo().workDay);
							} catch (Exception e) {
								e.printStackTrace();
							}
							activity.startActivity(in);
							MoneyMakeMoneyUtil.moneyMakeMoneyUpdate();
							dialog.dismiss();
							activity.GetSystemService().GetAcivitiesManager()
									.FinishReadyActivity();
							activity.finish();
						} else {
							dialog.dismiss();
							activity.ShowToastMessage(activity
									.GetSystemService()
									.GetCommunicationManager().lastError);
							dialog.btn_dialog_paypassword_input_submit
									.setClickable(true);
						}
					}
				} else {
					// Without a token no deposit request is sent and the user sees a network
					// error.
					dialog.dismiss();
					activity.ShowToastMessage("网络异常");
				}
				// Reached on every path: after success, failure or a token error.
				MyProgressDialog.Dissmiss();
			}
		};
		t.start();
	}
}
