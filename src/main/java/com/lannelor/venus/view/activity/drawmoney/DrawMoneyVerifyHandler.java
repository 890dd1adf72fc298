package com.lannelor.venus.view.activity.drawmoney;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.venus.view.activity.common.SendVerifyActivity;

/**
 * Handles the token-ready message sent by the retry thread in ConfirmDrawClickListener.
 */
class DrawMoneyVerifyHandler extends Handler {

	final DrawMoneySecondStepActivity activity;

	DrawMoneyVerifyHandler(DrawMoneySecondStepActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Builds the same verification intent as the confirm button's direct path; the incoming
		// "day" extra is passed on as "days".
		case 0: {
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

		}
	}

}
