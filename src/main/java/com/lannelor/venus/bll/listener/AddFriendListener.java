/*
 * Smack listener that classifies incoming presence packets about friend subscriptions and only
 * logs what it finds. It pairs the presence type with the sender's roster subscription type to
 * tell cases apart, such as a stranger's request versus a reply to my own request. Nothing here
 * changes the roster or sends a reply.
 */
package com.lannelor.venus.bll.listener;

import android.util.Log;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.bll.CRFApplication;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * 该接口的功能是：监听其他机器的加好友请求
 * 
 */

public class AddFriendListener implements PacketListener {
	private String tag = "AddFriendListener";

	@Override
	public void processPacket(Packet packet) {
		//~~~~~~~~~~~~~~~~~~~~~Message消息~~~~~~~~~~~~~~~~~~~~~~
		/** 消息方式 */
		
		if (packet instanceof Message) {
			Message msg = (Message) packet;
			String msgType = msg.getType().toString();

			/** 普通消息 */
			if (msgType.equals("chat")) {
				String original_msg = msg.getBody();//消息内容
			}
		}
		//~~~~~~~~~~~~~~~~~~~~Presence消息~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
		/**Presence 方式*/
		else if(packet instanceof Presence)
		{
			//解析Presence消息
			Presence msg = (Presence)packet;
			// Presence types compared below: subscribe, subscribed, unsubscribe, unsubscribed and
			// available.
			String type = msg.getType().toString();//消息类型
			
			//获得Roster库中的user,或null -> 对方是否已在我的好友列表中
			RosterEntry rosterEntry = CRFApplication.xmppConnection.getRoster().getEntry(msg.getFrom());
			String itemType = "";
			
			if(rosterEntry != null)
			{
				Log.e(tag, "PacketListener Presence: rosterEntry.getName()= " + rosterEntry.getName() 
						+" - " + "rosterEntry.getUser()=" + rosterEntry.getUser() + " - "
						+"rosterEntry.getStatus()=" + rosterEntry.getStatus() +
						"  -" +"rosterEntry.getType()= " + rosterEntry.getType()
						);
				itemType = rosterEntry.getType().toString();	
			}
			
			Log.e(tag, "itemType==" + itemType);
			/**
			 * 当对方发过来加为好友的请求。
			 */
			if(type.equals("subscribe"))
			{
				if("none".equals(itemType)){
					LogUtil.i(tag,"type="+type+"  我收到对方的加好友的请求");//对方要加我为好友
				}
			
				if("to".equals(itemType)){
					LogUtil.i(tag,"type="+type+"  我加对方好友后,对方同意，给我发回的交友请求");//对方同意，给我发回的交友请求
				}
			}
			
			
			/**
			 * 当对方已同意加为好友的回复，发回的交友请求。
			 */
			else if("subscribed".equals(type))
			{
				if("both".equals(itemType))
				{
					LogUtil.i(tag, "type=" + type + "  双方互为好友关系建立!");
				}
				
				// This is logged for every subscribed packet, whatever itemType is.
				Log.e("TalkService" + Thread.currentThread().getName(),
						msg.getFrom() + "同意了我[" + packet.getTo() + "]的加好友请求 ");
			}
			
			
			
			/**
			 * unsubscribe
			 */
			else if(type.equals("unsubscribe"))
			{
				if("none".equals(itemType)){
					LogUtil.i(tag,"type="+type+"  我被拒绝!!!");//对方不同意
				}
			
				if("to".equals(itemType)){
					LogUtil.i(tag,"type="+type+"  我收到被对方删除");
				}
			}
			
			/**
			 * unsubscribed
			 */
			else if(type.equals("unsubscribed"))
			{
				if("none".equals(itemType)){
					LogUtil.i(tag,"type="+type+"  我被删除的!!!");
				}
			}
			
			/**
			 * 当好友上线
			 * 
			 */
			else if(type.equals("available"))
			{
				
			}
		}
	}
}
