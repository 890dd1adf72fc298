/*
 * Sends a recommendation to one contact as two chat packets one second apart. The first is the
 * fixed upgrade text and the second is "#crf@recommend|" followed by the given text. Only after
 * both packets go out are the two matching local rows saved, already marked sent (1). Success then
 * broadcasts Upgrade with recommend=true plus a group-list refresh. An exception at any step
 * broadcasts recommend=false instead.
 */
package com.lannelor.venus.chat;

import android.content.Intent;

import com.lannelor.util.LogUtil;
import com.lannelor.util.StaticStringUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.MessageData;

import org.jivesoftware.smack.packet.Message;

final class RecommendSendThread extends Thread
{
    private final String to;
    private final String recommendText;

    RecommendSendThread(String to, String recommendText)
    {
        this.to = to;
        this.recommendText = recommendText;
    }

    @Override
    public final void run()
    {
        try
        {
            //首先发送消息
            Message mMessage = new Message();
            String packetid = "";
            mMessage.setFrom(CRFApplication.getCurrentUsername() + "@" + CRFApplication.instance.suffixName);
            mMessage.setTo(to);
            mMessage.setBody(StaticStringUtil.getUpgradeRecommendText());
            mMessage.setType(Message.Type.chat);
            packetid = CRFApplication.sdf.format(TimeUtils.addTimeValue());
            mMessage.setPacketID(packetid);
            CRFApplication.xmppConnection.sendPacket(mMessage);

            // An interrupt during this pause lands in the catch, so the second packet is not sent
            // and failure is reported.
            Thread.sleep(1000);

            Message recommend = new Message();
            packetid = CRFApplication.sdf.format(TimeUtils.addTimeValue());
            recommend.setFrom(CRFApplication.getCurrentUsername() + "@" + CRFApplication.instance.suffixName);
            recommend.setTo(to);
            // For text T the body reads "#crf@recommend|T".
            recommend.setBody("#crf@recommend|" + recommendText);
            recommend.setType(Message.Type.chat);
            recommend.setPacketID(packetid);
            CRFApplication.xmppConnection.sendPacket(recommend);

            MessageData messageUp = new MessageData();
            // Rows are saved in the same order the packets were sent. sendLoading is set to 1
            // directly because both sends have already returned.
            messageUp.setSendBody(StaticStringUtil.getUpgradeRecommendText());
            messageUp.setSendTime(TimeUtils.addTimeValue());
            messageUp.setState(0);
            messageUp.setSendState(1);
            messageUp.setSendLoading(1);
            messageUp.setContactsName(to);
            CRFApplication.dbService.saveMessage(messageUp, CRFApplication.getCurrentUsername());

            MessageData message = new MessageData();
            message.setSendBody(recommendText);
            message.setSendTime(TimeUtils.addTimeValue());
            message.setState(0);
            message.setSendState(1);
            message.setSendLoading(1);
            message.setContactsName(to);
            CRFApplication.dbService.saveMessage(message, CRFApplication.getCurrentUsername());
            // Reached only if both sends and both saves completed without exception.
            Intent successIntent = new Intent("com.lannelor.xmpp.Upgrade");
            successIntent.putExtra("recommend", true);
            CRFApplication.instance.sendBroadcast(successIntent);

            Intent mysendIntent = new Intent("com.lannelor.xmpp.grouplistFragment");
            mysendIntent.putExtra("mysend", "mysend");
            CRFApplication.instance.sendBroadcast(mysendIntent);
        }
        catch (Exception e)
        {
            LogUtil.i("PrivateChatBiz", "发送失败");
            Intent successIntent = new Intent("com.lannelor.xmpp.Upgrade");
            successIntent.putExtra("recommend", false);
            CRFApplication.instance.sendBroadcast(successIntent);

        }
        super.run();
    }
}
