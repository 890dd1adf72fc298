/*
 * Worker thread that animates a voice message's ImageView while the message plays, then abandons
 * audio focus and closes the screen manager. Every 333 ms it posts codes 8, 9 and 10 in turn to
 * the activity's handler, giving three frames per second of voiceTime. It stops early once
 * voiceflash goes false.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.os.Message;
import android.widget.ImageView;

import com.lannelor.util.AudioUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.model.MessageData;

	class PrivateChatActivity$20$1 extends Thread {
		final PrivateChatActivity$20 this$1 ;
		private final MessageData val$data;
		private final ImageView val$iv;
		PrivateChatActivity$20$1(PrivateChatActivity$20 thd, MessageData param1, ImageView param2) {
			this$1 = thd ;
			val$data = param1; val$iv = param2;
			
		}
		public void run() {
			
			try {
				// For a voiceTime of 2, i runs from 0 to 5, giving six frames over about 2 s.
				// voiceflash is read again before every frame.
				for (int i = 0; i / 3 < val$data.getVoiceTime()&& this$1.activity.voiceflash; i++) {
					switch (i % 3) {
					case 0:
						Thread.sleep(333);
						Message message = new Message();
						message.obj = val$iv;
						message.what = 8;
						this$1.activity.handler.sendMessage(message);
						break;
					case 1:
						Thread.sleep(333);
						message = new Message();
						message.obj = val$iv;
						message.what = 9;
						this$1.activity.handler.sendMessage(message);
						break;
					case 2:
						Thread.sleep(333);
						message = new Message();
						message.obj = val$iv;
						message.what = 10;
						this$1.activity.handler.sendMessage(message);
						break;
					default:
						break;
					}

				}
				// A final code 10 leaves the icon on its last frame, whether the loop ended
				// normally or was cut short.
				Message message = new Message();
				message.obj = val$iv;
				message.what = 10;
				this$1.activity.handler.sendMessage(message);
				
				//放弃播放焦点
				this$1.activity.mAudioFocus = AudioUtil.abandonAudioFocus(this$1.activity.audioManager,
						this$1.activity.mAudioFocus, this$1.activity.afChangeListener) ;
				LogUtil.i("PrivateChatActivity-语音播放结束", this$1.activity.lastId+ "") ;

				// Both branches close the screen manager, but only a normal end resets lastId to
				// -1.
				if (!this$1.activity.voiceflash) {
					this$1.activity.closeScreenManager() ;
					LogUtil.i("PrivateChatActivity-语音播放结束-强制结束", this$1.activity.lastId + "") ;
				} else {
					this$1.activity.closeScreenManager() ;
					this$1.activity.lastId = -1 ;
					LogUtil.i("PrivateChatActivity-语音播放结束-正常结束", this$1.activity.lastId + "") ;
				}
				
			} catch (InterruptedException e) {
				// An interrupt skips the final frame, the focus release and closeScreenManager.
				e.printStackTrace();
			}

		}
	}
