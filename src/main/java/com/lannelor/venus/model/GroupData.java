/*
 * Holds a chat room's name, nickname, creator and type as plain strings.
 */
package com.lannelor.venus.model;

/**
 * 群组数据
 */

public final class GroupData {

	private String roomName;

	private String roomNickName;

	private String createdBy;

	/**
	 * Free-form text; no fixed set of room types is enforced here.
	 */
	private String roomType;

	public final String getRoomName() {
		return roomName;
	}

	public final void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public final String getRoomNickName() {
		return roomNickName;
	}

	public final void setRoomNickName(String roomNickName) {
		this.roomNickName = roomNickName;
	}

	public final String getRoomType() {
		return roomType;
	}

	public final void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public final void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	@Override
	public final String toString() {
		return "GroupData [roomName=" + roomName + ", roomNickName="
				+ roomNickName + ", CreatedBy=" + createdBy + ", roomType="
				+ roomType + "]";
	}

}
