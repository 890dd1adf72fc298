/*
 * Stores a per-user last-outage time in the app database and reports the current connectivity. The
 * read and save methods both key on CRFApplication.getCurrentUsername(). When nothing is stored
 * they fall back to TimeUtils.addTimeValue(), so a read before any save returns that value, not
 * null. checkNetworkState either shows a dialog that leads to wireless settings or passes a status
 * text to Tools.showInfo.
 */
package com.lannelor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannelor.venus.bll.CRFApplication;

import java.util.Date;

public class NetworkUtil {
	/**
	 * 读取手机的上次退出网络的时间
	 * 
	 * @return
	 */
	public static Date readNetworkOutagesTime() {
		Date date = CRFApplication.dbService
				.findNetworkOutagesDate(CRFApplication.getCurrentUsername());

		// The fallback is not saved, so each read for this user calls addTimeValue() again until a
		// save happens.
		if (date == null) {
			LogUtil.i("NetworkUtil_read", "没有时间" + TimeUtils.addTimeValue().toString());
			date = TimeUtils.addTimeValue();
		} else {
			LogUtil.i("NetworkUtil_read", "有时间" + date.toString());
		}
		return date;
	}

	/**
	 * 保存手机的上次退出网络的时间
	 */
	public static void saveNetworkOutagesTime() {
		Date d = CRFApplication.dbService
				.findNetworkOutagesDate(CRFApplication.getCurrentUsername());
		// 该用户还没有保存过时间
		if (d == null) {
			LogUtil.i("NetworkUtil_save", "存储新的时间");
			CRFApplication.dbService.saveNetworkOutagesDate(CRFApplication
					.getCurrentUsername(), TimeUtils.addTimeValue());

		} else {
			LogUtil.i("NetworkUtil_save", "更新新的时间");
			CRFApplication.dbService.updateNetworkOutagesDate(CRFApplication
					.getCurrentUsername(), TimeUtils.addTimeValue());
		}
	}

	/**
	 * 检测网络的状态
	 * 
	 * @param context
	 */
	public void checkNetworkState(final Context context) {
		try {
			ConnectivityManager ct = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 取得现在应用所连接的网络的数据信息
			NetworkInfo activiInfo = ct.getActiveNetworkInfo();

			// getActiveNetworkInfo returns null when no network is active. builder.show() needs an
			// Activity context, and any other context makes it throw, which the outer catch
			// swallows.
			if (activiInfo == null) {
				// 如果没有网络，跳出提示窗口
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("当前没有网络");
				builder.setPositiveButton("设置网络",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								try {
									// startActivity throws if no activity handles the settings
									// action. The inner catch keeps that from crashing the click
									// handler.
									Intent intent = new Intent(
											android.provider.Settings.ACTION_WIRELESS_SETTINGS);
									context.startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
			} else {
				// wifi的网络
				NetworkInfo wifiInfo = ct
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// 移动的网络
				NetworkInfo mobileInfo = ct
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				String netSta = "已经打开网络";
				// getNetworkInfo can return null for a radio the device lacks; that radio is
				// then skipped.
				if (wifiInfo != null && wifiInfo.isConnected()) {
					netSta = netSta + "有wifi";
				}

				if (mobileInfo != null && mobileInfo.isConnected()) {
					netSta = netSta + "有移动网络";
				}
				// When a network is active but neither wifi nor mobile reports connected, the text
				// is just the base message with nothing appended.
				Tools.showInfo(context, netSta);
				LogUtil.i("网络状态", netSta);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
