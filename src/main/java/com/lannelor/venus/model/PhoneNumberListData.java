/*
 * Pairs a phone number with a raw list.
 */
package com.lannelor.venus.model;

import java.util.ArrayList;

public final class PhoneNumberListData {
	
	private String phoneNumber;
	
	private ArrayList list;

	public final ArrayList getList() {
		return list;
	}

	/**
	 * Null is replaced by a new empty list, so getList returns non-null once setList has run.
	 * Before any setList call it returns null.
	 */
	public final void setList(ArrayList list) {
		if (list == null) {
			this.list = new ArrayList();
		} else {
			this.list = list;
		}
	}

	public final void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final String toString() {
		return "UserClickData [phoneNumber=" + phoneNumber + ", list=" + list
				+ "]";
	}

}
