/*
 * Resolves the name shown for a contact JID by falling back through sources held on
 * CRFApplication: the contacts database's display name and nickname, the XMPP roster entry name,
 * the phone-book map phoneContactsMap, and finally the user part of the JID. getCallName,
 * getCallNameNoOnLine and getStaticCallName set the order. hasPhoneContact covers the phone book,
 * and its one-argument form falls through to getNickname, which can write a fetched nickname back
 * to the database. A name counts as the user's own when it equals getCurrentUsername() plus "@"
 * plus suffixName, so suffixName must be set before these calls. setNickName writes the user's own
 * nickname into their VCard and saves it over xmppConnection.
 */
package com.lannelor.util;

import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.PhoneContactsData;
import com.lannelor.venus.roster.RosterHelper;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.packet.VCard;

public class FriendNameUtil {
	public FriendNameUtil() {
		
	}
	/**
	 * Looks up the phone-book name keyed by the text before the first "@", so "alice@host" uses
	 * key "alice"; if the key is absent, the full JID is passed to getNickname instead.
	 */
	public static String hasPhoneContact(String friendName) {
		LogUtil.i("FriendNameUtil----","hasPhoneContact");
		String friendNickname = "";
		String key = "";
		if (friendName.contains("@")) {
			key = friendName.substring(0,friendName.indexOf("@"));
		}else {
			key = friendName;
		}
		// An empty map is treated as not yet loaded and is replaced on CRFApplication by
		// PhoneContactsUtil.getPhoneContactsMap(), so while the phone book stays empty this reload
		// repeats on every call.
		if (CRFApplication.phoneContactsMap.size() == 0) {
			LogUtil.i("FriendNameUtil----","Map为空");
			CRFApplication.phoneContactsMap.clear();
			CRFApplication.phoneContactsMap = PhoneContactsUtil.getPhoneContactsMap();
			LogUtil.i("FriendNameUtil----","再次获取Map的长度"+CRFApplication.phoneContactsMap.size());
		}
		if (CRFApplication.phoneContactsMap.containsKey(key)) {
			LogUtil.i("FriendNameUtil----","Map包含"+key);
			friendNickname = ((PhoneContactsData) CRFApplication.phoneContactsMap.get(key)).getContactsName();
		}else {
			LogUtil.i("FriendNameUtil----","Map不包含"+key);
			//通讯录中没有，则取昵称
			friendNickname = FriendNameUtil.getNickname(friendName);
		}
		
		LogUtil.i("FriendNameUtil","网上没备注|"+friendName);
		return friendNickname;
	}
	
	/**
	 * Same phone-book lookup, but a missing key returns the friendNickname passed in unchanged
	 * instead of asking getNickname.
	 */
	public static String hasPhoneContact(String friendName, String friendNickname) {
		LogUtil.i("FriendNameUtil----","hasPhoneContact");
		String key = "";
		if (friendName.contains("@")) {
			key = friendName.substring(0,friendName.indexOf("@"));
		}else {
			key = friendName;
		}
		if (CRFApplication.phoneContactsMap.size() == 0) {
			LogUtil.i("FriendNameUtil----","Map为空");
			CRFApplication.phoneContactsMap.clear();
			CRFApplication.phoneContactsMap = PhoneContactsUtil.getPhoneContactsMap();
			LogUtil.i("FriendNameUtil----","再次获取Map的长度"+CRFApplication.phoneContactsMap.size());
		}
		if (CRFApplication.phoneContactsMap.containsKey(key)) {
			LogUtil.i("FriendNameUtil----","Map包含"+key);
			friendNickname = ((PhoneContactsData) CRFApplication.phoneContactsMap.get(key)).getContactsName();
		}else {
			LogUtil.i("FriendNameUtil----","Map不包含"+key);
		}
		
		LogUtil.i("FriendNameUtil","网上没备注|"+friendName);
		return friendNickname;
	}
	
