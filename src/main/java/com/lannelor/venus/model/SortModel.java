/*
 * Holds one entry of a sortable list: name, sort letters, a name id, a state code, an avatar
 * drawable, a rank and a remark.
 */
package com.lannelor.venus.model;

import android.graphics.drawable.Drawable;

/**
 * 排序实体类
 */
public final class SortModel {
	
	//用户名
	private String name;
	
	//拼音
	private String sortLetters;
	
	private String nameId;
	
	//状态
	private int state;
	
	//头像
	private Drawable head;
	
	/**
	 * An integer here, while FriendData keeps its rank as a string.
	 */
	private int rank;


	private String remark;
	
	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getSortLetters() {
		return sortLetters;
	}

	/**
	 * Stored as given. This class does no sorting or letter extraction; callers compute and
	 * compare the value.
	 */
	public final void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public final String getNameId() {
		return nameId;
	}

	public final void setNameId(String nameId) {
		this.nameId = nameId;
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final Drawable getHead() {
		return head;
	}

	public final void setHead(Drawable head) {
		this.head = head;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final int getRank() {
		return rank;
	}

	public final void setRemark(String remark){
		this.remark = remark;
	}

	public final String getRemark(){
		return remark;
	}

	/**
	 * Omits remark.
	 */
	@Override
	public final String toString() {
		return "SortModel [name=" + name + ", sortLetters=" + sortLetters
				+ ", nameId=" + nameId + ", state=" + state + ", head=" + head
				+ ", rank=" + rank + "]";
	}

}
