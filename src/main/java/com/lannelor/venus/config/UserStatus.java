/*
 * Holds one process-wide set of user status strings in static fields and fills rank, gold and
 * privilege from a JSON object text; parseStatus returns false on any JSONException and does not
 * touch balanceText or remark.
 */
package com.lannelor.venus.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserStatus
{
	//
	// status
	//
	public static String rank = "";
	public static String gold = "";
	public static String privilege = "";
	public static String balanceText = "";
	public static String remark = "";
	
	//
	// parse the json data.
	// 
	public static boolean parseStatus(String json) {
		JSONObject jsonEntity = null;
		boolean isParseSuccess = false;
		
		try {
			jsonEntity = new JSONObject(json);
			// Set before the field reads; if one of them throws, the catch resets it to false.
			isParseSuccess = true;
			
			if (jsonEntity.has("rank"))
				UserStatus.rank = jsonEntity.getString("rank");
			if (jsonEntity.has("gold"))
				UserStatus.gold = jsonEntity.getString("gold");			
			if (jsonEntity.has("privilege"))
				UserStatus.privilege = jsonEntity.getString("privilege");
			
		}catch (JSONException e) {
			e.printStackTrace();
			isParseSuccess = false;
		}
		return isParseSuccess;
	}
	
	
}
