package com.lannelor.venus.view.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the text, icon and layout views of one dealing row, found once at inflation and reached
 * later through the tag.
 */
class ScheduleOfDealingViewHolder {
	
	final ScheduleOfDealingAdapter adapter;
	ScheduleOfDealingViewHolder(ScheduleOfDealingAdapter adapter){
		this.adapter=adapter;
	}
	
	TextView tv_schedule_of_dealing_item_day;
	TextView tv_schedule_of_dealing_item_money;
	TextView tv_schedule_of_dealing_item_type;
	ImageView iv_schedule_of_dealing_item_icon;
	ImageView iv_overdue;
	/**
	 * Visible only on rows whose type is 2, and gone on all others.
	 */
	RelativeLayout dummy;
	
}
