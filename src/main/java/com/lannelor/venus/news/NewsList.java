/*
 * Parses a page of news entries from a JSON object text: each element of noveltyList becomes a
 * NewsItem through its own parse, and the collected list replaces novelties in one assignment at
 * the end.
 */
package com.lannelor.venus.news;

import com.lannelor.util.StringTransformerUtils;
import com.lannelor.venus.chat.UserInfo;
import com.lannelor.venus.chat.VenusPicture;
import com.lannelor.venus.bll.BaseClass;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsList extends BaseClass implements Serializable
{
	//
	// business data
	//
	public int totalCount = 0;
	public ArrayList novelties = new ArrayList();
	public UserInfo meta = new UserInfo();
	public VenusPicture image = new VenusPicture();
	public String summary = "";
	
	
	//##########################
	// utility functions
	//##########################
	public final boolean parseNewsList(String json) {		
		// create JSONObject from the response data.
		JSONObject jsonEntity = null;
		boolean isParseSuccess = false;
		
		try {
			jsonEntity = new JSONObject(json);
			
			if (jsonEntity.has("noveltyList")) {
				JSONArray jsonArray = jsonEntity.getJSONArray("noveltyList");
				ArrayList newsArray = new ArrayList();
				
				for (int i=0; i<jsonArray.length(); i++) {
					NewsItem news = new NewsItem();
					news.parseNewsItem(jsonArray.getJSONObject(i).toString());
					newsArray.add(news);
					// Read inside the loop, so with an empty noveltyList totalCount keeps its old
					// value; a missing total key throws, which skips the assignment of novelties
					// and returns false.
					totalCount = StringTransformerUtils.StringToInt(jsonEntity.getString("total"));
				}
				
				this.novelties = newsArray;	
			}
			// Also set when noveltyList is absent, in which case nothing changes.
			isParseSuccess = true;
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return isParseSuccess;
	}
}
