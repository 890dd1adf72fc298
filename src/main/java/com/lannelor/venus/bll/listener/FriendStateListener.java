/*
 * Logs each incoming presence and the sender's bare JID, and notes when the presence carries a
 * status text. The branch for a presence both from and to the current user's own JID takes no
 * action.
 */
package com.lannelor.venus.bll.listener;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.bll.CRFApplication;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * FriendStateListener 好友状态更新
 */
public class FriendStateListener implements PacketListener {

	@Override
	public void processPacket(Packet packet) {

		// Unchecked cast: a packet that is not a Presence throws ClassCastException here.
		Presence presence = (Presence) packet;
		LogUtil.println("Presence:" + presence.toXML());

		// Any resource part after "/" is stripped below. For example, "bob@host/phone"
		// yields "bob@host".
		String from = presence.getFrom();
		String to = presence.getTo();
		// Own JID is the current username plus "@" plus suffixName, for example "alice@" followed
		// by that suffix; the checks below use contains, a substring match.
		String myJID = CRFApplication.getCurrentUsername() + "@"
				+ CRFApplication.instance.suffixName;
		// 去掉资源部分
		int slash = from.indexOf("/");
		String fromJID = slash >= 0 ? from.substring(0, slash) : from;

		LogUtil.i("FriendStateListener", fromJID + "好友状态便更改");

		if (presence.getStatus() != null) {
			LogUtil.i("FriendStateListener", fromJID + "朋友有在");
		} else {
			if (from.contains(myJID)) {	// 好友是我
				if (to.contains(myJID)) {
				} 
			} 
		}

	}
}
