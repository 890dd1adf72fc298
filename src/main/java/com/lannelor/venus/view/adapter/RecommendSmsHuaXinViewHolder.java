package com.lannelor.venus.view.adapter;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one sorted-contact row, found once at inflation and then reached through the
 * row's tag.
 */
final class RecommendSmsHuaXinViewHolder {
	TextView tvTitle;
	TextView tvLetter;
	TextView tvPhoneNum;
	RelativeLayout rlLine;
	RelativeLayout rlLetter;
	CheckBox cbAdd;
}
