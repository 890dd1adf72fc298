/*
 * Refreshes contact rows in the local database on background threads, then sends a broadcast so
 * the group list redraws. updateContactData rebuilds one contact and replaces its row, taking a
 * head image from the server or falling back to a stored or default picture. updateData inserts or
 * updates a given contact. Both return before the thread finishes its work.
 */
package com.lannelor.util;

import android.content.Context;
import android.content.Intent;

import com.lannelor.venus.R;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.bll.CRFApplication;

public class ContactUpdateUtil {
	public static void updateContactData(final Context context,final String hostname,final String friendName){
		new Thread(){

			@Override
			public void run() {
				//修改联系人
				LogUtil.i("ContactUpdateUtil", "进入了updateContactData"+friendName);
				
				// A row found for this friend under the current user is rebuilt from its own
				// fields with a recomputed call name; otherwise a new contact is created in the
				// Friends group.
				ContactsData contactData =CRFApplication.dbService.
						findContact(friendName, CRFApplication.getCurrentUsername());
				if(contactData!=null){
					LogUtil.i("ContactUpdateUtil", "数据库有"+contactData.getName());
					ContactsData data = new ContactsData();
					data.setGroupName(contactData.getGroupName());
					data.setName(contactData.getName());
					data.setUsername(contactData.getUsername());
					data.setCallName(FriendNameUtil.getCallName(contactData.getName()));
					// The name must contain '@': the part before its last '@' is requested, e.g.
					// alice@host gives alice, and without '@' substring(0, -1) throws, ending the
					// thread before any save. A true result is followed by decoding the bytes in
					// CRFApplication.friendHead.
					if(CRFApplication.communicationManager
							.getHeadImage(contactData.getName().substring(0,
									contactData.getName().lastIndexOf("@")))){
						LogUtil.i("ContactUpdateUtil", "找到联系人的头像"+contactData.getName());
						data.setHead((DrawableUtil.BytetoDrawable(CRFApplication.friendHead)));
					}else{
							if(CRFApplication.dbService.findContactsHeadPicture(friendName)!=null){
								data.setHead(CRFApplication.dbService.findContactsHeadPicture(friendName));
							}else{
								LogUtil.i("ContactUpdateUtil", "没找到联系人的头像"+contactData.getName());
								data.setHead(context.getResources().getDrawable(
										R.drawable.default_head_picture_ios));
							}
						}
					// The old row is deleted and the rebuilt object saved in its place; this
					// broadcast carries no state extra, unlike the new-contact branch.
					CRFApplication.dbService.deleteContacts(contactData);
					CRFApplication.dbService.saveContacts(data);
					LogUtil.i("SaveContacts", "-------------ContactUpdateUtil--------------updateContactData");
					Intent intent = new Intent("com.lannelor.xmpp.grouplistFragment");
				     CRFApplication.instance.sendBroadcast(intent);
				}else{
					LogUtil.i("ContactUpdateUtil", "数据库没有"+friendName);
					ContactsData data = new ContactsData();
					data.setGroupName("Friends");
					data.setName(friendName);
					data.setUsername(hostname);
					data.setCallName(FriendNameUtil.getCallName(friendName));
					if(CRFApplication.communicationManager
							.getHeadImage(friendName.substring(0,
									friendName.lastIndexOf("@")))){
						LogUtil.i("ContactUpdateUtil", "找到联系人的头像"+friendName);
						data.setHead((DrawableUtil.BytetoDrawable(CRFApplication.friendHead)));
					}else{
						LogUtil.i("ContactUpdateUtil", "没找到联系人的头像"+friendName);
						data.setHead(context.getResources().getDrawable(
								R.drawable.default_head_picture_ios));
					}
					// Any row matching the new data is deleted before saving; the display name is
					// then written separately, and the broadcast carries state updateName.
					CRFApplication.dbService.deleteContacts(data);
					CRFApplication.dbService.saveContacts(data);
					
					CRFApplication.dbService.updateContactDisplayname(data.getCallName(), data.getName(), CRFApplication.getCurrentUsername());
					LogUtil.i("SaveContacts", "-------------ContactUpdateUtil--------------updateContactData");
					Intent intent = new Intent("com.lannelor.xmpp.grouplistFragment");
					intent.putExtra("state", "updateName");
					CRFApplication.instance.sendBroadcast(intent);
				}
				
				
				super.run();
			}
			
		}.start();
	}
	
	/**
	 * @param data 数据
	 * @param state 状态，为1或3时保存或更新联系人
	 */
	public static void updateData(final ContactsData data,final int state){
		// States other than 1 and 3 return at once without starting a thread.
		if(state == 1||state == 3){
			new Thread(){

				@Override
				public void run() {
					// An existing row is updated and triggers one broadcast with no extra, while a
					// missing row is saved; either way a broadcast with state updateName follows,
					// so the update path sends two.
					if(CRFApplication.dbService.ContactsInContactsTable(data)){
						CRFApplication.dbService.updateContacts(data);
						try{
							Intent intent = new Intent("com.lannelor.xmpp.grouplistFragment");
						     CRFApplication.instance.sendBroadcast(intent);
						}catch(Exception e){
							e.printStackTrace();
						}
						
						LogUtil.i("updateData", "没有联系人");
					}
					else{
						CRFApplication.dbService.saveContacts(data);
						LogUtil.i("SaveContacts", "-------------ContactUpdateUtil--------------updateData");
						LogUtil.i("updateData", "有联系人");
					}
					Intent intent = new Intent("com.lannelor.xmpp.grouplistFragment");
					intent.putExtra("state", "updateName");
					CRFApplication.instance.sendBroadcast(intent);
					super.run();
				}
				
			}.start();
			
		}
	}

}
