/*
 * Classifies how the current user relates to another account, by JID through FriendRelationShip or
 * by phone number through PhoneNumberRelationShip. It draws on the XMPP roster, the contacts table
 * and the add-friend state in dbService, and the shared CRFApplication.phoneMap. Results are plain
 * int codes whose meanings differ between the two methods.
 */
package com.lannelor.util;

import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.ContactsData;

import org.jivesoftware.smack.packet.RosterPacket;

/**
 * 
 *好友关系工具类
 */
public class FriendRelationUtil {
	public FriendRelationUtil() {
		
	}
	
	/**
	 * 判断与朋友的好友关系
	 * 
	 * @param friendName
	 *            朋友名
	 * 
	 * @return 好友关系
	 * 3:自己
	 * 1:互为好友或在联系人数据库中
	 * 2:添加好友状态为0
	 * 0:其他
	 */
	public static int FriendRelationShip(String friendName) {	
				
				// When a roster exists, only a "both" subscription returns 1 early, and the
				// contacts table is consulted only when the roster is null; every other case falls
				// through to the add-friend state, where 0 gives 2 and any other value gives 0.
				int friendstate = 1;
				if (friendName.equals(CRFApplication.getCurrentUsername()+
				"@"+CRFApplication.instance.suffixName)) {
					//是自己
					friendstate = 3;
				}else {
					//不是自己
					if(CRFApplication.xmppConnection.getRoster() != null){
						LogUtil.i("FriendRelationUtil",CRFApplication.xmppConnection.getRoster().toString());
						LogUtil.i("FriendRelationUtil_friendName",friendName);
						//系统自带好友数据库
						if (CRFApplication.xmppConnection.getRoster()
								.getEntry(friendName) != null
								&& CRFApplication.xmppConnection.getRoster().getEntry(friendName).getType() == RosterPacket.ItemType.both){		
							//互为好友
							return friendstate;
						}
					}else {
						//当用户没有roster的时候
						//程序内部管理列表
						ContactsData contacts = new ContactsData();
						contacts.setName(friendName);
						contacts.setUsername(CRFApplication.getCurrentUsername());
						if(CRFApplication.dbService.ContactsInContactsTable(contacts)) {
							return friendstate;		
						}
					}
					if(CRFApplication.dbService.findOneAddFriendState(friendName,CRFApplication.getCurrentUsername()) == 0) {
						friendstate = 2;
					}else {
						friendstate = 0;
					}
				}
				return friendstate;
			}	
	
	/**
	 * Returns 1 when the number is missing from phoneMap or its value is not "1"; for a value of
	 * "1", it returns 2 if number@suffix is in the contacts table, 3 if its add-friend state is 0
	 * or 3, and 0 otherwise.
	 */
	public static int PhoneNumberRelationShip(String phoneNumber) {	
		int friendstatestate = 0;
		if (CRFApplication.phoneMap.containsKey(phoneNumber)) {
			//如果包含该手机号码
			if (CRFApplication.phoneMap.get(phoneNumber).equals("1")) {
				//注册了
				ContactsData contacts = new ContactsData();
				contacts.setName(phoneNumber+"@"+CRFApplication.instance.suffixName);
				contacts.setUsername(CRFApplication.getCurrentUsername());
				if(CRFApplication.dbService.ContactsInContactsTable(contacts)) {
					//在数据库里面，作为好友
					friendstatestate = 2;
					LogUtil.i("PhoneNumberRelationShip", phoneNumber+"已经是好友|状态码"+friendstatestate);
				}
				else {
					if(CRFApplication.dbService.findOneAddFriendState(contacts.getName(),CRFApplication.getCurrentUsername()) != 0 && CRFApplication.dbService.findOneAddFriendState(contacts.getName(),CRFApplication.getCurrentUsername()) != 3) {
						LogUtil.i("PhoneNumberRelationShip", phoneNumber+"已注册未添加|状态码3");
						friendstatestate = 0;//已注册，未添加
					}else {
						friendstatestate = 3;//正在添加中
						LogUtil.i("PhoneNumberRelationShip", phoneNumber+"正在添加中|状态码"+friendstatestate);
						
					}
				}
			
			}
			else {
				LogUtil.i("PhoneNumberRelationShip", phoneNumber+"未注册|状态码3");
				friendstatestate = 1;//未注册
			}
		}
		else {
			LogUtil.i("PhoneNumberRelationShip", phoneNumber+"未注册|状态码3");
			friendstatestate = 1;//未注册
		}
		return friendstatestate;
	}	
	/**
	 * Appends the suffix unconditionally, so callers must pass a bare user name such as "bob",
	 * which is checked as "bob@" plus suffixName.
	 */
	public static boolean hasFriendInContactsTable(String friendname) {
		
		boolean hasFriendInContactsTable = false;
		ContactsData contacts = new ContactsData();
		contacts.setName(friendname+"@"+CRFApplication.instance.suffixName);
		contacts.setUsername(CRFApplication.getCurrentUsername());
		if(CRFApplication.dbService.ContactsInContactsTable(contacts)) {
			//在联系人数据库中
			hasFriendInContactsTable = true;
			LogUtil.i("hasFriendInContactsTable", friendname+"已经是好友");
		}
		
		return hasFriendInContactsTable;
	}	
	
}
