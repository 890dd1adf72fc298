package com.lannelor.venus.view.activity.im.chat;

import android.view.MotionEvent;
import android.view.View;

import com.lannelor.util.AnimUtil;
import com.lannelor.util.AudioUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.chat.ChatMessageSender;

/**
 * Hold-to-talk handler. Pressing starts recording, dragging above the button arms cancel, and
 * releasing either sends the recording or discards it.
 */
class SecretChatActivity$31 implements View.OnTouchListener {
	final SecretChatActivity activity;

	SecretChatActivity$31(SecretChatActivity secretchatactivity) {
		activity = secretchatactivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float y;
		try {
			// When clickShow is false, no recording starts and only the hint dialog is shown.
			if (activity.clickShow) {
				event.getX();
				// y is relative to the touched view, so a negative value means the finger is above
				// the view's top edge.
				y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					activity.voiceflash = false;
					activity.voiceUtil.stopFile();
					activity.mAudioFocus = AudioUtil.requestAudioFocus(
							activity.audioManager, activity.mAudioFocus,
							activity.afChangeListener);
					activity.voiceUtil.stareVoice();
					activity.downTime = System.currentTimeMillis();
					activity.isVoice = true;
					LogUtil.i("PrivateChat", "录音开始");
					activity.rlVoiceBg.setBackgroundResource(2130838109);
					activity.rlVoiceBg.setVisibility(View.VISIBLE);
					activity.scrollView.setVisibility(View.GONE);
					// These inputs stay unclickable until ACTION_UP makes them clickable again.
					activity.btnVoice.setClickable(false);
					activity.btnSend.setClickable(false);
					activity.btnExpression.setClickable(false);
					activity.etBody.setClickable(false);
					activity.voiceStare = true;
					activity.openVoiceTime();
					activity.tvVoiceText.setText("上滑，放弃发送");
					activity.runningVoiceFalsh();
					AnimUtil.flashShow(activity, activity.ivWave);
					activity.ivWave.setVisibility(android.view.View.VISIBLE);
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					LogUtil.i("PrivateChat", "录音移动");
					// sliding the finger above the button cancels the recording
					if (y < -80) {
						LogUtil.i("PrivateChat", "松开，放弃发送");
						activity.tvVoiceText.setText("松开，放弃发送");
						activity.rlVoiceBg
								.setBackgroundResource(2130838140);
					} else {
						LogUtil.i("PrivateChat", "上滑，放弃发送");
						activity.tvVoiceText.setText("上滑，放弃发送");
						activity.rlVoiceBg
								.setBackgroundResource(2130838109);
					}
					activity.btnVoiceClick.getScrollY();
					activity.view3.getHeight();
				}
				// Stop the recorder only if it is still running, then take upTime for the length
				// check below.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (activity.isVoice) {
						activity.voiceUtil.stopVoice();
						activity.isVoice = false;
					}
					activity.upTime = System.currentTimeMillis();
					activity.clickTime();
					activity.voiceStare = false;
					// Uses the same -80 threshold as ACTION_MOVE, so the prompt shown before
					// release matches the outcome. A recording held 800 ms or less counts as too
					// short: 700 ms shows the hint, while 900 ms is sent.
					if (y < -80) {
						LogUtil.i("PrivateChat", "录音结束---放弃发送");
					} else if (activity.upTime - activity.downTime > 800) {
						activity.downTime = System.currentTimeMillis();
						activity.upTime = System.currentTimeMillis();
						activity.mAudioFocus = AudioUtil.abandonAudioFocus(
								activity.audioManager, activity.mAudioFocus,
								activity.afChangeListener);
						LogUtil.i("PrivateChat", "录音结束---成功发送");
						ChatMessageSender sender = new ChatMessageSender();
						if (activity.voiceUtil.getFile() != null) {
							LogUtil.i("PrivateChatActivity", "录音有File");
						} else {
							LogUtil.i("PrivateChatActivity", "录音没File");
						}
						activity.timeshow();
						// The null check above only logs, so sendVoice receives whatever getFile()
						// returns.
						sender.sendVoice(activity.voiceUtil.getFile(),
								activity.voiceTime, activity.roomname);
						activity.voiceSendFlag = false;
					} else {
						// recording too short
						activity.hintDialog();
						activity.voiceSendFlag = false;
					}
					// The input area is restored on every release path: sent, cancelled or too
					// short.
					activity.scrollView.setVisibility(android.view.View.VISIBLE);
					activity.btnVoice.setClickable(true);
					activity.btnSend.setClickable(true);
					activity.btnExpression.setClickable(true);
					activity.etBody.setClickable(true);
					activity.rlVoiceBg.setVisibility(android.view.View.GONE);
					activity.ivWave.setVisibility(android.view.View.GONE);
					AnimUtil.close(activity, activity.ivWave);
				}
			} else {
				activity.hintDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false leaves the event to the view's own touch handling.
		return false;
	}
}
