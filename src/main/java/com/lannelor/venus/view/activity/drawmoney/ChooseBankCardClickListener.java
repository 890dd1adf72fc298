/*
 * Opens MyBankCardsChooseActivity for a result when the bank card choice is clicked, ignoring
 * clicks that ClickUtil.isFastDoubleClick(1000) flags.
 */
package com.lannelor.venus.view.activity.drawmoney;

import android.content.Intent;
import android.view.View;

import com.lannelor.util.ClickUtil;
import com.lannelor.venus.view.activity.set.bank.MyBankCardsChooseActivity;

class ChooseBankCardClickListener implements View.OnClickListener {
	final DrawMoneySecondStepActivity activity;

	ChooseBankCardClickListener(DrawMoneySecondStepActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!ClickUtil.isFastDoubleClick(1000)) {
			Intent i = new Intent(activity, MyBankCardsChooseActivity.class);
			// Request code 1 identifies this request when the chosen card comes back to the
			// activity's onActivityResult.
			activity.startActivityForResult(i, 1);
		}
	}
}
