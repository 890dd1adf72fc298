/*
 * Caches the room name, head icon and divider views of one group row, plus the adapter that
 * created it.
 */
package com.lannelor.venus.view.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SecretListViewHolder{
	final SecretListAdapter adapter;

	SecretListViewHolder(SecretListAdapter adapter){
		this.adapter=adapter;
	}
	TextView tvRoomname;
	ImageView ivHead;
	RelativeLayout rlLine;
}
