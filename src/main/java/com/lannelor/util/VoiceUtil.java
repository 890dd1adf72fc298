/*
 * Records microphone audio to a temporary AMR file and plays files or byte arrays through one
 * MediaPlayer. Recording runs as startRecord, which builds and prepares a fresh MediaRecorder and
 * starts it, then stopRecord, which stops and releases it and returns the file. openFile releases
 * the current player and creates a new one before each clip, so only one clip plays at a time.
 * playAnimated ties an ImageView animation to that player's completion.
 */
package com.lannelor.util;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.widget.ImageView;

import com.lannelor.venus.R;
import com.lannelor.venus.model.MessageData;

import java.io.File;
import java.io.IOException;

public class VoiceUtil {
	
	/**
	 * Temp file of the latest recording. Each initVoice replaces it, so getFile and listenVoice
	 * only reach the most recent recording.
	 */
	private File audioFile;
	/**
	 * Set by initVoice and cleared by stopRecord, which takes null to mean that no recording is in
	 * progress.
	 */
	private MediaRecorder recorder ;
	private MediaPlayer  mPlayer;
	
	public VoiceUtil() {
		mPlayer = new MediaPlayer();
	}
	
	/**
	 * MediaRecorder needs this order: source, then output format, then encoder and output file,
	 * then prepare. If creating the temp file or prepare throws, the error is printed and the
	 * recorder is left unprepared.
	 */
	private void initVoice() {
		LogUtil.i("VoiceUtil", "initVoice");
		try {
			recorder = new MediaRecorder();// 创建音频录制对象
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 从麦克风录制声音
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);// 保存为amr文件
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);// 使用AMR_NB格式压缩音频
			
			audioFile = File.createTempFile("record", ".amr");
			recorder.setOutputFile(audioFile.getAbsolutePath());// 设置保存文件的路径
			recorder.prepare();// 准备
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public File getFile() {
		return audioFile;
	}

	public void listenVoice() {
		if (audioFile != null && audioFile.exists()) {
			LogUtil.i("VoiceUtil", "listenVoice");
			openFile(audioFile);
		}
	}
	
	public void openFile(File file) {
		try {
			// A released player cannot be reused, so a new instance follows. Releasing first frees
			// the previous clip's native resources.
			mPlayer.release();
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(file.getAbsolutePath());
			// Clears listeners left from an earlier clip. playAnimated installs its own completion
			// listener only after this method returns.
			mPlayer.setOnCompletionListener(null);
			mPlayer.setOnErrorListener(null);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void pauseFile() {
		mPlayer.pause();
	}

	public void stareVoice() {
		initVoice();
		LogUtil.i("VoiceUtil", "stareVoice");
		recorder.start();
	}

	public void startFile() {
		mPlayer.start();
	}
	
	public void stopFile() {
		mPlayer.stop();
	}
	
	/**
	 * MediaRecorder.stop throws a RuntimeException when no valid audio was captured. stopRecord
	 * catches that exception.
	 */
	public void stopVoice() {
		LogUtil.i("VoiceUtil", "stopVoice");
		recorder.stop();
	}

	public void startRecord() {
		stareVoice();
	}

	/**
	 * Stops the recording and returns its file, or null when nothing usable was recorded (stop
	 * fails on a recording that is too short).
	 */
	public File stopRecord() {
		// Null when no recording was started or it has already been stopped.
		if (recorder == null) {
			return null;
		}
		try {
			stopVoice();
			return audioFile;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on both outcomes, so the recorder is released and reset to null even when stop
			// throws.
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Plays voice bytes through a temporary file.
	 */
	public void playFile(byte[] voice) {
		if (voice == null) {
			return;
		}
		// FileUtils writes the bytes to a file. A null result skips playback.
		File file = FileUtils.getAutoFileFromBytes(voice);
		if (file != null) {
			openFile(file);
		}
	}

	public void initPlay(MessageData message, ImageView imageView) {
		playAnimated(message.getSendVoice(), imageView);
	}

	/**
	 * Differs from initPlay only in logging the friend name; both share playAnimated.
	 */
	public void initFriendPlay(MessageData message, String friendName, ImageView imageView) {
		LogUtil.i("VoiceUtil", "initFriendPlay " + friendName);
		playAnimated(message.getSendVoice(), imageView);
	}

	/**
	 * Plays a voice message and animates its icon until the playback ends.
	 */
	private void playAnimated(byte[] voice, ImageView imageView) {
		if (voice == null) {
			return;
		}
		// The cast on the next line only works if this resource is an AnimationDrawable.
		imageView.setBackgroundResource(R.drawable.anim_voicefriend_play);
		final AnimationDrawable animation = (AnimationDrawable) imageView.getBackground();
		animation.start();
		playFile(voice);
		// If prepare or start failed inside openFile, the player is not playing. The animation is
		// then stopped at once instead of waiting for a completion event that never arrives.
		if (!mPlayer.isPlaying()) {
			animation.stop();
			return;
		}
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				animation.stop();
				// Returns to the first frame so the icon shows its resting image after playback.
				animation.selectDrawable(0);
			}
		});
	}
	
	
}
