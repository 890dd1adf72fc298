/*
 * Holds a friend's profile: phone number, nickname, birthday, address, signature and sex as
 * strings, small and large avatar drawables, a remark name and a rank string. Each field is
 * independent and starts null; nothing is derived or validated here.
 */
package com.lannelor.venus.model;

import android.graphics.drawable.Drawable;

/**
 * 获取好友信息数据model
 */

public final class FriendData {

	//手机号码
	private String phoneNumber;
	// 昵称
	private String nickname;
	// 生日
	private String birthday;
	// 地址
	private String address;
	// 个性签名
	private String autograph;
	// 性别
	private String sex;
	// 头像
	private Drawable head;
	// 大头像
	private Drawable bigHead;
	// 备注名
	private String friendRemark;
	// 等级，"LV"后的数字
	private String friendRank;

	public final String getPhoneNumber() {
		return phoneNumber;
	}

	public final void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final String getBirthday() {
		return birthday;
	}

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getAutograph() {
		return autograph;
	}

	public final void setAutograph(String autograph) {
		this.autograph = autograph;
	}

	/**
	 * Sex is a string here, while ContactsData uses a boolean, so values need converting between
	 * the two.
	 */
	public final String getSex() {
		return sex;
	}

	public final void setSex(String sex) {
		this.sex = sex;
	}

	public final Drawable getBigHead() {
		return bigHead;
	}

	public final void setBigHead(Drawable bigHead) {
		this.bigHead = bigHead;
	}

	public final void setHead(Drawable head) {
		this.head = head;
	}

	public final Drawable getHead() {
		return head;
	}

	public final String getFriendRemark() {
		return friendRemark;
	}

	public final void setFriendRemark(String friendRemark) {
		this.friendRemark = friendRemark;
	}

	/**
	 * Returns the stored string as is; no prefix is added or stripped here.
	 */
	public final String getFriendRank() {
		return friendRank;
	}

	public final void setFriendRank(String friendRank) {
		this.friendRank = friendRank;
	}

	/**
	 * Omits friendRemark and friendRank.
	 */
	@Override
	public final String toString() {
		return "FriendData [phoneNumber=" + phoneNumber + ", nickname="
				+ nickname + ", brithday=" + birthday + ", address=" + address
				+ ", autograph=" + autograph + ", sex=" + sex + ", head="
				+ head + ", bigHead=" + bigHead + "]";
	}

	

}
