/*
 * Holds one push notification. It has an id, a title and subject, view and creation dates as
 * strings, text, a link, a workday count as a string, a function tag, an integer state code, an
 * amount, a bank name and a Date. Fields are plain storage with no parsing, and the string dates
 * and the Date are set independently of each other.
 */
package com.lannelor.venus.model;

import java.util.Date;

/**
 * 推送消息具体数据
 */

public final class MessagePushData {

	private int id;

	// 标题
	private String title;

	// 标题1
	private String subject;

	private String viewDate;

	// 日期
	private String createDate;

	// 内容
	private String text;
	
	// 地址
	private String url;
	
	// 天数
	private String workDay;
	
	// 功能标识
	private String function;
	
	private int stateCode;
	
	/**
	 * The amount is kept as text, so formatting and arithmetic are left to callers.
	 */
	private String money;
	
	// 银行
	private String bank;
	
	// 时间
	private Date time;
	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getViewDate() {
		return viewDate;
	}

	public final void setViewDate(String viewDate) {
		this.viewDate = viewDate;
	}

	public final String getCreateDate() {
		return createDate;
	}

	public final void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final int getStateCode() {
		return stateCode;
	}

	public final void setStateCode(int stateCode) {
		this.stateCode = stateCode;
	}

	public final String getFunction() {
		return function;
	}

	public final void setFunction(String function) {
		this.function = function;
	}

	public final String getSubject() {
		return subject;
	}

	public final void setSubject(String subject) {
		this.subject = subject;
	}

	public final String getWorkDay() {
		return workDay;
	}

	public final void setWorkDay(String workDay) {
		this.workDay = workDay;
	}

	public final String getMoney() {
		return money;
	}

	public final void setMoney(String money) {
		this.money = money;
	}

	public final String getBank() {
		return bank;
	}

	public final void setBank(String bank) {
		this.bank = bank;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final Date getTime() {
		return time;
	}

	public final void setTime(Date time) {
		this.time = time;
	}

	/**
	 * Prints every field.
	 */
	@Override
	public final String toString() {
		return "MessagePushData [id=" + id + ", text=" + text + ", function="
				+ function + ", time=" + time + ", subject=" + subject
				+ ", title=" + title + ", stateCode=" + stateCode
				+ ", createDate=" + createDate + ", viewDate=" + viewDate
				+ ", workDay=" + workDay + ", money=" + money + ", bank="
				+ bank + ", url=" + url + "]";
	}

}
