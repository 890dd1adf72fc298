/*
 * Resolves a room's display nickname and type, using the local database as a cache and the server
 * as the other source. When communicationManager.getRoomName(roomName) returns true, the code
 * reads the room's GroupData from CRFApplication.roomMap under the same name. It then updates or
 * saves the database row so that later lookups find it locally. updateRoom writes a nickname the
 * user supplies, using the same update-or-insert rule.
 */
package com.lannelor.util;

import com.lannelor.venus.bll.CRFApplication;
import com.lannelor.venus.model.GroupData;

public class RoomUtil
{
	/**
	 * Returns the stored nickname if there is one, otherwise the server's nickname, and otherwise
	 * the room name unchanged.
	 */
	public static String getRoomName( String roomName )
	{
		String roombuffer = roomName;
		String roomNickName = CRFApplication.dbService.findRoomNickName( roombuffer );
		LogUtil.i("RoomUtil_GetRoomName", roombuffer);
		if( roomNickName != null )
		{
			LogUtil.i("RoomUtil_GetRoomName", "数据库存在");
			roombuffer = roomNickName;
		}
		else
		{
			LogUtil.i("RoomUtil_GetRoomName", "数据库不存在");
			Boolean result = CRFApplication.communicationManager.getRoomName( roombuffer );
			LogUtil.i("RoomUtil_GetRoomName", String.valueOf(result));
			if( result )
			{
				// Relies on roomMap holding an entry for this name whenever the server call
				// returned true; a missing entry would make the next line throw.
				GroupData groupData = (GroupData) CRFApplication.roomMap.get( roombuffer );
				roombuffer = groupData.getRoomNickName( );
				
				LogUtil.i("RoomUtil_GetRoomName", groupData.toString());
				
				String nickName = CRFApplication.dbService.findRoomNickName( roomName );
				
				if( nickName != null ){
					if( nickName.equals( roombuffer ) ){
						LogUtil.i("RoomUtil_GetRoomName", "数据库存在且相同");
					}else{
						LogUtil.i("RoomUtil_GetRoomName", "数据库存在不相同");
						CRFApplication.dbService.updateRoomNickName( roomName, roombuffer );
					}
				}else{
					LogUtil.i("RoomUtil_GetRoomName", "数据库不存在相同");
					CRFApplication.dbService.saveGroup( groupData, CRFApplication.getCurrentUsername( ) );
				}
			}
		}
		return roombuffer;
	}
	
	//获取房间类型
	public static String getRoomType( String roomName )
	{
		String roomType = "";
		LogUtil.i("RoomUtil", roomName);
		String roomNickType = CRFApplication.dbService.findRoomType( roomName );
		
		if( roomNickType != null )
		{
			LogUtil.i("RoomUtil_roomType", "数据库存在");
			roomType = roomNickType;
		}
		else
		{
			LogUtil.i("RoomUtil_roomType", "数据库不存在");
			
			Boolean result = CRFApplication.communicationManager.getRoomName( roomName );
			LogUtil.i("RoomUtil_roomType", String.valueOf(result));
			if( result )
			{
				GroupData groupData = (GroupData) CRFApplication.roomMap.get( roomName );
				roomType = groupData.getRoomType( );
				
				LogUtil.i("RoomUtil_roomType", groupData.toString());
				
					LogUtil.i("RoomUtil_roomType", "数据库不存在相同");
					LogUtil.i("RoomUtil_roomType", groupData.toString());
					// The row is saved without a further lookup, because this branch is reached
					// only when findRoomType returned null.
					CRFApplication.dbService.saveGroup( groupData, CRFApplication.getCurrentUsername( ) );
			}else{
				roomType = "0";
			}
			
		}
		return roomType;
	}
	
	/**
	 * Works like getRoomName but asks the server first, so a renamed room is picked up. The stored
	 * nickname is used only when the server call is false, and the plain room name when both fail.
	 */
	public static String getUpdateRoomName( String roomName )
	{
		
		String roombuffer = roomName;
		Boolean result = CRFApplication.communicationManager.getRoomName( roomName );
		LogUtil.i("RoomUtil_GetRoomName", String.valueOf(result));
		if( result )
		{
			GroupData groupData = (GroupData) CRFApplication.roomMap.get( roomName );
			roombuffer = groupData.getRoomNickName( );
			LogUtil.i("RoomUtil_GetRoomName", groupData.toString());
			String nickName = CRFApplication.dbService.findRoomNickName( roomName );
			if( nickName != null ){
				if( nickName.equals( roombuffer ) ){
					LogUtil.i("RoomUtil_GetRoomName", "数据库存在且相同");
				}else{
					LogUtil.i("RoomUtil_GetRoomName", "数据库存在不相同");
					CRFApplication.dbService.updateRoomNickName( roomName, roombuffer );
				}
			}else{
				LogUtil.i("RoomUtil_GetRoomName", "数据库不存在相同");
				CRFApplication.dbService.saveGroup( groupData, CRFApplication.getCurrentUsername( ) );
			}
		}else{
			String roomNickName = CRFApplication.dbService.findRoomNickName( roomName );
			if( roomNickName != null ){
				LogUtil.i("RoomUtil_GetRoomName", "数据库存在");
				roombuffer = roomNickName;
			}else{
				LogUtil.i("RoomUtil_GetRoomName", "数据库不存在");
			}
						
		}
		return roombuffer;
	}
	
	/**
	 * Updates the row if a nickname is stored. Otherwise it inserts a new GroupData with only the
	 * room name and nickname set, under the current username.
	 */
	public static void updateRoom( String roombuffer, String nickname )
	{
		String tempNickName = CRFApplication.dbService.findRoomNickName( roombuffer );
		if( tempNickName != null )
		{
			CRFApplication.dbService.updateRoomNickName( roombuffer, nickname );
		}else{
			GroupData groupData = new GroupData( );
			groupData.setRoomName( roombuffer );
			groupData.setRoomNickName( nickname );
			CRFApplication.dbService.saveGroup( groupData, CRFApplication.getCurrentUsername( ) );
		}
	}
}
