/*
 * Holds one group row's child views, looked up once by GroupListAdapter.getView, plus that
 * adapter.
 */
package com.lannelor.venus.view.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GroupListViewHolder {
	
	ImageView ivHead;
	TextView tvRoomname;
	RelativeLayout rlLine;
	final GroupListAdapter adapter;
	GroupListViewHolder(GroupListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
