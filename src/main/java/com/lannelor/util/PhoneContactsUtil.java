/*
 * Reads the phone's address book into a list or a number-keyed map, fetches the device's own line
 * number, and groups contacts by their relation to the current user. sortPhoneContactsList joins
 * all address-book numbers into one comma-separated string for
 * communicationManager.contactsRegister. It then classifies each map entry and broadcasts
 * com.lannelor.xmpp.addPhoneContactActivity before returning the grouped list.
 */
package com.lannelor.util;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.bll.upload.CommunityNames;
import com.lannelor.venus.model.PhoneContactsData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PhoneContactsUtil {

	/**
	 * 获取通讯录的数据集
	 * @return
	 */
	public static ArrayList getPhoneContactsList() {
		LogUtil.i("phoneContact", "获取联系人");
		ArrayList mlist = new ArrayList<PhoneContactsData>();
		LogUtil.i("phoneContact", "getContactList------------------------前");
		CommunityNames mCommunityNames = new CommunityNames();
         // CommunityNames fills two parallel lists, names and numbers. The loop is bounded by the
         // number list and reads the name at the same index. Spaces are stripped from numbers,
         // e.g. "123 4567" becomes "1234567".
         mCommunityNames.getPhoneContacts();
         PhoneContactsData pcd;
         for (int j=0; j<mCommunityNames.mContactsNumber.size();j++){
                 pcd=new PhoneContactsData();
                 pcd.setContactsName((String) mCommunityNames.mContactsName.get(j));
                 pcd.setContactsNumber(((String) mCommunityNames.mContactsNumber.get(j)).replace(" ", ""));
                 LogUtil.i("phoneContact", pcd.toString());
                 mlist.add(pcd);
         }
		LogUtil.i("phoneContact", "getContactList------------------------后");
		return mlist;
	}
	
	/**
	 * 获取通讯录的数据集
	 * @return
	 */
	public static Map getPhoneContactsMap() {
		LogUtil.i("phoneContact", "获取联系人");
		Map map = new HashMap();
		LogUtil.i("phoneContact", "getContactList------------------------前");
		try {
			CommunityNames mCommunityNames = new CommunityNames();
	         mCommunityNames.getPhoneContacts();
	         PhoneContactsData pcd;
	         for (int j=0; j<mCommunityNames.mContactsNumber.size();j++){
	                 pcd=new PhoneContactsData();
	                 pcd.setContactsName((String) mCommunityNames.mContactsName.get(j));
	                 pcd.setContactsNumber(((String) mCommunityNames.mContactsNumber.get(j)).replace(" ", ""));
	                 LogUtil.i("phoneContact", pcd.toString());
	                 // Keys are the space-stripped numbers, so two contacts with the same number
	                 // leave only the later one. On an exception the entries added so far are
	                 // still returned.
	                 map.put(((String) mCommunityNames.mContactsNumber.get(j)).replace(" ", ""), pcd);
	         }
			LogUtil.i("phoneContact", "getContactList------------------------后");
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			return map;
		}
	}
	
	/**
	 * 获得用户手机号
	 * @return
	 */
	public static String getUserPhoneNumber(){
		TelephonyManager telephonyManager = (TelephonyManager)CRFApplication.systemService.getSystemService(Context.TELEPHONY_SERVICE); 
		// getLine1Number can return null or an empty string depending on the device and SIM;
		// isPhoneNumber rejects both.
		return telephonyManager.getLine1Number();
	}
	
	/**
	 * 判断是不是真实手机号码
	 * @param number
	 * @return
	 */
	public static boolean isPhoneNumber(String number){
		LogUtil.i("isEmulator", "能获取到本机号|"+number);
		// Only emptiness and the untrimmed length are checked: any non-blank 11-character string
		// passes, e.g. "12345678901" returns true and a 12-character string returns false.
		if (number!=null&&!number.trim().equals("")&&number.length()==11) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 复制PhoneContactsData，并修改其STATE。
	 * @param contact
	 * @param state
	 * @return
	 */
	public static PhoneContactsData setState(PhoneContactsData contact, int state){
		// Returns a new object, so the contact passed in, such as a value in the map, keeps its
		// own status.
		PhoneContactsData phoneContactsData = new PhoneContactsData();
		phoneContactsData.setContactsName(contact.getContactsName());
		phoneContactsData.setContactsNumber(contact.getContactsNumber());
		phoneContactsData.setStatus(state);
		return phoneContactsData;
	}
	
	/** 
	 * 将联系人按关系进行排序
	 * @param phoneContactsMap
	 * @return 排好后的ArrayList
	 */
	public static ArrayList sortPhoneContactsList(Map phoneContactsMap){
		//将电话号码List转化为字符串，以逗号分隔
		String phoneNumerInList = "";
		// Numbers come from a fresh address-book read, not from phoneContactsMap. They are joined
		// without a trailing comma, e.g. 111, 222 and 333 give "111,222,333", and an empty book
		// gives "".
		ArrayList phoneContactList = getPhoneContactsList();
		for(int i=0; i<phoneContactList.size(); i++){
			if(i==phoneContactList.size()-1){
				phoneNumerInList = phoneNumerInList + ((PhoneContactsData)phoneContactList.get(i)).getContactsNumber();
			}else{
				phoneNumerInList = phoneNumerInList + ((PhoneContactsData)phoneContactList.get(i)).getContactsNumber() + ",";
			}
		}
		// If contactsRegister returns false the method returns null, so callers must handle null.
		if(CRFApplication.communicationManager.contactsRegister(phoneNumerInList)){
			LogUtil.i("phoneContact", "排序联系人");
			//声明返回的结果
			ArrayList result = new ArrayList<PhoneContactsData>();
			//已关注
			ArrayList alreadyAttention = new ArrayList<PhoneContactsData>(); 
			//未注册
			ArrayList noRegistration = new ArrayList<PhoneContactsData>(); 
			//仅注册
			ArrayList onlyRegistration = new ArrayList<PhoneContactsData>(); 
			//好友
			ArrayList confirm = new ArrayList<PhoneContactsData>();
			for (Object key : phoneContactsMap.keySet()) {
				String phoneNumber = (String)key;
				//判断手机联系人的关系
				int state = FriendRelationUtil.PhoneNumberRelationShip(phoneNumber);
				// Relation codes outside 0 to 3 drop the contact from the result.
				switch (state) {
				case 0:
					alreadyAttention.add(setState((PhoneContactsData)phoneContactsMap.get(key), 0));
					break;
				case 1:
					noRegistration.add(setState((PhoneContactsData)phoneContactsMap.get(key), 1));
					break;
				case 2:
					onlyRegistration.add(setState((PhoneContactsData)phoneContactsMap.get(key), 2));
					break;
				case 3:
					confirm.add(setState((PhoneContactsData)phoneContactsMap.get(key), 3));
					break;
				default:
					break;
				}
			}
			// The groups are output in code order 0, 3, 1, 2. Within a group the order follows the
			// map's key iteration.
			result.addAll(alreadyAttention);
			result.addAll(confirm);
			result.addAll(noRegistration);
			result.addAll(onlyRegistration);
			Intent intent = new Intent("com.lannelor.xmpp.addPhoneContactActivity");
			CRFApplication.instance.sendBroadcast(intent);
			return result;		
		}else{
			return null;
		}
	}
}
