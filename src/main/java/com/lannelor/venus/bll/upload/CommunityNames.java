package com.lannelor.venus.bll.upload;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.lannelor.util.LogUtil;
import com.lannelor.venus.bll.CRFApplication;

import java.util.ArrayList;

/**
 * The phone book: names and numbers of every phone entry, in two parallel lists.
 */
public class CommunityNames {
	public ArrayList mContactsName = new ArrayList();
	public ArrayList mContactsNumber = new ArrayList();

	public void getPhoneContacts() {
		Cursor cursor = null;
		try {
			cursor = CRFApplication.instance.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			if (cursor == null) {
				return;
			}
			while (cursor.moveToNext()) {
				String number = cursor.getString(1);
				if (number == null || number.length() == 0) {
					continue;
				}
				String name = cursor.getString(0);
				mContactsName.add(name == null ? number : name);
				mContactsNumber.add(number);
			}
		} catch (SecurityException e) {
			LogUtil.i("CommunityNames", "no permission to read contacts");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
