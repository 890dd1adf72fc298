/*
 * Represents a user attached to a news item, built either directly from three values or by
 * parseAssist from a JSON object whose keys are nick, userid and phoneNum. Parse failures return
 * false and put the exception message in the inherited lastError.
 */
package com.lannelor.venus.news;

import com.lannelor.venus.bll.BaseClass;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class AssistUser extends BaseClass implements Serializable
{
	//
	// properties
	//
	public String userId;
	public String nickName;
	public String phoneNum;
	
	//
	// constructors
	//
	public AssistUser() {
		
	}
    
	public AssistUser(String userId, String nickName, String phoneNum) {
		this.userId = userId;
		this.nickName = nickName;
		this.phoneNum = phoneNum;
	}
	
	//
	// utility functions
	//
	public final boolean parseAssist(String json) {
		boolean isParseSuccess = false;
		
		// create JSONObject from the response data.
		JSONObject jsonEntity;
		
		try {
			jsonEntity = new JSONObject(json);
			// Set before the reads; the catch resets it if any of them throws.
			isParseSuccess = true;
			if (jsonEntity.has("nick"))
				this.nickName = jsonEntity.getString("nick");
			if (jsonEntity.has("userid"))
				this.userId = jsonEntity.getString("userid");
			if (jsonEntity.has("phoneNum"))
				this.phoneNum = jsonEntity.getString("phoneNum");
			
		}catch (JSONException e) {
			isParseSuccess = false;
			this.lastError = e.getMessage();
		}
		
		return isParseSuccess;
	}

}
