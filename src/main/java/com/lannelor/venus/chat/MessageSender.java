/*
 * Entry points for private messages. Sends to friends hand off to worker threads, so the caller
 * returns at once. Sends to strangers run on the caller's thread: they store the message with
 * sendLoading 2, the value the send threads use for failure, send no packet, and then start a
 * refresh thread.
 */
package com.lannelor.venus.chat;

import android.graphics.Bitmap;

import com.lannelor.util.DrawableUtil;
import com.lannelor.util.FileUtils;
import com.lannelor.util.LogUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.MessageData;

import java.io.File;

public final class MessageSender
{
    public final void sendImage(String to, Bitmap bitmap) //该方法只有好友可以使用 不允许陌生人发送图片消息
    {
        // ImageSendThread compresses, stores, uploads and sends; its result shows up through
        // privateChatBiz broadcasts.
        new ImageSendThread(bitmap, to).start();
    }

    public final void sendVoice(String to, File voiceFile, int duration)
    {
        new VoiceMessageSaveTask(this, voiceFile, duration, to).start();
    }

    public final void sendText(String to, String text)
    {
        new TextSendThread(text, to).start();
    }

    public final void sendImageToStranger(String to, Bitmap bitmap)
    {
        LogUtil.i("PrivateChatBiz", "存入数据库-sendImageNotFriend");
        // Unlike the friend path, the bitmap is stored without compression.
        byte[] imagetoByte = DrawableUtil.BitmaptoByte(bitmap);

        //首先将这条消息存入数据库
        MessageData image = new MessageData();
        image.setSendTime(TimeUtils.addTimeValue());
        image.setState(0);
        image.setSendState(1);
        // Written straight as 2, the value the send threads record for a failed send; no upload or
        // packet follows.
        image.setSendLoading(2);
        image.setSendPicture(imagetoByte);
        image.setContactsName(to);
        CRFApplication.dbService.saveImageMessage(image, CRFApplication.getCurrentUsername());
        LogUtil.i("PrivateChatBiz", "存入数据库成功");
        new PrivateChatRefreshThread(this).start();
    }

    public final void sendVoiceToStranger(String to, File voiceFile, int duration)
    {
        LogUtil.i("PrivateChatBiz", "存入数据库-sendVoiceNotFriend");
        // The file is read and the row written on the calling thread.
        byte[] voice = FileUtils.getBytesFromFile(voiceFile);
        //首先将这条消息存入数据库
        MessageData message = new MessageData();
        message.setSendTime(TimeUtils.addTimeValue());
        message.setState(0);
        message.setVoiceTime(duration);
        message.setSendState(1);
        message.setSendLoading(2);
        message.setSendVoice(voice);
        message.setContactsName(to);
        CRFApplication.dbService.saveVoiceMessage(message, CRFApplication.getCurrentUsername());
        LogUtil.i("PrivateChatBiz", "存入数据库成功");
        new PrivateChatDelayedRefresh(this).start();

    }

    public final void sendRecommendation(String to, String recommendText)
    {
        new RecommendSendThread(to, recommendText).start();
    }

}
