/*
 * Accepts only Presence packets of type available, so every other packet and every other presence
 * type is filtered out.
 */
package com.lannelor.venus.bll.listener;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class FriendStateFilter implements PacketFilter {

	@Override
	public boolean accept(Packet packet) {
        return	(packet instanceof Presence) && 
        		((Presence) packet).getType() == Presence.Type.available;
    }
}
