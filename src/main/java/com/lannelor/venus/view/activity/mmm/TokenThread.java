/*
 * Requests a token in the background and stores whether it succeeded in tokenFlag, which
 * PayClickListener checks before paying.
 */
package com.lannelor.venus.view.activity.mmm;

import com.lannelor.venus.bll.CRFApplication;

/**
 * 存钱界面  向服务器索取token的线程
 */
class TokenThread extends Thread {
	private final SaveMoneyActivity activity;
	TokenThread(SaveMoneyActivity activitys) {
		activity=activitys;
	}
	public void run() {
		activity.tokenFlag = CRFApplication.communicationManager.getToken(2);
		super.run();
	}
}
