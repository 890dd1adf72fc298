/*
 * Rejoins all of a user's group chat rooms. The room list comes from the local database when it
 * has rows, and otherwise from the server through the shared CRFApplication.groupList, which
 * queryAllRoom is expected to fill before the list is saved to the database. joinRoom then hands
 * each room name, together with the last saved outage time, to GroupChatBiz.
 */
package com.lannelor.util;

import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.chat.GroupChatBiz;
import com.lannelor.venus.model.GroupData;

import java.util.ArrayList;
import java.util.Date;

public class RoomAutoJoinUtil
{
	/**
	 * Returns a raw list of room-name strings. When the database already has rows, the list
	 * returned is the one read before any refresh, so a server change that rewrites the table
	 * takes effect only on a later call.
	 */
	private static ArrayList getList( String username )
	{
		ArrayList list = new ArrayList( );
		
		if( CRFApplication.dbService.findGroupListHasContent( username ) )
		{
			LogUtil.i("RoomAutoJoinUtil_joinRoom", "数据库存在");
			list = CRFApplication.dbService.findAllGroupList( username );
			
			LogUtil.i("RoomAutoJoinUtil_joinRoom_list.size", "数据库存在"+list.size());
			
			CRFApplication.communicationManager.queryAllRoom( username );
			
			if ( !CompareUtil.CompareList( list, CRFApplication.groupList ) )
			{
				LogUtil.i("RoomAutoJoinUtil_joinRoom", "数据库与服务器不同");
				// The table is recreated before every server entry is saved again under this
				// username.
				CRFApplication.dbService.createGroupListTable( );
				for( int i = 0; i < CRFApplication.groupList.size( ); i++ )
				{
					CRFApplication.dbService.saveGroupListItem( (GroupData) CRFApplication.groupList.get( i ), username );
				}
			}else{
				LogUtil.i("RoomAutoJoinUtil_joinRoom", "数据库与服务器相同");
			}
			
		}else{
			
			LogUtil.i("RoomAutoJoinUtil_joinRoom", "数据库不存在");
			// Exceptions here are only printed, so the list may hold just the names added before
			// the failure, or none.
			try{
				CRFApplication.communicationManager.queryAllRoom( username );
				CRFApplication.dbService.createGroupListTable( );
				for( int i = 0; i < CRFApplication.groupList.size( ); i++ )
				{
					CRFApplication.dbService.saveGroupListItem( (GroupData) CRFApplication.groupList.get( i ), username );
					
					list.add(((GroupData) CRFApplication.groupList.get( i )).getRoomName());
					
					LogUtil.i("RoomAutoJoinUtil_joinRoom_get(i),getRoomName", ((GroupData) CRFApplication.groupList.get( i )).getRoomName());
				}
				
			}catch(Exception e){
				e.printStackTrace();
			}
			
			
			
		}	
		
		return list;
	}
	
	public static void joinRoom( final String username )
	{	
		LogUtil.i("RoomAutoJoinUtil_joinRoom", "进入了");
		try
		{
			ArrayList list = getList(username);
			// History is asked for since the time saved at the last outage, read before it is
			// replaced by now.
			Date since = NetworkUtil.readNetworkOutagesTime( );
			LogUtil.i("RoomAutoJoinUtil", ""+list.size());
			
			// An empty first result gets one more getList attempt. In that case the outage time is
			// not re-saved, so the next run still starts from the older time.
			if(list.size() != 0){
				NetworkUtil.saveNetworkOutagesTime( );
			}else{
				list = getList(username);
			}
			
			GroupChatBiz groupChatBiz = new GroupChatBiz( );
			// Any exception inside a join ends the loop; the remaining rooms are skipped and the
			// exception is only printed.
			for ( int i = 0; i < list.size( ); i++ )
			{
				groupChatBiz.joinRoom((String) list.get( i ), username, since);
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace( );
		}
	}
}
