/*
 * Caches the title, letter header, head image and divider views of one contact row.
 */
package com.lannelor.venus.view.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SortViewHolder{
	TextView tvTitle,tvLetter;
	ImageView ivHead;
	RelativeLayout rlLine,rlLetter;
}
