/*
 * Registers the app's packet listeners, plus one interceptor, on the shared XMPP connection in
 * CRFApplication. Each listener is paired with the filter that selects its packets. A null filter
 * means every packet is delivered, which is the case for the catch-all listener, the interceptor
 * and the friend-request listener. The connection must already be set before this runs. Any
 * exception stops registration at that step and leaves the earlier listeners attached.
 */
package com.lannelor.util;

import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.listener.AddFriendListener;
import com.lannelor.venus.bll.listener.AddGroupFilter;
import com.lannelor.venus.bll.listener.AddGroupListener;
import com.lannelor.venus.bll.listener.AllPacketInterceptor;
import com.lannelor.venus.bll.listener.AllPacketListener;
import com.lannelor.venus.bll.listener.FriendStateFilter;
import com.lannelor.venus.bll.listener.FriendStateListener;
import com.lannelor.venus.bll.listener.RosterUpdateListener;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.RosterPacket;

public class ListenerUtil {
	/**
	 * 添加xmpp监听
	 */
	public static void addXmppListener() {
		try {
			AllPacketListener allpacketListener = new AllPacketListener();
			// Each call builds new listener instances, so calling addXmppListener twice makes
			// every packet reach two copies of each listener.
			CRFApplication.xmppConnection.addPacketListener(allpacketListener,
					null);
			AllPacketInterceptor allpacketInterceptor = new AllPacketInterceptor();
			// Smack interceptors act on outgoing packets before they are sent. The null filter
			// applies this one to all of them.
			CRFApplication.xmppConnection.addPacketInterceptor(
					allpacketInterceptor, null);

			// 处理花名册更新的
			RosterUpdateListener registerRegUpListener = new RosterUpdateListener();
			// Passes only roster packets, so roster pushes reach RosterUpdateListener and nothing
			// else does.
			PacketTypeFilter packetTypeFilter1 = new PacketTypeFilter(
					RosterPacket.class);
			CRFApplication.xmppConnection.addPacketListener(
					registerRegUpListener, packetTypeFilter1);

			// 处理好友状态的
			FriendStateFilter filter = new FriendStateFilter();
			FriendStateListener friendListener = new FriendStateListener();
			CRFApplication.xmppConnection.addPacketListener(friendListener,
					filter);
			CRFApplication.PrivateChatFilter chatFilter = new CRFApplication.PrivateChatFilter();
			CRFApplication.PrivateChatListener chatPore = new CRFApplication.PrivateChatListener();
			CRFApplication.xmppConnection
					.addPacketListener(chatPore, chatFilter);
			// 处理群聊的
			CRFApplication.GroupChatFilter groupChatFilter = new CRFApplication.GroupChatFilter();
			CRFApplication.GroupChatListener chatListener = new CRFApplication.GroupChatListener();
			CRFApplication.xmppConnection.addPacketListener(chatListener,
					groupChatFilter);
			// 处理入群邀请
			AddGroupFilter addGgroupFilter = new AddGroupFilter();
			AddGroupListener addGroupChatListener = new AddGroupListener();
			CRFApplication.xmppConnection.addPacketListener(
					addGroupChatListener, addGgroupFilter);
			// 添加好友的监听
			AddFriendListener addFriendListener = new AddFriendListener();
			CRFApplication.xmppConnection.addPacketListener(addFriendListener,
					null);
			LogUtil.i("ListenerUtil", "addListener正常");
		} catch (Exception e) {
			LogUtil.i("ListenerUtil", "addListener异常");
			e.printStackTrace();
		}
	}
}
