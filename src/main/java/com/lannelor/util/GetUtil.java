/*
 * Refreshes the in-memory friend list from the contacts database, then notifies the UI through a
 * broadcast.
 */
package com.lannelor.util;

import android.content.Intent;

import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.ContactsData;

import java.util.ArrayList;

public class GetUtil {
	
	/**
	 * 获取联系人列表，更新内存和更新UI
	 */
	public static synchronized void GetContacts() {		
			// Nothing is reloaded or broadcast when communicationManager.contactList() returns
			// false; synchronized stops two refreshes from rebuilding friendList at once.
			if(CRFApplication.communicationManager.contactList()) {
			  	ArrayList<ContactsData> arrayList = CRFApplication.dbService.findAllContacts(
						CRFApplication.getCurrentUsername(),CRFApplication.getCurrentUsername()+
						"@"+CRFApplication.instance.suffixName);		  	
			  	newFriendList(arrayList);	
			  	
			  	//发送通知UI更新联系人列表
				Intent intent = new Intent("com.lannelor.xmpp.contactUpdate");				
				intent.putExtra("updateList", "updateList");
				CRFApplication.instance.sendBroadcast(intent);
			}
	}
	
	/**
	 * 更新内存中的联系人列表
	 * 
	 * @param arrayList 数据库查询的联系人列表
	 * 
	 */
	public static void newFriendList(ArrayList arrayList) {			
		// Clears the shared friendList and re-adds every row except those starting with the login
		// name plus "@", so with login "bob" the row "bob@host" is dropped but "bobby@host" is
		// kept.
		String loginUserString = CRFApplication.getCurrentUsername();
		CRFApplication.friendList.clear();

		for (int i = 0; i < arrayList.size(); i++) {

			if (!((ContactsData) arrayList.get(i)).getName().startsWith(loginUserString + "@")) {
				//联系人表里的名字不包含登录名
				CRFApplication.friendList.add((ContactsData) arrayList.get(i));										
			}
		}
	}
}
