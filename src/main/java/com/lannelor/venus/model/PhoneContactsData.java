/*
 * Holds a phone contact's id, display name, number, photo bitmap and an integer status. toString
 * prints all of them except status.
 */
package com.lannelor.venus.model;

import android.graphics.Bitmap;

public final class PhoneContactsData {

	private String contactsId;

	private String contactsName;

	private String contactsNumber;
	
	/**
	 * A Bitmap held directly keeps its pixel memory alive as long as this object is referenced.
	 */
	private Bitmap contactsPhoto;
	
	private int status;

	public final String getContactsName() {
		return contactsName;
	}

	public final void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}

	public final String getContactsNumber() {
		return contactsNumber;
	}

	public final void setContactsNumber(String contactsNumber) {
		this.contactsNumber = contactsNumber;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final int getStatus() {
		return status;
	}

	@Override
	public final String toString() {
		return "PhoneContactsData [mContactsID=" + contactsId
				+ ", mContactsName=" + contactsName + ", mContactsNumber="
				+ contactsNumber + ", mContactsPhonto=" + contactsPhoto + "]";
	}

}
