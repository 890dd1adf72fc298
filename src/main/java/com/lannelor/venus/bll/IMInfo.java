package com.lannelor.venus.bll;

import com.lannelor.venus.chat.UserInfo;
import com.lannelor.venus.news.NewsList;

import java.util.ArrayList;

/**
 * The news feed loaded so far: the news items, their total on the server and whose feed it is.
 */
public class IMInfo {

	public ArrayList newsList = new ArrayList();
	public int newsSum = 0;
	public UserInfo newsOwner = new UserInfo();
	public String newsOwnerNickName = "";

	/**
	 * Adds the news of a page (a NewsList answer) to newsList; false when the text is not one.
	 */
	public boolean parseNews(String json) {
		NewsList page = new NewsList();
		if (!page.parseNewsList(json)) {
			return false;
		}
		newsList.addAll(page.novelties);
		newsSum = page.totalCount;
		newsOwner = page.meta;
		newsOwnerNickName = page.meta.nickname;
		return true;
	}

}
