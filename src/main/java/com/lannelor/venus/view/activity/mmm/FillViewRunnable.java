/*
 * Runnable that calls the activity's FillViewInfo when a Handler runs it.
 */
package com.lannelor.venus.view.activity.mmm;

/**
 * 存钱界面  填充view
 */
class FillViewRunnable implements Runnable{
	private final SaveMoneyActivity activity;
	FillViewRunnable(SaveMoneyActivity activitys){
		activity=activitys;
	}
	public void run() {
		activity.FillViewInfo();
	}
}
