/*
 * Retries card list and account info until both load, then posts RunnableFillData to CommonHandler
 * so the view is filled on that handler's thread.
 */
package com.lannelor.venus.view.activity.mmm;

/**
 * 存钱界面  加载银行卡信息 账户信息 的线程
 */
class LoadDataThread extends Thread{
	private final SaveMoneyActivity activity;
	LoadDataThread(SaveMoneyActivity activitys) {
		activity=activitys;
	}
	public void run() {
		while (!activity.GetSystemService().GetCommunicationManager().getCardList()) {
		}
		if (activity.BankCardPlace == -1)
			activity.bankcard=activity.GetSystemService().GetUserInfo().getDefaultCard();
			// Runs whether or not the if above applies, because only the card assignment is
			// conditional.
			while (!activity.GetSystemService().GetCommunicationManager().accountInfo()) {
		}
		activity.CommonHandler.post(activity.RunnableFillData);
	}
}
