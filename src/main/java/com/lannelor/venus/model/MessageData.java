/*
 * Holds one chat message: a row id and a message id, the contact name, the text body, the send
 * time, and integer codes for state, send state, loading, read and unread. It also holds optional
 * voice and picture byte arrays and a voice length. VoiceUtil plays the voice bytes through
 * getSendVoice and does nothing when they are null.
 */
package com.lannelor.venus.model;

import java.util.Arrays;
import java.util.Date;

/**
 * 消息数据model
 */

public final class MessageData {

	/**
	 * id and MessageId are set separately; neither is derived from the other.
	 */
	private int id;

	private int MessageId;

	private String ContactsName;

	private String sendBody;

	private Date sendTime;

	private int isSuccess;

	private int state;

	private int sendState;

	// ===语音数据===
	private byte[] sendVoice;

	// ===图片数据===
	private byte[] sendPicture;

	private int voiceTime;

	private int unread;

	private int sendLoading;

	private int isRead;
	
	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getMessageId() {
		return MessageId;
	}

	public final void setMessageId(int messageId) {
		MessageId = messageId;
	}

	public final String getContactsName() {
		return ContactsName;
	}

	public final void setContactsName(String contactsName) {
		ContactsName = contactsName;
	}

	public final String getSendBody() {
		return sendBody;
	}

	public final void setSendBody(String sendBody) {
		this.sendBody = sendBody;
	}

	public final Date getSendTime() {
		return sendTime;
	}

	public final void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final int getState() {
		return state;
	}

	public final void setSendState(int sendState) {
		this.sendState = sendState;
	}

	public final int getSendState() {
		return sendState;
	}

	public final void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public final int getIsRead() {
		return isRead;
	}

	public final byte[] getSendVoice() {
		return sendVoice;
	}

	/**
	 * Keeps the caller's array, not a copy. Null means there is no voice, and playAnimated then
	 * returns without animating.
	 */
	public final void setSendVoice(byte[] sendVoice) {
		this.sendVoice = sendVoice;
	}

	public final void setVoiceTime(int voiceTime) {
		this.voiceTime = voiceTime;
	}

	public final int getVoiceTime() {
		return voiceTime;
	}

	public final byte[] getSendPicture() {
		return sendPicture;
	}

	/**
	 * Same reference semantics as the voice bytes: the array itself is stored.
	 */
	public final void setSendPicture(byte[] sendPicture) {
		this.sendPicture = sendPicture;
	}

	public final void setUnread(int unread) {
		this.unread = unread;
	}

	public final int getUnread() {
		return unread;
	}

	public final void setSendLoading(int sendLoading) {
		this.sendLoading = sendLoading;
	}

	public final int getSendLoading() {
		return sendLoading;
	}
	
	/**
	 * Arrays.toString prints every voice and picture byte, so the text can be very long for media
	 * messages.
	 */
	@Override
	public final String toString() {
		return "MessageData [id=" + id + ", MessageId=" + MessageId
				+ ", ContactsName=" + ContactsName + ", sendBody=" + sendBody
				+ ", sendTime=" + sendTime + ", isSuccess=" + isSuccess
				+ ", state=" + state + ", sendState=" + sendState
				+ ", sendVoice=" + Arrays.toString(sendVoice)
				+ ", sendPicture=" + Arrays.toString(sendPicture)
				+ ", voiceTime=" + voiceTime + ", unread=" + unread
				+ ", sendLoading=" + sendLoading + ", isRead=" + isRead + "]";
	}

}
