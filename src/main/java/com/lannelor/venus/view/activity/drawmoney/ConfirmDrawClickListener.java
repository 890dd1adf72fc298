/*
 * Checks the withdrawal form of DrawMoneySecondStepActivity on click and, if every check passes,
 * moves on to SendVerifyActivity. The checks run in this order: exact name match, last four ID
 * characters, protocol checkbox. The first one that fails shows a toast and stops the flow. If the
 * activity already holds a token, verification starts at once. Otherwise a worker thread fetches a
 * token and the activity's handler continues the flow.
 */
package com.lannelor.venus.view.activity.drawmoney;

import android.content.Intent;
import android.view.View;

import com.lannelor.util.ClickUtil;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.chat.UserInfo;
import com.lannelor.venus.view.activity.common.SendVerifyActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;

class ConfirmDrawClickListener implements View.OnClickListener {
	final DrawMoneySecondStepActivity activity;

	ConfirmDrawClickListener(DrawMoneySecondStepActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!ClickUtil.isFastDoubleClick(1000)) {
			if (!activity.et_draw_money_next_name.getText().toString()
					.equals(activity.GetSystemService().GetUserInfo().name))
				activity.ShowToastMessage("姓名或身份证与您的信息不匹配");
			else {
				String s = activity.et_draw_money_next_idNum.getText()
						.toString();
				UserInfo info = activity.GetSystemService().GetUserInfo();
				// The ID field is compared with the last four characters of the stored number, so
				// "110105199001011234" gives "1234". A stored number shorter than four characters
				// gives a fixed text that a four-digit entry cannot equal.
				String correctIdNum = info.idNumber.length() >= 4 ? info.idNumber
						.substring(info.idNumber.length() - 4) : "身份证错误";
				if (!s.equals(correctIdNum))
					activity.ShowToastMessage("姓名或身份证与您的信息不匹配");
				else if (!activity.cb_draw_money_protocol.isChecked())
					activity.ShowToastMessage("您需要同意协议才能借款");
				else if (activity.tokenFlag) {
					// 如果可以取得token就直接发送验证码
					Intent i = activity.getIntent();
					// These are the same extras that DrawMoneyVerifyHandler builds in its success
					// case. The caller's "day" extra is passed on under the key "days", and
					// BankCardPlace is sent as a string.
					Intent iii = new Intent(activity, SendVerifyActivity.class);
					iii.putExtra("function", "drawMoney");
					iii.putExtra("phoneNum",
							activity.GetSystemService().GetUserInfo().phoneNum);
					iii.putExtra("verifyType", "drawMoney");
					iii.putExtra("money", i.getStringExtra("money"));
					iii.putExtra("days", i.getStringExtra("day"));
					iii.putExtra("BankCardPlace",
							activity.BankCardPlace + "");
					activity.startActivity(iii);
					activity.GetSystemService().GetAcivitiesManager()
							.ReadyToFinish(activity);
					activity.HideKeyBoard(activity.et_draw_money_next_paypassword);
				} else {
					// 不然就重新尝试
					MyProgressDialog.show(activity, false, true);
					// Retry off the UI thread; a successful fetch sends message 0 to continue the
					// flow, a failed one message 1 with the error.
					new Thread() {
						public void run() {
							// tokenFlag is written here from the worker thread, so if this retry
							// succeeds, a later click takes the direct branch.
							activity.tokenFlag = CRFApplication.communicationManager
									.getToken(1);
							if (activity.tokenFlag)
								activity.handler.sendEmptyMessage(0);
							else
								activity.handler.obtainMessage(1,
										CRFApplication.communicationManager.lastError).sendToTarget();
						};
					}.start();
				}
			}
		}
	}
}
