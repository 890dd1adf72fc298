/*
 * Starts a separate worker for each outgoing image, voice clip or text message, so the caller
 * returns at once without waiting on the upload or the network send.
 */
package com.lannelor.venus.chat;

import android.graphics.Bitmap;

import java.io.File;

public final class ChatMessageSender
{
	public final void sendImage(Bitmap bitmap, String groupName)
	{
		new GroupImageSender(this, bitmap, groupName).start();
	}

	public final void sendVoice(File file, int duration, String toUser)
	{
		new VoiceUploadThread(this, file, toUser, duration).start();
	}

	public final void sendText(String content, String groupName)
	{
		new GroupTextSender(this, groupName, content).start();
	}
}
