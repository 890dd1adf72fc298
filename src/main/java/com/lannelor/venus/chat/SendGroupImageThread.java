/*
 * Sends an image to a group room while keeping two local records of it. The compressed image is
 * saved first as a message under the room name, then as a group message from the current user
 * linked to the first record's id, after which a broadcast refreshes the room. The image is then
 * uploaded and the returned link is sent as a groupchat packet, with the group record's
 * sendLoading set from the result. Both database steps run before sending, because the send
 * outcome updates the group record by its id.
 */
package com.lannelor.venus.chat;

import android.content.Intent;
import android.graphics.Bitmap;

import com.lannelor.util.Base64Util;
import com.lannelor.util.DrawableUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.util.PictureUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.MessageData;

import org.jivesoftware.smack.packet.Message;

final class SendGroupImageThread extends Thread
{
  final GroupChatBiz owner;
  private final Bitmap image;
  private final String roomName;

  SendGroupImageThread(GroupChatBiz owner, Bitmap image, String roomName)
  {
    super();
    this.owner = owner;
    this.image = image;
    this.roomName = roomName;
  }

  @Override
  public final void run()
  {
    LogUtil.i("GroupChatBiz", "存入数据库");
    // The compressed bytes are what gets stored locally; the upload further down encodes the
    // original bitmap instead.
    byte[] pictureBytes = DrawableUtil.BitmaptoByte(PictureUtil.compressImage(image));
    MessageData messageData = new MessageData();
    messageData.setSendTime(TimeUtils.addTimeValue());
    messageData.setState(0);
    messageData.setSendState(2);
    messageData.setSendPicture(pictureBytes);
    messageData.setSendLoading(0);
    messageData.setContactsName(roomName);
    CRFApplication.dbService.saveImageMessage(messageData, CRFApplication.getCurrentUsername());
    LogUtil.i("GroupChatBiz", "存入数据库成功");
    int messageId = CRFApplication.dbService.getMessageId(messageData, CRFApplication.getCurrentUsername());
    MessageData groupMessageData = new MessageData();
    groupMessageData.setSendTime(TimeUtils.addTimeValue());
    groupMessageData.setState(0);
    groupMessageData.setSendState(2);
    groupMessageData.setSendPicture(pictureBytes);
    groupMessageData.setMessageId(messageId);
    groupMessageData.setSendLoading(0);
    groupMessageData.setContactsName(CRFApplication.getCurrentUsername());
    CRFApplication.dbService.saveGroupImageMessage(groupMessageData, CRFApplication.getCurrentUsername(), roomName);
    Intent intent = new Intent("com.lannelor.xmpp.groupChatActivity");
    intent.putExtra("from", roomName);
    CRFApplication.instance.sendBroadcast(intent);
    LogUtil.i("GroupChatBiz", "获取ID--前");
    // The lookup passes the first record, messageData, not groupMessageData, together with the
    // room name. A result of 0 is treated as failure: nothing is uploaded or sent, and the group
    // record's sendLoading is not updated here.
    int groupMessageId = CRFApplication.dbService.getGroupMessageId(messageData, CRFApplication.getCurrentUsername(), roomName);
    LogUtil.i("GroupChatBiz", "获取ID--" + groupMessageId);
    if (groupMessageId != 0)
    {
      String uploadUrl = CRFApplication.communicationManager.chatUploadUrl("1", Base64Util.bitmapToBase64(image));
      LogUtil.i("GroupChatBiz", uploadUrl);
      Message message = new Message();
      message.setFrom(CRFApplication.getCurrentUsername() + "@" + CRFApplication.instance.suffixName);
      message.setTo(roomName + "@conference." + CRFApplication.instance.suffixName);
      // The body is the "#crf@image|" prefix plus the link the upload returned.
      message.setBody("#crf@image|" + uploadUrl);
      message.setType(Message.Type.groupchat);
      // The packet id is the current time formatted with CRFApplication.sdf.
      message.setPacketID(CRFApplication.sdf.format(TimeUtils.addTimeValue()));
      try
      {
        // sendLoading becomes 1 on success and 2 on failure, followed by a loading=change
        // broadcast.
        // A failed upload has no link to send, so it takes the failure path below.
        if (uploadUrl == null)
          throw new IllegalStateException("上传失败");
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
}
