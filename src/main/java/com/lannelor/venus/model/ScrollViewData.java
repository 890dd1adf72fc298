/*
 * Pairs a ScrollView with an integer offset that stays 0 until setOffset is called.
 */
package com.lannelor.venus.model;

import android.widget.ScrollView;

/**
 * 滚动视图控件数据类
 */
public final class ScrollViewData {

	// 滚动值
	private int offset = 0;

	// 滚动控件
	private ScrollView scrollView;

	public final int getOffset() {
		return offset;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}

	public final ScrollView getScrollView() {
		return scrollView;
	}

	public final void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

}
