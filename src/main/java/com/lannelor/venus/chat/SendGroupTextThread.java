/*
 * Sends a text message to a group room with the same two-record pattern as image sending, but
 * without an upload. The text is saved as a message under the room name, then as a group message
 * from the current user linked to that record's id; a broadcast refreshes the room, and the packet
 * is sent. The group record's sendLoading becomes 1 after sendPacket returns and 2 if it throws,
 * followed by a loading=change broadcast. Any other exception stops the thread and is only
 * printed.
 */
package com.lannelor.venus.chat;

import android.content.Intent;

import com.lannelor.util.LogUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.MessageData;

import org.jivesoftware.smack.packet.Message;

final class SendGroupTextThread extends Thread
{
  final GroupChatBiz owner;
  private final String content;
  private final String roomName;

  SendGroupTextThread(GroupChatBiz owner, String content, String roomName)
  {
    super();
    this.owner = owner;
    this.content = content;
    this.roomName = roomName;
  }

  @Override
  public final void run()
  {
    try
    {
      MessageData messageData = new MessageData();
      messageData.setSendBody(content);
      messageData.setSendTime(TimeUtils.addTimeValue());
      messageData.setState(0);
      messageData.setContactsName(roomName);
      messageData.setSendState(2);
      // The room-level record is stored with sendLoading 1 from the start; only the group record
      // starts at 0 and is updated after sending.
      messageData.setSendLoading(1);
      CRFApplication.dbService.saveMessage(messageData, CRFApplication.getCurrentUsername());
      int messageId = CRFApplication.dbService.getMessageId(messageData, CRFApplication.getCurrentUsername());
      MessageData groupMessageData = new MessageData();
      groupMessageData.setSendBody(content);
      groupMessageData.setSendTime(TimeUtils.addTimeValue());
      groupMessageData.setState(0);
      groupMessageData.setSendLoading(0);
      groupMessageData.setMessageId(messageId);
      groupMessageData.setContactsName(CRFApplication.getCurrentUsername());
      LogUtil.i("GroupChatBiz", groupMessageData.toString());
      CRFApplication.dbService.saveGroupMessage(groupMessageData, CRFApplication.getCurrentUsername(), roomName);
      Intent intent = new Intent("com.lannelor.xmpp.groupChatActivity");
      intent.putExtra("from", roomName);
      CRFApplication.instance.sendBroadcast(intent);
      LogUtil.i("GroupChatBiz", "获取ID--前");
      // As with images, the lookup uses the first record with the room name; a result of 0 sends
      // nothing and leaves the group record's sendLoading untouched.
      int groupMessageId = CRFApplication.dbService.getGroupMessageId(messageData, CRFApplication.getCurrentUsername(), roomName);
      LogUtil.i("GroupChatBiz", "获取ID--" + groupMessageId);
      if (groupMessageId != 0)
      {
        LogUtil.i("GroupChatBiz", "获取ID" + groupMessageId);
        Message message = new Message();
        message.setFrom(CRFApplication.getCurrentUsername() + "@" + CRFApplication.instance.suffixName);
        message.setTo(roomName + "@conference." + CRFApplication.instance.suffixName);
        message.setBody(content);
        message.setPacketID(CRFApplication.sdf.format(TimeUtils.addTimeValue()));
        message.setType(Message.Type.groupchat);
        try
        {
          CRFApplication.xmppConnection.sendPacket(message);
          LogUtil.i("GroupChatBiz", "发送成功");
          CRFApplication.dbService.updateGroupSendLoading(1, groupMessageId);
        }
        catch (Exception sendException)
        {
          LogUtil.i("GroupChatBiz", "发送失败");
          CRFApplication.dbService.updateGroupSendLoading(2, groupMessageId);
        }
        Intent loadingIntent = new Intent("com.lannelor.xmpp.groupChatActivity");
        loadingIntent.putExtra("loading", "change");
        loadingIntent.putExtra("from", roomName);
        CRFApplication.instance.sendBroadcast(loadingIntent);
      }
      else
      {
        LogUtil.i("GroupChatBiz", "获取ID失败");
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
}
