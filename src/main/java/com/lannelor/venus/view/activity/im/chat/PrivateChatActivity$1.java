/*
 * Tracks whether the chat screen holds audio focus by turning each focus change the system reports
 * into the activity's mAudioFocus flag. Every gain variant sets the flag true and every loss
 * variant, including the transient and duck-able ones, sets it false. Any other code is only
 * logged and leaves the flag as it was.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.media.AudioManager;

import com.lannelor.util.LogUtil;

/**
 * 焦点监听外部类
 */
class PrivateChatActivity$1 implements AudioManager.OnAudioFocusChangeListener {
	/**
	 * The activity whose mAudioFocus flag this listener writes. It is set once, by the
	 * constructor.
	 */
	PrivateChatActivity $1 ;
	PrivateChatActivity$1(PrivateChatActivity act){
		$1 = act ;
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				LogUtil.i("OnAudioFocusChangeListener","AudioFocusChange AUDIOFOCUS_GAIN");
				$1.mAudioFocus = true ;
				break;
			case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
				LogUtil.i("OnAudioFocusChangeListener","AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT");
				$1.mAudioFocus = true ;
				break;
			case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
				LogUtil
				.i("OnAudioFocusChangeListener","AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
				$1.mAudioFocus = true ;
				break;
	
			case AudioManager.AUDIOFOCUS_LOSS:
				LogUtil.i("OnAudioFocusChangeListener","AudioFocusChange AUDIOFOCUS_LOSS");
				$1.mAudioFocus = false ;
				break;
	
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				LogUtil.i("OnAudioFocusChangeListener","AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
				$1.mAudioFocus = false ;
				break;
	
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				LogUtil
				.i("OnAudioFocusChangeListener","AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
				$1.mAudioFocus = false ;
				break;
		// Codes not matched above end up here and leave mAudioFocus unchanged.
		default:
			LogUtil.i("OnAudioFocusChangeListener","AudioFocusChange focus = "+focusChange);
			break;
	
	}
}}
