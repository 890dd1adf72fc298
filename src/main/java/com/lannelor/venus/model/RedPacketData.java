/*
 * Holds a red packet entry: a count starting at 0, an amount as a string, an action string, a
 * time, a picture resource id and an integer state.
 */
package com.lannelor.venus.model;

import java.util.Date;

/**
 * 红包 数据
 */

public final class RedPacketData {

	// 数量
	private int number = 0;

	// 金额
	private String money;

	private String action;

	// 时间
	private Date time;

	// 图片资源
	private int pictureId;

	// 状态
	private int state;

	public final int getNumber() {
		return number;
	}

	public final void setNumber(int number) {
		this.number = number;
	}

	public final String getMoney() {
		return money;
	}

	public final void setMoney(String money) {
		this.money = money;
	}

	public final String getAction() {
		return action;
	}

	public final void setAction(String action) {
		this.action = action;
	}

	public final int getPictureId() {
		return pictureId;
	}

	/**
	 * On Android, 0 is never a valid resource id. The unset default therefore cannot load an
	 * image.
	 */
	public final void setPictureId(int pictureId) {
		this.pictureId = pictureId;
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final void setTime(Date time) {
		this.time = time;
	}

	public final Date getTime() {
		return time;
	}

	/**
	 * Prints all six fields.
	 */
	@Override
	public final String toString() {
		return "RedPacketData [number=" + number + ", money=" + money
				+ ", action=" + action + ", time=" + time + ", pictureId="
				+ pictureId + ", state=" + state + "]";
	}

}
