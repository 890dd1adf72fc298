/*
 * Stores the result of getToken(1), fetched on this thread, in the activity's tokenFlag. The
 * closing super.run() has no Runnable to run.
 */
package com.lannelor.venus.view.activity.drawmoney;

import com.lannelor.venus.bll.CRFApplication;

class TokenFetchThread extends Thread {
	final DrawMoneySecondStepActivity activity;

	TokenFetchThread(DrawMoneySecondStepActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.tokenFlag = CRFApplication.communicationManager
				.getToken(1);
		super.run();
	}
}
