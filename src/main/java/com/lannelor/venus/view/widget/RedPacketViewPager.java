package com.lannelor.venus.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the red packet lists (unused, used, expired).
 */
public class RedPacketViewPager extends ViewPager {

	public RedPacketViewPager(Context context) {
		super(context);
	}

	public RedPacketViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
