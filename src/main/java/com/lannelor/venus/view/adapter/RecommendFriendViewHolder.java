package com.lannelor.venus.view.adapter;

import android.widget.TextView;

/**
 * Keeps the name and state text views of one inflated row, so a reused row skips findViewById.
 */
class RecommendFriendViewHolder {
	
	final RecommendFriendAdapter adapter;
	RecommendFriendViewHolder(RecommendFriendAdapter adapter){
		this.adapter=adapter;
	}
	 TextView tvName;  
	 TextView tvState;
}
