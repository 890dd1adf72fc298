/*
 * Caches the title, letter header, head image, divider and selection checkbox views of one
 * selectable contact row.
 */
package com.lannelor.venus.view.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SortFriendViewHolder{
	TextView tvTitle,tvLetter;
	ImageView ivHead;
	RelativeLayout rlLine,rlLetter;
	CheckBox cbAdd;
}
