/*
 * Finishes the confirm step on the thread whose looper it was created on. On success it opens
 * SendVerifyActivity and passes the activity to ReadyToFinish; on failure it shows the error text.
 */
package com.lannelor.venus.view.activity.drawmoney;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.venus.view.activity.common.SendVerifyActivity;
import com.lannelor.venus.view.dialog.MyProgressDialog;

/**
 * Handles the messages of the token retry in ConfirmDrawClickListener: 0 when it got a token, 1
 * with the error when it failed. Both close the retry's progress dialog.
 */
class DrawMoneyVerifyHandler extends Handler {

	final DrawMoneySecondStepActivity activity;

	DrawMoneyVerifyHandler(DrawMoneySecondStepActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Builds the same extras as the direct path in ConfirmDrawClickListener, including passing
		// "day" on as "days", so the two must be changed together.
		case 0: {
			MyProgressDialog.Dissmiss();
			Intent i = activity.getIntent();
			Intent iii = new Intent(activity, SendVerifyActivity.class);
			iii.putExtra("function", "drawMoney");
			iii.putExtra("phoneNum",
					activity.GetSystemService().GetUserInfo().phoneNum);
			iii.putExtra("verifyType", "drawMoney");
			iii.putExtra("money", i.getStringExtra("money"));
			iii.putExtra("days", i.getStringExtra("day"));
			iii.putExtra("BankCardPlace", activity.BankCardPlace + "");
			activity.startActivity(iii);
			activity.GetSystemService().GetAcivitiesManager()
					.ReadyToFinish(activity);
			activity.HideKeyBoard(activity.et_draw_money_next_paypassword);
			break;
		}
		case 1:
			MyProgressDialog.Dissmiss();
			// msg.obj holds the communication manager's lastError, cast to String.
			activity.ShowToastMessage((String) msg.obj);
			break;
		}
	}

}