	/**
	 * Performs the same steps as the two-argument hasPhoneContact: the phone-book name if the user
	 * part is in phoneContactsMap, otherwise the given friendNickname.
	 */
	public static String getPhoneName(String friendName, String friendNickname) {
		LogUtil.i("FriendNameUtil----","hasPhoneContact");
		String key = "";
		if (friendName.contains("@")) {
			key = friendName.substring(0,friendName.indexOf("@"));
		}else {
			key = friendName;
		}
		if (CRFApplication.phoneContactsMap.size() == 0) {
			LogUtil.i("FriendNameUtil----","Map为空");
			CRFApplication.phoneContactsMap.clear();
			CRFApplication.phoneContactsMap = PhoneContactsUtil.getPhoneContactsMap();
			LogUtil.i("FriendNameUtil----","再次获取Map的长度"+CRFApplication.phoneContactsMap.size());
		}
		if (CRFApplication.phoneContactsMap.containsKey(key)) {
			LogUtil.i("FriendNameUtil----","Map包含"+key);
			friendNickname = ((PhoneContactsData) CRFApplication.phoneContactsMap.get(key)).getContactsName();
		}else {
			LogUtil.i("FriendNameUtil----","Map不包含"+key);
		}
		
		LogUtil.i("FriendNameUtil","网上没备注|"+friendName);
		return friendNickname;
	}

	//补上后缀：不带"@"的名字加上"@"+suffixName
	public static String addLastName(String name) {
		// A name already holding "@" is returned as is; otherwise "bob" becomes "bob@" followed by
		// suffixName.
		if (name.contains("@")) {
			return name;
		}
		return name + "@" + CRFApplication.instance.suffixName;
	}

