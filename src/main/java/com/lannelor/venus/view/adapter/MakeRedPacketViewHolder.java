/*
 * Caches the child views of one red packet row for reuse by MakeRedPacketAdapter.getView, along
 * with the adapter that created it.
 */
package com.lannelor.venus.view.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MakeRedPacketViewHolder {
	
	ImageView ivPicture;
	TextView tvAction;
	TextView tvTime ;
	RelativeLayout rlBg;
	final MakeRedPacketAdapter adapter;
	
	MakeRedPacketViewHolder(MakeRedPacketAdapter adapter)
	{
		this.adapter = adapter;
	}
}
