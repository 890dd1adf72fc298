package com.lannelor.venus.view.activity.im.chat;

import android.view.MotionEvent;
import android.view.View;

import com.lannelor.util.AnimUtil;
import com.lannelor.util.AudioUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.R;
import com.lannelor.venus.chat.GroupChatBiz;

/**
 * 语音消息
 *
 */
class GroupChatActivity$30
        implements View.OnTouchListener {
    final GroupChatActivity activity;

    GroupChatActivity$30(GroupChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Press-and-hold voice recording. Press starts recording, moving switches the cancel hint, and
     * release stops recording, then discards, sends, or shows the too-short hint. Returns false so
     * the view's own touch handling still runs.
     */
    public boolean onTouch(View view, MotionEvent event) {
        try {
            // When clickShow is false, no recording starts and every touch only shows hintDialog.
            if (activity.clickShow) {
                float f = event.getX();
                float y = event.getY();
                // 0 is ACTION_DOWN. Any playing file is stopped and audio focus is taken before
                // recording starts. The other input controls stay locked until release.
                if (event.getAction() == 0) {
                    activity.voiceflash = false;
                    activity.voiceUtil.stopFile();
                    activity.mAudioFocus = AudioUtil.requestAudioFocus(activity.audioManager, activity.mAudioFocus, activity.afChangeListener);
                    activity.voiceUtil.stareVoice();
                    // downTime is compared with upTime on release to enforce the 800 ms minimum
                    // length.
                    activity.downTime = System.currentTimeMillis();
                    activity.isVoice = true;
                    LogUtil.i("PrivateChat", "录音开始");
                    activity.rlVoiceBg.setBackgroundResource(R.drawable.main_voice_bg);
                    activity.rlVoiceBg.setVisibility(View.VISIBLE);
                    activity.scrollView.setVisibility(View.GONE);
                    activity.btnVoice.setClickable(false);
                    activity.btnSend.setClickable(false);
                    activity.btnExpression.setClickable(false);
                    activity.etBody.setClickable(false);
                    activity.voiceStare = true;
                    activity.openVoiceTime();
                    activity.tvVoiceText.setText("上滑，放弃发送");
                    activity.runningVoiceFalsh();
                    activity.ivWave.setVisibility(View.VISIBLE);
                    AnimUtil.flashShow(activity, activity.ivWave);
                }
                // 2 is ACTION_MOVE. y is relative to the touched view, so below -80 means the
                // finger has slid more than 80 px above its top edge.
                if (event.getAction() == 2) {
                    LogUtil.i("PrivateChat", "录音移动");
                    if (y < -80) {
                        LogUtil.i("PrivateChat", "松开，放弃发送");
                        activity.tvVoiceText.setText("松开，放弃发送");
                        activity.rlVoiceBg.setBackgroundResource(R.drawable.main_voice_bg1);
                    } else {
                        LogUtil.i("PrivateChat", "上滑，放弃发送");
                        activity.tvVoiceText.setText("上滑，放弃发送");
                        activity.rlVoiceBg.setBackgroundResource(R.drawable.main_voice_bg);
                    }
                    int i = activity.btnVoiceClick.getScrollY();
                    int j = activity.view3.getHeight();
                }

                // 1 is ACTION_UP. isVoice makes stopVoice run only once per recording.
                if (event.getAction() == 1) {
                    if (activity.isVoice) {
                        activity.voiceUtil.stopVoice();
                        activity.isVoice = false;
                    }
                    activity.upTime = System.currentTimeMillis();
                    activity.clickTime();
                    activity.voiceStare = false;
                    // Same -80 threshold as the move hint. Releasing above it discards the
                    // recording without sending.
                    if (y < -80) {
                        LogUtil.i("PrivateChat", "录音结束---放弃发送");
                    } else if (activity.upTime - activity.downTime > 800) {
                        // Resetting both times to now makes their difference zero until the next
                        // press.
                        activity.downTime = System.currentTimeMillis();
                        activity.upTime = System.currentTimeMillis();
                        activity.mAudioFocus = AudioUtil.abandonAudioFocus(activity.audioManager, activity.mAudioFocus, activity.afChangeListener);
                        LogUtil.i("PrivateChat", "录音结束---成功发送");
                        GroupChatBiz msgBiz = new GroupChatBiz();
                        if (activity.voiceUtil.getFile() != null) {
                            LogUtil.i("PrivateChatActivity", "录音有File");
                        } else {
                            LogUtil.i("PrivateChatActivity", "录音没File");
                        }

                        activity.timeshow();

                        msgBiz.sendFileMessage(activity.voiceUtil.getFile(), activity.voiceTime, activity.roomname);

                        activity.voiceSendFlag = false;
                    } else {
                        activity.hintDialog();
                        activity.voiceSendFlag = false;
                    }
                    // recover voice click control
                    activity.scrollView.setVisibility(View.VISIBLE);
                    // The controls locked on press are restored on every release path, including
                    // discard and too short.
                    activity.btnVoice.setClickable(true);
                    activity.btnSend.setClickable(true);
                    activity.btnExpression.setClickable(true);
                    activity.etBody.setClickable(true);
                    activity.rlVoiceBg.setVisibility(View.GONE);
                    activity.ivWave.setVisibility(View.GONE);
                    AnimUtil.close(activity, activity.ivWave);
                }
            } else {
                activity.hintDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
