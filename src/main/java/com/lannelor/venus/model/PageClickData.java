/*
 * Records a page number together with the time it was clicked.
 */
package com.lannelor.venus.model;

import java.util.Date;

public final class PageClickData {

	private Date clickTime;

	private int pageNumber;

	public final Date getClickTime() {
		return clickTime;
	}

	public final void setClickTime(Date clickTime) {
		this.clickTime = clickTime;
	}

	public final int getPageNumber() {
		return pageNumber;
	}

	public final void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * Output is labelled UserClickData rather than the class name, so that is the name to search
	 * for in logs.
	 */
	@Override
	public final String toString() {
		return "UserClickData [pageNumber=" + pageNumber + ", clickTime="
				+ clickTime + "]";
	}

}
