/*
 * Animates a voice message's indicator image on a background thread while its audio plays, by
 * posting messages to the activity's handler, then releases audio focus and the screen state when
 * playback ends. The click listener in GroupChatActivity$50 starts this thread right after setting
 * voiceflash to true, and clearing voiceflash from elsewhere ends the loop early. lastId is reset
 * to -1 only when the loop runs its full length.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.os.Message;
import android.widget.ImageView;

import com.lannelor.util.AudioUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.model.MessageData;

class GroupChatActivity$50$1 extends Thread {
    final GroupChatActivity$50 this$1;
    private final MessageData val$data;
    private final ImageView val$ivFlash;

    GroupChatActivity$50$1(GroupChatActivity$50 clickListener, MessageData messageData, ImageView imageView) {
        this.this$1 = clickListener;
        this.val$data = messageData;
        this.val$ivFlash = imageView;
    }

    public void run() {
        int i = 0;
        // Each step sleeps about 333 ms, so three steps make roughly one second, and i / 3 counts
        // elapsed seconds against getVoiceTime; for a voice time of 2, steps i = 0 to 5 run, six
        // frames. voiceflash is checked before every step, so a stop takes effect within one step.
        while (i / 3 < this.val$data.getVoiceTime() && this.this$1.this$0.voiceflash) {
            try {
                Message message;
                // i % 3 rotates the message code through 8, 9 and 10, each time carrying the same
                // ImageView in obj for the handler to update.
                switch (i % 3) {
                    case 0:
                        Thread.sleep(333);
                        message = new Message();
                        message.obj = this.val$ivFlash;
                        message.what = 8;
                        this.this$1.this$0.handler.sendMessage(message);
                        break;
                    case 1:
                        Thread.sleep(333);
                        message = new Message();
                        message.obj = this.val$ivFlash;
                        message.what = 9;
                        this.this$1.this$0.handler.sendMessage(message);
                        break;
                    case 2:
                        Thread.sleep(333);
                        message = new Message();
                        message.obj = this.val$ivFlash;
                        message.what = 10;
                        this.this$1.this$0.handler.sendMessage(message);
                        break;
                    default:
                        break;
                }
                i++;
            } catch (InterruptedException e) {
                e.printStackTrace();
                // An interrupt ends the thread at once, so neither the closing message nor the
                // audio focus release below happens.
                return;
            }
        }
        // A final code 10 is sent so the image ends in the state of the last frame of a cycle,
        // whether the loop finished or was stopped.
        Message message = new Message();
        message.obj = this.val$ivFlash;
        message.what = 10;
        this.this$1.this$0.handler.sendMessage(message);
        this.this$1.this$0.mAudioFocus = AudioUtil.abandonAudioFocus(this.this$1.this$0.audioManager, this.this$1.this$0.mAudioFocus, this.this$1.this$0.afChangeListener);
        LogUtil.i("GroupChatActivity-语音播放结束", this.this$1.this$0.lastId + "");
        // voiceflash is false here only if playback was stopped from elsewhere; lastId is left
        // unchanged in that case, because the click listener reads and sets it itself.
        if (!this.this$1.this$0.voiceflash) {
            this.this$1.this$0.closeScreenManager();
            LogUtil.i("GroupChatActivity-语音播放结束-强制结束", this.this$1.this$0.lastId + "");
            return;
        }
        this.this$1.this$0.closeScreenManager();
        // -1 means nothing is playing, so the next tap on this message starts playback instead of
        // being treated as a stop.
        this.this$1.this$0.lastId = -1;
        LogUtil.i("GroupChatActivity-语音播放结束-正常结束", this.this$1.this$0.lastId + "");
    }
}
