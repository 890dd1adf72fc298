/*
 * Handles one private voice message on its own thread. It saves the clip as a pending row and
 * refreshes the screen. It then uploads the file and sends an XMPP chat message with the link and
 * duration. Finally it marks the row as sent or failed and refreshes again. The shared
 * messageControl flag is true during this work.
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

final class VoiceMessageSaveTask extends Thread
{
	private final String toUser;
	private final int duration;
	private final File file;

	VoiceMessageSaveTask(MessageSender messageSender, File file, int duration, String toUser)
	{
		this.file = file;
		this.duration = duration;
		this.toUser = toUser;
	}

	@Override
	public final void run()
	{
		LogUtil.i("PrivateChatBiz", "存入数据库");
		// The whole file is read into memory and stored in the row.
		byte[] voiceData = FileUtils.getBytesFromFile(this.file);
		MessageData messageData = new MessageData();
		messageData.setSendTime(TimeUtils.addTimeValue());
		messageData.setState(0);
		messageData.setVoiceTime(this.duration);
		messageData.setSendState(1);
		// A loading value of 0 marks the upload as pending. It later becomes 1 if the send
		// succeeds or 2 if it fails.
		messageData.setSendLoading(0);
		messageData.setSendVoice(voiceData);
		messageData.setContactsName(this.toUser);
		CRFApplication.dbService.saveVoiceMessage(messageData, CRFApplication.getCurrentUsername());
		LogUtil.i("PrivateChatBiz", "存入数据库成功");
		CRFApplication.messageControl = true;
		// The first broadcast shows the pending row before the upload starts.
		Intent intent = new Intent("com.lannelor.xmpp.privateChatBiz");
		intent.putExtra("mysend", "mysend");
		CRFApplication.instance.sendBroadcast(intent);
		int i = CRFApplication.dbService.getMessageId(messageData, CRFApplication.getCurrentUsername());
		// An id of 0 is treated as a failed lookup. With no row to update, nothing is uploaded or
		// sent.
		if (i != 0)
		{
			// Upload type "2" is used for voice, and the file is sent Base64-encoded.
			String uploadUrl = CRFApplication.communicationManager.chatUploadUrl("2", Base64Util.encodeBase64File(this.file));
			LogUtil.i("PrivateChatBiz", uploadUrl);
			Message message = new Message();
			message.setFrom(CRFApplication.getCurrentUsername() + "@" + CRFApplication.instance.suffixName);
			// The recipient is used as given, with no domain suffix appended.
			message.setTo(this.toUser);
			// For example, a 5-second clip gives "#crf@voice/5|" followed by the link.
			message.setBody("#crf@voice/" + this.duration + "|" + uploadUrl);
			message.setType(Message.Type.chat);
			message.setPacketID(CRFApplication.sdf.format(TimeUtils.addTimeValue()));
			try
			{
				// A failed upload has no link to send, so it takes the failure path below.
				if (uploadUrl == null)
					throw new IllegalStateException("上传失败");
				CRFApplication.xmppConnection.sendPacket(message);
				CRFApplication.dbService.updateSendLoading(1, i);
			}
			catch (Exception e)
			{
				LogUtil.i("PrivateChatBiz", "发送失败");
				CRFApplication.dbService.updateSendLoading(2, i);
			}
			// The second broadcast, marked "loading", lets the screen redraw the row's new state
			// in both outcomes.
			Intent loadingIntent = new Intent("com.lannelor.xmpp.privateChatBiz");
			loadingIntent.putExtra("mysend", "mysend");
			loadingIntent.putExtra("loading", "change");
			CRFApplication.instance.sendBroadcast(loadingIntent);
		}
		else
		{
			LogUtil.i("PrivateChatBiz", "获取ID失败");
		}
		// Cleared on the success and failure paths alike, including when the id lookup failed.
		CRFApplication.messageControl = false;
	}
}
