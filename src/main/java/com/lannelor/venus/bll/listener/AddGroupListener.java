/*
 * Handles a room invitation. It derives the room name from the sender address, saves the room to
 * the local database under the current user, and then joins it. Every packet is cast to Message,
 * so a non-Message packet throws ClassCastException.
 */
package com.lannelor.venus.bll.listener;

import com.lannelor.util.LogUtil;
import com.lannelor.util.RoomUtil;
import com.lannelor.util.TimeUtils;
import com.lannelor.venus.model.GroupData;
import com.lannelor.venus.chat.GroupChatBiz;
import com.lannelor.venus.bll.CRFApplication;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 功能：监听加入群组的邀请包
 * 
 * 
 */
public class AddGroupListener implements PacketListener {

	@Override
	public void processPacket(Packet packet) {

		Message message = ((Message) packet);
		String from = message.getFrom();
		String body = message.getBody();
		
		// Only a bare room address is handled; a sender with a resource part is ignored.
		if (!from.contains("/"))// 发送方地址不能带有"/"
		{
			LogUtil.i("AddGroupListener", "接到了" + from + "会议室的请求");
			
			
			
			String roomName = from.substring(0, from.indexOf("@"));// 房间名
			
			GroupData groupData = new GroupData();
			groupData.setRoomName(roomName);
			groupData.setRoomType(RoomUtil.getRoomType(roomName));
			//添加房间到本地库中
			CRFApplication.dbService.saveGroupListItem(groupData, CRFApplication.getCurrentUsername());
			
			// 加入房间
			new GroupChatBiz().joinRoom(roomName,
					CRFApplication.getCurrentUsername(), TimeUtils.addTimeValue());
		}
	}
}
