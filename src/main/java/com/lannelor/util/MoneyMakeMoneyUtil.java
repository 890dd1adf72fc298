/*
 * Sends the com.lannelor.xmpp.Upgrade broadcast through the application instance, either bare or
 * with a page number.
 */
package com.lannelor.util;

import android.content.Intent;

import com.lannelor.venus.bll.CRFApplication;

public class MoneyMakeMoneyUtil {
	/**
	 * 通知我的赚钱页面更新
	 */
	public static void moneyMakeMoneyUpdate() {
		Intent broadintent = new Intent("com.lannelor.xmpp.Upgrade");
		CRFApplication.instance.sendBroadcast(broadintent);
	}
	/**
	 * 跳转到指定编号的赚钱页面
	 */
	public static void moveToNumberPage(int number){
		Intent broadintent = new Intent("com.lannelor.xmpp.Upgrade");
		// The number travels as a String extra, so receivers must read it with getStringExtra.
		broadintent.putExtra("page_change",String.valueOf(number));
		CRFApplication.instance.sendBroadcast(broadintent);
	}
}
