/*
 * Sends one image to a group chat on its own thread. It first uploads the bitmap as Base64 and
 * gets back a link. It then sends an XMPP groupchat message that carries that link. Next it stores
 * a compressed copy of the image twice: once as the user's own message row and once as a group row
 * tied to it. In either outcome it broadcasts to the chat screen, and it adds a "sendlose" extra
 * when the send fails.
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

final class GroupImageSender extends Thread
{
	private final Bitmap image;
	private final String groupName;

	GroupImageSender(ChatMessageSender chatMessageSender, Bitmap image, String groupName)
	{
		this.image = image;
		this.groupName = groupName;
	}

	@Override
	public final void run()
	{
		// Upload type "1" is used for images; the voice path uses "2". A null result means the
		// upload failed and leads to the failure broadcast.
		String uploadUrl = CRFApplication.communicationManager.chatUploadUrl("1", Base64Util.bitmapToBase64(this.image));
		LogUtil.i("PrivateChatBiz", uploadUrl);
		Message message = new Message();
		message.setFrom(CRFApplication.getCurrentUsername() + "@" + CRFApplication.instance.suffixName);
		message.setTo(this.groupName + "@conference." + CRFApplication.instance.suffixName);
		message.setBody("#crf@image|" + uploadUrl);
		message.setType(Message.Type.groupchat);
		// The packet id is the current time formatted by the shared date format, so two sends in
		// the same time unit can share an id.
		message.setPacketID(CRFApplication.sdf.format(TimeUtils.addTimeValue()));
		try
		{
			// A failed upload has no link to send, so it takes the failure path below.
			if (uploadUrl == null)
				throw new IllegalStateException("上传失败");
			// Sending happens before any database write, so a failed send leaves nothing stored.
			CRFApplication.xmppConnection.sendPacket(message);
			LogUtil.i("PrivateChatBiz", "存入数据库");
			// The database keeps a compressed copy, not the full bitmap that was uploaded.
			byte[] pictureData = DrawableUtil.BitmaptoByte(PictureUtil.compressImage(this.image));
			MessageData messageData = new MessageData();
			messageData.setSendTime(TimeUtils.addTimeValue());
			messageData.setState(0);
			messageData.setSendState(2);
			messageData.setSendPicture(pictureData);
			messageData.setContactsName(this.groupName);
			CRFApplication.dbService.saveImageMessage(messageData, CRFApplication.getCurrentUsername());
			LogUtil.i("PrivateChatBiz", "存入数据库成功");
			// Reads back the id of the row just saved so the group row can point to it.
			int i = CRFApplication.dbService.getMessageId(messageData, CRFApplication.getCurrentUsername());
			MessageData groupMessageData = new MessageData();
			groupMessageData.setSendTime(TimeUtils.addTimeValue());
			groupMessageData.setState(0);
			groupMessageData.setSendState(2);
			groupMessageData.setMessageId(i);
			groupMessageData.setSendPicture(pictureData);
			// In the group row the contact is the sender, and the group name is passed separately.
			groupMessageData.setContactsName(CRFApplication.getCurrentUsername());
			CRFApplication.dbService.saveGroupImageMessage(groupMessageData, CRFApplication.getCurrentUsername(), this.groupName);
			Intent intent = new Intent("com.lannelor.xmpp.secretChatActivity");
			intent.putExtra("from", this.groupName);
			intent.putExtra("myspeak", "my");
			CRFApplication.instance.sendBroadcast(intent);
			return;
		}
		catch (Exception e)
		{
			// Any exception in the upload check, the send, the saves or the first broadcast ends
			// here, and the screen is told the send was lost.
			LogUtil.i("PrivateChatBiz", "发送失败");
			Intent intent = new Intent("com.lannelor.xmpp.secretChatActivity");
			intent.putExtra("from", this.groupName);
			intent.putExtra("myspeak", "my");
			intent.putExtra("sendlose", "false");
			CRFApplication.instance.sendBroadcast(intent);
		}
	}
}
