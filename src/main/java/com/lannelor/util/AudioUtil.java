package com.lannelor.util;

import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;

/**
 * Audio focus for recording and playing voice messages. Both calls return the new "has focus"
 * flag, which the caller keeps.
 */
public class AudioUtil {

	public static boolean requestAudioFocus(AudioManager audioManager, boolean hasFocus,
			OnAudioFocusChangeListener listener) {
		if (hasFocus) {
			return true;
		}
		return audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	public static boolean abandonAudioFocus(AudioManager audioManager, boolean hasFocus,
			OnAudioFocusChangeListener listener) {
		if (!hasFocus) {
			return false;
		}
		return audioManager.abandonAudioFocus(listener) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}
}
