/*
 * Sends a recorded voice clip to a group chat on a background thread. run uploads the file, Base64
 * encoded, and builds a groupchat XMPP message whose body carries the clip length and the returned
 * link, then sends it. After sending it stores the clip twice in the local database: first as a
 * voice message under the group name, then as a group voice message linked to the first row's id.
 * Success and failure both broadcast the secretChatActivity action, and failure adds the sendlose
 * extra.
 */
package com.lannelor.venus.chat;

import android.content.Intent;

import com.lannelor.util.Base64Util;
import com.lannelor.util.FileUtils;
import com.lannelor.util.LogUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.MessageData;

import java.io.File;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Message.Type;

final class VoiceUploadThread extends Thread {

    VoiceUploadThread(ChatMessageSender owner, File voiceFile,
            String groupName, int duration) {
        this.owner = owner;
        this.voiceFile = voiceFile;
        this.groupName = groupName;
        this.duration = duration;
    }

    @Override
    public final void run() {
        // The upload runs first; the message body below is built from the link it returns.
        String uploadUrl = CRFApplication.communicationManager.chatUploadUrl("2",
                Base64Util.encodeBase64File(this.voiceFile));
        LogUtil.i("PrivateChatBiz", uploadUrl);
        Message message = new Message();

        message.setFrom(CRFApplication.getCurrentUsername() + "@"
                + CRFApplication.instance.suffixName);// 此处 多用户登录咋办？
        message.setTo(this.groupName + "@" + "conference"
                + "." + CRFApplication.instance.suffixName);
        // The body is the prefix, the duration, a bar and the link, so a 5-second clip gives
        // "#crf@voice/5|" followed by the upload link.
        message.setBody("#crf@voice/" + this.duration + "|"
                + uploadUrl);
        message.setType(Type.groupchat);
        // The packet id is the current time formatted by the shared date format.
        message.setPacketID(CRFApplication.sdf
                .format(TimeUtils.addTimeValue()));
        try {
            // Local saving only happens after sendPacket returns; if it throws, nothing is stored
            // and the failure broadcast is sent.
            // A failed upload has no link to send, so it takes the failure path below.
            if (uploadUrl == null)
                throw new IllegalStateException("上传失败");
            CRFApplication.xmppConnection.sendPacket(message);

            LogUtil.i("PrivateChatBiz", "存入数据库");
            byte[] voiceBytes = FileUtils
                    .getBytesFromFile(this.voiceFile);
            // A null byte array is only logged; it is still stored in both records below.
            if (voiceBytes != null)
                LogUtil.i("PrivateChatBiz", "voice不为空");
            else {
                LogUtil.i("PrivateChatBiz", "voice为空");
            }
            MessageData messageData = new MessageData();
            messageData.setSendTime(TimeUtils.addTimeValue());
            messageData.setState(0);
            messageData.setVoiceTime(this.duration);
            messageData.setSendState(2);
            messageData.setSendVoice(voiceBytes);
            messageData.setContactsName(this.groupName);
            CRFApplication.dbService.saveVoiceMessage(
                    messageData,
                    CRFApplication.getCurrentUsername());
            LogUtil.i("PrivateChatBiz", "存入数据库成功");
            // The id is looked up after the first save so that the group record can reference that
            // row.
            int messageId = CRFApplication.dbService.getMessageId(
                    messageData, CRFApplication
                            .getCurrentUsername());

            MessageData groupMessageData = new MessageData();
            groupMessageData.setSendTime(TimeUtils.addTimeValue());
            groupMessageData.setState(0);
            groupMessageData.setSendState(2);
            groupMessageData.setVoiceTime(this.duration);
            groupMessageData.setSendVoice(voiceBytes);

            groupMessageData.setMessageId(messageId);
            // Unlike the first record, which is filed under the group name, this one carries the
            // current user as its contact name.
            groupMessageData.setContactsName(CRFApplication.getCurrentUsername());

            CRFApplication.dbService.saveGroupVoiceMessage(
                    groupMessageData, CRFApplication.getCurrentUsername(),
                    this.groupName);
            LogUtil.i("GroupChtaBiz", "发出广播");

            Intent intent = new Intent("com.lannelor.xmpp.secretChatActivity");
            intent.putExtra("from", this.groupName);
            intent.putExtra("myspeak", "my");
            CRFApplication.instance
                    .sendBroadcast(intent);
        } catch (final Exception e) {
            LogUtil.i("PrivateChatBiz", "发送失败");

            Intent intent = new Intent("com.lannelor.xmpp.secretChatActivity");
            intent.putExtra("from", this.groupName);
            intent.putExtra("myspeak", "my");
            intent.putExtra("sendlose", "false");
            CRFApplication.instance
                    .sendBroadcast(intent);
            return;
        }
    }

    final ChatMessageSender owner;
    private final String groupName;
    private final int duration;
    private final File voiceFile;
}
