/*
 * Caches the child views of one friend row so getView skips findViewById on recycled rows.
 */
package com.lannelor.venus.view.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FriendRecommendViewHolder {
	TextView tvTitle;
	TextView tvLetter;
	ImageView ivHead;
	ImageView ivLevel;
	RelativeLayout rlLetter;
	RelativeLayout rlLine;
	RelativeLayout rlBottomLine;
}
