/*
 * Builds one news entry from a JSON object text, including its pictures and nested lists of
 * AssistUser and ReviewComment objects. Top-level string keys fill plain fields, image strings are
 * turned into bitmaps through PictureUtil, and each element of the assist and review arrays is
 * handed as JSON text to that class's own parse method. The nested parse results are not checked,
 * so an element that fails to parse is still added.
 */
package com.lannelor.venus.news;

import android.graphics.Bitmap;

import com.lannelor.util.LogUtil;
import com.lannelor.util.PictureUtil;
import com.lannelor.venus.chat.VenusPicture;
import com.lannelor.venus.bll.BaseClass;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//
// news item class
//
public final class NewsItem extends BaseClass implements Serializable
{
	//
	// properties 
	//
	public String nickName;
	public String userId;
	public String phoneNum;
	public String newsId;
	/**
	 * Marked transient, so it is not written during serialization and is null in a deserialized
	 * copy.
	 */
	public transient Bitmap image;
	public VenusPicture imageContent;
	public String textContent;
	public String publishTime;	
	public ArrayList assists = new ArrayList();	
	public ArrayList reviews = new ArrayList();	
	private String type = "NEWS";
   
	//
	// utility functions
	//
	public final boolean parseNewsItem(String json) {
		boolean isParseSuccess = false;
		
        // create JSONObject from the response data.
		JSONObject jsonEntity;
		try {
			// Runs before the JSON is parsed, so imageContent is replaced by an empty picture even
			// when the text is not valid JSON.
			imageContent = new VenusPicture();
			jsonEntity = new JSONObject(json);
			
			isParseSuccess = true;
			
			if (jsonEntity.has("nickName"))
				this.nickName = jsonEntity.getString("nickName");

			if (jsonEntity.has("userid"))
				this.userId = jsonEntity.getString("userid");
			
			if (jsonEntity.has("phoneNum"))
				this.phoneNum = jsonEntity.getString("phoneNum");
			
			if (jsonEntity.has("id"))
				this.newsId = jsonEntity.getString("id");
           
			if (jsonEntity.has("image")) {
				String imageString = jsonEntity.getString("image");
				image = PictureUtil.convertStringToBitmap(imageString);
			}
			
			
			if (jsonEntity.has("textContent"))
				this.textContent = jsonEntity.getString("textContent");
			
			if (jsonEntity.has("publish"))
				this.publishTime = jsonEntity.getString("publish");
			
			if (jsonEntity.has("imageContent")) {
				String imageString = jsonEntity.getString("imageContent");			
				imageContent.smallPic = PictureUtil.convertStringToBitmap(imageString);
				
				if (jsonEntity.has("originalUrl")) {	
					imageContent.originalUrl = jsonEntity.getString("originalUrl");
				}
			}
			else
				LogUtil.println(newsId + "的龙门阵没有图片字段");
			// parse assist users.
			if (jsonEntity.has("assist")) {
				JSONArray jsonArray2 = null;			
				// Cleared only when the key is present; without it, earlier assists are kept. The
				// same holds for reviews below.
				assists.clear();
				jsonArray2 = jsonEntity.getJSONArray("assist");				
				for (int j=0; j < jsonArray2.length(); j++) {
					AssistUser assist = new AssistUser();
					assist.parseAssist(jsonArray2.getJSONObject(j).toString());
					assists.add(assist);
				}
			}
			// parse review comments
			if (jsonEntity.has("review")) {
				JSONArray jsonArray = null;
				reviews.clear();
				jsonArray = jsonEntity.getJSONArray("review");						
				for (int i=0; i < jsonArray.length(); i++) {
					ReviewComment review = new ReviewComment();
					review.parseReview(jsonArray.getJSONObject(i).toString());
					reviews.add(review);
				}
			}
			
		}catch (JSONException e) {
			this.lastError = e.getMessage();
			isParseSuccess = false;
		}
		
		return isParseSuccess;
	}

}
