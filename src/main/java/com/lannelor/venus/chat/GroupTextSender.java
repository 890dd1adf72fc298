/*
 * Sends a plain-text message to a group chat on its own thread. It saves the text as the user's
 * own row and as a linked group row, then tells the chat screen to refresh. The body is the raw
 * content, with no "#crf@" tag like the image and voice messages use.
 */
package com.lannelor.venus.chat;

import android.content.Intent;

import com.lannelor.util.LogUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.MessageData;

import org.jivesoftware.smack.packet.Message;

final class GroupTextSender extends Thread
{
	private final String content;
	private final String groupName;

	GroupTextSender(ChatMessageSender chatMessageSender, String groupName, String content)
	{
		this.groupName = groupName;
		this.content = content;
	}

	@Override
	public final void run()
	{
		// The outer try only covers building the message. An exception there is swallowed, and no
		// broadcast is sent.
		try
		{
			Message message = new Message();
			message.setFrom(CRFApplication.getCurrentUsername() + "@" + CRFApplication.instance.suffixName);
			message.setTo(this.groupName + "@conference." + CRFApplication.instance.suffixName);
			message.setBody(this.content);
			message.setPacketID(CRFApplication.sdf.format(TimeUtils.addTimeValue()));
			message.setType(Message.Type.groupchat);
			try
			{
				// If the send throws, nothing is saved and the inner failure path runs.
				CRFApplication.xmppConnection.sendPacket(message);
				MessageData messageData = new MessageData();
				messageData.setSendBody(this.content);
				messageData.setSendTime(TimeUtils.addTimeValue());
				messageData.setState(0);
				messageData.setContactsName(this.groupName);
				messageData.setSendState(2);
				CRFApplication.dbService.saveMessage(messageData, CRFApplication.getCurrentUsername());
				// Looks up the id of the row just saved so the group row can be linked to it.
				int i = CRFApplication.dbService.getMessageId(messageData, CRFApplication.getCurrentUsername());
				// Unlike the image path, this group row is given no send state.
				MessageData groupMessageData = new MessageData();
				groupMessageData.setSendBody(this.content);
				groupMessageData.setSendTime(TimeUtils.addTimeValue());
				groupMessageData.setState(0);
				groupMessageData.setMessageId(i);
				// In the group row the contact is the sender, while the group name goes to the
				// save call.
				groupMessageData.setContactsName(CRFApplication.getCurrentUsername());
				CRFApplication.dbService.saveGroupMessage(groupMessageData, CRFApplication.getCurrentUsername(), this.groupName);
				Intent intent = new Intent("com.lannelor.xmpp.secretChatActivity");
				intent.putExtra("from", this.groupName);
				intent.putExtra("myspeak", "my");
				CRFApplication.instance.sendBroadcast(intent);
			}
			catch (Exception e)
			{
				// A failure here covers the send, both saves and the success broadcast. The screen
				// gets the same refresh plus "sendlose".
				e.printStackTrace();
				LogUtil.i("PrivateChatBiz", "发送失败");
				Intent intent = new Intent("com.lannelor.xmpp.secretChatActivity");
				intent.putExtra("from", this.groupName);
				intent.putExtra("myspeak", "my");
				intent.putExtra("sendlose", "false");
				CRFApplication.instance.sendBroadcast(intent);
				return;
			}
			return;
		}
		catch (Exception ignored)
		{
		}
	}
}
