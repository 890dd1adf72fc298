/*
 * Sends one text message to a private chat partner. It stores the message as sending (0) and
 * broadcasts so it appears at once. It then looks up the row id, sends the chat packet, records 1
 * on success or 2 on any exception, and broadcasts again with loading=change.
 */
package com.lannelor.venus.chat;

import android.content.Intent;

import com.lannelor.util.LogUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.MessageData;

import org.jivesoftware.smack.packet.Message;

final class TextSendThread extends Thread
{
    private final String text;
    private final String to;

    TextSendThread(String text, String to)
    {
        this.text = text;
        this.to = to;
    }

    @Override
    public final void run()
    {
        MessageData message = new MessageData();
        message.setSendBody(text);
        message.setSendTime(TimeUtils.addTimeValue());
        message.setState(0);
        message.setSendState(1);
        message.setSendLoading(0);//从自己发出去的消息发出状态为正在发送
        message.setContactsName(to);
        CRFApplication.dbService.saveMessage(message, CRFApplication.getCurrentUsername());
        LogUtil.i("PrivateChatBiz", message.toString());
        Intent mysendIntent = new Intent("com.lannelor.xmpp.privateChatBiz");
        mysendIntent.putExtra("mysend", "mysend");
        CRFApplication.instance.sendBroadcast(mysendIntent);
        // An id of 0 skips sending, so the row stays at sendLoading 0 and no second broadcast is
        // made.
        int id = CRFApplication.dbService.getMessageId(message, CRFApplication.getCurrentUsername());
        if (id != 0)
        {
            LogUtil.i("PrivateChatBiz", "获取ID" + id);
            Message mMessage = new Message();
            mMessage.setFrom(CRFApplication.getCurrentUsername() + "@" + CRFApplication.instance.suffixName);
            mMessage.setTo(to);
            mMessage.setBody(text);
            mMessage.setType(Message.Type.chat);
            // The packet id is the current time formatted by the shared CRFApplication.sdf.
            String packetid = CRFApplication.sdf.format(TimeUtils.addTimeValue());
            mMessage.setPacketID(packetid);
            try
            {
                LogUtil.i("myspeak_to", mMessage.getTo().substring(0, mMessage.getFrom().indexOf("@") - 1));
                CRFApplication.xmppConnection.sendPacket(mMessage);
                // Reached only when sendPacket returns; any exception inside this block leads to
                // the failure mark instead.
                CRFApplication.dbService.updateSendLoading(1, id);
            }
            catch (Exception e)
            {
                LogUtil.i("PrivateChatBiz", "发送失败");
                CRFApplication.dbService.updateSendLoading(2, id);

            }
            // The second broadcast adds loading=change so the chat screen can redraw the send
            // state.
            Intent sendIntent = new Intent("com.lannelor.xmpp.privateChatBiz");
            sendIntent.putExtra("mysend", "mysend");
            sendIntent.putExtra("loading", "change");
            CRFApplication.instance.sendBroadcast(sendIntent);
        }
        else
        {
            LogUtil.i("PrivateChatBiz", "获取ID失败");
        }
        //发出状态--1为发出成功 2为发出失败
    }
}
