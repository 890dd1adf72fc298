/*
 * Pairs a View with an integer id and a list position. toString prints the view and id but not the
 * position.
 */
package com.lannelor.venus.model;

import android.view.View;

/**
 * 删除消息数据类
 */

public final class DeleteMessageData {

	/**
	 * A strong reference, so while this object is reachable the view stays reachable too.
	 */
	private View view;

	private int id;

	private int position;

	public final View getView() {
		return view;
	}

	public final void setView(View view) {
		this.view = view;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	@Override
	public final String toString() {
		return "DeleteMessageData [view=" + view + ", id=" + id + "]";
	}

}
