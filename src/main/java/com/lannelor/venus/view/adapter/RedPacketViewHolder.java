package com.lannelor.venus.view.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches the icon, two texts and divider of one red packet row, so reused rows are rebound without
 * lookups.
 */
class RedPacketViewHolder {
	
	final RedPacketAdapter adapter;
	RedPacketViewHolder(RedPacketAdapter adapter){
		this.adapter=adapter;
	}
	
	ImageView ivPicture;
	TextView tvAction;
	TextView tvTime;
	RelativeLayout rlLine;
}
