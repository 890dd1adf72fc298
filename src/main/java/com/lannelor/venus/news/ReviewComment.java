/*
 * Holds one comment on a news item, created either from content, user id and nickname or by
 * parseReview from a JSON object with keys userid, nick, content and phoneNum. The three-argument
 * constructor leaves phoneNum null; parse failures return false and store the message in the
 * inherited lastError.
 */
package com.lannelor.venus.news;

import com.lannelor.venus.bll.BaseClass;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReviewComment extends BaseClass implements Serializable
{
	//
	// properties
	//
	public String userId;
	public String nickName;
	public String phoneNum;
	public String content;
	
	//
	// constructors
	//
	public ReviewComment() {
		
	}
    
	public ReviewComment(String content, String userId, String nickName) {
		this.content = content;
		this.userId = userId;
		this.nickName = nickName;
	}
	
	//
	// utility functions
	//
	public final boolean parseReview(String json) {
		
		boolean isParseSuccess = false;
		
		// create JSONObject from the response data.
		JSONObject jsonEntity;
		
		try {
			jsonEntity = new JSONObject(json);
			// Set before the reads so the catch can turn it back to false if one throws.
			isParseSuccess = true;
			if (jsonEntity.has("userid"))
				this.userId = jsonEntity.getString("userid");
			if (jsonEntity.has("nick"))
				this.nickName = jsonEntity.getString("nick");
			if (jsonEntity.has("content"))
				this.content = jsonEntity.getString("content");
			if (jsonEntity.has("phoneNum"))
				this.phoneNum = jsonEntity.getString("phoneNum");
			
		}catch (JSONException e) {
			this.lastError = e.getMessage();
			isParseSuccess = false;
		}
		
		
		return isParseSuccess;
	}
}
