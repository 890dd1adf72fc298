/*
 * Sends a recorded voice clip to a group room. It saves the clip locally, uploads it, posts a
 * groupchat packet carrying the returned link, and records whether that succeeded. Two rows are
 * written. One is a message row keyed by the group id. The other is a group-message row that
 * carries the first row's id and names the current user as sender.
 * CRFApplication.groupMessageControl is set to true before the first broadcast and back to false
 * at the end of run, spanning the whole send. Each state change is announced by a
 * groupChatActivity broadcast carrying the group id.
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

final class GroupVoiceSendThread extends Thread
{
    private final File voiceFile;
    /**
     * Clip length, stored on both rows and embedded in the packet body.
     */
    private final int duration;
    private final String groupId;

    GroupVoiceSendThread(File file, int duration, String groupId)
    {
        this.voiceFile = file;
        this.duration = duration;
        this.groupId = groupId;
    }

    @Override
    public final void run()
    {
        LogUtil.i("PrivateChatBiz", "存入数据库");
        // A null result is only logged; the message is still saved with null voice data.
        byte[] voice = FileUtils.getBytesFromFile(voiceFile);
        if (voice != null)
        {
            LogUtil.i("PrivateChatBiz", "voice不为空");
        }
        else
        {
            LogUtil.i("PrivateChatBiz", "voice为空");
        }
        //首先将这条消息存入数据库
        MessageData message = new MessageData();
        message.setSendTime(TimeUtils.addTimeValue());
        message.setState(0);
        message.setVoiceTime(duration);
        message.setSendState(2);
        message.setSendVoice(voice);
        message.setSendLoading(0);
        message.setContactsName(groupId);
        CRFApplication.dbService.saveVoiceMessage(message, CRFApplication.getCurrentUsername());
        LogUtil.i("PrivateChatBiz", "存入数据库成功");
        // The id of the row just saved links the group-message row back to it.
        int messageId = CRFApplication.dbService.getMessageId(message, CRFApplication.getCurrentUsername());
        MessageData grouporderMessage = new MessageData();
        grouporderMessage.setSendTime(TimeUtils.addTimeValue());
        grouporderMessage.setState(0);
        grouporderMessage.setSendState(2);
        grouporderMessage.setVoiceTime(duration);
        grouporderMessage.setMessageId(messageId);
        grouporderMessage.setSendVoice(voice);
        grouporderMessage.setSendLoading(0);
        // Here contactsName is the sender (the current user), whereas the first row used the group
        // id.
        grouporderMessage.setContactsName(CRFApplication.getCurrentUsername());
        CRFApplication.dbService.saveGroupVoiceMessage(grouporderMessage, CRFApplication.getCurrentUsername(), groupId);
        LogUtil.i("GroupChtaBiz", "发出广播");
        CRFApplication.groupMessageControl = true;
        Intent sendIntent1 = new Intent("com.lannelor.xmpp.groupChatActivity");
        sendIntent1.putExtra("from", groupId);
        CRFApplication.instance.sendBroadcast(sendIntent1);

        LogUtil.i("GroupChatBiz", "获取ID--前");
        // An id of 0 is treated as a failed lookup: nothing is uploaded, and the row keeps
        // sendLoading 0.
        int id = CRFApplication.dbService.getGroupMessageId(message, CRFApplication.getCurrentUsername(), groupId);
        LogUtil.i("GroupChatBiz", "获取ID--" + id);
        if (id != 0)
        {
            // The whole audio file is Base64-encoded and uploaded with type "2"; image uploads use
            // "1".
            String voice_bitmap = Base64Util.encodeBase64File(voiceFile);
            // The body below is built from the link this upload returns.
            String uploadUrl = CRFApplication.communicationManager.chatUploadUrl("2", voice_bitmap);
            LogUtil.i("PrivateChatBiz", uploadUrl);
            Message voiceMessage = new Message();
            voiceMessage.setFrom(CRFApplication.getCurrentUsername() + "@" + CRFApplication.instance.suffixName);
            voiceMessage.setTo(groupId + "@conference." + CRFApplication.instance.suffixName);
            // With duration 5 and link U, the body is "#crf@voice/5|U".
            voiceMessage.setBody("#crf@voice/" + duration + "|" + uploadUrl);
            voiceMessage.setType(Message.Type.groupchat);
            String packetid = CRFApplication.sdf.format(TimeUtils.addTimeValue());
            voiceMessage.setPacketID(packetid);
            try
            {
                // A failed upload has no link to send, so it takes the failure path below.
                if (uploadUrl == null)
                    throw new IllegalStateException("上传失败");
                CRFApplication.xmppConnection.sendPacket(voiceMessage);
                LogUtil.i("GroupChatBiz", "发送成功");
                // 1 is written only after sendPacket returns. The catch writes 2, which includes
                // the null-link case.
                CRFApplication.dbService.updateGroupSendLoading(1, id);
            }
            catch (Exception e)
            {
                LogUtil.i("GroupChatBiz", "发送失败");
                CRFApplication.dbService.updateGroupSendLoading(2, id);
            }
            // The second broadcast adds loading=change so the chat screen can show the new send
            // state.
            Intent sendIntent = new Intent("com.lannelor.xmpp.groupChatActivity");
            sendIntent.putExtra("loading", "change");
            sendIntent.putExtra("from", groupId);
            CRFApplication.instance.sendBroadcast(sendIntent);
        }
        else
        {
            LogUtil.i("GroupChatBiz", "获取ID失败");
        }
        // Reached on both branches, so the flag is cleared even when the id lookup failed.
        CRFApplication.groupMessageControl = false;

    }
}
