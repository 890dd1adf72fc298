/*
 * Logs the XML of every packet it intercepts. Presence packets are logged a second time under
 * their own tag. Error IQs are detected, but nothing is done with them.
 */
package com.lannelor.venus.bll.listener;

import com.lannelor.util.LogUtil;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

	public class AllPacketInterceptor implements PacketInterceptor {
		@Override
		public void interceptPacket(Packet packet) {
			LogUtil.i("AllPacketInterceptor", packet.toXML());
			if (packet instanceof IQ) {
				IQ iq = (IQ) packet;
				if (iq.getType().equals(IQ.Type.ERROR)) {

				}
			}

			if (packet != null && packet instanceof Presence) {
				Presence mPresence = (Presence) packet;
				LogUtil.i("Show Presence packet XML: ", mPresence.toXML());
			}
		}
	}
