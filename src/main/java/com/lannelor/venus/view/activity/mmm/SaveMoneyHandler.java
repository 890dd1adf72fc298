/*
 * Applies a used red packet to the deposit screen when message 0 arrives. Speed-up is turned off
 * and made unclickable, the amount field stops taking focus, and the red-packet picture is chosen
 * from redPacketMoney. Other message codes are ignored.
 */
package com.lannelor.venus.view.activity.mmm;

import android.os.Handler;
import android.os.Message;

import com.lannelor.venus.R;

/**
 * 存钱界面  更新UI的消息接收类
 */
class SaveMoneyHandler extends Handler {
	private final SaveMoneyActivity activity;
	SaveMoneyHandler(SaveMoneyActivity activitys) {
		activity=activitys;
	}
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 已使用红包
			activity.isSpeedUp = false;
			activity.iv_speedup
					.setBackgroundResource(R.drawable.speedup_image_deselect);
			activity.iv_speedup.setClickable(false);
			activity.et_money.setFocusable(false);
			activity.et_money.setFocusableInTouchMode(false);
			try {
				// Maps 1000 to 5000, in steps of 1000, onto their own images, e.g. "3000" gives
				// money9. Any other number uses money6. Null or non-numeric text throws and is
				// caught, leaving the picture unchanged.
				switch (Integer.parseInt(activity.redPacketMoney)) {
				case 1000:
					activity.ivPicture
							.setBackgroundResource(R.drawable.offerfragment_adapter_redpaper_money7);
					break;
				case 2000:
					activity.ivPicture
							.setBackgroundResource(R.drawable.offerfragment_adapter_redpaper_money8);
					break;
				case 3000:
					activity.ivPicture
							.setBackgroundResource(R.drawable.offerfragment_adapter_redpaper_money9);
					break;
				case 4000:
					activity.ivPicture
							.setBackgroundResource(R.drawable.offerfragment_adapter_redpaper_money10);
					break;
				case 5000:
					activity.ivPicture
							.setBackgroundResource(R.drawable.offerfragment_adapter_redpaper_money11);
					break;
				default:
					activity.ivPicture
							.setBackgroundResource(R.drawable.offerfragment_adapter_redpaper_money6);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
