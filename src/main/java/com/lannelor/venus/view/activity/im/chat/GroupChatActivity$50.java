/*
 * Handles a tap on a voice message in a group chat. It first stops whatever is playing. A second
 * tap on the same message only toggles playback off; otherwise it loads the message audio from the
 * database and plays it. lastId holds the id of the message last started, and voiceflash tells the
 * GroupChatActivity$50$1 animation thread whether to keep running.
 */
package com.lannelor.venus.view.activity.im.chat;

import android.view.View;
import android.widget.ImageView;

import com.lannelor.util.AudioUtil;
import com.lannelor.util.FileUtils;
import com.lannelor.util.LogUtil;
import com.lannelor.util.Tools;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.config.UserConfig;
import com.lannelor.venus.model.MessageData;

class GroupChatActivity$50 implements View.OnClickListener {
    final GroupChatActivity this$0;
    private final MessageData val$data;
    private final ImageView val$ivFlash;

    GroupChatActivity$50(GroupChatActivity activity, MessageData messageData, ImageView imageView) {
        this.this$0 = activity;
        this.val$data = messageData;
        this.val$ivFlash = imageView;
    }

    public void onClick(View v) {
        // Clearing voiceflash and then sleeping 333 ms, one animation step, gives a running
        // animation thread time to see the flag and leave its loop before the file is stopped.
        this.this$0.voiceflash = false;
        try {
            Thread.sleep(333);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.this$0.voiceUtil.stopFile();
        LogUtil.i("GroupChatActivity", "上次播放的Id:" + this.this$0.lastId + "|此次播放的Id" + this.val$data.getId());
        // A matching id means the same message was tapped again, so the tap acts as stop and
        // lastId goes to -1.
        if (this.this$0.lastId == this.val$data.getId()) {
            this.this$0.lastId = -1;
            this.this$0.closeScreenManager();
            return;
        }
        this.this$0.lastId = this.val$data.getId();
        LogUtil.i("GroupChatActivity-语音播放开始", this.this$0.lastId + "");
        byte[] src = CRFApplication.dbService.findGroupVoiceMessage(CRFApplication.getCurrentUsername(), this.this$0.roomname, this.val$data.getId() + "");
        // When the lookup returns null, only the load-failure notice is shown; audio focus, screen
        // handling and playback are skipped.
        if (src != null) {
            this.this$0.mAudioFocus = AudioUtil.requestAudioFocus(this.this$0.audioManager, this.this$0.mAudioFocus, this.this$0.afChangeListener);
            if (UserConfig.GetVoiceCallConfig()) {
                this.this$0.modeInCall();
            }
            this.this$0.openScreenManager();
            Tools.showInfo(this.this$0, "语音开始播放");
            // The audio is written to a file under the app cache directory named after the room
            // before playback.
            this.this$0.voiceUtil.openFile(FileUtils.getFileFromBytes(src, this.this$0.getCacheDir().getPath() + "/" + this.this$0.roomname));
            // voiceflash must be true before the thread starts, since its loop condition reads it
            // before the first step.
            this.this$0.voiceflash = true;
            new GroupChatActivity$50$1(this, this.val$data, this.val$ivFlash).start();
            return;
        }
        Tools.showInfo(this.this$0, "语音加载失败");
    }
}