	//取呼叫名字
    public static String getCallName(String friendName) {	
		// For other users the order is database display name, then a roster entry name that
		// differs from the JID (also written to the database), then hasPhoneContact; the user's
		// own JID goes straight to getNickname.
		String friendNickname = "";
        if (friendName.equals(CRFApplication.getCurrentUsername()+
				"@"+CRFApplication.instance.suffixName)) {
			//是自己
			//自己的昵称
			friendNickname = FriendNameUtil.getNickname(friendName);
		}else {
			//不是自己
			friendNickname = CRFApplication.dbService.
					findContactDisplayname(friendName, CRFApplication.getCurrentUsername());
			if (friendNickname != null) {
				//有备注
				LogUtil.i("FriendNameUtil", "数据库有备注名"+friendNickname);
			}else {
				//无备注
				LogUtil.i("FriendNameUtil", "数据库无备注名"+friendName);
				// Each roster level (roster, entry, name) is checked for null before use, and any
				// missing level ends in hasPhoneContact.
				if(CRFApplication.xmppConnection.getRoster() != null) {
					//服务器有roster
					LogUtil.i("FriendNameUtil", "网上roster");
					if (CRFApplication.xmppConnection.getRoster()
							.getEntry(friendName) != null) {
						//有entry
						LogUtil.i("FriendNameUtil", "网上entry");
						if (CRFApplication.xmppConnection.getRoster()
								.getEntry(friendName)
								.getName() != null) {
							//有name
							LogUtil.i("FriendNameUtil", "网上name");
							// A roster name equal to the JID itself counts as no remark, so the
							// phone book is tried rather than showing the raw JID.
							if (friendName.equals(CRFApplication.xmppConnection.getRoster()
									.getEntry(friendName)
									.getName() 	)) {
								//有name，是本名，无备注
								friendNickname = hasPhoneContact(friendName);
								LogUtil.i("FriendNameUtil", "备注名与本名相同"+friendName);
							}else {
								//有name，不是本名，有备注
								friendNickname = CRFApplication.xmppConnection.getRoster().getEntry(friendName).getName();						
								LogUtil.i("FriendNameUtil", "备注名与本名不同"+friendName+"|"+friendNickname);
								// Storing the roster remark as the display name lets later calls,
								// including getCallNameNoOnLine, find it at the first step.
								CRFApplication.dbService.updateContactDisplayname(friendNickname, friendName, CRFApplication.getCurrentUsername());
							}
							
							LogUtil.i("FriendNameUtil", "网上有备注"+friendNickname);
						}else {
							//有entry，无name
							friendNickname = hasPhoneContact(friendName);
						}
					}else {
						//无entry
						friendNickname = hasPhoneContact(friendName);
					}
				}else {
					//服务器无roster
					friendNickname = hasPhoneContact(friendName);
				}
				
			}
        }
		LogUtil.i("FriendNameUtil", "FriendNameUtil|"+friendNickname);
	    return friendNickname;
	}
    
    
	//取呼叫名字,不查询服务器
    public static String getCallNameNoOnLine(String friendName) {	
        // Like getCallName but never reads the roster: database display name first, then
        // hasPhoneContact; the user's own JID also goes to hasPhoneContact rather than directly to
        // getNickname.
        String friendNickname = "";
		if (friendName.equals(CRFApplication.getCurrentUsername()+
				"@"+CRFApplication.instance.suffixName)) {
			//是自己
			friendNickname = hasPhoneContact(friendName);
		}else {
			//不是自己
			friendNickname = CRFApplication.dbService.
					findContactDisplayname(friendName, CRFApplication.getCurrentUsername());
			
			if (friendNickname != null) {
				//有备注
				LogUtil.i("FriendNameUtil-getCallNameNoOnLine", "数据库有备注名"+friendNickname+"|"+friendName);
			}else {
				//无备注
				LogUtil.i("FriendNameUtil-getCallNameNoOnLine", "数据库没有备注名|"+friendName);
				friendNickname = hasPhoneContact(friendName);
            }
        }
		
	    return friendNickname;
	}
	
	
	//取联系人昵称
    public static String getNickname(String friendName) {	
		// Tries the database nickname first, then communicationManager.getNickname; when that
		// returns true the name is read from the shared field CRFApplication.friendNickname, so it
		// relies on that call having filled the field just before.
		String friendNickname = "";
		friendNickname = CRFApplication.dbService.findContactNickname(friendName,CRFApplication.getCurrentUsername());
		if (friendNickname != null) {
			//数据库有昵称
			LogUtil.i("FriendNameUtil", "数据库有昵称"+friendName);
		}else {
			//数据库无昵称
			LogUtil.i("FriendNameUtil", "数据库无昵称"+friendName);
			
			if(CRFApplication.communicationManager.getNickname(friendName)){
				LogUtil.i("FriendNameUtil", "网上有昵称"+friendName);	
				
				friendNickname = CRFApplication.friendNickname;
				
				// The ContactsData is built only to ask whether the friend is in the contacts
				// table; the fetched nickname is stored only for such friends, and others just get
				// it returned.
				ContactsData contact = new ContactsData();//为了向联系人数据库里更新昵称
				contact.setName(friendName);
				contact.setUsername(CRFApplication.getCurrentUsername());
				
				//如果此时朋友在通讯录里面，则更新昵称
				if(CRFApplication.dbService.ContactsInContactsTable(contact)) {
					LogUtil.i("FriendNameUtil","联系人在数据库里面");
					CRFApplication.dbService.updateContactNickname(CRFApplication.friendNickname, friendName, CRFApplication.getCurrentUsername());
				}
				else {
					LogUtil.i("FriendNameUtil","联系人不在数据库里面");
				}
			}
			else {
				//网上也无昵称
				//则拿到对方号码
				LogUtil.i("FriendNameUtil", "网上没有昵称"+friendName);
				LogUtil.i("FriendNameUtil", "有号码"+friendName);
				
				// Last resort is the user part of the JID cut at the last "@", unlike
				// hasPhoneContact, which cuts at the first, so "a@b@c" gives "a@b".
				if (friendName.contains("@")) {
					friendNickname = friendName.substring(0,friendName.lastIndexOf("@"));
				}else {
					friendNickname = friendName;
				}
			}
		}
	  	LogUtil.i("FriendNameUtil调用", "getNickname|"+friendNickname+":friendName|"+friendName);
	    return friendNickname;
	}
	
