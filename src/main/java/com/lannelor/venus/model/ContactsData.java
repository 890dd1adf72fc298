/*
 * Holds one contact: the account name, nickname, signature, call name, avatar drawable, group,
 * username, add time, add state and avatar URLs. Area, birthday and sex have getters only, so they
 * always return their initial values: empty strings and true. getPhoneNumber derives the number
 * from the account name.
 */
package com.lannelor.venus.model;

import android.graphics.drawable.Drawable;

import java.util.Date;

public final class ContactsData {

	/**
	 * Full account name. getPhoneNumber returns the part before its first "@".
	 */
	private String Name;

	private String NickName;

	private String autograph;

	private String callName;

	private Drawable head;
	
	private String groupName;
	
	private String username;
	
	private Date addTime;
	
	private int addState;
	
	private String smallUrl;
	
	private String bigUrl;

	// 地址、生日、性别，联系人表不存，名片以好友资料为准
	private String area = "";

	private String birthdayDate = "";

	private boolean sex = true;

	public final String getName() {
		return Name;
	}

	public final void setName(String name) {
		Name = name;
	}

	public final String getGroupName() {
		return groupName;
	}

	public final void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public final String getNickName() {
		return NickName;
	}

	public final void setNickName(String nickName) {
		NickName = nickName;
	}

	public final String getAutograph() {
		return autograph;
	}

	public final void setAutograph(String autograph) {
		this.autograph = autograph;
	}

	public final Drawable getHead() {
		return head;
	}

	public final void setHead(Drawable head) {
		this.head = head;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final String getUsername() {
		return username;
	}

	public final void setAddState(int addState) {
		this.addState = addState;
	}

	public final int getAddState() {
		return addState;
	}

	public final String getSmallUrl() {
		return smallUrl;
	}

	public final void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public final void setCallName(String callName) {
		this.callName = callName;
	}

	public final String getCallName() {
		return callName;
	}

	public final void setAddTime(Date addTime) {
		this.addTime = addTime;
	}

	public final Date getAddTime() {
		return addTime;
	}

	/**
	 * 号码：Name中"@"之前的部分
	 */
	public final String getPhoneNumber() {
		// Example: "alice@chat" gives "alice", "a@b@c" gives "a", and "@x" gives an empty string.
		// A null name, or one without "@", is returned unchanged.
		return Name != null && Name.contains("@") ? Name.substring(0, Name.indexOf("@")) : Name;
	}

	public final String getArea() {
		return area;
	}

	public final String getBirthdayDate() {
		return birthdayDate;
	}

	/**
	 * true为男
	 */
	public final boolean getSex() {
		return sex;
	}

	/**
	 * Leaves out area, birthday and sex.
	 */
	@Override
	public final String toString() {
		return "ContactsData [Name=" + Name + ", NickName=" + NickName
				+ ", autograph=" + autograph + ", callName=" + callName
				+ ", head=" + head + ", groupName=" + groupName + ", username="
				+ username + ", addTime=" + addTime + ", smallUrl=" + smallUrl
				+ ", bigUrl=" + bigUrl + ", addState=" + addState + "]";
	}

}
