/*
 * Creates the app's local database tables by calling, one after another, the create methods on the
 * database service held in a static field of the application class. That field must already be
 * assigned before createAllTable runs, because every call dereferences it.
 */
package com.lannelor.util;

import com.lannelor.venus.bll.CRFApplication;

public class TableUtil {

	/**
	 * Makes twenty create calls in a fixed order. An exception from any one of them stops the
	 * rest, so tables later in the list are then not created.
	 */
	public static void createAllTable(){
		CRFApplication.dbService.createMessageReadTable();
		CRFApplication.dbService.createContactsMessageTable();
		CRFApplication.dbService.createContactsTable();
		CRFApplication.dbService.createGroupTable();
		CRFApplication.dbService.createAddFriendListTable();

		CRFApplication.dbService.createUnreadMessageTable();
		CRFApplication.dbService.createChatBgTable();

		CRFApplication.dbService.createGroupChatTable();
		CRFApplication.dbService.createNetworkOutagesDateTable();
		CRFApplication.dbService.createLoginAutoTable();
		CRFApplication.dbService.createGroupListTable();
		
		CRFApplication.dbService.createNewsTable();
		CRFApplication.dbService.createFriendDataTable();
		CRFApplication.dbService.createFriendImageTable();
		
		CRFApplication.dbService.createRoomSecretTable();
		CRFApplication.dbService.createRoomGroupTable();
		CRFApplication.dbService.createLoadingPictureTable();
		CRFApplication.dbService.createRecommendTable();
		CRFApplication.dbService.createFriendRankTable();
		CRFApplication.dbService.createPushMessageTable();
	}
	
	public static void deleteAllTable(){
	}
	
}
