/*
 * Resets a contact's stored unread-message count to zero through the shared database service.
 */
package com.lannelor.util;

import com.lannelor.venus.bll.CRFApplication;

public class UnreadMessageUtil {
	/**
	 * 清空未读消息记录数目
	 */
	public static void clearContactUnreadMessage(String contactsname){
		CRFApplication.dbService.updateContactUnreadNumber(contactsname, 0);
	}
}
