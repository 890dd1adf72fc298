/*
 * Refreshes the friend list each time a roster packet arrives, on a background thread started
 * after a 100 ms sleep. If the local database has contacts for the current user, it hands them to
 * GetUtil.newFriendList; otherwise it loads contacts through GetUtil.GetContacts. It then
 * broadcasts "com.lannelor.xmpp.grouplistFragment" so the list can reload.
 */
package com.lannelor.venus.bll.listener;

import android.content.Intent;

import com.lannelor.util.GetUtil;
import com.lannelor.util.LogUtil;
import com.lannelor.venus.bll.CRFApplication;

import java.util.ArrayList;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * 好友变化监听类
 */
public class RosterUpdateListener implements PacketListener {

	@Override
	public void processPacket(Packet packet) {

		new ArrayList<>(
				CRFApplication.xmppConnection.getRoster().getGroups());
		LogUtil.i("RosterUpdateListener", "-----------------------------------");
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// An interrupt only prints its stack trace, and the refresh still goes ahead.
					e.printStackTrace();
				}
				if (CRFApplication.dbService.hasContact(CRFApplication
						.getCurrentUsername())) { // 本地有联系人
					LogUtil.i("RosterUpdateListener", "数据库有联系人");
					// The second argument is the user's own JID, the current username plus "@"
					// plus suffixName.
					ArrayList userTemp = CRFApplication.dbService
							.findAllContacts(CRFApplication
									.getCurrentUsername(), CRFApplication
									.getCurrentUsername()
									+ "@"
									+ CRFApplication.instance.suffixName);
					// An empty result sends no broadcast, while the network branch below always
					// broadcasts.
					if(userTemp.size()!=0){
					    LogUtil.i("RosterUpdateListener", "使用数据库联系人");
					    GetUtil.newFriendList(userTemp);
						Intent intent = new Intent(
								"com.lannelor.xmpp.grouplistFragment");
						CRFApplication.instance.sendBroadcast(intent);
						LogUtil.i("RosterUpdateListener", "通知更新");
					}
				} else { // 本地无联系人
					LogUtil.i("RosterUpdateListener", "数据库没有联系人");
					LogUtil.i("RosterUpdateListener", "使用网上联系人");
					GetUtil.GetContacts();
					Intent intent = new Intent("com.lannelor.xmpp.grouplistFragment");
					CRFApplication.instance.sendBroadcast(intent);
					LogUtil.i("RosterUpdateListener", "通知更新");
				}

			}

		}.start();

	}

}