	//判断是否有备注名
	public static boolean isRemark(String friendName) {
		// Returns true only when a roster entry exists for the JID and has a non-null name
		// different from the JID; the user's own JID, or a missing roster, entry or name, all give
		// false.
		boolean isRemark = false;
		if (friendName.equals(CRFApplication.getCurrentUsername()+
				"@"+CRFApplication.instance.suffixName)) {
			isRemark = false;
		}else {
			if(CRFApplication.xmppConnection.getRoster() != null) {
				//有roster		
				if (CRFApplication.xmppConnection.getRoster()
						.getEntry(friendName) != null) {
					//有entry
					if (CRFApplication.xmppConnection.getRoster()
							.getEntry(friendName)
							.getName() != null) {
						//有name
						if (friendName.equals(CRFApplication.xmppConnection.getRoster()
								.getEntry(friendName)
								.getName() 	)) {
							//有name，是本名，无备注
							isRemark = false;
						}else {
							//有name，不是本名，有备注
							isRemark = true;
						}
					}else {
						//有entry，无name
						isRemark = false;
					}
				}else {
					//无entry
					isRemark = false;
				}
			}else {
				//服务器无roster
				isRemark = false;
			}
		}
		return isRemark;
	}
	
	//取朋友的名字，不带后缀时补上后缀
	public static String getStaticCallName(String name) {	
		// Bare names get the suffix first, e.g. "bob" becomes "bob@" plus suffixName, then the
		// lookup follows getCallNameNoOnLine's order, except that the user's own name goes to
		// getNickname.
		if(!name.contains("@")) {
			name = name + "@" + CRFApplication.instance.suffixName;
		}
        String friendNickname = "";
		if (name.equals(CRFApplication.getCurrentUsername()+
				"@"+CRFApplication.instance.suffixName)) {
			//是自己
			//自己的昵称
			LogUtil.i("FriendNameUtil-getStaticCallName", "此处是本人"+name);
			friendNickname = FriendNameUtil.getNickname(name);
		}else {
			//不是自己
			friendNickname = CRFApplication.dbService.
					findContactDisplayname(name, CRFApplication.getCurrentUsername());
			if (friendNickname != null) {
				//有备注
				LogUtil.i("FriendNameUtil-getStaticCallName", "数据库有备注名"+friendNickname);
			}else {
				//无备注
					LogUtil.i("FriendNameUtil-getStaticCallName", "数据库没有备注名"+name);
					friendNickname = hasPhoneContact(name);
            }
        }
		LogUtil.i("FriendNameUtil", "FriendNameUtil|"+friendNickname);
	    return friendNickname;
	}
	
	//在自己的VCard中设置昵称
	public static boolean setNickName(String newnickname) {
		// Returns true only if the user's own VCard loads and saves without an XMPPException; a
		// null VCard or a failed save gives false.
		boolean result = false;
		//个人资料VCARD
		String USERNAMEString = CRFApplication.getCurrentUsername()+
				"@"+CRFApplication.instance.suffixName;
		
		VCard vcard = RosterHelper.loadVCard(CRFApplication.xmppConnection, USERNAMEString);
		if (vcard != null) {
			LogUtil.i("FriendNameUtil_setNickName", "有Vcard");
			vcard.setNickName(newnickname);
			try {
				vcard.save(CRFApplication.xmppConnection);
				result = true;
			} catch (XMPPException e) {
				LogUtil.i("FriendNameUtil_setNickName", "保存Vcard失败");
				result = false;
			}
		}else {
			LogUtil.i("FriendNameUtil_setNickName", "无Vcard");
			result = false;
		}
		return result;
	}
	//取显示名字，数据库无备注时返回传入的callname
    public static String getDisplayName(String friendName,String callname) {	
		// Starts from the given callname and replaces it only with a non-null database display
		// name, and only for other users; the user's own JID always gets callname back.
		String friendNickname = callname;
        if (friendName.equals(CRFApplication.getCurrentUsername()+
				"@"+CRFApplication.instance.suffixName)) {
			//是自己，使用传入的名字
		}else {
			//不是自己
			String friendNickname2 = CRFApplication.dbService.
					findContactDisplayname(friendName, CRFApplication.getCurrentUsername());
			
			
			if (friendNickname2 != null) {
				//有备注
				LogUtil.i("FriendNameUtil-getDisplayName", "数据库有备注名"+friendNickname2+"|"+friendName);
				friendNickname = friendNickname2;
			}else {
				//无备注
				LogUtil.i("FriendNameUtil-getDisplayName", "数据库没有备注名"+callname+"|"+friendName);
            }
        }
	    return friendNickname;
	}
	
}
