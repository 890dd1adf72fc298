package com.lannelor.venus.bll.listener;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class AddGroupFilter implements PacketFilter {

	@Override
	public boolean accept(Packet packet) {
		if(packet instanceof Message){
			if (((Message) packet).getType() == Message.Type.normal) {
				return true;
			} 
		}
		return false;
	}

}
