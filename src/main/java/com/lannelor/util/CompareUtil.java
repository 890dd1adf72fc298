/*
 * Checks whether data from the XMPP server matches the app's local database. CompareGroup matches
 * the server's roster groups to local group names by position. For each group, it then compares
 * the server users that count as contacts with the current user's stored contacts. CompareList
 * first writes stored room nicknames through updateRoomName, then compares room names position by
 * position. Both read the connection and database service from CRFApplication, so these must be
 * ready before either is called.
 */
package com.lannelor.util;

import com.lannelor.venus.model.ContactsData;
import com.lannelor.venus.model.GroupData;
import com.lannelor.venus.bll.CRFApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket.ItemType;

public class CompareUtil {
	
	/**
	 * 返回true，表示组及组内联系人与本地数据一致
	 */
	public static boolean CompareGroup(ArrayList grouplist,ArrayList glist){//比较组及组内联系人
		boolean isequals = false;
		
		// grouplist holds local group names as Strings and glist holds server RosterGroup objects;
		// a count mismatch, such as 2 local names against 3 server groups, logs both lists and
		// returns false.
		if(grouplist.size()!=glist.size()){
			LogUtil.i("CompareUti", "组的不同");
			LogUtil.i("CompareUtil", glist.size()+"");
			for(int i = 0;i<glist.size();i++){
				LogUtil.i("CompareUtil_glist_item", i+((RosterGroup)glist.get(i)).getName());
			}
			LogUtil.i("CompareUtil_grouplist", grouplist.size()+"");
			for(int i = 0;i<grouplist.size();i++){
				LogUtil.i("CompareUtil_grouplist_item", i+(String)grouplist.get(i));
			}
			return false;
		}else{//判断相同位置的组是否相同
			if(glist.size()>0){
				for(int g = 0;g<glist.size();g++){
				//判断组名是否相同
				LogUtil.i("RosterUpdateListener", "glist.get("+g+")|"+((RosterGroup)glist.get(g)).getName());
				// Groups are matched by index, so the same names in a different order, such as
				// [Friends, Work] against [Work, Friends], fail here.
				if(((RosterGroup)glist.get(g)).getName().equals(grouplist.get(g))){
					//判断组内信息
					RosterGroup rosterEntry = CRFApplication.xmppConnection.getRoster().getGroup(
							((RosterGroup)glist.get(g)).getName());
					ArrayList<RosterEntry> serverEntrylist = new ArrayList<RosterEntry>(rosterEntry.getEntries());
					Map<String,RosterEntry> serverentryMap = new HashMap<String, RosterEntry>();
					// Only entries of type both, or of type to whose presence is subscribed or
					// available, count as server contacts; group members with any other
					// subscription state are left out of the comparison.
					for(int i = 0;i<serverEntrylist.size();i++){
						if(CRFApplication.xmppConnection.getRoster().getEntry(serverEntrylist.get(i).getUser()).getType() == ItemType.both){
							serverentryMap.put(serverEntrylist.get(i).getUser(), serverEntrylist.get(i));
							LogUtil.i("CompareUtil----服务器map", serverEntrylist.get(i).getUser());
						}else if(CRFApplication.xmppConnection.getRoster().getEntry(serverEntrylist.get(i).getUser()).getType() == ItemType.to){
							if(CRFApplication.xmppConnection.getRoster().getPresence(serverEntrylist.get(i).getUser()).getType().equals(Presence.Type.subscribed)||
									CRFApplication.xmppConnection.getRoster().getPresence(serverEntrylist.get(i).getUser()).getType().equals(Presence.Type.available)
									){
								serverentryMap.put(serverEntrylist.get(i).getUser(), serverEntrylist.get(i));
								LogUtil.i("CompareUtil----服务器map", serverEntrylist.get(i).getUser());
							}
						}
						
					}
					Map<String,ContactsData> clientMap = CRFApplication.dbService.findGroupContacts(
							(String)grouplist.get(g), CRFApplication.getCurrentUsername());
					// Equal sizes are checked first so the removal below can prove equality:
					// removing every server user from the client map leaves it empty only when
					// both key sets are the same.
					if(clientMap.size()!=serverentryMap.size()){
						LogUtil.i("CompareUtil", "客户端的长度"+clientMap.size());
						Iterator iterator = clientMap.keySet().iterator();
						while(iterator.hasNext()){
							LogUtil.i("CompareUti", "客户端内容"+clientMap.get(iterator.next()).getName());
						}
						LogUtil.i("CompareUtil", "服务器的长度"+serverentryMap.size());
						iterator = serverentryMap.keySet().iterator();
						while(iterator.hasNext()){
							LogUtil.i("CompareUtil", "服务器的长度"+serverentryMap.get(iterator.next()).getUser());
						}
						LogUtil.i("CompareGroup_equals", "组内长度不同");
						return false;
					}else{
						// For example, client {a, b} and server {a, c} leave {b} behind and return
						// false; the removal changes the map that findGroupContacts returned.
						for(String name:serverentryMap.keySet()){
							if(clientMap.containsKey(name)){
								clientMap.remove(name);
							}
						}
						if(clientMap.isEmpty()){
							continue;
						}
						else{
							Iterator iterator = clientMap.keySet().iterator();
							while(iterator.hasNext()){
								LogUtil.i("CompareUtil", "剩余的map"+iterator.next());
							}
							return false;
						}
					}
				}else{
					LogUtil.i("CompareUtil", "组名不同");
					return false;
				}
				}
				// Reached only when every group passed; two empty lists skip the loop and also
				// count as equal.
				isequals = true;
			}else{
				isequals = true;
			}
		}
		
		return isequals;
	}
	/**
	 * 返回true，表示两个列表的房间名称一致
	 * @param alist
	 * @param blist
	 * @return
	 */
	public static boolean CompareList(ArrayList alist,ArrayList blist){
		boolean isequals = false;
		
		LogUtil.i("CompareUtil_CompareList", "准备开始比较");
		LogUtil.i("CompareUtil_CompareList", "alist.size()"+alist.size());
		LogUtil.i("CompareUtil_CompareList", "blist.size()"+blist.size());
		// Room nicknames are written to the database before the comparison, so this happens even
		// when the lists turn out to differ.
		updateRoomName(blist);
		if(alist.size()==blist.size()){
			LogUtil.i("CompareUtil_CompareList", "长度相同");
			for(int i = 0;i<alist.size();i++){
				// alist holds room names as Strings and blist holds GroupData objects, compared
				// index by index; two empty lists return true.
				if(!((String)alist.get(i)).equals(((GroupData)blist.get(i)).getRoomName())){
					LogUtil.i("CompareUtil_CompareList", "内容不同");
					return false;
				}
			}
			LogUtil.i("CompareUtil_CompareList", "内容相同");
			return true;
		}else{
			LogUtil.i("CompareUtil_CompareList", "长度不同");
		}
		
		
		return isequals;
	}
	
	public static void updateRoomName(ArrayList blist) {
		for(int i = 0;i<blist.size();i++){
			LogUtil.i("CompareUtil_CompareList", "房间名称："+((GroupData)blist.get(i)).getRoomName());
			// Only rooms that already have a stored nickname are updated, using the nickname
			// carried by the GroupData; other rooms are skipped.
			if(CRFApplication.dbService.findRoomNickName(((GroupData)blist.get(i)).getRoomName())!=null){
				LogUtil.i("CompareUtil_CompareList", ((GroupData)blist.get(i)).getRoomNickName()+"替换房间名称："+((GroupData)blist.get(i)).getRoomName());
				CRFApplication.dbService.updateRoomNickName(((GroupData)blist.get(i)).getRoomName(), ((GroupData)blist.get(i)).getRoomNickName());
			}
			
		}
	}
	

}
