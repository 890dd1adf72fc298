/*
 * Accepts only normal-type Message packets that carry the muc#user extension with an invite
 * inside. Chat messages and presence packets are rejected, as are normal messages without an
 * invite.
 */
package com.lannelor.venus.bll.listener;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.MUCUser;

public class AddGroupFilter implements PacketFilter {

	@Override
	public boolean accept(Packet packet) {
		if(packet instanceof Message){
			// 房间的其他通知（如成员资格变更）也是normal消息，只有带invite的才是入群邀请
			MUCUser mucUser = (MUCUser) packet.getExtension("x", "http://jabber.org/protocol/muc#user");
			if (((Message) packet).getType() == Message.Type.normal && mucUser != null && mucUser.getInvite() != null) {
				return true;
			} 
		}
		return false;
	}

}
