/*
 * Binds ReviewComment entries to rows of item_news_manager_comment, one comment per row, and
 * reuses inflated rows through a ViewHolder stored in each row's tag. isEnabled returns false for
 * every row, so the list never selects or item-clicks a comment.
 */
package com.lannelor.venus.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lannelor.venus.R;
import com.lannelor.venus.news.ReviewComment;
import com.lannelor.venus.view.activity.BaseActivity;
import com.lannelor.venus.view.activity.find.news.NewsManagerActivity;
import com.lannelor.venus.view.myviews.textview.ClickAbleTextView;
import com.lannelor.venus.view.myviews.textview.WithExpressionTextView;

import java.util.ArrayList;

public class NewsCommentAdapter extends BaseAdapter
{
	ArrayList			list;
	BaseActivity	context;
	LayoutInflater		layoutInflater;

	/**
	 * A null list becomes an empty one, so getCount returns 0. A non-null list is kept by
	 * reference.
	 */
	public NewsCommentAdapter(BaseActivity context, ArrayList list) {
		this.context = context;
		if (list == null) {
			this.list = new ArrayList();
		}
		else {
			this.list = list;
		}
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Returning false for every position makes each row non-selectable and ignored by the list's
	 * item-click handling.
	 */
	public boolean isEnabled(int position) {
	    return false;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh inflate runs findViewById; recycled rows get their holder from the tag, so
		// both views are reset on every bind.
		if (convertView == null) 
		{
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_news_manager_comment, null);
			viewHolder.ctv_item_news_manager_comment_mastername = (ClickAbleTextView) convertView.findViewById(R.id.ctv_item_news_manager_comment_mastername);
			viewHolder.wetv_item_news_manager_comment_content = (WithExpressionTextView) convertView.findViewById(R.id.wetv_item_news_manager_comment_content);
			convertView.setTag(viewHolder);
		}
		else 
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Elements must be ReviewComment. The name links by "phoneNum" with the commenter's userId to
		// NewsManagerActivity.
		ReviewComment review = (ReviewComment) list.get(position);
		viewHolder.ctv_item_news_manager_comment_mastername.setText(review.nickName);
		viewHolder.ctv_item_news_manager_comment_mastername.init(context, "phoneNum", review.userId, NewsManagerActivity.class);				
		viewHolder.wetv_item_news_manager_comment_content.setText(review.content);
		// init runs after setText on every bind, recycled rows included.
		viewHolder.wetv_item_news_manager_comment_content.init();
		
		return convertView;
	}

	/**
	 * Swaps the list reference with no null check and no notifyDataSetChanged; getView still casts
	 * each element to ReviewComment.
	 */
	public void updateList(ArrayList list) {
		this.list = list;
	}

	class ViewHolder 
	{
		ClickAbleTextView ctv_item_news_manager_comment_mastername;
		WithExpressionTextView wetv_item_news_manager_comment_content;
	}

}
